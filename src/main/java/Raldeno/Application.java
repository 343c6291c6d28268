/*
 * MIDlet that holds the game's shared static state and drives it from one timer thread. The first
 * startApp call does the setup: it loads packed images, fonts, stored options, the language pack
 * and the canvas, picks the first menu screen and starts the thread that executes run(). Each pass
 * of run() measures the elapsed milliseconds, turns them into 12-bit fixed-point seconds, then
 * either updates the menu user interface or steps the current Game, and draws and flushes the
 * canvas. pauseApp sets incomingCall, which freezes updates and timing until startApp clears it.
 * quitApp stops the loop, after which run() saves options and unlocked tracks and ends the MIDlet.
 */
package Raldeno;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet  implements Runnable{
  //===========================================================================
  //------------------------------------------------------------------ 
  public static boolean 	needDefaultlanguage = false;
  public boolean        	gameIsContinued = false;
  
  private boolean       	firstTimeInit = true;
  /**
   * Set by pauseApp and cleared by startApp. While it is true, run() skips all updates and drawing
   * and keeps resetting previousTime, so the paused time is not counted as one large step on
   * return.
   */
  public volatile boolean 	incomingCall = false;
  /**
   * When this is false, startMID returns right after stopping any current tune, so music only
   * plays once it is set.
   */
  public static boolean 	soundEnabled  = false;
  
  public static String App_Version = "";
  
  /**
   * Cleared at the start of newFirstTimeInit and set again after the engine and first track have
   * loaded.
   */
  public static boolean keyboardEnable= true;
  public static boolean isTouchScreen = false;
  /**
   * Created by newFirstTimeInit. The menu paths, billboards and animations all read it, so they
   * need that setup to have run first.
   */
  public static CarEngine2D carEngine;
  
  private static int		nNokia6280soundCheckTimer = 0;
  private static Player 	musicPlayer;
  
  /**
   * Keeps run() looping; startGameTimer sets it and quitApp clears it.
   */
  private boolean gameRunning = false;
  public static int		screenWidth;
  public static int		screenHeight;
  
  // ---------------------------------------------------------------------------------------
  // Language pack related info
  // ---------------------------------------------------------------------------------------
  public static CustomFont defaultFont 		= null;
  public static CustomFont smallRedFont = null;
  public static CustomFont smallGreyFont = null;
  
  public static LanguagePack lp = null;
  
  
  // ---------------------------------------------------------------------------------------
  // System objects for flow control
  // ---------------------------------------------------------------------------------------
  public static Application instance;
  /**
   * Replaced by a new Game on every startGame and continueGame, and only read by the loop when
   * generalGameMode is not GAME_MODE_MAIN_MENU.
   */
  public static Game game; 
  public static UserInterface userInterface; 
  
  public static AppCanvas 	gameCanvas = new AppCanvas();  

  public static MenuSystem  menuSystem = new MenuSystem();

  public static BestScores bestScores;
  
  public static boolean Enable_Multilang; 
  public static boolean Enable_NetScores;  

  public static int SoftButton1_Code =  0;
  public static int SoftButton2_Code =  0;
  
  public static Application getApplication() {
          return instance;
  }

  public static Game getGame() {
          return game;
  }

  // midlet constructor
  public Application() {
          instance = this;
  }

  public MenuSystem getMenu() {
          return menuSystem;
  }

  public boolean isInGame() {
          return gameRunning;
  }

  /**
   * Shows the loading screen, builds a Game for the track chosen in SelectTrack and starts it. It
   * then switches the canvas to in-game mode. The loading-progress counter is reset at the start
   * and closed at the end.
   */
  public void startGame() {
    LoadingProgress.Reset(true);
    gameCanvas.showLoadingScreen(null, 0, lp.getTranslatedString(Options.languageID, "ID_GAME_LOADING"));
    
    gameIsContinued = false;
  
    menuSystem.setCurrentUIScreen (null);
    game = new Game (SelectTrack.selectedTrack, 0);
    game.startGame();
    // The in-game mode makes the run loop take the game branch instead of the menu branch.
    gameCanvas.generalGameMode = AppCanvas.GAME_MODE_IN_GAME;  
    LoadingProgress.EndProgress();
  }
  
  
  
  /**
   * Time of the previous loop pass in ms; run() subtracts it from the current time to get each
   * frame's delta.
   */
  private long previousTime, timeAccumulator;

  /**
   * Sets previousTime to now so the first frame's delta is near zero rather than the whole clock
   * value, then starts the thread that executes run().
   */
  public void startGameTimer() {
    previousTime = System.currentTimeMillis();
    timeAccumulator = 0;    
    gameRunning = true;
    (new Thread(this)).start();
  }
  
  
  
  /**
   * Same flow as startGame, but the Game is built from (-1, -1) and filled by continueGame, and
   * gameIsContinued is set. No loading-progress reset or end is done here.
   */
  public void continueGame() {    
    gameCanvas.showLoadingScreen(null, 0, lp.getTranslatedString(Options.languageID, "ID_GAME_LOADING"));
    
    gameIsContinued = true;
    menuSystem.setCurrentUIScreen (null);
    game = new Game (-1, -1);
    game.continueGame();
    gameCanvas.generalGameMode = AppCanvas.GAME_MODE_IN_GAME;
  }

  public static void vibrate(int duration) {
    if (Options.Vibration == true) {
        Display.getDisplay(instance).vibrate(duration);
    }
  }

  /**
   * Called between career races. If the engine has no current level it loads the first one,
   * otherwise it finishes the loaded one. It then puts the menu back on the canvas and restarts
   * the menu music.
   */
  public void goToCareerScreen() {    
	  if(carEngine.m_nCurrentLevelIndex < 0)
		carEngine.Load(Game.levelNames[0], 0);
	  else		
		carEngine.AfterLoad();	  	  
	  carEngine.m_nTranslateScreenY = 116;
	  carEngine.SetupBolids (0);
			  
    menuSystem.setCanvas( gameCanvas );
    gameCanvas.generalGameMode = AppCanvas.GAME_MODE_MAIN_MENU;
    startMID( "/skiJump.mid" );
   
    // Moves to the next career track. Reaching 12 means every career track has been raced and the
    // result screen follows; below 12 the career screen is shown.
    Game.careerTrackID++;
    
    // all career tracks done: show the championship result
    if (Game.careerTrackID >= 12) {
      // Zero-based position of the human player in the championship ranking, read before
      // careerReset and the state-store cleanup run.
      int nPos = Game.GetHumanIndexForChampionshipRankingPos();
      Game.careerReset();
      
      if( game != null )
    	  game.storeGameState();
      Game.cleanUpGameStateStore();

      
      // The position picks the hint screen: 0 uses the gold hint, 1 and 2 use IDs 102 and 103, and
      // any other position adds nPos to the gold hint ID, so position 3 gives that ID plus 3.
      if( nPos == 0 )
      {
    	  HintScreen.showHintedScreen ( 
    			  				new SelectGameMode(),
    			  				HintScreen.ID_HINT_GOLD_IN_CHAMPIONSHIPS,
    			  				1 );
      }
      else if ( nPos == 1 )
      {
    	  HintScreen.showHintedScreen ( 
			  				new SelectGameMode(),
			  				102,
			  				1 );
      }
      else if ( nPos == 2 )
      {
    	  HintScreen.showHintedScreen ( 
			  				new SelectGameMode(),
			  				103,
			  				1 );
      }
      else
      {
    	  HintScreen.showHintedScreen ( 
    			  				new SelectGameMode(),
    			  				(HintScreen.ID_HINT_GOLD_IN_CHAMPIONSHIPS + nPos ),
    			  				1 );
      }

      Game.careerReset();
    } else    	
    	menuSystem.setCurrentUIScreen (new CareerScreen());
  }

  /**
   * Clears the championship ranking and moves careerTrackID to the first track of the given
   * league: 1 gives 0, 2 gives 5, 3 gives 11. Any other league value leaves the track ID
   * unchanged, but the ranking is still reset.
   */
  public static void resetCareerLevel(int currentLeague) {
    Game.ResetChampionshipRanking();
    
    switch (currentLeague) {
    case 1:
      Game.careerTrackID = 0;
      break;
    case 2:
      Game.careerTrackID = 5;
      break;
    case 3:
      Game.careerTrackID = 11;
      break;
    }
  }
  
  public static boolean isProgressedToNextLeague(int currentLeague) {
    return true;
  }

  /**
   * True only for track IDs 0, 5, 11 and 18.
   */
  public static boolean isFirstLeagueTrack() {
    if (Game.careerTrackID == 0 || Game.careerTrackID == 5 || Game.careerTrackID == 11 || Game.careerTrackID == 18 ) return true;
    
    return false;
  }

  /**
   * Readies the engine the same way as goToCareerScreen and presets game mode 2 in SelectGameMode.
   * It then shows the mode list sized to its content, switches the canvas to menu mode and
   * restarts the menu music.
   */
  public void goToMainMenu() {
	  if(carEngine.m_nCurrentLevelIndex < 0)
	    carEngine.Load(Game.levelNames[0], 0);
	  else		
	    carEngine.AfterLoad();	  	  
	  carEngine.m_nTranslateScreenY = 116;
	  carEngine.SetupBolids (0);
	    SelectGameMode.selectedGameMode = 2;
	    
	  menuSystem.setCanvas( gameCanvas );
	  SelectGameMode list = new SelectGameMode();
	  menuSystem.setCurrentUIScreen (list);
	  list.autoSize();
	  gameCanvas.generalGameMode = AppCanvas.GAME_MODE_MAIN_MENU;
	  startMID( "/skiJump.mid" );
	  }
	
	public void askForSoundMasterSwitch() {
		menuSystem.setCurrentUIScreen (new MasterSoundSwitch());
	}
	  
	/**
	 * Seeds the random generator, reads the application properties and loads best scores. It then
	 * builds the engine with camera values scaled to the screen and loads the first track. It
	 * divides by screenHeight, so startApp must have read the canvas size first.
	 */
	public void newFirstTimeInit()
	{
	    keyboardEnable = false;
	    
	    gameCanvas.generalGameMode = AppCanvas.GAME_MODE_MAIN_MENU;
	  
	        RandSync.Init();
	        RandSync.SetStartValue(0);
	        
	        // Each property falls back to its default when it is missing or when reading it
	        // throws.
	        App_Version = checkStringProperty ("MIDlet-Version", "1.0.0");                    	        
	        Enable_Multilang = checkBooleanProperty ("EnableMultilanguage", true);     
	         	        
	        SoftButton1_Code = -6;
	        SoftButton2_Code = -7;
	                	        
	        Enable_NetScores = checkBooleanProperty ("NetScores", false);     	    	        
	        
	        bestScores = new BestScores();
	        bestScores.initDefaultBestScores();
	        // Defaults are set first, so a missing or empty store leaves only the first track
	        // unlocked.
	        bestScores.readBestResultsFromStore();
	        
	        
	       	FXUtility.Init();
	  		CGTexture.Init ( 4, 2 );
	  		
	      	carEngine = new CarEngine2D();
	      		      	
	      	// Values are scaled from a 320-pixel-high reference. At 240×320 this gives 80 rays,
	      	// altitude 82, depth 120 and a width factor of 4096 (1.0 in 12-bit fixed point). At
	      	// height 160 it gives 40 rays and altitude 41.
	      	int nRays            = 80 * screenHeight / 320;
	      	int nCamAltitude     = 82 * screenHeight / 320;
	      	// Integer division can make both values equal on small screens; height 4 gives 1 and
	      	// 1, so the altitude is raised to 2 to stay above the ray count.
	      	if (nCamAltitude <= nRays)
	      		nCamAltitude = nRays+1;
	      	
	      	int nTranslateY = 21;	      	
	      	int nCameraDeep    = 38400/screenHeight;
	      	carEngine.SetCameraSettings(screenWidth,
	      				 				screenHeight,
						       			nRays,
						       			nCamAltitude,
						       			nCameraDeep,
						       			screenWidth*4096/240,
						       			nTranslateY);	   
	           		
	      	carEngine.Load(   "/trck1.tk",
	      					0 );

	      		 
	      	carEngine.m_nTranslateScreenY = 116;
	      	
	      	carEngine.SetupBolids (0);
      	  	      	
	      	keyboardEnable = true;
    	
	      	startMID( "/skiJump.mid" );
	      	// If the canvas is not in the foreground, the music is paused right after it starts,
	      	// so resumeMID can continue it later.
	      	if( !gameCanvas.isForeground) 
	      		pauseMID();
	}

  public void firstTimeInit() {
	menuSystem.setCurrentUIScreen( new LoadingScreen() );
  }
	
  /**
   * Called by the platform on first launch and on every resume. Only the first call does the
   * setup. Every call clears the held numeric-key flags and incomingCall, so the loop resumes
   * without stuck keys.
   */
  public void startApp() {
  	AppCanvas.isPressedNumKey2=false;
  	AppCanvas.isPressedNumKey4=false;
  	AppCanvas.isPressedNumKey6=false;
  	AppCanvas.isPressedNumKey8=false;
  	
	  // The order matters: fonts need the packed font image, the language pack needs the stored
	  // options, and the screen size is read before the loop starts.
	  if (firstTimeInit) {          	  	
  	  
	         PackedImage.LoadFrom( "/logo.txt", "/logo.png" );
	         PackedImage.LoadFrom( "/font.txt", "/font.png" );
	         PackedImage.LoadFrom( "/menu.txt", "/menu.png" );
	         PackedImage.LoadFrom( "/kart.txt", "/kart.png" );
	         PackedImage.LoadFrom( "/kart_shadow.txt", "/kart_shadow.png" );

	         defaultFont = CustomFont.getFont( Platform.defaultFont );
	         smallRedFont = CustomFont.getFont( Platform.smallRedFont );
	         smallGreyFont = CustomFont.getFont( Platform.smallGreyFont );
	          
	         SoftButton1_Code = -6;
	         SoftButton2_Code = -7;
	         
	         Options.readDefaults();
	         Options.readConfigurationFromStore();
	                             
	         // -1 means no language was stored.
	         if (Options.languageID == -1) {
	             Options.languageID = 1;
	             needDefaultlanguage = true;
	         }
	         // only the first language is used
	         Options.languageID = 0;
	         lp = LanguagePack.create( "/gameTexts.EEE", Options.languageID );
	         
	         // Gives the player a translated default nickname when the nickname is null or empty.
	         if ((EditChampionshipsUserName.playerNick==null)||(EditChampionshipsUserName.playerNick.length()==0)) {
	        	 EditChampionshipsUserName.playerNick = lp.getTranslatedString ( Options.languageID,
	        			 														"EDIT_PLAYERS_DEFAULT_PLAYER"  );
	         }
	 		 
	         ObjectsCache.initializeMenuResources();
	         
	         userInterface = new UserInterface();
	         menuSystem.setCanvas( gameCanvas );
	         // set the screen here since it is needed to render loading screen
	         
	        screenWidth  = gameCanvas.getWidth();
	        screenHeight = gameCanvas.getHeight();
	
	        Display.getDisplay( this ).setCurrent( gameCanvas );
	        firstTimeInit = false;
	        gameCanvas.generalGameMode  = AppCanvas.GAME_MODE_MAIN_MENU;
	        gameCanvas.setDialog( null );

	        // choose language if more than one is available
	        if (lp.getNumLanguages()>1)
	        {
	        	// With more than one language the player chooses one first; otherwise the game
	        	// goes straight to the sound on/off question.
	        	menuSystem.setCurrentUIScreen (new SelectLanguageScreen());
	        }
	        else
	        {
	        	askForSoundMasterSwitch();
	        }
	    
	        startGameTimer();
	    }
	    
	    incomingCall  = false;
  }

  /**
   * A direction counts as pressed if any source reports it: the canvas game-action key state, the
   * numeric key, the arrow-key flag or the on-screen touch control. The other three direction
   * methods follow the same pattern.
   */
  public static boolean isLeftPressed() {
      return ((gameCanvas.getKeyStates() & AppCanvas.LEFT_PRESSED) != 0) || 
      			AppCanvas.isPressedNumKey4 ||
      			AppCanvas.isPressedLeftKey ||
      			Game.leftTouchKeyPressed;
  }

  public static boolean isRightPressed() {
      return ((gameCanvas.getKeyStates() & AppCanvas.RIGHT_PRESSED) != 0) || 
      			AppCanvas.isPressedNumKey6 ||
      			AppCanvas.isPressedRightKey ||
      			Game.rightTouchKeyPressed;
  }

  public static boolean isUpPressed() {
      return ((gameCanvas.getKeyStates() & AppCanvas.UP_PRESSED) != 0) || 
      			AppCanvas.isPressedNumKey2 ||
      			AppCanvas.isPressedUpKey ||
      			Game.upTouchKeyPressed;
  }

  public static boolean isDownPressed() {
      return ((gameCanvas.getKeyStates() & AppCanvas.DOWN_PRESSED) != 0) || 
      			AppCanvas.isPressedNumKey8 ||
      			AppCanvas.isPressedDownKey ||
      			Game.downTouchKeyPressed;
  }
  
  /**
   * Only the exact string "true" gives true; "TRUE" or "yes" give false, and a missing property
   * gives the default.
   */
  public boolean checkBooleanProperty(String propertyName, boolean _default) {
    String val = getProperty(propertyName);
    return val == null? _default: val.compareTo("true") == 0;
 }
 
 /**
  * A missing property gives the default, but a value that is not a number makes Integer.parseInt
  * throw NumberFormatException, which is not caught here.
  */
 public int checkIntegerProperty(String propertyName, int _default) {
    String val = getProperty(propertyName);
    return val == null? _default: Integer.parseInt(val);
 }
 
 public String checkStringProperty(String propertyName, String _default) {
    String val = getProperty(propertyName);
    return val == null? _default: val;
 }
 
 /**
  * Turns any exception from getAppProperty into null, so the check methods fall back to their
  * defaults.
  */
 private String getProperty(String propertyName) {
    try {
      
      return getAppProperty(propertyName);
      
    } catch (Exception ex) {
      return null;
    }
 }
    
	/**
	 * Only raises incomingCall. The run thread keeps looping but skips updates until startApp
	 * clears the flag.
	 */
	public void pauseApp() {
		incomingCall = true;
	}
	
	/**
	 * Saves options and, if best scores were created, the unlocked tracks. run() also calls this
	 * once quitApp has ended the loop.
	 */
	public void destroyApp( boolean unconditional ) {
		Options.writeConfigurationToStore();
		if (bestScores!=null)
			bestScores.writeBestResultsToStore();
	}

  public static void quitApp() {
          instance.gameRunning = false;
  }

  public static void hintGC() {
          Runtime.getRuntime().gc();
  }
  
  /**
   * Any current tune is stopped first, so it ends even when sound is off. The new player loops
   * forever (loop count -1). If opening or starting it fails, the error is ignored and musicPlayer
   * may be left null or holding the new player.
   */
  public static void startMID( String midName ) {
	  stopMID();
	  
	  if( !soundEnabled ) return;
	  
	  try {
		  	InputStream is = getApplication().getClass().getResourceAsStream(midName);    		
			musicPlayer = Manager.createPlayer( is, "audio/midi" );
			musicPlayer.setLoopCount( -1 );
			musicPlayer.start();
	  } catch (Exception e){
		  
	  }
  }
  
  /**
   * Stops and releases the player and clears the reference, so pauseMID and resumeMID have nothing
   * to act on afterwards.
   */
  public static void stopMID()
  {
	  try
	  {
	  	if( musicPlayer != null)
	  	{
	  		musicPlayer.stop();
	  		musicPlayer.close();
	  		musicPlayer = null;
	  	}
	  } catch (Exception e) {} 
  }
  
  /**
   * Unlike stopMID, this keeps the player so resumeMID can start it again.
   */
  public void pauseMID()
  {
	  try
	  {
	  	if( musicPlayer != null)
	  		musicPlayer.stop();
	  } 
	  catch (Exception e) {
	  }
  }  
  
  public void resumeMID()
  {
	  try
	  {
	  	if( musicPlayer != null)
	  	  musicPlayer.start();	  			
	  } catch (Exception e) {} 	      
  }    

  
  // diagnostics
  public void DrawMemory() {
      
  }

  public long currentTime = 0;
  /**
   * Each pass turns the ms delta into 12-bit fixed-point seconds as 4096·delta/1000, so 50 ms
   * gives 204. Menu mode updates the user interface. In-game mode updates the game, or when the
   * game is paused, updates the menu over a frozen scene.
   */
  public void run() {
    long deltaTime = 0;
        try {
                while (gameRunning) {
                	currentTime = System.currentTimeMillis();
                	deltaTime = currentTime - previousTime;
			             previousTime = currentTime;
			                                                                                                                    
                    // While a call or pause is active, the clock is only re-read, so the next real
                    // frame gets a small delta.
                    if (!incomingCall) {
                    			if (gameCanvas.generalGameMode == AppCanvas.GAME_MODE_MAIN_MENU) {
	                    			
                    				userInterface.update((4096L * deltaTime) / 1000l);
	                    			gameCanvas.draw();	                    			
	                    			DrawMemory();
	                    			gameCanvas.flushGraphics();                              
                    			} else {
	                    			boolean blContinue = false;
	                    			// A hidden canvas also resets the clock, so the time spent off
	                    			// screen is not fed to the game.
	                    			if ((!incomingCall) && gameCanvas.isShown()) {
	                    				if (!game.isGamePaused()) {
	                    					blContinue = game.updateLogic( (4096L * deltaTime) / 1000l );
	                    					carEngine.DrawWeather();
	                    					
	                    					// A frame is drawn only when updateLogic returns true.
	                    					if( blContinue )
	                    					{
	                    					  gameCanvas.draw();
	                    						DrawMemory();
	                    						gameCanvas.flushGraphics();                                              
	                    					}
	                    				} else {
                    						// Stepping with a zero delta keeps the scene still.
                    						// The real delta is then put back for the weather,
                    						// which keeps animating behind the pause menu.
                    						carEngine.m_fxDeltaTime = 0;
	                      					carEngine.Step();
                    						carEngine.m_fxDeltaTime = (4096L * deltaTime) / 1000l;
                    						carEngine.DrawWeather();
	                    				   // Resets the clock after the pause frame so that
	                    				   // resuming does not begin with the paused time as one
	                    				   // big step.
	                    				   currentTime = previousTime = System.currentTimeMillis();
	                    				   timeAccumulator = 0;
	                    				   menuSystem.onUpdate((4096L * deltaTime) / 1000l);
	                    				   gameCanvas.draw();
	                    				   DrawMemory();
	                    				   gameCanvas.flushGraphics();
	                    				}
	                    			} else {
	                    				currentTime = previousTime = System.currentTimeMillis();
	                    				timeAccumulator = 0;
	                    			}
	                    		}
		                
		                    } 
                    else {
                    		currentTime = previousTime = System.currentTimeMillis();
                    		timeAccumulator = 0;      
                    }
                    
                         
                 
                }
                
                // Reached only after quitApp: the code saves state, tells the platform the MIDlet
                // is done and drops the static reference.
                instance.destroyApp(true);
                instance.notifyDestroyed();
                instance = null;
         } catch(Exception e) {
        	
          }
  }
}
