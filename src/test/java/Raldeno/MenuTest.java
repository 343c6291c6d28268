/*
 * Walks the menus of a freshly started application in the emulator. It answers the sound question,
 * moves through Help and About by keys, uses touches on items and on the soft-button corner, and
 * quits. It then checks that options and unlocked tracks survive in the record stores. The tests
 * rely on the screen each earlier test ends on and run in name order.
 */
package Raldeno;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    Emu.start();
  }

  @Test
  public void a_soundQuestionYesLeadsThroughLoadingToMainMenu() throws Exception
  {
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
    assertTrue(Application.soundEnabled);
    assertNotNull(javax.sound.midi.MidiSystem.getSequence(MenuTest.class.getResourceAsStream("/skiJump.mid")));
    assertEquals(100, LoadingProgress.m_nPercent);
    assertEquals(4, Emu.screen().m_arrItems.size()); // no Continue without a stored game
  }

  @Test
  public void b_helpAboutAndBack() throws Exception
  {
    // Down, down, up leaves row 1 selected. One more down reaches Help on row 2 before Fire
    // chooses it.
    int down = Application.gameCanvas.getKeyCode(Canvas.DOWN);
    Emu.key(down);
    Emu.key(down);
    Emu.key(Application.gameCanvas.getKeyCode(Canvas.UP));
    Emu.waitFor(() -> Emu.screen().m_nSelected == 1);
    Emu.key(down);
    Emu.key(Application.gameCanvas.getKeyCode(Canvas.FIRE));
    Emu.waitFor(() -> Emu.screen() instanceof HelpMenu);
    Emu.key(-6);
    Emu.waitFor(() -> Emu.screen() instanceof AboutTB);
    Emu.key(-7);
    Emu.waitFor(() -> Emu.screen() instanceof HelpMenu);
    Emu.key(-7);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
  }

  @Test
  public void c_touchCornerIsSoftButtonAndTouchOnItemChoosesIt() throws Exception
  {
    // Row 2 is Help, because no stored game hides Continue.
    Emu.choose(2);
    Emu.waitFor(() -> Emu.screen() instanceof HelpMenu);
    // A touch in the bottom right corner acts as the right soft button and goes back.
    Emu.touch(Application.screenWidth - 2, Application.screenHeight - 2);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
  }

  @Test
  public void d_quitNoThenYesWritesOptionsAndUnlocks() throws Exception
  {
    // Row 3 is Quit. This first visit answers No and returns to the main menu.
    Emu.choose(3);
    Emu.waitFor(() -> Emu.screen() instanceof AbortApplicationTB);
    Emu.key(-7);
    Emu.waitFor(() -> Emu.screen() instanceof SelectGameMode);
    Emu.choose(3);
    Emu.waitFor(() -> Emu.screen() instanceof AbortApplicationTB);
    // Changed just before quit is confirmed, so the reads below can only pass if quitting wrote
    // these values to the stores.
    Options.Vibration = false;
    BestScores.tracksUnlocked[5] = true;
    Emu.key(-6);
    Emu.waitFor(() -> Application.instance == null);
    // Defaults are set first, so the value checked can only come from the store.
    Options.readDefaults();
    Options.readConfigurationFromStore();
    assertFalse(Options.Vibration);
    BestScores scores = new BestScores();
    scores.initDefaultBestScores();
    scores.readBestResultsFromStore();
    assertTrue(BestScores.tracksUnlocked[5]);
  }
}
