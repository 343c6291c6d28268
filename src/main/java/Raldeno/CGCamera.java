package Raldeno;

/**
 * The camera settings of the track scene.
 */
public class CGCamera
{
  public int  m_nWidth;
  public int  m_nHeight;
  public int  m_nRays;
  public int  m_nAltitude;
  public int  m_nDeep;
  public long m_fxCameraScale;
  public int  m_nTranslateY;
}
