/*
 * Asks whether sound should play: Yes turns the global sound flag on, No turns it off, and either
 * answer then hands control to the application's first-time initialisation.
 */
package Raldeno;

public class MasterSoundSwitch extends UITextBox
{
  public MasterSoundSwitch()
  {
    super(true);
    setCaption(new UICaptionThick(text("ID_SOUND")));
    setText(text("SOUND_TEXT"));
    setSoftButtonText(text("ID_YES"), text("ID_NO"));
    setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbCANCEL);
  }

  protected void leftSoftButton()
  {
    Application.soundEnabled = true;
    Application.getApplication().firstTimeInit();
  }

  protected void rightSoftButton()
  {
    Application.soundEnabled = false;
    Application.getApplication().firstTimeInit();
  }
}
