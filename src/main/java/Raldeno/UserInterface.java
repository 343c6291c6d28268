/*
 * Each frame advances the engine scene when one exists, then lets the menu system handle commands
 * and update the screen. Drawing clears to black only when there is no engine, then draws the
 * current screen.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Canvas mode 3: the engine scene keeps moving under the current menu screen.
 */
public class UserInterface
{
  public void update(long fxDelta)
  {
    if (Application.carEngine != null)
    {
      Application.carEngine.m_fxDeltaTime = fxDelta;
      Application.carEngine.Step();
    }
    Application.menuSystem.onUpdate(fxDelta);
  }

  public void drawUserInterface(Graphics g)
  {
    if (Application.carEngine == null)
    {
      g.setColor(0);
      g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);
    }
    UIScreen screen = Application.menuSystem.getCurrentUIScreen();
    if (screen != null)
      screen.draw(g);
  }
}
