/*
 * Text box that asks whether to quit the application, with a localized caption, text and
 * soft-button labels. The left soft button ends the application through Application.quitApp, and
 * the right one replaces the current UI screen with a new SelectGameMode screen.
 */
package Raldeno;

public class AbortApplicationTB extends UITextBox
{
    public AbortApplicationTB()
    {
        super(false);
        autoSize();

        setCaption(new UICaptionThick(Application.lp.getTranslatedString(Options.languageID, "ID_QUIT")));
        setText(Application.lp.getTranslatedString(Options.languageID, "ABORT_APP_TEXT") + Application.defaultFont.encodeDynamicString("+"));
		    setSoftButtonText(Application.lp.getTranslatedString(Options.languageID, "ID_YES"), Application.lp.getTranslatedString(Options.languageID, "ID_NO"));
		    setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbCANCEL);
    }

	protected void rightSoftButton()
	{
		Application.getApplication().getMenu().setCurrentUIScreen(new SelectGameMode());
	}
	
	protected void leftSoftButton()
	{
		Application.quitApp();
	}
}
