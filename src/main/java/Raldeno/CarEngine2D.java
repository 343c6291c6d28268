/*
 * Simulates and draws the race. Load reads a track file into segment and object arrays, builds the
 * kart textures once and puts the karts on the grid. Each Step runs Move, which updates speed,
 * lateral offset and distance of all six karts from keys or a lane rule and separates overlapping
 * karts, then Draw, which paints the road band by band and the depth-sorted billboards and karts
 * from a camera behind kart 0. Draw reads the ray depths SetCameraSettings fills, and Load sizes
 * the kart mips from its scale, so SetCameraSettings runs first.
 */
package Raldeno;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * The track scene. The road is a loop of segments (length, curve); a position on it is the distance
 * along the road and the lateral offset from its centre, in world units kept in 12-bit fixed point.
 * Ray i (0 = nearest) lies at depth m_nDeep*m_nAltitude/(m_nAltitude-i) and is drawn as one band
 * of rows below the horizon; objects and karts are drawn far to near, scaled by 4096*m_nDeep/depth.
 */
public class CarEngine2D
{
  public static final int NR_KARTS    = 6;
  public static final int KART_WIDTH  = 40;
  public static final int KART_HEIGHT = 24;
  public static final int KART_LENGTH = 60;
  public static final int MAX_SPEED   = 2400;   // world units per second
  /**
   * ACCEL and BRAKE are speed changes per second, multiplied by the fixed-point frame time in
   * Move; STEER is the lateral step per second at top speed.
   */
  public static final int ACCEL       = 800;
  public static final int BRAKE       = 2400;
  public static final int STEER       = 300;

  public int      m_nCurrentLevelIndex = -1;
  public int      m_nTranslateScreenY;
  /**
   * Frame time in seconds, 12-bit fixed point (4096 is one second); Step moves the karts only
   * while it is positive.
   */
  public long     m_fxDeltaTime;
  public CGCamera m_Camera = new CGCamera();

  private static CGTextureManager m_TextureManager = new CGTextureManager();

  private int[]  m_arrSegLength;
  private int[]  m_arrSegCurve;
  public  int    m_nTrackLength;
  public  int    m_nRoadWidth;
  public  int    m_nWeather;
  public  Vector m_arrObjects = new Vector();

  /**
   * Distance keeps growing past the track length, so it also counts laps.
   */
  public long[]    m_fxKartS     = new long[NR_KARTS];
  public long[]    m_fxKartX     = new long[NR_KARTS];
  public long[]    m_fxKartSpeed = new long[NR_KARTS];   // world units per second, 12-bit fixed
  public boolean[] m_bHuman      = new boolean[NR_KARTS];
  private CGTexture[] m_arrKartTextures;

  /**
   * Depth of each ray, set by SetCameraSettings, and the road-centre offset at each ray,
   * recomputed by every Draw from the curves ahead.
   */
  private int[] m_arrRayZ;
  private int[] m_arrRayX;
  private int   m_nHorizon;

  int[] m_arrDropX = new int[40];
  int[] m_arrDropY = new int[40];
  private int   m_nWeatherPhase;

  public static CGTextureManager GetTextureManager()
  {
    return m_TextureManager;
  }

  public void SetCameraSettings(int nWidth, int nHeight, int nRays, int nCamAltitude, int nCameraDeep, long fxCameraScale, int nTranslateY)
  {
    m_Camera.m_nWidth = nWidth;
    m_Camera.m_nHeight = nHeight;
    m_Camera.m_nRays = nRays;
    m_Camera.m_nAltitude = nCamAltitude;
    m_Camera.m_nDeep = nCameraDeep;
    m_Camera.m_fxCameraScale = fxCameraScale;
    m_Camera.m_nTranslateY = nTranslateY;
    m_arrRayZ = new int[nRays];
    m_arrRayX = new int[nRays];
    // With deep 100 and altitude 40, ray 0 lies at 100, ray 20 at 200 and ray 39 at 4000; nRays
    // must stay below nCamAltitude, since ray nCamAltitude would divide by zero.
    for (int i = 0; i < nRays; i++)
      m_arrRayZ[i] = nCameraDeep * nCamAltitude / (nCamAltitude - i);
  }

