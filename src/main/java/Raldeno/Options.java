package Raldeno;

import javax.microedition.rms.RecordStore;

/**
 * Language and vibration choice, kept as record 1 of the "Options" record store.
 */
public class Options
{
  public static int     languageID;
  public static boolean Vibration;

  /**
   * languageID -1 means no stored choice.
   */
  public static void readDefaults()
  {
    languageID = -1;
    Vibration = true;
  }

  public static void readConfigurationFromStore()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("Options", true);
      if (rs.getNumRecords() > 0)
      {
        byte[] b = rs.getRecord(1);
        languageID = b[0];
        Vibration = b[1] != 0;
      }
      rs.closeRecordStore();
    } catch (Exception e) {}
  }

  public static void writeConfigurationToStore()
  {
    try
    {
      Utils.writeRecord("Options", new byte[] { (byte)languageID, (byte)(Vibration ? 1 : 0) });
    } catch (Exception e) {}
  }
}
