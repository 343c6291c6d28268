package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * A caption, a text wrapped to the screen width (an encoded '+' breaks the line) and soft buttons.
 * The flag centres the text lines; otherwise they are left aligned.
 */
public class UITextBox extends UIScreen
{
  private boolean m_bCentered;
  private String  m_szText = "";
  protected int   m_nFont;

  public UITextBox(boolean bCentered)
  {
    m_bCentered = bCentered;
  }

  public void setText(String encoded)
  {
    m_szText = encoded;
  }

  protected int drawContent(Graphics g, int y)
  {
    CustomFont font = font(m_nFont);
    int nMax = (m_nWidth - 8) / font.stringWidth(" ");
    String[] paragraphs = Utils.split(m_szText, CustomFont.LINE_BREAK);
    y += 2;
    for (int p = 0; p < paragraphs.length; p++)
    {
      String rest = paragraphs[p];
      while (rest.length() > nMax)
      {
        int cut = rest.lastIndexOf(0, nMax);
        if (cut <= 0) cut = nMax;
        y = drawLine(g, rest.substring(0, cut), y, font);
        rest = rest.substring(rest.charAt(cut) == 0 ? cut + 1 : cut);
      }
      y = drawLine(g, rest, y, font);
    }
    return y;
  }

  private int drawLine(Graphics g, String line, int y, CustomFont font)
  {
    if (g != null)
      drawString(g, line, m_bCentered ? m_nWidth >> 1 : 4, y, Graphics.TOP | (m_bCentered ? Graphics.HCENTER : Graphics.LEFT), m_nFont);
    return y + font.getHeight() + 1;
  }
}
