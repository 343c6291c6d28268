package Raldeno;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Utils
{
  /**
   * A packed frame by that name, null for null or an unknown name.
   */
  public static Image loadImage(String name)
  {
    return name == null ? null : PackedImage.Get(name);
  }

  public static String[] split(String s, char sep)
  {
    Vector v = new Vector();
    int start = 0, i;
    while ((i = s.indexOf(sep, start)) >= 0)
    {
      v.addElement(s.substring(start, i));
      start = i + 1;
    }
    v.addElement(s.substring(start));
    String[] out = new String[v.size()];
    v.copyInto(out);
    return out;
  }

  public static String readResource(String name, String encoding) throws IOException
  {
    InputStream is = Utils.class.getResourceAsStream(name);
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    for (int b; (b = is.read()) >= 0; )
      data.write(b);
    is.close();
    return new String(data.toByteArray(), encoding);
  }

  /**
   * Writes b as record 1 of the named store, and closes the store even when the write throws.
   */
  public static void writeRecord(String store, byte[] b) throws RecordStoreException
  {
    RecordStore rs = RecordStore.openRecordStore(store, true);
    try
    {
      if (rs.getNumRecords() > 0)
        rs.setRecord(1, b, 0, b.length);
      else
        rs.addRecord(b, 0, b.length);
    } finally {
      rs.closeRecordStore();
    }
  }
}
