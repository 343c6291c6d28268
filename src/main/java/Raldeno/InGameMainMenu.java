/*
 * Pause menu: choosing continue clears the current screen, which ends the pause, and the right
 * soft button does the same.
 */
package Raldeno;

/**
 * The pause menu over the still race: continue, or quit through AbortGameTB.
 */
public class InGameMainMenu extends UIScreen
{
  public InGameMainMenu()
  {
    setCaption(new UICaptionThick(text("ID_PAUSE")));
    addItem(text("ID_CONTINUE_RACE"));
    addItem(text("ID_QUIT_RACE"));
    setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbBACK);
  }

  protected void itemSelected(int index)
  {
    // Any index other than 0 opens the quit confirmation.
    Application.getApplication().getMenu().setCurrentUIScreen(index == 0 ? null : new AbortGameTB());
  }

  protected void leftSoftButton()
  {
    itemSelected(m_nSelected);
  }

  protected void rightSoftButton()
  {
    itemSelected(0);
  }
}
