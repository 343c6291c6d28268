/*
 * True when the screen is wider than it is tall.
 */
package Raldeno;

public class Interface2D
{
  public static boolean checkIsLandscape()
  {
    return Application.screenWidth > Application.screenHeight;
  }
}
