/*
 * Plays a frame animation cut from one grid-shaped texture. Init loads the texture and works out
 * how many frame cells fit across and down, and Add appends frames. Start and Stop switch the
 * timer, and Step advances the current frame by the engine's frame delta. Render draws that
 * frame's cell at the set position plus the frame offset. Init must run before Render, which draws
 * even while the animation is stopped.
 */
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
      m_Texture      = CarEngine2D.GetTextureManager().AddTexture( szName, 0, 1, null, null );
      m_nFrameWidth  = nFrameWidth;
      m_nFrameHeight = nFrameHeight;
      m_nGridX       = m_Texture.m_arrImages[0].getWidth() / nFrameWidth;
      m_nGridY       = m_Texture.m_arrImages[0].getHeight() / nFrameHeight;
  }
  
  public void Add( int nBitmapIndex, int nTime, int nDX, int nDY )
  {
      CGAnimFrame pFrame = new CGAnimFrame();
      pFrame.m_nIndex = nBitmapIndex;
      pFrame.m_nTime  = nTime;
      pFrame.m_nDX    = nDX;
      pFrame.m_nDY    = nDY;
      m_arrFrames.addElement( pFrame );
  }
  
  public void SetXY( int nX, int nY )
  {
      m_nPosX = nX; m_nPosY = nY;
  }
  
  /**
   * Restarts timing from the current frame; it does not rewind to the first frame.
   */
  public void Start() { m_nTimer = 0; }
  public void Stop()  { m_nTimer = -1; }
  
  public void Destroy()
  {
      this.m_arrFrames.removeAllElements();
      this.m_nTimer = -1;
  }

  /**
   * While started, the timer advances by the engine's delta in ms and the current frame moves on
   * past each frame's time.
   */
  public void Step()
  {
      if ( m_nTimer < 0 || m_arrFrames.size() == 0 ) return;
      // Turns the 12-bit fixed-point delta back into ms: 204 × 1000 >> 12 gives 49.
      m_nTimer += (int)( Application.carEngine.m_fxDeltaTime * 1000 >> 12 );
      CGAnimFrame pFrame = (CGAnimFrame)m_arrFrames.elementAt( m_nCurrentFrame );
      // With 100 ms frames and 49 ms steps, the frame moves on at the third step and 47 ms carry
      // over. A frame time of 0 or less holds that frame, which also stops this loop from
      // spinning.
      while ( pFrame.m_nTime > 0 && m_nTimer >= pFrame.m_nTime )
      {
          m_nTimer -= pFrame.m_nTime;
          m_nCurrentFrame = ( m_nCurrentFrame + 1 ) % m_arrFrames.size();
          pFrame = (CGAnimFrame)m_arrFrames.elementAt( m_nCurrentFrame );
      }
  }
  
  public void Render()
  {
      if ( m_arrFrames.size() == 0 ) return;
      CGAnimFrame pFrame = (CGAnimFrame)m_arrFrames.elementAt( m_nCurrentFrame );
      // The index wraps around the grid. A 128×64 texture with 32×32 frames has 4×2 cells, so
      // index 9 gives cell 1, drawn from x 32, y 0.
      int nCell = pFrame.m_nIndex % ( m_nGridX * m_nGridY );
      Application.gameCanvas.RenderPieceObjectLeftTop( m_Texture.m_arrImages[0],
                                                       ( nCell % m_nGridX ) * m_nFrameWidth,
                                                       ( nCell / m_nGridX ) * m_nFrameHeight,
                                                       m_nFrameWidth, m_nFrameHeight,
                                                       m_nPosX + pFrame.m_nDX, m_nPosY + pFrame.m_nDY );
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
