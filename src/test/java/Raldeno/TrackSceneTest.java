/*
 * Checks the engine scene and its billboards. The first track loads under the menu with computer
 * karts driving even behind Help, and every track's billboards get the expected width and mip
 * chain. A billboard placed further away must be drawn narrower and higher, it is drawn mirrored,
 * and the scene freezes at zero delta. The tests share one application and run in name order.
 */
package Raldeno;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrackSceneTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    Emu.toMainMenu();
  }

  @Test
  public void a_firstTrackLoadedUnderTheMenuAndKartsDriveUnderEveryScreen() throws Exception
  {
    CarEngine2D engine = Application.carEngine;
    assertEquals(0, engine.m_nCurrentLevelIndex);
    // The scene under the menu uses a screen offset of 116, while a race uses 0.
    assertEquals(116, engine.m_nTranslateScreenY);
    assertEquals(100, LoadingProgress.m_nPercent);
    // No kart is human under the menu, so kart 0 drives itself.
    assertFalse(engine.m_bHuman[0]);
    Emu.choose(2);
    Emu.waitFor(() -> Emu.screen() instanceof HelpMenu);
    long s = engine.m_fxKartS[0];
    // Kart 0 must travel more than 500 units while Help is shown.
    Emu.waitFor(() -> engine.m_fxKartS[0] > s + (500L << 12));
  }

  @Test
  public void b_everyTrackLoadsNamedAndTypedBillboardsWithMipsFromTheCamera() throws Exception
  {
    // Pausing stops the loop, so Load and Step can be called directly here.
    Emu.pauseAndRecord();
    CarEngine2D engine = Application.carEngine;
    for (int i = 0; i < 12; i++)
    {
      engine.Load(Game.levelNames[i], i);
      CGBillboardObject named = (CGBillboardObject)engine.m_arrObjects.elementAt(0);
      CGBillboardObject typed = (CGBillboardObject)engine.m_arrObjects.lastElement();
      assertTrue(engine.m_arrObjects.size() > 3);
      // The first object is 27 units wide in fixed point.
      assertEquals(27 << 12, named.m_fxW);
      assertEquals(CGTexture.m_NrOfMipMapsForObjects, typed.m_Texture.m_arrImages.length);
      // The last mip level is the full on-screen width: camera scale times billboard width, over
      // 4096, and at least 1 pixel.
      int nFull = (int)(engine.m_Camera.m_fxCameraScale * (typed.m_fxW >> 12) / 4096);
      assertEquals(Math.max(1, nFull), typed.m_Texture.m_arrImages[typed.m_Texture.m_arrImages.length - 1].getWidth());
    }
  }

  @Test
  public void c_billboardsShrinkWithDepthAreMirroredAndTheSceneFreezesAtZeroDelta() throws Exception
  {
    Emu.Recorder canvas = Emu.pauseAndRecord();
    CarEngine2D engine = Application.carEngine;
    engine.Load(Game.levelNames[0], 0);
    engine.m_arrObjects.removeAllElements();
    // The only object, so the draw searched for below can only be this one.
    CGBillboardObject sign = CGBillboardObject.CreateBillboardObject(17, 300L << 12, 0, 0);
    engine.m_arrObjects.addElement(sign);
    // A zero delta must leave the karts in place across each Step.
    engine.m_fxDeltaTime = 0;
    int[] near = drawnAt(engine, canvas, sign);
    sign.m_fxZ = 2500L << 12;
    int[] far = drawnAt(engine, canvas, sign);
    // Transform 2 is Sprite.TRANS_MIRROR.
    assertEquals(2, near[2]);
    // Further away means a narrower image and a smaller bottom row, so it is drawn higher on
    // screen.
    assertTrue(java.util.Arrays.toString(near) + java.util.Arrays.toString(far), near[0] > far[0] && near[1] > far[1]);
    long[] before = engine.m_fxKartS.clone();
    // At zero delta, a repeated step draws the same and leaves every kart distance unchanged.
    assertArrayEquals(far, drawnAt(engine, canvas, sign));
    assertArrayEquals(before, engine.m_fxKartS);
  }

  /** Steps the scene and returns the billboard's drawn width, bottom row and transform. */
  private static int[] drawnAt(CarEngine2D engine, Emu.Recorder canvas, CGBillboardObject o)
  {
    // Cleared so that only this step's calls are searched.
    canvas.objects.removeAllElements();
    engine.Step();
    for (int i = 0; i < canvas.objects.size(); i++)
    {
      Object[] call = (Object[])canvas.objects.elementAt(i);
      javax.microedition.lcdui.Image image = (javax.microedition.lcdui.Image)call[0];
      // An image from any mip level of the billboard's texture counts as its draw.
      for (int m = 0; m < o.m_Texture.m_arrImages.length; m++)
        if (o.m_Texture.m_arrImages[m] == image)
          return new int[] { image.getWidth(), ((int[])call[1])[1], ((int[])call[1])[2] };
    }
    fail("billboard not drawn");
    return null;
  }
}
