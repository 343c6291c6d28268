/*
 * Fills three static soft-button images from the packed frames. PackedImage.LoadFrom must run
 * first, or each field stays null.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

/**
 * Soft button icons cut from /menu.png.
 */
public class ObjectsCache
{
  public static Image menuSbOK;
  public static Image menuSbCANCEL;
  public static Image menuSbBACK;

  public static void initializeMenuResources()
  {
    menuSbOK = PackedImage.Get("ok");
    menuSbCANCEL = PackedImage.Get("cancel");
    menuSbBACK = PackedImage.Get("back");
  }
}
