/*
 * Holds one roadside sprite on the track: its position and size in 12-bit fixed point, a mirror
 * flag, and a texture whose mip levels are pre-scaled for different distances. Objects come either
 * from a track file through deSerialize or from the built-in type tables through
 * CreateBillboardObject. Both paths compute one width and height per mip level from the camera
 * scale and a scale range, then register the texture with the engine's texture manager. Both read
 * Application.carEngine and its camera, so the engine must already be set up.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;

public class CGBillboardObject 
{
  /**
   * Built-in billboard types, indexed by type minus 1. The five tables line up and each has 23
   * entries, so valid types are 1 to 23.
   */
  static String[] bilboardsFilename =     { "/2_tree_2.png",
      											  "/2_tree_1.png",
      											  "/2_low_grass.png",
      											  "/4.png",
      											  "/9.png",
      											  
      											  "/1_tree_2.png",
      											  "/1_tree_1.png",
      											  "/1_low_grass.png",
      											  "/5.png",
      											  "/9.png",      											  
      											  
      											  "/3_tree_1.png",
      											  "/3_tree_2.png",
      											  "/3_low_grass.png",
      											  "/8.png",
      											  "/9.png",
      											  
      											  "/curve_1.png",
      											  "/curve_1.png",
      											  
      											  "/sign_start.png",
      											  "/sign_check.png",
      											  "/sign_meta.png",
      											  
      											  "/rocks_1.png",
      											  "/rocks_2.png",
      											  "/rocks_3.png",
      											  
      											  };

  static int[] bilboardsWidths =  { 34, 100, 34, 64, 83,
                                    48, 125, 42, 35, 83,
                                    48, 127, 42, 42, 83,
                                    24, 24,                  // 16, 17
                                    27, 27, 27,              // public signs
                                    40, 40, 40};             // rocks
  static int[] bilboardsHeights = { 84, 125, 27, 54, 33,
                                    122, 161, 27, 46, 33,
                                    122, 125, 27, 26, 33,
                                    30, 30, 
                                    33, 33, 33,              // public signs
                                    20, 20, 20};             // rocks
  static int[] bilboardsScale =   { 0, 0, 0, 0, 0,
                                    0, 0, 0, 0, 0,		      									          
                                    0, 0, 0, 0, 0,
                                    0, 0,
                                    0, 0, 0,
                                    0, 0, 0 };
  /**
   * Only type 17 is mirrored, and it uses the same image as type 16.
   */
  static int[] bilboardsIsMirrored = { 0, 0, 0, 0, 0,
                                       0, 0, 0, 0, 0,		      									          
                                       0, 0, 0, 0, 0,
                                       0, 1,
                                       0, 0, 0, 0, 0, 0 };
  
  public long  m_fxX;
  public long  m_fxY;
  public long  m_fxZ;
  public long  m_fxH;
  public long  m_fxW; //uses 12 bits too
  public long  m_fxTrX;
  public long  m_fxTrY;
  public long  m_fxTrZ;
  /**
   * Any nonzero mirror value from the tables or the file is stored as 2.
   */
  public int   m_nMirrored = 0;
  public int   m_nLinearScale;
  public long  m_fxDistanceFromStart;
  
  public CGTexture m_Texture;
  
  // reads a billboard object from a track file
  public void deSerialize(DataInputStream dis) throws IOException
  {
    // The texture name is a length-prefixed run of single bytes, each taken as one char, with "/"
    // added in front to form the resource path.
    int nL =  dis.readInt();    
    char[] szTextureName = new char[nL];
    for (int i=0;i<nL;i++)
    {
      szTextureName[i] = (char) dis.readByte();
    }
    
    String szFullName = "/"+new String(szTextureName);
    
    // Fields come in the order X, Z, width, height, Y, each shifted left 12 bits into fixed point.
    m_fxX                     =  dis.readInt()<<12;
    m_fxZ                     =  dis.readInt()<<12;
    
    m_fxW                     = dis.readInt()<<12;
    m_fxH                     = dis.readInt()<<12;

   	
    m_fxY                    =   dis.readInt()<<12;

    
    m_nLinearScale  =  dis.readInt();
    m_nMirrored             =  dis.readInt();
    if (m_nMirrored > 0) m_nMirrored = 2; // mirrored flag

    
    long fxScaleMin = Application.carEngine.GetMaxObjectsDistanceScale();
    // Mip scales run evenly from the farthest-object scale up to 4096 (1.0). With 4 levels and a
    // minimum of 1024 they are 1024, 2048, 3072 and 4096. At least two levels are needed, since
    // the level count minus one is the divisor.
    long fxDeltaScale = (4096 - fxScaleMin)/(CGTexture.m_nNrOfMipMaps-1);
    int[] arrWidth    = new int[CGTexture.m_nNrOfMipMaps];
    int[] arrHeight   = new int[CGTexture.m_nNrOfMipMaps];    
    
    for(int i = 0; i < CGTexture.m_nNrOfMipMaps; i++)
    {
        // Size in pixels is camera scale × size in whole units × level scale, divided by 16777216
        // (2^24) to drop the two 12-bit fractions. For example, camera scale 4096, width 34 and
        // level scale 2048 give 17.
        arrWidth[i] = (int) ( (Application.carEngine.m_Camera.m_fxCameraScale * (m_fxW/4096L) * (fxScaleMin+i*fxDeltaScale))/16777216L );
        arrHeight[i] = (int) ( (Application.carEngine.m_Camera.m_fxCameraScale * (m_fxH/4096L) * (fxScaleMin+i*fxDeltaScale))/16777216L );
    }

    m_Texture =  CarEngine2D.GetTextureManager().AddTexture( szFullName,
                                                             0,
                                                             1,
                                                             arrWidth,
                                                             arrHeight );
  }
  
  /**
   * Builds a billboard of table type nType at the given fixed-point position. It also sets the
   * shared CGTexture.m_nNrOfMipMaps to the object mip count, which later calls such as deSerialize
   * then use.
   */
  public static CGBillboardObject CreateBillboardObject(int nType, long x, long y, long z)
  {
    CGBillboardObject pO = new CGBillboardObject();
    
    pO.m_fxX                   = x;
    pO.m_fxY                   = y;
    pO.m_fxZ                   = z;
    
    pO.m_fxW                   = bilboardsWidths[nType-1] << 12;
    pO.m_fxH                   = bilboardsHeights[nType-1] << 12;
    
    pO.m_nLinearScale          = bilboardsScale[nType-1];
    pO.m_nMirrored             = bilboardsIsMirrored[nType-1];
    
    String szFullName = bilboardsFilename[nType-1]; 

    if (szFullName!=null)
    {
    if (pO.m_nMirrored > 0) pO.m_nMirrored = 2; // mirrored flag
    
    CGTexture.m_nNrOfMipMaps                = CGTexture.m_NrOfMipMapsForObjects;

    // The smallest scale here is 1.3 times the farthest-object scale, computed as 13/10 in
    // integers, so built-in objects start their mip range higher than those read from a track
    // file.
    long fxScaleMin = 13L * Application.carEngine.GetMaxObjectsDistanceScale() / 10L;

    long fxDeltaScale   = (4096 - fxScaleMin)/(CGTexture.m_nNrOfMipMaps-1);

    int[] arrWidth      = new int[CGTexture.m_nNrOfMipMaps];
    int[] arrHeight     = new int[CGTexture.m_nNrOfMipMaps];    
    
    for(int i = 0; i < CGTexture.m_nNrOfMipMaps; i++)
    {
        arrWidth[i] = (int) ( (Application.carEngine.m_Camera.m_fxCameraScale * (pO.m_fxW/4096L) * (fxScaleMin+i*fxDeltaScale))/16777216L );
        arrHeight[i] = (int) ( (Application.carEngine.m_Camera.m_fxCameraScale * (pO.m_fxH/4096L) * (fxScaleMin+i*fxDeltaScale))/16777216L );
    }
    pO.m_Texture =  CarEngine2D.GetTextureManager().AddTexture( szFullName,
                                                                   0,
                                                                   1,
                                                                   arrWidth,
                                                                   arrHeight );
    }
    
    return pO;
  }  
}
