package Raldeno;

public class EditChampionshipsUserName
{
  /**
   * The player's name in the championship standings, encoded through the default font.
   */
  public static String playerNick;
}
