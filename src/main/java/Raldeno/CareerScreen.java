/*
 * Lists the karts by championship points, highest first, with the player's row selected, then the
 * next career track; the left soft button starts that track, the right one returns to game mode
 * selection.
 */
package Raldeno;

/**
 * The championship standings, the player's row marked, and the next track.
 */
public class CareerScreen extends UIScreen
{
  public CareerScreen()
  {
    setCaption(new UICaptionThick(text("ID_CHAMPIONSHIP")));
    int[] points = Game.championshipPoints;
    boolean[] listed = new boolean[points.length];
    for (int r = 0; r < points.length; r++)
    {
      // Picks the unlisted kart with most points; ties go to the lower index. Kart 0 is the
      // player.
      int best = -1;
      for (int k = 0; k < points.length; k++)
        if (!listed[k] && (best < 0 || points[k] > points[best])) best = k;
      listed[best] = true;
      if (best == 0) m_nSelected = r;
      addItem(Application.defaultFont.encodeDynamicString((r + 1) + ". ")
          + (best == 0 ? EditChampionshipsUserName.playerNick : text("DRIVER_" + best))
          + Application.defaultFont.encodeDynamicString(" " + points[best]));
    }
    addItem(text("ID_NEXT_TRACK") + Application.defaultFont.encodeDynamicString(" " + (Game.careerTrackID + 1) + "/12"));
    setSoftButtonText(text("ID_START"), text("SOFT_BUTTON_BACK"));
    setSoftButtonImage(ObjectsCache.menuSbOK, ObjectsCache.menuSbBACK);
  }

  protected void leftSoftButton()
  {
    SelectTrack.selectedTrack = Game.careerTrackID;
    Application.getApplication().startGame();
  }

  protected void rightSoftButton()
  {
    Application.getApplication().getMenu().setCurrentUIScreen(new SelectGameMode());
  }
}
