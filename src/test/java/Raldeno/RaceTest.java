/*
 * Drives single races in the emulator. It covers refusing a locked track, steering by keys and
 * touch, slowing off the road, karts pushing apart on contact, pausing and aborting, leaving the
 * app mid race, finishing to unlock a track, and drawing rain. The tests share one application and
 * run in name order; each starts on the screen the previous one ended on.
 */
package Raldeno;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest
{
  static CarEngine2D engine;

  @BeforeClass
  public static void start() throws Exception
  {
    Emu.toMainMenu();
    engine = Application.carEngine;
  }

  /**
   * Opens Single race from the main menu, touches the given track row, and waits until the race is
   * running.
   */
  static void race(int track) throws Exception
  {
    Emu.choose(1);
    Emu.waitFor(() -> Emu.screen() instanceof SelectTrack);
    Emu.choose(track);
    Emu.waitFor(() -> Application.gameCanvas.generalGameMode == AppCanvas.GAME_MODE_IN_GAME);
  }

  @Test
  public void a_lockedTrackIsRefusedAndTheFirstStartsARace() throws Exception
  {
    Emu.choose(1);
    Emu.waitFor(() -> Emu.screen() instanceof SelectTrack);
    // Row 1 is the second track, which is locked here, so the screen must stay.
    Emu.choose(1);
    Thread.sleep(200);
    assertTrue(Emu.screen() instanceof SelectTrack);
    Emu.choose(0);
    Emu.waitFor(() -> Application.gameCanvas.generalGameMode == AppCanvas.GAME_MODE_IN_GAME);
    // The race uses no screen offset, unlike the scene under the menu.
    assertEquals(0, engine.m_nTranslateScreenY);
    assertTrue(engine.m_bHuman[0]);
  }

  @Test
  public void b_keysAndTouchDriveOffRoadSlowsAndBumpsPushApart() throws Exception
  {
    int up = Application.gameCanvas.getKeyCode(Canvas.UP);
    Application.gameCanvas.keyPressed(up);
    // Holding up must raise kart 0 above 1000 units of speed, in 12-bit fixed point.
    Emu.waitFor(() -> engine.m_fxKartSpeed[0] > 1000 << 12);
    // Key 4 steers left: the kart must move more than 20 units left while it is held.
    Application.gameCanvas.keyPressed(Canvas.KEY_NUM4);
    long x = engine.m_fxKartX[0];
    Emu.waitFor(() -> engine.m_fxKartX[0] < x - (20 << 12));
    Application.gameCanvas.keyReleased(Canvas.KEY_NUM4);
    // A press near the right edge at mid height sets only the right touch flag, and releasing
    // clears it.
    Application.gameCanvas.pointerPressed(Application.screenWidth - 5, Application.screenHeight / 2);
    Emu.waitFor(() -> Game.rightTouchKeyPressed && !Game.leftTouchKeyPressed);
    Application.gameCanvas.pointerReleased(Application.screenWidth - 5, Application.screenHeight / 2);
    Emu.waitFor(() -> !Game.rightTouchKeyPressed);
    // The kart is placed at the road width, where its speed must fall to a third of the top speed
    // or less.
    Emu.between(() -> engine.m_fxKartX[0] = (long)engine.m_nRoadWidth << 12);
    Emu.waitFor(() -> engine.m_fxKartSpeed[0] <= CarEngine2D.MAX_SPEED / 3 << 12);
    Application.gameCanvas.keyReleased(up);
    // Kart 1 is placed one unit beside kart 0 at the same track distance. They must end up at
    // least the kart width minus 2 apart.
    Emu.between(() -> {
      engine.m_fxKartX[0] = 0;
      engine.m_fxKartS[1] = engine.m_fxKartS[0];
      engine.m_fxKartX[1] = 1 << 12;
    });
    Emu.waitFor(() -> Math.abs(engine.m_fxKartX[1] - engine.m_fxKartX[0]) >= (CarEngine2D.KART_WIDTH - 2) << 12);
  }

  @Test
  public void c_pauseResumeAndQuitThroughAbortGame() throws Exception
  {
    Emu.key(-7);
    Emu.waitFor(() -> Emu.screen() instanceof InGameMainMenu && Application.game.isGamePaused());
    // While the game is paused, kart 2's distance must not change over 200 ms. Resuming must move
    // it again.
    long s = engine.m_fxKartS[2];
    Thread.sleep(200);
    assertEquals(s, engine.m_fxKartS[2]);
    Emu.key(-6);
    Emu.waitFor(() -> engine.m_fxKartS[2] > s);
    Emu.key(-7);
    Emu.waitFor(() -> Emu.screen() instanceof InGameMainMenu);
    Emu.choose(1);
    Emu.waitFor(() -> Emu.screen() instanceof AbortGameTB);
    Emu.key(-7);
    Emu.waitFor(() -> Emu.screen() instanceof InGameMainMenu);
    Emu.choose(1);
    Emu.waitFor(() -> Emu.screen() instanceof AbortGameTB);
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
    // Aborting a single race leaves no stored game.
    assertFalse(Game.isGameStateStored);
  }

  @Test
  public void d_leavingTheAppMidRaceAsksToAbort() throws Exception
  {
    race(0);
    // Hiding and then showing the canvas mid race brings up the abort question.
    Application.gameCanvas.hideNotify();
    Application.gameCanvas.showNotify();
    Emu.waitFor(() -> Emu.screen() instanceof AbortGameTB);
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
  }

  @Test
  public void e_lastLapShowsTheResultAndUnlocksTheNextTrack() throws Exception
  {
    race(0);
    Emu.finishRace();
    assertTrue(BestScores.tracksUnlocked[1]);
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
    // Cleared in memory only, so reading the store back must show that the unlock was saved.
    BestScores.tracksUnlocked[1] = false;
    Application.bestScores.readBestResultsFromStore();
    assertTrue(BestScores.tracksUnlocked[1]);
  }

  @Test
  public void f_rainFallsOnlyOnTracksThatAskForIt() throws Exception
  {
    race(0);
    // The race must first be seen moving the raindrops on track 0, before the draw is recorded.
    int y = engine.m_arrDropY[0] + engine.m_arrDropY[1];
    Emu.waitFor(() -> engine.m_arrDropY[0] + engine.m_arrDropY[1] != y);
    Emu.Recorder canvas = Emu.pauseAndRecord();
    engine.m_fxDeltaTime = 100;
    engine.DrawWeather();
    // One line is drawn per raindrop on track 0.
    assertEquals(engine.m_arrDropX.length, canvas.lines);
    // With track 1 loaded, no lines or points may be drawn.
    engine.Load(Game.levelNames[1], 1);
    canvas.lines = 0;
    engine.DrawWeather();
    assertEquals(0, canvas.lines + canvas.points);
  }
}
