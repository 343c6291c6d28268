/*
 * Runs one race and keeps the championship. The constructor picks the track or restores the stored
 * one, startGame loads it and gives kart 0 to the player, and updateLogic each frame drains queued
 * input, steps the engine and builds the result box once kart 0 completes its laps. While any menu
 * screen is current the race is paused and neither moves nor takes input. Championship points and
 * the track are static and are written to and read from the record store in the same order.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * One race (canvas mode 4): the player drives kart 0 of the engine scene. The championship
 * standings and the stored game ("GameState" record store) are static.
 */
public class Game
{
  public static final int   LAPS   = 3;
  /**
   * Indexed by finishing place minus one, first to sixth.
   */
  public static final int[] POINTS = { 10, 8, 6, 4, 2, 1 };

  public static String[] levelNames = { "/trck1.tk", "/trck2.tk", "/trck3.tk", "/trck4.tk", "/trck5.tk", "/trck6.tk",
                                        "/trck7.tk", "/trck8.tk", "/trck9.tk", "/trck10.tk", "/trck11.tk", "/trck12.tk" };

  public static int       careerTrackID;
  public static int[]     championshipPoints = new int[CarEngine2D.NR_KARTS];
  public static boolean   isGameStateStored;

  public static boolean   leftTouchKeyPressed, rightTouchKeyPressed, upTouchKeyPressed, downTouchKeyPressed;

  public GameState currentGameState = new GameState();
  private int      m_nTrack;

  /**
   * A negative mode continues the stored championship: the track and the standings come from the store.
   */
  public Game(int track, int mode)
  {
    m_nTrack = track;
    if (mode < 0)
    {
      try { restoreGame(); } catch (Exception e) {}
      m_nTrack = careerTrackID;
    }
  }

  public void startGame()
  {
    CarEngine2D engine = Application.carEngine;
    engine.Load(levelNames[m_nTrack], m_nTrack);
    engine.m_nTranslateScreenY = 0;
    // Load leaves every kart computer driven; this makes kart 0 the player's.
    engine.SetupBolids(1);
    Application.gameCanvas.cleanCommands();
  }

  public void continueGame()
  {
    startGame();
  }

  public boolean isGamePaused()
  {
    return Application.menuSystem.getCurrentUIScreen() != null;
  }

  public void askAbortToMainMenu()
  {
    Application.menuSystem.setCurrentUIScreen(new AbortGameTB());
  }

  /**
   * Takes the queued input, moves and draws the scene, and ends the race after the last lap.
   * Returns false when the frame is not to be drawn (paused or left).
   */
  public boolean updateLogic(long fxDelta)
  {
    AppCanvas.GameCommand cmd;
    while (!isGamePaused() && (cmd = Application.gameCanvas.getCommand()) != null)
    {
      // Key codes -6 and -7 are treated as soft keys, acted on when released; key code 0 marks a
      // touch with its coordinates.
      boolean bSoftKey = !cmd.pressed && (cmd.keyCode == -6 || cmd.keyCode == -7);
      // Once the result is shown, a soft key release or a touch ends the race: career mode 3
      // returns to the career screen, others to the main menu.
      if (currentGameState.isAnyScreenEnabled() && (bSoftKey || (cmd.keyCode == 0 && cmd.pressed)))
      {
        if (SelectGameMode.selectedGameMode == 3)
          Application.getApplication().goToCareerScreen();
        else
          Application.getApplication().goToMainMenu();
        return false;
      }
      if (bSoftKey)
        Application.menuSystem.setCurrentUIScreen(new InGameMainMenu());
      if (cmd.keyCode == 0)
      {
        int w = Application.screenWidth, h = Application.screenHeight;
        // Top third is up, bottom third down, the middle band left or right by screen half; a
        // release clears all four.
        upTouchKeyPressed = cmd.pressed && cmd.touchY < h / 3;
        downTouchKeyPressed = cmd.pressed && cmd.touchY > h * 2 / 3;
        boolean bMiddle = cmd.pressed && !upTouchKeyPressed && !downTouchKeyPressed;
        leftTouchKeyPressed = bMiddle && cmd.touchX < w / 2;
        rightTouchKeyPressed = bMiddle && cmd.touchX >= w / 2;
      }
    }
    // A soft key may have opened the pause menu in the loop above, so the scene is not stepped
    // this frame.
    if (isGamePaused()) return false;
    CarEngine2D engine = Application.carEngine;
    engine.m_fxDeltaTime = fxDelta;
    engine.Step();
    // The lap check is skipped once the result exists, so finish runs once.
    if (!currentGameState.isAnyScreenEnabled() && engine.GetLap(0) >= LAPS)
      finish();
    return true;
  }

