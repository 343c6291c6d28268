/*
 * Draws a blue bar one default-font height plus six pixels tall. It has a white rule on its last
 * row and the text centred three pixels below the top.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * The caption bar at the top of a screen.
 */
public class UICaptionThick
{
  private String m_szText;

  public UICaptionThick(String text)
  {
    m_szText = text;
  }

  public int getHeight()
  {
    return Application.defaultFont.getHeight() + 6;
  }

  public void draw(Graphics g, int nWidth)
  {
    g.setColor(0x5070b0);
    g.fillRect(0, 0, nWidth, getHeight());
    g.setColor(0xffffff);
    g.drawLine(0, getHeight() - 1, nWidth, getHeight() - 1);
    UIScreen.drawString(g, m_szText, nWidth >> 1, 3, Graphics.TOP | Graphics.HCENTER, 0);
  }
}
