package Raldeno;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet in MicroEmulator's Headless host and drives it through AppCanvas's own key and
 * pointer calls.
 */
public class Emu
{
  public interface Check { boolean ok(); }

  /**
   * Starts the MIDlet and answers the sound question with No, up to the main menu.
   */
  public static void start() throws Exception
  {
    System.setProperty("java.awt.headless", "true");
    org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "Raldeno.Application" });
    waitFor(() -> Application.menuSystem.getCurrentUIScreen() instanceof MasterSoundSwitch);
  }

  public static void toMainMenu() throws Exception
  {
    start();
    key(-7);
    waitFor(() -> screen() instanceof SelectGameMode);
  }

  /**
   * Stops the loop (as pauseApp does) and puts a recording canvas in place for the engine's draw calls.
   */
  public static Recorder pauseAndRecord() throws Exception
  {
    Application.instance.pauseApp();
    Thread.sleep(200);
    Recorder r = new Recorder();
    Application.gameCanvas = r;
    return r;
  }

  public static class Recorder extends AppCanvas
  {
    public java.util.Vector objects = new java.util.Vector();
    public int lines, points;
    public int[] piece;

    public void RenderObject(javax.microedition.lcdui.Image image, int x, int bottomY, int transf)
    {
      objects.addElement(new Object[] { image, new int[] { x, bottomY, transf } });
    }

    public void RenderLine(int color, int x1, int y1, int x2, int y2) { lines++; }

    public void DrawPoint(int x, int y, int color) { points++; }

    public void RenderPieceObjectLeftTop(javax.microedition.lcdui.Image image, int sx, int sy, int dx, int dy, int x, int y)
    {
      piece = new int[] { sx, sy, dx, dy, x, y };
    }
  }

  public static void waitFor(Check c) throws Exception
  {
    for (int i = 0; i < 600 && !c.ok(); i++)
      Thread.sleep(50);
    assertTrue(c.ok());
  }

  public static UIScreen screen()
  {
    return Application.menuSystem.getCurrentUIScreen();
  }

  /** A key press and release, as the device sends them. */
  public static void key(int keyCode) throws Exception
  {
    Application.gameCanvas.keyPressed(keyCode);
    Application.gameCanvas.keyReleased(keyCode);
  }

  public static void touch(int x, int y) throws Exception
  {
    Application.gameCanvas.pointerPressed(x, y);
    Application.gameCanvas.pointerReleased(x, y);
  }

  /** A touch on item i of the current menu, once a frame has laid the menu out. */
  public static void choose(int i) throws Exception
  {
    Thread.sleep(100);
    int row = screen().rowHeight();
    touch(Application.screenWidth / 2, new UICaptionThick("").getHeight() + i * row + row / 2);
  }

  /** Puts the player just before the finish line at top speed and waits for the result. */
  public static void finishRace() throws Exception
  {
    CarEngine2D engine = Application.carEngine;
    between(() -> {
      engine.m_fxKartS[0] = ((long)Game.LAPS * engine.m_nTrackLength - 5) << 12;
      engine.m_fxKartSpeed[0] = (long)CarEngine2D.MAX_SPEED << 12;
    });
    waitFor(() -> Application.game.currentGameState.isAnyScreenEnabled());
  }

  /** Runs a change of the scene between two frames of the loop, so that the loop does not overwrite it. */
  public static void between(Runnable change) throws Exception
  {
    Application.instance.pauseApp();
    Thread.sleep(100);
    change.run();
    Application.instance.incomingCall = false;
  }
}
