package Raldeno;

/**
 * Sine table in 12-bit fixed point, 256 steps to a full turn.
 */
public class FXUtility
{
  private static int[] m_arrSin = new int[256];

  public static void Init()
  {
    for (int i = 0; i < 256; i++)
      m_arrSin[i] = (int)(Math.sin(i * Math.PI / 128) * 4096);
  }

  public static int Sin(int nAngle)
  {
    return m_arrSin[nAngle & 255];
  }
}
