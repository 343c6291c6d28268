package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the logo; the first update after it was drawn builds the engine and goes to the main menu.
 */
public class LoadingScreen extends UIScreen
{
  private boolean m_bDrawn;

  public void update(long fxDelta)
  {
    if (!m_bDrawn) return;
    m_bDrawn = false;
    LoadingProgress.Reset(true);
    Application.getApplication().newFirstTimeInit();
    LoadingProgress.EndProgress();
    Application.getApplication().goToMainMenu();
  }

  public void draw(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, m_nWidth, m_nHeight);
    Image logo = PackedImage.Get("logo");
    g.drawImage(logo, m_nWidth >> 1, m_nHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
    drawString(g, text("ID_GAME_LOADING"), m_nWidth >> 1, m_nHeight - 3, Graphics.BOTTOM | Graphics.HCENTER, 0);
    m_bDrawn = true;
  }
}
