package Raldeno;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Cuts named frames out of one png. The txt holds one "name x y w h" line per frame.
 */
public class PackedImage
{
  private static Hashtable frames = new Hashtable();

  public static void LoadFrom(String szTxt, String szPng)
  {
    try
    {
      Image src = Image.createImage(szPng);
      String[] lines = Utils.split(Utils.readResource(szTxt, "US-ASCII"), '\n');
      for (int i = 0; i < lines.length; i++)
      {
        String[] p = Utils.split(lines[i].trim(), ' ');
        if (p.length < 5) continue;
        frames.put(p[0], Image.createImage(src, Integer.parseInt(p[1]), Integer.parseInt(p[2]),
            Integer.parseInt(p[3]), Integer.parseInt(p[4]), Sprite.TRANS_NONE));
      }
    } catch (Exception e) {}
  }

  public static Image Get(String szName)
  {
    return (Image)frames.get(szName);
  }
}
