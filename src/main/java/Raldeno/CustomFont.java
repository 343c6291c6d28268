package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font cut from a packed frame: 95 glyphs (ASCII 32..126) in a 16x6 grid. Encoded strings
 * hold glyph indexes, so an encoded space is char 0 and an encoded '+' (the line break of text
 * boxes) is char 11.
 */
public class CustomFont
{
  public static final char LINE_BREAK = '+' - 32;

  private Image m_Image;
  private int   m_nCharWidth;
  private int   m_nCharHeight;

  public static CustomFont getFont(String name)
  {
    CustomFont f = new CustomFont();
    f.m_Image = PackedImage.Get(name);
    f.m_nCharWidth = f.m_Image.getWidth() / 16;
    f.m_nCharHeight = f.m_Image.getHeight() / 6;
    return f;
  }

  public String encodeDynamicString(String s)
  {
    char[] c = s.toCharArray();
    for (int i = 0; i < c.length; i++)
      c[i] = (char)((c[i] < 32 || c[i] > 126) ? '?' - 32 : c[i] - 32);
    return new String(c);
  }

  public int stringWidth(String encoded)
  {
    return encoded.length() * m_nCharWidth;
  }

  public int getHeight()
  {
    return m_nCharHeight;
  }

  public void drawString(Graphics g, String encoded, int x, int y, int anchor)
  {
    if ((anchor & Graphics.HCENTER) != 0) x -= stringWidth(encoded) / 2;
    if ((anchor & Graphics.RIGHT) != 0) x -= stringWidth(encoded);
    if ((anchor & Graphics.VCENTER) != 0) y -= m_nCharHeight / 2;
    if ((anchor & Graphics.BOTTOM) != 0) y -= m_nCharHeight;
    for (int i = 0; i < encoded.length(); i++, x += m_nCharWidth)
    {
      int c = encoded.charAt(i);
      if (c > 0 && c < 95)
        g.drawRegion(m_Image, (c % 16) * m_nCharWidth, (c / 16) * m_nCharHeight, m_nCharWidth, m_nCharHeight,
            Sprite.TRANS_NONE, x, y, 0);
    }
  }
}