  /**
   * The object scale at the farthest ray.
   */
  public long GetMaxObjectsDistanceScale()
  {
    // With the example above, 4096*100/4000 = 102, about a fortieth of the scale 4096 at the
    // nearest ray.
    return 4096L * m_Camera.m_nDeep / m_arrRayZ[m_Camera.m_nRays - 1];
  }

  public void Load(String szName, int nIndex)
  {
    try
    {
      // File layout: segment count, length and curve per segment, road width, weather, then two
      // object lists, each prefixed by its count; a read failure ends loading silently with what
      // was read so far.
      DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(szName));
      int n = dis.readInt();
      m_arrSegLength = new int[n];
      m_arrSegCurve = new int[n];
      m_nTrackLength = 0;
      for (int i = 0; i < n; i++)
      {
        m_arrSegLength[i] = dis.readInt();
        m_arrSegCurve[i] = dis.readInt();
        m_nTrackLength += m_arrSegLength[i];
      }
      m_nRoadWidth = dis.readInt();
      m_nWeather = dis.readInt();
      LoadingProgress.Advance(10);
      m_arrObjects.removeAllElements();
      // Pass 0 objects read themselves; pass 1 objects are built from four ints, the last three
      // shifted into 12-bit fixed point.
      for (int pass = 0; pass < 2; pass++)
      {
        n = dis.readInt();
        for (int i = 0; i < n; i++)
        {
          CGBillboardObject o = new CGBillboardObject();
          if (pass == 0)
            o.deSerialize(dis);
          else
            o = CGBillboardObject.CreateBillboardObject(dis.readInt(), (long)dis.readInt() << 12, (long)dis.readInt() << 12, (long)dis.readInt() << 12);
          m_arrObjects.addElement(o);
          // Progress runs from 10 to 50 over pass 0 and 50 to 90 over pass 1; an empty list skips
          // its loop, so n is never zero here.
          LoadingProgress.Advance(10 + 40 * pass + 40 * (i + 1) / n);
        }
      }
      dis.close();
    } catch (Exception e) {}
    // Built only on the first load and kept for later tracks: one texture per kart plus the shadow
    // at index NR_KARTS, each with eight mips from 1/1 to 1/8 of the kart size at the camera
    // scale.
    if (m_arrKartTextures == null)
    {
      m_arrKartTextures = new CGTexture[NR_KARTS + 1];
      int[] arrWidth = new int[8], arrHeight = new int[8];
      for (int k = 0; k <= NR_KARTS; k++)
      {
        for (int j = 0; j < 8; j++)
        {
          arrWidth[j] = (int)(m_Camera.m_fxCameraScale * KART_WIDTH / 4096 / (j + 1));
          arrHeight[j] = (int)(m_Camera.m_fxCameraScale * KART_HEIGHT / 4096 / (j + 1));
        }
        m_arrKartTextures[k] = m_TextureManager.AddTexture(k < NR_KARTS ? "kart" + k : "kart_shadow", 0, 1, arrWidth, arrHeight);
      }
    }
    m_nCurrentLevelIndex = nIndex;
    // AfterLoad ends in SetupBolids(0), so after Load every kart is computer driven until a caller
    // sets humans.
    AfterLoad();
    LoadingProgress.Advance(100);
  }

  /**
   * Puts the loaded level back to its start state: karts on the grid, weather reseeded.
   */
  public void AfterLoad()
  {
    RandSync.SetStartValue(m_nCurrentLevelIndex);
    for (int i = 0; i < m_arrDropX.length; i++)
    {
      m_arrDropX[i] = RandSync.Rand(m_Camera.m_nWidth) << 12;
      m_arrDropY[i] = RandSync.Rand(m_Camera.m_nHeight) << 12;
    }
    SetupBolids(0);
  }

  /**
   * Karts on the start grid, the first nHumans of them driven by the player.
   */
  public void SetupBolids(int nHumans)
  {
    for (int k = 0; k < NR_KARTS; k++)
    {
      // Kart k starts 2*KART_LENGTH*k ahead, alternately a quarter road left and right: with a
      // 400-wide road kart 0 sits at 0, offset -100, kart 1 at 120, offset +100, so kart 0 starts
      // last.
      m_fxKartS[k] = (long)k * 2 * KART_LENGTH << 12;
      m_fxKartX[k] = (long)((k & 1) * 2 - 1) * m_nRoadWidth / 4 << 12;
      m_fxKartSpeed[k] = 0;
      m_bHuman[k] = k < nHumans;
    }
  }

  public int CurveAt(long nDistance)
  {
    // Wraps the distance into one lap, also for negative values, then subtracts lengths until it
    // falls inside a segment: with lengths 500 and 300, 650 becomes 150 in segment 1.
    int d = (int)(nDistance % m_nTrackLength);
    if (d < 0) d += m_nTrackLength;
    int i = 0;
    while (d >= m_arrSegLength[i])
      d -= m_arrSegLength[i++];
    return m_arrSegCurve[i];
  }

  /**
   * 1 for the kart furthest along the road.
   */
  public int GetPlace(int nKart)
  {
    // Only karts strictly ahead count, so karts at equal distance share the better place and
    // places stay within 1..NR_KARTS.
    int nPlace = 1;
    for (int k = 0; k < NR_KARTS; k++)
      if (m_fxKartS[k] > m_fxKartS[nKart]) nPlace++;
    return nPlace;
  }

  public int GetLap(int nKart)
  {
    return (int)((m_fxKartS[nKart] >> 12) / m_nTrackLength);
  }

  public void Step()
  {
    if (m_fxDeltaTime > 0)
      Move();
    Draw();
  }

  private void Move()
  {
    long dt = m_fxDeltaTime;
    // Shifting by 11 instead of 12 gives half the road width in 12-bit fixed point.
    long fxHalfRoad = (long)m_nRoadWidth << 11;
    long fxMax = (long)MAX_SPEED << 12, fxOffRoad = fxMax / 3;
    for (int k = 0; k < NR_KARTS; k++)
    {
      int nCurve = CurveAt(m_fxKartS[k] >> 12);
      long fxSpeed = m_fxKartSpeed[k];
      // Lateral step this frame, proportional to speed: STEER units per second at top speed, none
      // when standing.
      long fxSteer = STEER * dt * fxSpeed / fxMax;
      if (m_bHuman[k])
      {
        if (Application.isUpPressed()) fxSpeed += ACCEL * dt;
        else if (Application.isDownPressed()) fxSpeed -= BRAKE * dt;
        else fxSpeed -= ACCEL / 2 * dt;
        if (Application.isLeftPressed()) m_fxKartX[k] -= fxSteer;
        if (Application.isRightPressed()) m_fxKartX[k] += fxSteer;
        // the curve pushes the kart to its outside
        m_fxKartX[k] -= nCurve * (fxSpeed >> 12) * dt / 12800;
      }
      else
      {
        // Computer karts aim at one of three lanes a quarter road apart and move toward it by at
        // most the steering step, so they never overshoot.
        long fxLane = (long)(k % 3 - 1) * m_nRoadWidth / 4 << 12;
        long fxMove = Math.min(Math.abs(fxLane - m_fxKartX[k]), fxSteer);
        m_fxKartX[k] += fxLane > m_fxKartX[k] ? fxMove : -fxMove;
        // Aims at (86+2k)% of top speed, lowered with the curve: kart 0 on curve 1024 aims at
        // 2064*3072/4096 = 1548; above the target it drops to it at once.
        long fxTarget = fxMax * (86 + 2 * k) / 100 * (4096 - Math.abs(nCurve)) / 4096;
        fxSpeed = fxSpeed < fxTarget ? Math.min(fxTarget, fxSpeed + ACCEL * dt) : fxTarget;
      }
      // off the road the kart slows to a third of the top speed
      if (Math.abs(m_fxKartX[k]) > fxHalfRoad && fxSpeed > fxOffRoad)
        fxSpeed = Math.max(fxOffRoad, fxSpeed - BRAKE * dt);
      // Offset is held within one road width of the centre, half a road beyond each edge; speed
      // within 0 and the top speed.
      m_fxKartX[k] = Math.max(-2 * fxHalfRoad, Math.min(2 * fxHalfRoad, m_fxKartX[k]));
      m_fxKartSpeed[k] = Math.max(0, Math.min(fxMax, fxSpeed));
      // Speed and frame time are both 12-bit fixed, so their product is shifted back once.
      m_fxKartS[k] += m_fxKartSpeed[k] * dt >> 12;
    }
    // Each pair is tested once; karts overlap when the distance gap is under KART_LENGTH and the
    // lateral gap under KART_WIDTH.
    for (int a = 0; a < NR_KARTS; a++)
      for (int b = a + 1; b < NR_KARTS; b++)
      {
        long dS = m_fxKartS[a] - m_fxKartS[b], dX = m_fxKartX[a] - m_fxKartX[b];
        if (Math.abs(dS) >= KART_LENGTH << 12 || Math.abs(dX) >= KART_WIDTH << 12) continue;
        // the kart behind loses speed, and both are pushed apart sideways
        int nRear = dS < 0 ? a : b;
        // At equal distance kart b counts as the rear one; the rear kart keeps three quarters of
        // its speed.
        m_fxKartSpeed[nRear] = m_fxKartSpeed[nRear] * 3 / 4;
        // Each kart moves half the overlap outward, leaving them KART_WIDTH apart: a gap of 10
        // moves each by 15, giving 40; a zero gap sends kart a to the positive side.
        long fxPush = (dX >= 0 ? 1 : -1) * (((long)KART_WIDTH << 12) - Math.abs(dX)) / 2;
        m_fxKartX[a] += fxPush;
        m_fxKartX[b] -= fxPush;
        if (m_bHuman[a] || m_bHuman[b])
          Application.vibrate(100);
      }
  }

  private int Project(int nZ, long nUnits)
  {
    // At nZ equal to m_nDeep, 10 units at scale 8192 give 20 pixels; farther depths shrink in
    // proportion.
    return (int)(nUnits * m_Camera.m_fxCameraScale * m_Camera.m_nDeep / nZ / 4096);
  }

  private void Draw()
  {
    AppCanvas canvas = Application.gameCanvas;
    CGCamera cam = m_Camera;
    int w = cam.m_nWidth, h = cam.m_nHeight, nAlt = cam.m_nAltitude;
    m_nHorizon = m_nTranslateScreenY + 3 * cam.m_nTranslateY * (h - m_nTranslateScreenY) / h;
    canvas.clearBackground(m_nHorizon, 0x78b8f0, 0x40a040);
    // The camera sits 5/4 of m_nDeep behind kart 0 and follows its offset, so kart 0 is drawn at
    // depth 1.25*m_nDeep, inside the visible range.
    long nCamS = (m_fxKartS[0] >> 12) - cam.m_nDeep * 5 / 4;
    long nCamX = m_fxKartX[0] >> 12;
    long fxSlope = 0, fxX = 0;
    for (int i = 0, nPrevZ = 0; i < cam.m_nRays; i++)
    {
      int dz = m_arrRayZ[i] - nPrevZ;
      nPrevZ = m_arrRayZ[i];
      fxSlope += (long)CurveAt(nCamS + nPrevZ) * dz / 1000;
      fxX += fxSlope * dz;
      m_arrRayX[i] = (int)(fxX >> 12);
    }
    // Painted far to near; ray i covers step nAlt-i-1 to nAlt-i of the rows below the horizon
    // split into nAlt steps, so ray 0 ends at the bottom and empty bands are skipped.
    for (int i = cam.m_nRays - 1; i >= 0; i--)
    {
      int nTop = m_nHorizon + (h - m_nHorizon) * (nAlt - i - 1) / nAlt;
      int nBottom = m_nHorizon + (h - m_nHorizon) * (nAlt - i) / nAlt;
      if (nBottom <= nTop) continue;
      int z = m_arrRayZ[i];
      long s = nCamS + z;
      // Stripes alternate every 200 units of distance and set the grass shade, the kerb colour and
      // the centre line.
      boolean bStripe = ((s / 200) & 1) == 0;
      int cx = w / 2 + Project(z, m_arrRayX[i] - nCamX);
      int nHalf = Project(z, m_nRoadWidth / 2);
      if (bStripe) canvas.DrawRect(0, nTop, w, nBottom - nTop, 0x38983a);
      canvas.DrawRect(cx - nHalf * 9 / 8, nTop, nHalf * 9 / 4, nBottom - nTop, bStripe ? 0xd02020 : 0xf0f0f0);
      // The first 100 units after the lap start are drawn white as the start line.
      int nLap = (int)(((s % m_nTrackLength) + m_nTrackLength) % m_nTrackLength);
      canvas.DrawRect(cx - nHalf, nTop, 2 * nHalf, nBottom - nTop, nLap < 100 ? 0xffffff : 0x707070);
      if (bStripe) canvas.DrawRect(cx - Project(z, 4), nTop, Project(z, 8) + 1, nBottom - nTop, 0xe0e0e0);
    }
    // objects (billboards, then karts) sorted far to near
    int nObjects = m_arrObjects.size();
    // Billboards take ids below nObjects and karts follow; only entries between m_nDeep and the
    // farthest ray ahead, wrapped around the loop, are kept.
    int[] arrZ = new int[nObjects + NR_KARTS];
    int[] arrId = new int[arrZ.length];
    int n = 0;
    int nMaxZ = m_arrRayZ[cam.m_nRays - 1];
    for (int id = 0; id < arrZ.length; id++)
    {
      long fxS = id < nObjects ? ((CGBillboardObject)m_arrObjects.elementAt(id)).m_fxZ : m_fxKartS[id - nObjects];
      int z = (int)((((fxS >> 12) - nCamS) % m_nTrackLength + m_nTrackLength) % m_nTrackLength);
      if (z < cam.m_nDeep || z >= nMaxZ) continue;
      // Insertion sort, farthest first; an entry equal to earlier ones goes after them, so at
      // equal depth lower ids draw first.
      int j = n++;
      for (; j > 0 && arrZ[j - 1] < z; j--)
      {
        arrZ[j] = arrZ[j - 1];
        arrId[j] = arrId[j - 1];
      }
      arrZ[j] = z;
      arrId[j] = id;
    }
    for (int j = 0; j < n; j++)
    {
      int z = arrZ[j], id = arrId[j];
      // Inverts the ray depth formula: with deep 100 and altitude 40, z 200 gives ray 20, clamped
      // to the ray range.
      int nRay = Math.max(0, Math.min(cam.m_nRays - 1, nAlt - cam.m_nDeep * nAlt / z));
      // Ground row at depth z: the bottom row at m_nDeep, nearing the horizon as depth grows.
      int nRow = m_nHorizon + (h - m_nHorizon) * cam.m_nDeep / z;
      if (id < nObjects)
      {
        CGBillboardObject o = (CGBillboardObject)m_arrObjects.elementAt(id);
        int sx = w / 2 + Project(z, m_arrRayX[nRay] + (o.m_fxX >> 12) - nCamX);
        canvas.RenderObject(o.m_Texture.GetMipMap(Project(z, o.m_fxW >> 12)), sx, nRow - Project(z, o.m_fxY >> 12), o.m_nMirrored);
      }
      else
      {
        int k = id - nObjects;
        int sx = w / 2 + Project(z, m_arrRayX[nRay] + (m_fxKartX[k] >> 12) - nCamX);
        int nWidth = Project(z, KART_WIDTH);
        // The shadow goes first and one row lower, so the kart covers it.
        canvas.RenderObject(m_arrKartTextures[NR_KARTS].GetMipMap(nWidth), sx, nRow + 1, 0);
        canvas.RenderObject(m_arrKartTextures[k].GetMipMap(nWidth), sx, nRow, 0);
      }
    }
  }

  /**
   * Rain or snow over the scene, for tracks whose file asks for it.
   */
  public void DrawWeather()
  {
    // Weather 1 falls fast as slanted lines; any other non-zero value falls slowly as points, and
    // only 2 drifts sideways.
    if (m_nWeather == 0) return;
    AppCanvas canvas = Application.gameCanvas;
    m_nWeatherPhase += (int)(m_fxDeltaTime >> 4);
    long fxFall = m_fxDeltaTime * (m_nWeather == 1 ? 300 : 40);
    for (int i = 0; i < m_arrDropX.length; i++)
    {
      m_arrDropY[i] += fxFall;
      if (m_nWeather == 2)
        m_arrDropX[i] += FXUtility.Sin(m_nWeatherPhase + i * 16) * m_fxDeltaTime >> 9;
      // A drop past the bottom restarts at the top at a new random column.
      if (m_arrDropY[i] >> 12 >= m_Camera.m_nHeight)
      {
        m_arrDropY[i] = 0;
        m_arrDropX[i] = RandSync.Rand(m_Camera.m_nWidth) << 12;
      }
      int x = m_arrDropX[i] >> 12, y = m_arrDropY[i] >> 12;
      if (m_nWeather == 1)
        canvas.RenderLine(0xc0d0ff, x, y, x - 2, y + 6);
      else
        canvas.DrawPoint(x, y, 0xffffff);
    }
  }
}