  private void finish()
  {
    CarEngine2D engine = Application.carEngine;
    // The place is taken before kart 0 is handed to the computer, which keeps driving it behind
    // the result box.
    int nPlace = engine.GetPlace(0);
    engine.m_bHuman[0] = false;
    BestScores.unlockNextLevel(m_nTrack);
    Application.bestScores.writeBestResultsToStore();
    // In championship mode 3 each kart scores by its place; places lie in 1..NR_KARTS so the index
    // stays in range, and karts tied on distance score alike.
    if (SelectGameMode.selectedGameMode == 3)
      for (int k = 0; k < CarEngine2D.NR_KARTS; k++)
        championshipPoints[k] += POINTS[engine.GetPlace(k) - 1];
    UITextBox box = new UITextBox(true);
    box.setCaption(new UICaptionThick(UIScreen.text("ID_RESULT")));
    box.setText(UIScreen.text("ID_PLACE") + Application.defaultFont.encodeDynamicString(" " + nPlace + "/" + CarEngine2D.NR_KARTS));
    box.setSoftButtonText(UIScreen.text("ID_OK"), null);
    box.setSoftButtonImage(ObjectsCache.menuSbOK, null);
    currentGameState.m_ResultScreen = box;
  }

  /**
   * HUD with lap and place; over it the pause menu or the result.
   */
  public void drawGamePlay(Graphics g)
  {
    CarEngine2D engine = Application.carEngine;
    // Lap is shown 1-based and held at LAPS once the race is over.
    UIScreen.drawString(g, UIScreen.text("ID_LAP") + Application.defaultFont.encodeDynamicString(
        " " + Math.min(LAPS, engine.GetLap(0) + 1) + "/" + LAPS), 2, 2, Graphics.TOP | Graphics.LEFT, 0);
    UIScreen.drawString(g, UIScreen.text("ID_PLACE") + Application.defaultFont.encodeDynamicString(
        " " + engine.GetPlace(0) + "/" + CarEngine2D.NR_KARTS), Application.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT, 0);
    UIScreen screen = isGamePaused() ? Application.menuSystem.getCurrentUIScreen() : currentGameState.m_ResultScreen;
    if (screen != null)
      screen.draw(g);
  }

  /**
   * Stores the championship race in progress: its track and the standings before it.
   */
  public void storeGameState()
  {
    // Only a championship race still in progress is stored.
    if (SelectGameMode.selectedGameMode != 3 || Application.gameCanvas.generalGameMode != AppCanvas.GAME_MODE_IN_GAME
        || currentGameState.isAnyScreenEnabled())
      return;
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      // Layout: track id, then one int per kart's points; restoreGame reads the same order from
      // record 1.
      dos.writeInt(careerTrackID);
      for (int k = 0; k < championshipPoints.length; k++)
        dos.writeInt(championshipPoints[k]);
      byte[] b = baos.toByteArray();
      Utils.writeRecord("GameState", b);
      isGameStateStored = true;
    } catch (Exception e) {}
  }

  /**
   * Throws when no game is stored.
   */
  public static void restoreGame() throws Exception
  {
    // Opening with create false throws when the store is absent, which the constructor catches.
    RecordStore rs = RecordStore.openRecordStore("GameState", false);
    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
    careerTrackID = dis.readInt();
    for (int k = 0; k < championshipPoints.length; k++)
      championshipPoints[k] = dis.readInt();
    rs.closeRecordStore();
    isGameStateStored = true;
  }

  public static void cleanUpGameStateStore()
  {
    isGameStateStored = false;
    try { RecordStore.deleteRecordStore("GameState"); } catch (Exception e) {}
  }

  public static void ResetChampionshipRanking()
  {
    for (int k = 0; k < championshipPoints.length; k++)
      championshipPoints[k] = 0;
  }

  public static void careerReset()
  {
    ResetChampionshipRanking();
    careerTrackID = 0;
  }

  /**
   * The player's place in the standings, 0 for the leader.
   */
  public static int GetHumanIndexForChampionshipRankingPos()
  {
    int nPos = 0;
    // Only karts strictly ahead count, so a tie leaves the player the better position.
    for (int k = 1; k < championshipPoints.length; k++)
      if (championshipPoints[k] > championshipPoints[0]) nPos++;
    return nPos;
  }
}
