/*
 * Offers the twelve tracks, marking the locked ones. An unlocked choice starts a single race, and
 * Back returns to a new main menu.
 */
package Raldeno;

/**
 * The 12 tracks; a locked one is refused.
 */
public class SelectTrack extends UIScreen
{
  public static int selectedTrack = 0;

  public SelectTrack()
  {
    setCaption(new UICaptionThick(text("ID_SINGLE_RACE")));
    for (int i = 0; i < 12; i++)
      addItem(text("ID_TRACK") + Application.defaultFont.encodeDynamicString(" " + (i + 1) + " ")
          + (BestScores.tracksUnlocked[i] ? "" : text("ID_LOCKED")));
    // selectedTrack is static, so reopening the screen highlights the track last started.
    m_nSelected = selectedTrack;
    setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbBACK);
    setSoftButtonText(null, text("SOFT_BUTTON_BACK"));
  }

  protected void itemSelected(int index)
  {
    // A locked track leaves the screen, the selection and selectedTrack unchanged.
    if (!BestScores.tracksUnlocked[index]) return;
    selectedTrack = index;
    Application.getApplication().startGame();
  }

  protected void leftSoftButton()
  {
    itemSelected(m_nSelected);
  }

  protected void rightSoftButton()
  {
    Application.getApplication().getMenu().setCurrentUIScreen(new SelectGameMode());
  }
}
