package Raldeno;

/**
 * The help text; its left soft button opens About, the right one goes back to the main menu.
 */
public class HelpMenu extends UITextBox
{
  public HelpMenu()
  {
    super(false);
    setCaption(new UICaptionThick(text("ID_HELP")));
    setText(text("HELP_TEXT"));
    setSoftButtonText(text("ID_ABOUT"), text("SOFT_BUTTON_BACK"));
    setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbBACK);
  }

  protected void leftSoftButton()
  {
    Application.getApplication().getMenu().setCurrentUIScreen(new AboutTB());
  }

  protected void rightSoftButton()
  {
    Application.getApplication().getMenu().setCurrentUIScreen(new SelectGameMode());
  }
}
