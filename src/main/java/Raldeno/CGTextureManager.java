package Raldeno;

import java.util.Hashtable;

/**
 * Shares one texture between the objects that ask for the same image at the same sizes.
 */
public class CGTextureManager
{
  private Hashtable m_Textures = new Hashtable();

  public CGTexture AddTexture(String szName, int nTransform, int nProcessAlpha, int[] arrWidth, int[] arrHeight)
  {
    String key = szName + nTransform;
    for (int i = 0; arrWidth != null && i < arrWidth.length; i++)
      key += "," + arrWidth[i] + "x" + arrHeight[i];
    CGTexture t = (CGTexture)m_Textures.get(key);
    if (t == null)
    {
      t = new CGTexture(szName, nTransform, nProcessAlpha, arrWidth, arrHeight);
      m_Textures.put(key, t);
    }
    return t;
  }
}
