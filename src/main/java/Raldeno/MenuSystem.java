/*
 * Each frame, every queued canvas command goes to the current screen, and then that screen updates
 * once. The canvas must be set before onUpdate runs with a screen present.
 */
package Raldeno;

/**
 * Holds the current menu screen and feeds it the canvas's queued commands.
 */
public class MenuSystem
{
  private AppCanvas m_Canvas;
  private UIScreen  m_CurrentScreen;

  public void setCanvas(AppCanvas canvas)
  {
    m_Canvas = canvas;
  }

  public void setCurrentUIScreen(UIScreen screen)
  {
    m_CurrentScreen = screen;
  }

  public UIScreen getCurrentUIScreen()
  {
    return m_CurrentScreen;
  }

  public void onUpdate(long fxDelta)
  {
    AppCanvas.GameCommand cmd;
    // The field is reread on each pass, so a screen that replaces itself gets the remaining
    // commands.
    while (m_CurrentScreen != null && (cmd = m_Canvas.getCommand()) != null)
      m_CurrentScreen.onCommand(cmd);
    if (m_CurrentScreen != null)
      m_CurrentScreen.update(fxDelta);
  }
}
