package Raldeno;

/**
 * The race's own screens: the result box once the player has finished.
 */
public class GameState
{
  public UIScreen m_ResultScreen;

  public boolean isAnyScreenEnabled()
  {
    return m_ResultScreen != null;
  }
}
