package Raldeno;

import java.util.Vector;

public class CGAnimation
{

  public CGAnimation()
  {
      m_Texture    = null;
  }
  
  public void Init( String szName, int nFrameWidth, int nFrameHeight )
  {
  }
  
  public void Add( int nBitmapIndex, int nTime, int nDX, int nDY )
  {
  }
  
  public void SetXY( int nX, int nY )
  {
      m_nPosX = nX; m_nPosY = nY;
  }
  
  /**
   * A timer of -1 means stopped. Start rewinds it to 0.
   */
  public void Start() { m_nTimer = 0; }
  public void Stop()  { m_nTimer = -1; }
  
  /**
   * This clears all frames and leaves the animation stopped.
   */
  public void Destroy()
  {
      this.m_arrFrames.removeAllElements();
      this.m_nTimer = -1;
  }

  public void Step()
  {
      
  }
  
  public void Render()
  {
  }

  private Vector   m_arrFrames        = new Vector(3, 2);
  
  private CGTexture m_Texture;
  private int       m_nFrameWidth;
  private int       m_nFrameHeight;
  
  private int       m_nGridX;
  private int       m_nGridY;

  private int       m_nTimer          = -1;      
  private int       m_nCurrentFrame;
  private int       m_nCurrentAnimIndex;
  
  private int       m_nPosX;
  private int       m_nPosY;
}
