package Raldeno;

import javax.microedition.lcdui.Image;

/**
 * An image kept at one or more mip sizes.
 */
public class CGTexture
{
  public static int m_nNrOfMipMaps;
  public static int m_NrOfMipMapsForObjects;

  public Image[] m_arrImages;

  public static void Init(int nMipMaps, int nMipMapsForObjects)
  {
    m_nNrOfMipMaps = nMipMaps;
    m_NrOfMipMapsForObjects = nMipMapsForObjects;
  }

  /**
   * The image is a packed frame or a resource. nTransform is a Sprite transform applied to it first;
   * a nProcessAlpha of 0 drops its transparency. Null sizes keep it as the one mip at its own size.
   */
  public CGTexture(String szName, int nTransform, int nProcessAlpha, int[] arrWidth, int[] arrHeight)
  {
    Image src = Utils.loadImage(szName);
    try { if (src == null) src = Image.createImage(szName); } catch (Exception e) {}
    int sw = src.getWidth(), sh = src.getHeight();
    if (nTransform != 0)
    {
      src = Image.createImage(src, 0, 0, sw, sh, nTransform);
      sw = src.getWidth();
      sh = src.getHeight();
    }
    if (arrWidth == null)
    {
      m_arrImages = new Image[] { src };
      return;
    }
    int[] in = new int[sw * sh];
    src.getRGB(in, 0, sw, 0, 0, sw, sh);
    m_arrImages = new Image[arrWidth.length];
    for (int i = 0; i < arrWidth.length; i++)
    {
      int w = Math.max(1, arrWidth[i]), h = Math.max(1, arrHeight[i]);
      int[] out = new int[w * h];
      for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
          out[y * w + x] = in[(y * sh / h) * sw + x * sw / w];
      m_arrImages[i] = Image.createRGBImage(out, w, h, nProcessAlpha != 0);
    }
  }

  /**
   * The mip whose width is nearest to nWidth.
   */
  public Image GetMipMap(int nWidth)
  {
    Image best = m_arrImages[0];
    for (int i = 1; i < m_arrImages.length; i++)
      if (Math.abs(m_arrImages[i].getWidth() - nWidth) < Math.abs(best.getWidth() - nWidth))
        best = m_arrImages[i];
    return best;
  }
}
