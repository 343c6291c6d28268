/*
 * Text box that asks whether to leave the running game. The right soft button returns to a new
 * InGameMainMenu screen, and the left one stores the game when the mode calls for it and then goes
 * to the main menu.
 */
package Raldeno;

public class AbortGameTB extends UITextBox
{
    public AbortGameTB()
    {
        super(false);
        autoSize();

        setCaption(new UICaptionThick(Application.lp.getTranslatedString(Options.languageID, "ID_QUIT")));
        setText(Application.lp.getTranslatedString(Options.languageID, "ABORT_GAME_TEXT"));
        setSoftButtonText(Application.lp.getTranslatedString(Options.languageID, "ID_YES"), Application.lp.getTranslatedString(Options.languageID, "ID_NO"));
		    setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbCANCEL);
    }

	protected void rightSoftButton()
	{
		Application.getApplication().getMenu().setCurrentUIScreen(new InGameMainMenu());
	}
	
	protected void leftSoftButton()
	{
    // The game state is stored only when SelectGameMode.selectedGameMode is 3; any other mode
    // leaves without saving.
    if (SelectGameMode.selectedGameMode==3)
    {
		  Application.getGame().storeGameState();
    }
    Application.getApplication().getMenu().setCurrentUIScreen(null);
    Application.getApplication().goToMainMenu();
	}
}
