package Raldeno;

/**
 * Seeded linear congruential generator that the engine and the weather draw from.
 */
public class RandSync
{
  private static int m_nSeed;

  public static void Init()
  {
    m_nSeed = 0;
  }

  public static void SetStartValue(int nValue)
  {
    m_nSeed = nValue;
  }

  /**
   * A value in 0 .. nMax-1.
   */
  public static int Rand(int nMax)
  {
    m_nSeed = m_nSeed * 1103515245 + 12345;
    return ((m_nSeed >>> 8) & 0x7fffff) % nMax;
  }
}
