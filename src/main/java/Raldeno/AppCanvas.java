/*
 * Full-screen GameCanvas that turns key and pointer callbacks into GameCommand objects. These go
 * into a static first-in, first-out queue that the game drains through getCommand, while static
 * flags record which direction keys are held. draw picks the menu interface or the gameplay from
 * generalGameMode, and every Render and Draw helper paints through the same off-screen Graphics,
 * which getDrawingContext re-clips to the whole screen before each use. showNotify and hideNotify
 * bracket foreground changes: hiding stores the game, may raise the abort prompt, clears held keys
 * and pauses the application.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class AppCanvas extends GameCanvas
{
  public boolean firstCanvasFrame=true;
  
  /**
   * Set true by showNotify and false by hideNotify.
   */
  public boolean isForeground=true;
	
	public static final int GAME_MODE_MAIN_MENU		=		3;
	public static final int GAME_MODE_IN_GAME		=		4;

  private boolean NokiaUIAvailable=false;
  
  /**
   * Holds either a key event, with touchX and touchY at -1, or a pointer event, with keyCode 0, so
   * a consumer can tell the two apart.
   */
  class GameCommand
  {
    public int keyCode;
    public boolean pressed;
    public int touchX,touchY;

    GameCommand(int kc,boolean press)
    {
      touchX=-1; touchY=-1;
      keyCode=kc;
      pressed=press;
    }

    GameCommand(int x,int y,boolean press)
    {
      touchX=x; touchY=y;
      keyCode=0;
      pressed=press;
    }
  }

  /**
   * Shared by all instances: events are appended at the end and getCommand removes from index 0,
   * so they come out in arrival order.
   */
  private static Vector commands=new Vector();
  private static Vector activeTouchCommands=new Vector();

	/**
	 * Held-key flags: each is set in keyPressed and cleared in keyReleased, and hideNotify clears
	 * them all.
	 */
	public static boolean isPressedNumKey2=false;
	public static boolean isPressedNumKey4=false;
	public static boolean isPressedNumKey6=false;
	public static boolean isPressedNumKey8=false;
  
	public static boolean isPressedUpKey=false;
	public static boolean isPressedDownKey=false;
	public static boolean isPressedLeftKey=false;
	public static boolean isPressedRightKey=false;
	
	/**
	 * Only GAME_MODE_MAIN_MENU and GAME_MODE_IN_GAME draw anything in draw; any other value leaves
	 * the frame untouched.
	 */
	public int generalGameMode=GAME_MODE_MAIN_MENU;
  
  /**
   * While this is non-null, key releases go to the dialog instead of the queue; key presses are
   * still queued.
   */
  public YesNoDialogBox dialogYesNo=null;
  
  private Graphics drawContext;

  public AppCanvas()
  {
    // GameCanvas(false) keeps key events flowing to keyPressed and keyReleased.
    super(false);
	  setFullScreenMode(true);
	  
    // Read after setFullScreenMode so the sizes are the full-screen ones; draw refreshes them on
    // every frame.
    Application.screenHeight=getHeight();
    Application.screenWidth=getWidth();
    Application.isTouchScreen=hasPointerEvents();

		// The GameCanvas Graphics draws to an off-screen buffer, so nothing painted through it
		// shows until flushGraphics is called.
		drawContext=getGraphics();
    
    try
    {
      // Any exception from restoring is swallowed, so the canvas is still built when there is no
      // usable saved game.
      Game.restoreGame();
    } catch (Exception e) {}//try to restore previously saved game
  }

  public Graphics getDrawingContext()
  {
    // The clip is reset on every call so that a clip narrowed by an earlier drawing step never
    // carries over.
    drawContext.setClip(0, 0, Application.screenWidth, Application.screenHeight);
		  return drawContext;
  }
  
  public void setCurrentCanvasMode(int newMode)
  {
    generalGameMode=newMode;
  }
  
  /**
   * Returns the oldest queued command and removes it, or null when the queue is empty, so a caller
   * can loop until null.
   */
  public GameCommand getCommand()
  {
    if (commands.size()>0)
    {
      GameCommand cmd=(GameCommand)commands.elementAt(0);
      commands.removeElementAt(0);
      return cmd;
    }
    else
      return null;
  }
  
  public void cleanCommands()
  {
	  commands.removeAllElements();
  }

  protected void showNotify()
  {
    isForeground=true;
    
    Application.getApplication().resumeMID();

    Application.instance.incomingCall=false;
  }

  /**
   * The order matters: the game is stored first, then the abort prompt may be raised, the held
   * keys are cleared, and the application is paused last.
   */
  protected void hideNotify()
  {
	  isForeground=false;
    
    if (Application.getGame()!=null)
      Application.getGame().storeGameState();//store game data
    
    // The prompt appears only while in game, with no menu screen current, a game and game state
    // present, and no screen enabled in that state.
    if (generalGameMode==GAME_MODE_IN_GAME && Application.menuSystem.getCurrentUIScreen()==null
        && Application.getGame()!=null && Application.getGame().currentGameState!=null && !Application.getGame().currentGameState.isAnyScreenEnabled())
      //show confirmation dialog
      Application.getGame().askAbortToMainMenu();
      
    // Clearing the flags means a key held when the canvas was hidden does not count as held after
    // the canvas returns.
    isPressedNumKey2=false;
    isPressedNumKey4=false;
    isPressedNumKey6=false;
    isPressedNumKey8=false;
    
    isPressedUpKey=false;
    isPressedDownKey=false;
    isPressedLeftKey=false;
    isPressedRightKey=false;
    
    Application.getApplication().pauseMID();
    
    Application.instance.incomingCall=true;
  }
  
  public static int debugKeyState=-1;

  private static int lastKeyCode=-1;

  public void keyReleased(int keyCode)
  {
    // The raw code is recorded before the '#' and '*' remapping below.
    lastKeyCode=keyCode;
    
    //map '#' and '*' to the soft key codes
    if (keyCode==KEY_POUND)
      keyCode=-7;

    if (keyCode==KEY_STAR)
      keyCode=-6;
    
    // These checks run on the code after remapping.
    if (keyCode==KEY_NUM2)
      isPressedNumKey2=false;

    if (keyCode==KEY_NUM4)
      isPressedNumKey4=false;

    if (keyCode==KEY_NUM6)
      isPressedNumKey6=false;

    if (keyCode==KEY_NUM8)
      isPressedNumKey8=false;
    
	  // getGameAction throws IllegalArgumentException for a code the device does not recognise,
	  // which a remapped code may be. The catch writes 999 to debugKeyState, and release handling
	  // goes on.
	  try
	  {
		  if (getGameAction(keyCode)==Canvas.UP)
			  isPressedUpKey=false;

		  if (getGameAction(keyCode)==Canvas.DOWN)
			  isPressedDownKey=false;

		  if (getGameAction(keyCode)==Canvas.LEFT)
			  isPressedLeftKey=false;

		  if (getGameAction(keyCode)==Canvas.RIGHT)
			  isPressedRightKey=false;
	  }
	  catch(Exception ex)
	  {
    	debugKeyState=999;
	  }

    // With input enabled, a release goes to the open dialog if there is one; otherwise it is
    // queued with the remapped code.
    if (Application.keyboardEnable)
    {
    	if (dialogYesNo!=null)
      {
        debugKeyState=700;
    	  dialogYesNo.keyReleased(keyCode);
      }
    	else
    	{
        debugKeyState=701;
    	  insertCommand(keyCode,false);
    	}
    }
  }

  /**
   * No remapping happens here, so a '#' press is queued as KEY_POUND while its release is queued
   * as -7.
   */
  public void keyPressed(int keyCode)
  {
    if (keyCode==KEY_NUM2)
      isPressedNumKey2=true;

    if (keyCode==KEY_NUM4)
      isPressedNumKey4=true;

    if (keyCode==KEY_NUM6)
      isPressedNumKey6=true;

    if (keyCode==KEY_NUM8)
      isPressedNumKey8=true;

	  if (getGameAction(keyCode)==Canvas.UP)
		  isPressedUpKey=true;

	  if (getGameAction(keyCode)==Canvas.DOWN)
		  isPressedDownKey=true;

	  if (getGameAction(keyCode)==Canvas.LEFT)
		  isPressedLeftKey=true;

	  if (getGameAction(keyCode)==Canvas.RIGHT)
		  isPressedRightKey=true;

    if (Application.keyboardEnable)
      insertCommand(keyCode,true);
  }

  /**
   * Pointer presses are queued whatever the state of keyboardEnable or the dialog.
   */
  protected void pointerPressed(int x, int y)
  {
    commands.addElement(new GameCommand(x,y,true));
  }

  protected void pointerDragged(int x, int y) {}

  protected void pointerReleased(int x, int y)
  {
    // A pointer release is queued only when Interface2D.checkIsLandscape returns false.
    if (!Interface2D.checkIsLandscape()) {
      commands.addElement(new GameCommand(x,y,false));
    }
  }
  
  /**
   * Screen sizes are re-read on each frame. Exceptions are swallowed so that a failed frame does
   * not stop the caller. The frame is not flushed here.
   */
  public void draw()
  {
    Graphics g=getDrawingContext();

    try
    {
      Application.screenWidth=getWidth();
      Application.screenHeight=getHeight();

      switch (generalGameMode)
      {
          case GAME_MODE_MAIN_MENU:
          {
			      //MainMenu
            Application.userInterface.drawUserInterface(g);
            break;
          }
          
        case GAME_MODE_IN_GAME:
        {
          Application.game.drawGamePlay(g);
          break;
        }
      }
    } catch (Exception e) {}
  }
  
	public void setDialog(YesNoDialogBox dlg)
	{
		dialogYesNo=dlg;
  }

  /**
   * Paints a filled 2x2 square whose top-left corner is at (x, y).
   */
  public void DrawPoint(int x,int y,int color)
  {
    Graphics g=getDrawingContext();
    g.setColor(color);
    g.fillRect(x,y,2,2);
  }
  
  public void DrawRect(int x,int y,int w,int h,int color)
  {
    Graphics g=getDrawingContext();
    g.setColor(color);
    g.fillRect(x,y,w,h);
  }

  /**
   * The image is first loaded with Image.createImage. If that fails or the name is null,
   * Utils.loadImage is tried instead. The method then fills the screen, centres the image, puts
   * the text bottom-centred 3 pixels above the bottom edge, and flushes, so the result shows at
   * once.
   */
  public void showLoadingScreen(String imageName, int color, String text)
  {
    Graphics g = getDrawingContext();

    Image splashImage = null;

    try { splashImage = (imageName == null) ? null : Image.createImage(imageName); } catch (Exception e) { }
    if (splashImage==null)
      splashImage=Utils.loadImage(imageName);

    g.setColor(color);
    g.fillRect(0,0,getWidth(),getHeight()); //clear background
    if (splashImage!=null)
      g.drawImage(splashImage, getWidth()>>1, getHeight()>>1, Graphics.VCENTER|Graphics.HCENTER);

    if (text!=null)
      UIScreen.drawString(g, text, Application.screenWidth>>1, Application.screenHeight-3, Graphics.BOTTOM|Graphics.HCENTER, 0);

    flushGraphics();
  }



  public void insertCommand(int keyCode,boolean pressed)
  {
    commands.addElement(new GameCommand(keyCode,pressed));
  }
  
  public void flushActiveTouchCommands()
  {
    activeTouchCommands.removeAllElements();
  }

  /**
   * Splits the screen into two bands at ySplitLine. For example, with a height of 320 and a split
   * of 100, rows 0 to 99 get color1 and rows 100 to 319 get color2.
   */
  public void clearBackground(int ySplitLine, int color1, int color2)
  {
    Graphics g=getDrawingContext();
	  
    g.setColor(color1);
    g.fillRect(0, 0, Application.screenWidth, ySplitLine);

    g.setColor(color2);
    g.fillRect(0, ySplitLine, Application.screenWidth, (Application.screenHeight - ySplitLine));
  }
  
  public void RenderLine(int color, int x1, int y1, int x2, int y2)
  {
    Graphics g=getDrawingContext();
	  
    g.setColor(color);
    g.drawLine(x1,y1,x2,y2);
  }

  public void RenderRoadLine(Image image,int x,int y)
  {
    Graphics g=getDrawingContext();

    g.drawImage(image, x, y, 0);
  }

  /**
   * Copies one row of nWidth ARGB pixels from buffer, with scan length nWidth and no alpha
   * processing.
   */
  public void RenderRoadLine2(int[] buffer,int nWidth,int x,int y) {
	Graphics g=getDrawingContext();
    g.drawRGB(buffer,0,nWidth,x,y,nWidth,1,false);
  }

  public void RenderRoadLine2Image(Image image,int x,int y) {
	Graphics g=getDrawingContext();
    g.drawImage(image, x, y, 0);
  }

  /**
   * Tiles the image to the right. The start is reduced modulo the image width, and a positive
   * remainder is turned negative so the first tile begins at or left of 0. For example, with a
   * width of 100, nStartX 250 and dx 240, tiles are drawn at -50, 50 and 150. The do-while always
   * draws at least one tile.
   */
  public void RenderHoriz(Image image,int dx,int dy,int nStartX,int nStartY) {
    Graphics g=getDrawingContext();
	  
	  int nMaxX = image.getWidth();
	  nStartX%=nMaxX;
	  if(nStartX>0) nStartX = -nStartX;
	  do {
	    g.drawImage(image, nStartX, nStartY, 0);
	    nStartX+=nMaxX;
	  } while(nStartX<dx);
  }

  public void RenderRect(int color,int x,int y,int width,int height)
  {
    Graphics g=getDrawingContext();
	  
    g.setColor(color);
    g.drawRect(x,y,width,height);
  }

  //deceleration line
  public void RenderObject1(int x1,int y1,int x2,int y2)
  {
	// The shape is laid out on a grid 1000 units wide: fxOne is a 4096-based scale, and n units
	// become n*fxOne/4096 pixels, with a minimum of 1. For example, with x2-x1 = 200, fxOne is
	// 819, 38 units give 7 pixels, and 3 units give 0, which is raised to 1. Only the width sets
	// the scale; the height is used just for the full-height posts.
	long fxOne = 4096*(x2-x1)/1000;
    Graphics g=getDrawingContext();
	int nTmp = (int)(3*fxOne/4096);
	if(nTmp<1) nTmp = 1;
	
    g.setColor(0x000000);
    int nTmp2 = (int)(38*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
    g.fillRect(x1,y1,nTmp2,y2-y1);
    g.setColor(0xd1d1d1);
	int nTmp1 = (int)(7*fxOne/4096);
	if(nTmp1<1) nTmp1 = 1;
    g.fillRect(x1+nTmp, y1, nTmp1, y2-y1);
    g.setColor(0x9a9a9a);
	nTmp2 = (int)(7*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
    g.fillRect(x1+nTmp+nTmp1,y1,nTmp2,y2-y1);
    g.setColor(0x3c3c3c);
    g.fillRect(x1+nTmp+nTmp1+nTmp2,y1,nTmp2,y2-y1);
    g.setColor(0x212121);
    g.fillRect(x1+nTmp+nTmp1+2*nTmp2,y1,nTmp2,y2-y1);

    g.setColor(0x000000);
    nTmp2 = (int)(38*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
	// The right post repeats the left post's stripes, measured from 38 units inside x2.
	int xx = x2-nTmp2;
    g.fillRect(xx,y1,nTmp2,y2-y1);
    g.setColor(0xd1d1d1);
    nTmp1 = (int)(7*fxOne/4096);
	if(nTmp1<1) nTmp1 = 1;
    g.fillRect(xx+nTmp, y1, nTmp1, y2-y1);
    g.setColor(0x9a9a9a);
    nTmp2 = (int)(7*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
    g.fillRect(xx+nTmp+nTmp1,y1,nTmp2,y2-y1);
    g.setColor(0x3c3c3c);
    g.fillRect(xx+nTmp+nTmp1+nTmp2,y1,nTmp2,y2-y1);
    g.setColor(0x212121);
    g.fillRect(xx+nTmp+nTmp1+2*nTmp2,y1,nTmp2,y2-y1);
    
    int yy = y1+nTmp;
    g.setColor(0x000000);
    nTmp1 = (int)(35*fxOne/4096);
	if(nTmp1<1) nTmp1 = 1;
    nTmp2 = (int)(28*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
    g.fillRect(x1+nTmp1,yy,x2-x1-2*nTmp1,nTmp2);
    g.setColor(0xd1d1d1);
    nTmp2 = (int)(7*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
    g.fillRect(x1+nTmp1,yy+nTmp2,x2-x1-2*nTmp1,nTmp2);
    g.setColor(0x9a9a9a);
    g.fillRect(x1+nTmp1,yy+2*nTmp2,x2-x1-2*nTmp1,nTmp2);

    // The second crossbar starts 237 units down from y1. The nTmp2 left over here (7 units) sets
    // the widths of the vertical bars below.
    yy = y1+(int)(237*fxOne/4096);
    g.setColor(0x000000);
    nTmp1 = (int)(35*fxOne/4096);
	if(nTmp1<1) nTmp1 = 1;
    nTmp2 = (int)(28*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
    g.fillRect(x1+nTmp1,yy,x2-x1-2*nTmp1,nTmp2);
    g.setColor(0xd1d1d1);
    nTmp2 = (int)(7*fxOne/4096);
	if(nTmp2<1) nTmp2 = 1;
    g.fillRect(x1+nTmp1,yy+nTmp2,x2-x1-2*nTmp1,nTmp2);
    g.setColor(0x9a9a9a);
    g.fillRect(x1+nTmp1,yy+2*nTmp2,x2-x1-2*nTmp1,nTmp2);
    
    int xx1 = x1+(int)(205*fxOne/4096);
    g.setColor(0x000000);
    g.fillRect(xx1,y1+nTmp,nTmp2,yy+nTmp2-(y1+nTmp));
    g.setColor(0xd1d1d1);
    g.fillRect(xx1+nTmp2,y1+nTmp+nTmp2,nTmp2,yy+nTmp2-(y1+nTmp)-nTmp2);

    int xx2 = x1+(int)(788*fxOne/4096);
    g.setColor(0x000000);
    g.fillRect(xx2,y1+nTmp,nTmp2,yy+nTmp2-(y1+nTmp));
    g.setColor(0xd1d1d1);
    g.fillRect(xx2-nTmp2,y1+nTmp+nTmp2,nTmp2,yy+nTmp2-(y1+nTmp)-nTmp2);
    
    g.setColor(0x3c3c3c);
    g.fillRect(xx1+2*nTmp2,y1+nTmp+2*nTmp2,xx2-xx1-3*nTmp2,yy-(y1+nTmp+2*nTmp2));
    
    // The white squares are 55 units wide. Each pass draws two columns four rows deep, offset so
    // they alternate, which gives a 10 by 4 checker of 20 squares.
    int fWH = (int)(55*fxOne)/4096;
    int nWH = (int)(55*fxOne/4096);
    xx = x1+(int)(205*fxOne/4096)+5*nTmp2;
    yy = y1+nTmp+3*nTmp2;
    g.setColor(0xffffff);
    for(int i=0;i<5;i++) {
      int nX = xx+2*i*fWH;
      g.fillRect(nX,yy,nWH,nWH);
      g.fillRect(nX,yy+2*fWH,nWH,nWH);
      nX = xx+(2*i*fWH+fWH);
      g.fillRect(nX,yy+nWH,nWH,nWH);
      g.fillRect(nX,yy+3*fWH,nWH,nWH);
    }
  }

  public void RenderObjectLeftTop(Image image,int X,int Y)
  {
    Graphics g=getDrawingContext();
    g.drawImage(image, X, Y, 0);
  }

  /**
   * Copies the source rectangle untransformed, with its top-left corner at (X, Y).
   */
  public void RenderPieceObjectLeftTop(Image image, int nSrcX,int nSrcY, int nSrcDX, int nSrcDY, int X,int Y)
  {
    Graphics g=getDrawingContext();
    g.drawRegion(image, nSrcX,nSrcY, nSrcDX, nSrcDY, Sprite.TRANS_NONE, X, Y, 0);
  }

  /**
   * Anchors the image at its bottom centre using the untransformed width and height, then draws
   * the whole image with the transform.
   */
  public void RenderObject(Image image,int CenterX,int BottomY, int transf)
  {
    Graphics g=getDrawingContext();
    int nX=CenterX-image.getWidth()/2;
    int nY=BottomY-image.getHeight();
    g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transf, nX, nY, 0);
  }
}
