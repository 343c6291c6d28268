/*
 * Credits text box with one action: the right soft button opens a new HelpMenu screen.
 */
package Raldeno;

public class AboutTB extends UITextBox
{
    public AboutTB()
    {
        super(false);
        autoSize();

        setCaption(new UICaptionThick(Application.lp.getTranslatedString(Options.languageID, "ID_AUTHORS")));

        // The text is built in order: the title, an encoded "+", the localized version label, an
        // encoded space, Application.App_Version, then the credits text, with each literal run
        // through the font encoder.
        String text=Application.lp.getTranslatedString(Options.languageID, "GAME_TITLE");

        text+=Application.defaultFont.encodeDynamicString("+");
        text+=Application.lp.getTranslatedString(Options.languageID, "GAME_VERSION");
        text+=Application.defaultFont.encodeDynamicString(" ");
        text+=Application.defaultFont.encodeDynamicString(Application.App_Version);

        text=text+Application.lp.getTranslatedString(Options.languageID, "ID_CREDITS_TEXT");
        setText(text);

		    setSoftButtonImage(null, ObjectsCache.menuSbBACK);
		    setSoftButtonText(null, Application.lp.getTranslatedString(Options.languageID, "SOFT_BUTTON_BACK"));
    }

	protected void rightSoftButton()
	{
		Application.getApplication().getMenu().setCurrentUIScreen(new HelpMenu());
	}
	
	/**
	 * This does nothing, since the left image and label are passed as null above.
	 */
	protected void leftSoftButton()
	{
	}
}
