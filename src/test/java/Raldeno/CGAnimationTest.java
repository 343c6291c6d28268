/*
 * Checks that a CGAnimation keeps its first cell until started, moves to the next cell after a
 * step while started, and stays put once stopped. Each Render call passes the source cell and the
 * screen position to the recording canvas.
 */
package Raldeno;

import static org.junit.Assert.*;

import org.junit.Test;

public class CGAnimationTest
{
  @Test
  public void framesAdvanceOnlyWhileStartedAndRenderDrawsTheCurrentCell() throws Exception
  {
    Emu.toMainMenu();
    Emu.Recorder canvas = Emu.pauseAndRecord();
    CGAnimation anim = new CGAnimation();
    anim.Init("/4.png", 32, 27); // 64x54: a 2x2 grid
    anim.Add(0, 100, 0, 0);
    anim.Add(3, 100, 1, 2);
    anim.SetXY(10, 20);
    Application.carEngine.m_fxDeltaTime = 4096 * 150 / 1000;
    anim.Step();
    anim.Render();
    assertArrayEquals(new int[] { 0, 0, 32, 27, 10, 20 }, canvas.piece);
    anim.Start();
    anim.Step();
    anim.Render();
    // Cell 3 of the 2x2 grid is column 1, row 1, so the source starts at (32, 27). The position
    // gains the cell's added offset (1, 2).
    assertArrayEquals(new int[] { 32, 27, 32, 27, 11, 22 }, canvas.piece);
    anim.Stop();
    anim.Step();
    anim.Render();
    assertArrayEquals(new int[] { 32, 27, 32, 27, 11, 22 }, canvas.piece);
  }
}
