package Raldeno;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet in MicroEmulator's Headless host and drives it through AppCanvas's own key and
 * pointer calls.
 */
public class Emu
{
  public interface Check { boolean ok(); }

  public static void start() throws Exception
  {
    System.setProperty("java.awt.headless", "true");
    org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "Raldeno.Application" });
    waitFor(() -> Application.menuSystem.getCurrentUIScreen() instanceof MasterSoundSwitch);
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
}
