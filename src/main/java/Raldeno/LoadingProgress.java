package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * The progress bar of the loading screen, drawn straight to the canvas while loading blocks the loop.
 */
public class LoadingProgress
{
  public static int m_nPercent;
  private static boolean m_bVisible;

  public static void Reset(boolean bVisible)
  {
    m_bVisible = bVisible;
    m_nPercent = 0;
  }

  public static void Advance(int nPercent)
  {
    m_nPercent = nPercent;
    if (!m_bVisible) return;
    Graphics g = Application.gameCanvas.getDrawingContext();
    int w = Application.screenWidth * 3 / 4, x = (Application.screenWidth - w) / 2;
    int y = Application.screenHeight - 2 * Application.defaultFont.getHeight() - 10;
    g.setColor(0xffffff);
    g.drawRect(x, y, w, 6);
    g.fillRect(x, y, w * nPercent / 100, 6);
    Application.gameCanvas.flushGraphics();
  }

  public static void EndProgress()
  {
    Advance(100);
    m_bVisible = false;
  }
}
