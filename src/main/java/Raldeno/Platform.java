package Raldeno;

/**
 * Names of the three font frames in /font.txt.
 */
public class Platform
{
  public static final String defaultFont   = "font";
  public static final String smallRedFont  = "font_red";
  public static final String smallGreyFont = "font_grey";
}
