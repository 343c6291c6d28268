/*
 * Lists every language by name. Choosing one, by touch, Fire or the left soft button, stores its
 * row as the language ID and moves on to the sound question.
 */
package Raldeno;

public class SelectLanguageScreen extends UIScreen
{
  public SelectLanguageScreen()
  {
    setCaption(new UICaptionThick(text("ID_LANGUAGE")));
    for (int i = 0; i < Application.lp.getNumLanguages(); i++)
      addItem(Application.lp.languageNames[i]);
    setSoftButtonImage(ObjectsCache.menuSbOK, null);
  }

  protected void itemSelected(int index)
  {
    Options.languageID = index;
    Application.getApplication().askForSoundMasterSwitch();
  }

  protected void leftSoftButton()
  {
    itemSelected(m_nSelected);
  }
}
