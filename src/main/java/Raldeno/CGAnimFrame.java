package Raldeno;

/**
 * One frame: texture grid index, draw offset, and duration in ms, 100 by default.
 */
class CGAnimFrame
{
  public CGAnimFrame()
  {
  }
  
  public int         m_nIndex  = 0; // index in texture grid
  public int         m_nDX     = 0; // offset in dx
  public int         m_nDY     = 0; // offset in dy
  public int         m_nTime   = 100; // time in ms
}
