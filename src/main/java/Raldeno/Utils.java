package Raldeno;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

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
}
