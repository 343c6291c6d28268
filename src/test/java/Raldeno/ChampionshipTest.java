/*
 * Plays a championship from start to end in the emulator: starting it, scoring a race, aborting
 * and continuing the stored game, and finishing the last track. The tests share one running
 * application and run in name order, each starting from the screen the previous one left.
 */
package Raldeno;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChampionshipTest
{
  static CarEngine2D engine;

  @BeforeClass
  public static void start() throws Exception
  {
    Emu.toMainMenu();
    engine = Application.carEngine;
  }

  static int total()
  {
    int n = 0;
    for (int k = 0; k < Game.championshipPoints.length; k++) n += Game.championshipPoints[k];
    return n;
  }

  @Test
  public void a_championshipShowsStandingsAndStartsTheCareerTrack() throws Exception
  {
    // Row 0 is therefore Championship.
    assertEquals(4, Emu.screen().m_arrItems.size()); // no stored game, no Continue
    Emu.choose(0);
    Emu.waitFor(() -> Emu.screen() instanceof CareerScreen);
    assertEquals(3, SelectGameMode.selectedGameMode);
    assertEquals(0, Game.careerTrackID);
    // The first standings row ends with the player's nick and zero points.
    assertTrue(((String)Emu.screen().m_arrItems.elementAt(0)).endsWith(EditChampionshipsUserName.playerNick + Application.defaultFont.encodeDynamicString(" 0")));
    Emu.key(-6);
    Emu.waitFor(() -> Application.gameCanvas.generalGameMode == AppCanvas.GAME_MODE_IN_GAME);
    assertEquals(0, engine.m_nCurrentLevelIndex);
  }

  @Test
  public void b_raceGivesPointsAndGoesOnToTheNextTrack() throws Exception
  {
    Emu.finishRace();
    // After one race, the points of all drivers add up to 31.
    assertEquals(31, total());
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof CareerScreen);
    assertEquals(1, Game.careerTrackID);
  }

  @Test
  public void c_abortStoresTheGameAndContinueRacesItAgain() throws Exception
  {
    Emu.key(-6);
    Emu.waitFor(() -> Application.gameCanvas.generalGameMode == AppCanvas.GAME_MODE_IN_GAME);
    Emu.key(-7);
    Emu.waitFor(() -> Emu.screen() instanceof InGameMainMenu);
    Emu.choose(1);
    Emu.waitFor(() -> Emu.screen() instanceof AbortGameTB);
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
    // The abort stored the championship, so the main menu now shows Continue as a fifth item.
    assertEquals(5, Emu.screen().m_arrItems.size());
    // The career state is cleared first, so the track and points checked below can only come from
    // restoreGame.
    Game.careerReset();
    Game.restoreGame();
    assertEquals(1, Game.careerTrackID);
    assertEquals(31, total());
    // Cleared again, so Continue must reload the stored game for the track and points below to
    // match.
    Game.careerReset();
    Emu.choose(2);
    Emu.waitFor(() -> Application.gameCanvas.generalGameMode == AppCanvas.GAME_MODE_IN_GAME);
    assertEquals(1, engine.m_nCurrentLevelIndex);
    assertEquals(31, total());
  }

  @Test
  public void d_afterTheTwelfthTrackTheFinalPlaceShowsAndNoGameRemains() throws Exception
  {
    // Jumps to index 11, the last of the twelve tracks, so this race ends the championship.
    Game.careerTrackID = 11;
    Emu.finishRace();
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof HintScreen);
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
    assertEquals(4, Emu.screen().m_arrItems.size());
    // Finishing the championship removes the stored game, so restoring it must throw.
    try
    {
      Game.restoreGame();
      fail("a game is still stored");
    } catch (Exception e) {}
  }
}
