/*
 * Holds the game's shared configuration and state in one lazily created instance. It loads user
 * preferences from the default SharedPreferences into public fields, and turns the selected theme
 * into drawable ids and decoded bitmaps kept in static fields for the drawing code. The first
 * attachContext call drives setup: loadSettings reads settings, builds sounds, layout params and a
 * fresh LevelId, then applyTheme assigns the theme's resources and loadBoardBitmaps decodes them,
 * after which loadPlayerPreferences reads player and multiplayer options. The stored context is
 * then used by the open and start methods to launch screens, by the share and rate methods to fire
 * intents, and by the formatting and lookup helpers to read string resources. Nearly every method
 * reads resources or preferences through the static appContext, so attachContext must run before
 * any of them.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Board;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelCounts;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Average_Mundial;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Primos;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleCountTask;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.SoundPlayer;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.SoundType;

/**
 * Most fields are public and read or written directly, so values such as gameOptions, currentLevel
 * and the mode flags are shared by every screen that fetches this instance rather than kept per
 * activity.
 */
public class GameConfig {
	/**
	 * Set on the first getInstance call and returned by every later one.
	 */
	private static GameConfig instance;
	
	//En base a las preferencias de la aplicacion, derivadas a partir de ellas, o relativas a la activity actual
	public static Context appContext;	
	/**
	 * Set true only by openDailyChallenge; loadSettings and openBoardSelection clear it.
	 */
	public boolean dailyMode;						// true si el tablero actual es el correspondiente al reto diario
	public boolean ratingFlag;
	public boolean offlineFlag;
	public boolean videoFlag;
	public boolean arcadeMode;				 		//true si la pantalla actual es la de juego en modo arcade
	/**
	 * rateApp stores its argument here before doing anything else, so the value stays -1 until
	 * rateApp first runs.
	 */
	public int lastRequest = -1;					// ultima accion recibida mediante rateApp(int action)
	/**
	 * Store URI tried first by rateApp; when no activity handles it, rateApp falls back to
	 * webStoreUrl, which the share methods also append to every message.
	 */
	public final String marketUrl = "market://details?id=com.example.slidingblocks";
	public final String webStoreUrl = "https://play.google.com/store/apps/details?id=com.example.slidingblocks";
	/**
	 * Read by getPostitText to choose the note text; it starts null and must be assigned first,
	 * since a switch on a null enum throws NullPointerException.
	 */
	public ScreenState screenState;
	
	//Aplicaciones externas
	public final String facebookPackage     = "com.facebook.katana";
	/**
	 * shareScore matches twitterPackage and shareOnFacebook matches facebookPackage as prefixes of
	 * the package names of apps that can receive a text share.
	 */
	public final String googlePlusPackage   = "com.google.android.apps.plus";
	public final String twitterPackage      = "com.twitter.android";
	public final String whatsappPackage     = "com.whatsapp";
	public final String freeSudokuPackage   = "com.example.numbergrid";
	
	// //Preferencias
	
	// Ajustes generales 
	public static boolean soundEnabled;
	/**
	 * Loaded in loadSettings with a default of true, as drawDoorsEnabled below is;
	 * statusBarEnabled and gridType come from loadPlayerPreferences instead.
	 */
	public boolean highlightPieceEnabled;
	public boolean drawDoorsEnabled;
	public boolean statusBarEnabled;
	public int gridType;
	/**
	 * Stored index 0-5 that getGridIntensityValue turns into 30..230; any other stored value gives
	 * 0.
	 */
	public int gridIntensity;
	/**
	 * RGB triple returned by colorFromName for the stored name; it is usually the same array
	 * object as one of the color constants, so writing into its elements changes that constant
	 * too.
	 */
	public int[] exitColor;
	public int unusedSetting;
	
	//Perfil del usuario
	public String recordsResponse;
	public JSON_Primos arcadeRecords;
	public JSON_Average_Mundial averageRecord;
	/**
	 * Upper bound in seconds for bonusSeconds in startGame; at index 7 the raw 35 seconds is cut
	 * to 30.
	 */
	public int maxSeconds = 30;
	public int defaultDifficulty;
	
	//Estado del juego
	public long lastAdLoadTime;
	/**
	 * Arcade time budget in milliseconds: startGame sets 10000 on a reset and otherwise adds
	 * bonusSeconds times 1000 to the current value.
	 */
	public long timeLimit;
	public int sessionCount;
	public LevelCounts gameStats;
	public LevelId gameOptions;
	/**
	 * Package-private board that initGameState rebuilds from stored data; it is null until
	 * initGameState runs.
	 */
	Board board;
	public boolean timeOver;
	public boolean recordUploadPending;
	public int puzzleDifficulty;
	public boolean levelSelected;
	public boolean flagBd, flagV;
	public boolean reverseTransition;
	public int currentPage = 1, pageCount = 1;	// pagina actual y ultima pagina de la seleccion de tableros
	public int dailyPuzzleMode;				// modo del tablero del reto diario de hoy
	public boolean resetMenuPending;		// el menu vuelve al tablero de 1 jugador al regresar
	
	//Modalidad para 2 jugadores
    public int multiDistribution = 0; 
    public int multiWinType = 0; 
    public int multiBoardCount = 1;
    /**
     * Index 0-5 into the table in getMultiTimeSeconds; the default 2 maps to 60 seconds.
     */
    public int multiTimeIndex = 2; 
    public int unusedMultiSetting = 0; 
    public int unusedMultiCounter = 0; 
    public String player1Name; 
    public String player2Name; 
    public int[] player1Color; 
    public int[] player2Color;

	// //Otros valores
	public int movePenaltySeconds = 5;
    /**
     * Seconds added per arcade level; startGame recomputes it as the gameOptions index times 5,
     * capped at maxSeconds.
     */
    public int bonusSeconds = 5;

	public int defaultGameMode;
    public int defaultMultiMode;

	public boolean newRecord;

	public int currentLevel = 1;
    public int selectedLevel = -1;
    public int pauseCount;
	public int tutorialLevel = 1;
    public int unusedCounter;
	public int lastRandLevel;
	
	//Colores
	public final int[] colorGreen = new int[] { 40,  200, 100 };
	/**
	 * Each color is an RGB triple with components 0-255; the array references are final, but their
	 * elements can still be written.
	 */
	public final int[] colorRed = new int[]   { 220, 17,  28 };
	public final int[] colorBlue = new int[]  { 40,  100, 200 };
	public final int[] colorYellow = new int[]{ 234, 234, 0 };
	public final int[] colorOrange = new int[]{ 254, 165, 32 };
    public final int[] colorCeleste = new int[]{ 42, 219, 219 };
    public final int[] colorPurple = new int[] { 149, 42, 219 };
    public final int[] colorGray = new int[]  { 120, 120, 120 };
    public final int[] colorBlack = new int[] { 5, 5, 5 };
    public final int[] colorWhite = new int[] { 254,254,254};
    public final int[] colorGrayDark = new int[]{ 105, 105, 105 };
    /**
     * Holds the same values as colorGrayDark but is a separate array; the constructor points
     * rgbCurrentColors at it, so loadBoardBitmaps overwrites its three elements with the theme
     * text color.
     */
    public final int[] colorGrayMid = new int[]{ 105, 105, 105 };
    /**
     * These four names alias existing arrays rather than copying them, so each shares its elements
     * with colorGrayDark, colorGreen, colorOrange or colorWhite.
     */
    public final int[] lockedLevelColor = colorGrayDark, markedLevelColor = colorGreen, specialLevelColor = colorOrange, defaultLevelColor = colorWhite;
	
    //Colores para las interfaces
    public int[] highlightColors;
	/**
	 * The highlight and board color fields receive array references in the constructor and in
	 * applyTheme, so they share storage with the color constants above.
	 */
	public int[] highlightOrange;
    public int[] highlightRed;
    public int[] highlightGreen;
    public int[] boardTextColors;
    public int[] boardColorDark; 
    public int[] rgbCurrentColors; 		// componentes RGB del color de texto del tema
	
	//Elementos de formato grafico
	public Typeface customTypeface;
	/**
	 * scaleRange and scaleHalfRange are computed from these two when the class initializes; static
	 * initializers run in source order, so these lines must stay above the derived ones.
	 */
	public static float scaleMax = .975f;
	public static float scaleMin = .925f; 
	/**
	 * .975f minus .925f gives about 0.05, and half of that about 0.025, subject to float rounding.
	 */
	public static float scaleRange = GameConfig.scaleMax - GameConfig.scaleMin;
	public static float scaleHalfRange = GameConfig.scaleRange / 2; 

	//Elementos para xml layout
	public TableRow.LayoutParams rowParams;
	/**
	 * Fixed cell width of 70 pixels passed straight to TableRow.LayoutParams with no density
	 * scaling; createRankingRow reuses this one object for all four cells of every row.
	 */
	public TableRow.LayoutParams cellParams;

	//Sistema de sonido
	public static boolean assetsLoaded;
	/**
	 * Created in loadSettings, one per SoundType; they stay null until it runs.
	 */
	public SoundPlayer soundProcess;
	public SoundPlayer soundCorrect;
	public SoundPlayer soundError;
	public SoundPlayer soundVictory;
	public SoundPlayer soundNotification;
	public SoundPlayer soundGong;
	public SoundPlayer soundCrash;
	
	// Recursos graficos utilizados en el tablero 
	//Estos se cargan cuando se aplica el tema seleccionado
    public static int piece1x1Res;
    /**
     * Drawable ids filled by applyTheme for the selected theme; loadBoardBitmaps decodes several
     * of them, so applyTheme must run first or the ids are still 0.
     */
    public static int piece2x1Res;
    public static int piece1x2Res;
    public static int piece3x1Res;
    public static int piece1x3Res;
    public static int targetPieceRes;
    public static int fixedPieceRes;
    public static int arrowRightRes;
    public static int arrowRightAltRes;
    public static int arrowLeftRes;
    public static int boardFrameRes;
    public static int boardSupportRes;
    public static int selectionTopRes;
    public static int selectionBottomRes;
    public static int selectionStarRes;
    public static int trackOffIconRes;
    public static int trophyStarRes;
    public static int trophyLightningRes;
    public static int trophyMasterRes;

	
	/**
	 * loadBoardBitmaps splits this string with hexRed, hexGreen and hexBlue, so it must hold six
	 * hex digits, optionally preceded by '#'.
	 */
	public static String themeTextColor;
	public static String themeName;

	/**
	 * Decoded by loadBoardBitmaps from the current theme ids; nextTheme alone does not refresh
	 * them.
	 */
	public static Bitmap targetPieceBitmap;
	public static Bitmap piece2x1Bitmap;
	public static Bitmap piece3x1Bitmap;
    public static Bitmap piece1x2Bitmap;
    public static Bitmap piece1x1Bitmap;
    public static Bitmap piece1x3Bitmap;
    public static Bitmap fixedPieceBitmap;
    public static Bitmap boardFrameBitmap;
	/**
	 * Decoded directly inside applyTheme, so unlike the piece bitmaps these change as soon as the
	 * theme changes.
	 */
	public static Bitmap borderHorizontalBitmap;
	public static Bitmap borderCornerBitmap;
	public static Bitmap borderTerminatorBitmap;
	public static Bitmap borderTerminatorLeftBitmap;
	public static Bitmap selectionTopBitmap;
	public static Bitmap selectionBottomBitmap;
	
	/**
	 * Also decoded in applyTheme; themes 0, 1, 3 and 4 load the same arrow images while theme 2
	 * loads its own set.
	 */
	public static Bitmap arrowRightBitmap;
	public static Bitmap arrowLeftBitmap;
	public static Bitmap arrowUpBitmap;
	public static Bitmap arrowDownBitmap;
	   
	/**
	 * nextTheme uses this array's length, five, as the number of themes when wrapping themeIndex.
	 */
	static final int[] themeOrder = new int[] 
	{ 0,1,2,4,3 };              		// temas disponibles
	/**
	 * Persisted under "theme_actual" by nextTheme and read back in loadSettings.
	 */
	int themeIndex = 0; 				//=0 clasico; 
										//=1 madera; 
										//=2 piano;
										//=3 chocolate; 
	                                    //=4 tetris
	
	public GameConfig() {
		// Plain reference assignments: each field below shares its array with the named constant
		// instead of getting a copy.
		highlightOrange = colorOrange;
		highlightRed = colorRed;
		highlightGreen = colorGreen;
		boardColorDark = colorGrayDark;
		rgbCurrentColors = colorGrayMid;
		player1Color = colorGreen;
		player2Color = colorBlue;
	}
	
	/**
	 * @return la instancia de la clase principal que gobierna el juego
	 */
	public static GameConfig getInstance() {
		// Constructing the instance loads nothing, so attachContext is still needed before other
		// methods are used.
		if(instance==null){
			instance = new GameConfig();
		}	
		return instance;
	}
	
	/**
	 * Asigna a la variable appContext el context desde el que se accede a la clase
	 * @param context contexto de la activity desde el que se esta accediendo a la clase
	 */
	public void attachContext(Context context) {
		// Only the first attach, while appContext is still null, triggers loading; later calls
		// just swap the context. Because appContext is static, once any context is stored this
		// path never reruns loadSettings.
		if (appContext == null) {
			appContext = context;
			loadSettings();
			loadPlayerPreferences();
		} else {
			// Replacing the context keeps startActivity calls and resource lookups tied to the
			// most recent caller.
			appContext = context;
		}
	}
	
	/**
	 * Cargamos los valores registrados en las preferencias de la aplicacion para guardarlos en las variables correspondientes de esta clase GameConfig
	 */
	public void loadSettings() {
		// Session fields are reset before preferences are read, so calling loadSettings again
		// restarts these counters.
		dailyMode = false;
		lastAdLoadTime = 0L;
		sessionCount = 1;
		lastRandLevel = 1;

		// Recupera los valores de las preferencias alojadas en el terminal
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// exitColor and soundEnabled are read again in loadPlayerPreferences with the same keys
		// and defaults; the keys here must match those written by resetPreferences and nextTheme.
		soundEnabled = prefs.getBoolean("sonido_preference", true);
		gridIntensity = prefs.getInt("intensidad_grid_preference", 0);
		highlightPieceEnabled = prefs.getBoolean("iluminar_ficha_preference",	true);
		exitColor = this.colorFromName(prefs.getString(	"color_salida_preference", "BLANCO"));
		// themeIndex must be set before applyTheme below and before any applyBackground call,
		// since both switch on it.
		themeIndex = prefs.getInt("theme_actual", 0);
		drawDoorsEnabled = prefs.getBoolean("dibujar_puertas_preference", true);

		// Font read from the assets folder; createRankingRow applies it only when it is non-null.
		customTypeface = Typeface.createFromAsset(appContext.getAssets(), "Top Secret.ttf");
        // Every loadSettings call creates new sound players that replace the previous ones.
        soundProcess = new SoundPlayer(SoundType.proceso);
        soundCorrect = new SoundPlayer(SoundType.correcto);
        soundError = new SoundPlayer(SoundType.error);
        soundVictory = new SoundPlayer(SoundType.victoria);
        soundGong = new SoundPlayer(SoundType.gong);
        soundCrash = new SoundPlayer(SoundType.pista_crash);
        soundNotification = new SoundPlayer(SoundType.notificacion);		

        // Layout params shared by every row and cell that createRankingRow builds.
        rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
		cellParams = new TableRow.LayoutParams(70,TableRow.LayoutParams.WRAP_CONTENT);
				
		// A fresh LevelId replaces any previous options, so a mode, number or index chosen earlier
		// is lost when loadSettings runs again.
		gameOptions = new LevelId();
		
		// The flag is cleared before the task is started with argument 0.
		GameConfig.assetsLoaded = false;
		new PuzzleCountTask().execute(0);
	
		// Order matters: applyTheme fills the resource ids and themeTextColor that
		// loadBoardBitmaps then decodes and parses.
		applyTheme();
		loadBoardBitmaps();
	}
	
	/**
	 * Rebuilds the board from the GameDao: cell states are loaded for the board's size, and the
	 * completed and perfect counts come from counting games with state 'c' and 'o' for the current
	 * mode name and number. gameOptions must already exist, so loadSettings has to run first.
	 */
	public void initGameState() {
		GameDao dao = new GameDao(appContext);

		board = new Board();
		board.setCells(dao.loadStates(board.getSize()));
		board.setCompletedCount(dao.countGamesByDifficultyState(gameOptions.getModeName(), gameOptions.getNumber(), 'c'));
		board.setPerfectCount(dao.countGamesByDifficultyState(gameOptions.getModeName(), gameOptions.getNumber(), 'o'));
	}

	/**
	 * Recupera el tema elegido (o por defecto) y carga los recursos correspondientes a este.
	 */
	public void applyTheme() {
		// Each case fills every drawable id and border and arrow bitmap for one theme; an index
		// outside 0-4 hits default and leaves the previous values in place. Adding a theme means
		// adding a case here and in applyBackground, and lengthening themeOrder so nextTheme can
		// reach it.
		switch (themeIndex) {
		case 0:

			GameConfig.boardSupportRes = R.drawable.madera_soporte;
			GameConfig.boardFrameRes = R.drawable.madera_recuadro;
			GameConfig.piece1x1Res = R.drawable.maderaclasica_ficha_1x1;
			GameConfig.piece2x1Res = R.drawable.maderaclasica_ficha_2x1;
			GameConfig.piece1x2Res = R.drawable.maderaclasica_ficha_1x2;
			GameConfig.piece3x1Res = R.drawable.maderaclasica_ficha_3x1;
			GameConfig.piece1x3Res = R.drawable.maderaclasica_ficha_1x3;
			GameConfig.targetPieceRes = R.drawable.maderaclasica_ficha_objetivo;
			GameConfig.fixedPieceRes = R.drawable.maderaclasica_ficha_fija;
			GameConfig.arrowRightRes = R.drawable.maderaclasica_flecha_derecha;
			// Here arrowRightAltRes is theme 1's right arrow, while theme 1 uses this theme's
			// right arrow as its alternate, so the two themes swap them.
			GameConfig.arrowRightAltRes = R.drawable.madera_flecha_derecha;
			GameConfig.arrowLeftRes = R.drawable.maderaclasica_flecha_izquierda;
			GameConfig.selectionTopRes = R.drawable.maderaclasica_cuadro_seleccion_sup;
			GameConfig.selectionBottomRes = R.drawable.maderaclasica_cuadro_seleccion_inf;
			GameConfig.selectionStarRes = R.drawable.cuadro_seleccion_estrella;
			GameConfig.trackOffIconRes = R.drawable.icono_pista_off_white;
			GameConfig.trophyStarRes = R.drawable.cuadro_seleccion_trofeo_estrella;
			GameConfig.trophyLightningRes = R.drawable.cuadro_seleccion_trofeo_rayo;
			GameConfig.trophyMasterRes = R.drawable.cuadro_seleccion_trofeo_master;						
			
			GameConfig.borderHorizontalBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_tablero_horizontal);
			GameConfig.borderCornerBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_esquina_tablero_ard);
			GameConfig.borderTerminatorBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_tablero_terminador);
			GameConfig.borderTerminatorLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_tablero_terminador_izq);			
			GameConfig.arrowRightBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_derecha);
			GameConfig.arrowLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_izquierda);
			GameConfig.arrowDownBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_abajo);
			GameConfig.arrowUpBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_arriba);			
			
			themeTextColor = appContext.getString(R.string.classic_text_color);
			themeName = appContext.getString(R.string.classic);
			// Board text and highlight colors are references to colorWhite, not copies.
			boardTextColors = colorWhite;
			highlightColors = colorWhite;

			break;
		case 1:
			
			GameConfig.boardSupportRes = R.drawable.madera_soporte;
			GameConfig.boardFrameRes = R.drawable.madera_recuadro;
			GameConfig.piece1x1Res = R.drawable.madera_ficha_1x1;
			GameConfig.piece2x1Res = R.drawable.madera_ficha_2x1;
			GameConfig.piece1x2Res = R.drawable.madera_ficha_1x2;
			GameConfig.piece3x1Res = R.drawable.madera_ficha_3x1;
			GameConfig.piece1x3Res = R.drawable.madera_ficha_1x3;
			GameConfig.targetPieceRes = R.drawable.madera_ficha_objetivo;
			GameConfig.fixedPieceRes = R.drawable.madera_ficha_fija;			
			GameConfig.arrowRightRes = R.drawable.madera_flecha_derecha;
			GameConfig.arrowRightAltRes = R.drawable.maderaclasica_flecha_derecha;
			GameConfig.arrowLeftRes = R.drawable.madera_flecha_izquierda;
			GameConfig.selectionTopRes = R.drawable.madera_cuadro_seleccion_sup;
			GameConfig.selectionBottomRes = R.drawable.madera_cuadro_seleccion_inf;
			GameConfig.selectionStarRes = R.drawable.cuadro_seleccion_estrella;
			GameConfig.trackOffIconRes = R.drawable.icono_pista_off_white;					
			GameConfig.trophyStarRes = R.drawable.cuadro_seleccion_trofeo_estrella;
			GameConfig.trophyLightningRes = R.drawable.cuadro_seleccion_trofeo_rayo;
			GameConfig.trophyMasterRes = R.drawable.cuadro_seleccion_trofeo_master;
			
			GameConfig.borderHorizontalBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_tablero_horizontal);
			GameConfig.borderCornerBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_esquina_tablero_ard);
			GameConfig.borderTerminatorBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_tablero_terminador);
			GameConfig.borderTerminatorLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.borde_tablero_terminador_izq);			
			GameConfig.arrowRightBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_derecha);
			GameConfig.arrowLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_izquierda);
			GameConfig.arrowDownBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_abajo);
			GameConfig.arrowUpBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_arriba);					
			
			themeTextColor = appContext.getString(R.string.madera_text_color);
			themeName = appContext.getString(R.string.madera2);
			boardTextColors = colorWhite;
			highlightColors = colorWhite;
			break;
		case 2:

			GameConfig.boardSupportRes = R.drawable.piano_soporte;
			GameConfig.boardFrameRes = R.drawable.piano_recuadro;
			GameConfig.piece1x1Res = R.drawable.piano_ficha_1x1;
			GameConfig.piece2x1Res = R.drawable.piano_ficha_2x1;
            GameConfig.piece1x2Res = R.drawable.piano_ficha_1x2;
            GameConfig.piece3x1Res = R.drawable.piano_ficha_3x1;
            GameConfig.piece1x3Res = R.drawable.piano_ficha_1x3;
			GameConfig.targetPieceRes = R.drawable.piano_ficha_objetivo;
			GameConfig.fixedPieceRes = R.drawable.piano_ficha_fija;	
			
			GameConfig.borderHorizontalBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.piano_borde_tablero_horizontal);
			GameConfig.borderCornerBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.piano_borde_esquina_tablero_ard);
			GameConfig.borderTerminatorBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.piano_borde_tablero_terminador);
			GameConfig.borderTerminatorLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.piano_borde_tablero_terminador_izq);			
			
			GameConfig.arrowRightRes = R.drawable.piano_flecha_derecha;
            GameConfig.arrowRightAltRes = R.drawable.piano_flecha_derecha_alt;
            GameConfig.arrowLeftRes = R.drawable.piano_flecha_izquierda;
			GameConfig.selectionTopRes = R.drawable.piano_cuadro_seleccion_sup;
			GameConfig.selectionBottomRes = R.drawable.piano_cuadro_seleccion_inf;
			GameConfig.selectionStarRes = R.drawable.cuadro_seleccion_estrella;
			GameConfig.trackOffIconRes = R.drawable.icono_pista_off_white;
			GameConfig.trophyStarRes = R.drawable.cuadro_seleccion_trofeo_estrella;
			GameConfig.trophyLightningRes = R.drawable.cuadro_seleccion_trofeo_rayo;
			GameConfig.trophyMasterRes = R.drawable.cuadro_seleccion_trofeo_master;				
			
			// Theme 2 decodes its own arrow bitmaps and below sets board text and highlight colors
			// to colorOrange; the other themes use the shared arrows and colorWhite.
			GameConfig.arrowRightBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_derecha_naranja);
			GameConfig.arrowLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_izquierda_naranja);
			GameConfig.arrowDownBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_abajo_naranja);
			GameConfig.arrowUpBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_arriba_naranja);

			themeTextColor = appContext.getString(R.string.classic_text_color);
			themeName = appContext.getString(R.string.piano);
			boardTextColors = colorOrange;
			
			highlightColors = colorOrange;
			break;
		case 3:

			GameConfig.boardSupportRes = R.drawable.chocolate_soporte;
			GameConfig.boardFrameRes = R.drawable.chocolate_recuadro;
			GameConfig.piece1x1Res = R.drawable.chocolate_ficha_1x1;
			GameConfig.piece2x1Res = R.drawable.chocolate_ficha_2x1;
			GameConfig.piece1x2Res = R.drawable.chocolate_ficha_1x2;
            GameConfig.piece3x1Res = R.drawable.chocolate_ficha_3x1;
            GameConfig.piece1x3Res = R.drawable.chocolate_ficha_1x3;
			GameConfig.targetPieceRes = R.drawable.chocolate_ficha_objetivo;
			GameConfig.fixedPieceRes = R.drawable.chocolate_ficha_fija;
						
			GameConfig.borderHorizontalBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.chocolate_borde_tablero_horizontal);
			GameConfig.borderCornerBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.chocolate_borde_esquina_tablero_ard);
			GameConfig.borderTerminatorBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.chocolate_borde_tablero_terminador);
			GameConfig.borderTerminatorLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.chocolate_borde_tablero_terminador_izq);			
			
			GameConfig.arrowRightRes = R.drawable.chocolate_flecha_derecha;
            GameConfig.arrowRightAltRes = R.drawable.chocolate_flecha_derecha_alt;
            GameConfig.arrowLeftRes = R.drawable.chocolate_flecha_izquierda;
			GameConfig.selectionTopRes = R.drawable.chocolate_cuadro_seleccion_sup;
			GameConfig.selectionBottomRes = R.drawable.chocolate_cuadro_seleccion_inf;
			GameConfig.selectionStarRes = R.drawable.cuadro_seleccion_estrella;
			GameConfig.trackOffIconRes = R.drawable.icono_pista_off_white;
			GameConfig.trophyStarRes = R.drawable.cuadro_seleccion_trofeo_estrella;
			GameConfig.trophyLightningRes = R.drawable.cuadro_seleccion_trofeo_rayo;
			GameConfig.trophyMasterRes = R.drawable.cuadro_seleccion_trofeo_master;				
			
			GameConfig.arrowRightBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_derecha);
			GameConfig.arrowLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_izquierda);
			GameConfig.arrowDownBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_abajo);
			GameConfig.arrowUpBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_arriba);		
			
			themeTextColor = appContext.getString(R.string.classic_text_color);
			themeName = appContext.getString(R.string.chocolate);
			boardTextColors = colorWhite;
			highlightColors = colorWhite;
			break;
		case 4:

			GameConfig.boardSupportRes = R.drawable.tetris_soporte;
			GameConfig.boardFrameRes = R.drawable.tetris_res2;
			GameConfig.piece1x1Res = R.drawable.tetris_ficha_1x1;
            GameConfig.piece2x1Res = R.drawable.tetris_ficha_2x1;
            GameConfig.piece1x2Res = R.drawable.tetris_ficha_1x2;
            GameConfig.piece3x1Res = R.drawable.tetris_ficha_3x1;
            GameConfig.piece1x3Res = R.drawable.tetris_ficha_1x3;
			GameConfig.targetPieceRes = R.drawable.tetris_ficha_objetivo;
			GameConfig.fixedPieceRes = R.drawable.tetris_ficha_fija;				
			
			GameConfig.borderHorizontalBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.tetris_borde_tablero_horizontal);
			GameConfig.borderCornerBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.tetris_borde_esquina_tablero_ard);
			GameConfig.borderTerminatorBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.tetris_borde_tablero_terminador);
			GameConfig.borderTerminatorLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.tetris_borde_tablero_terminador_izq);			
			
			GameConfig.arrowRightRes = R.drawable.tetris_flecha_derecha;
            GameConfig.arrowRightAltRes = R.drawable.tetris_flecha_derecha_alt;
            GameConfig.arrowLeftRes = R.drawable.tetris_flecha_izquierda;
			GameConfig.selectionTopRes = R.drawable.tetris_cuadro_seleccion_sup;
			GameConfig.selectionBottomRes = R.drawable.tetris_cuadro_seleccion_inf;
			GameConfig.selectionStarRes = R.drawable.cuadro_seleccion_estrella;
			GameConfig.trackOffIconRes = R.drawable.icono_pista_off_white;
			GameConfig.trophyStarRes = R.drawable.cuadro_seleccion_trofeo_estrella;
			GameConfig.trophyLightningRes = R.drawable.cuadro_seleccion_trofeo_rayo;
			GameConfig.trophyMasterRes = R.drawable.cuadro_seleccion_trofeo_master;

			GameConfig.arrowRightBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_derecha);
			GameConfig.arrowLeftBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_izquierda);
			GameConfig.arrowDownBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_abajo);
			GameConfig.arrowUpBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.unidireccion_arriba);					
			
			boardTextColors = colorWhite;
			themeTextColor = appContext.getString(R.string.classic_text_color);
			themeName = appContext.getString(R.string.tetris);
			highlightColors = colorWhite;

			break;

		default:
			break;
		}
	}

	/**
	 * Establecemos como fondo el tema seleccionado, ajustado a la resolucion de la imagen con respecto a la de la pantalla, mediante el metodo de decodificado incluido mas abajo
	 * @param view vista actual, de la que fijaremos el fondo
	 */
	@SuppressWarnings("deprecation")
	public void applyBackground(View view) {
		// The default display size is the sampling target, so the decoded background stays at
		// least as large as the screen in each dimension while skipping a full-size decode when
		// the image is much larger.
		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// API 16 and newer go through View.setBackground and older versions through
		// setBackgroundDrawable; a themeIndex outside 0-4 leaves the view's background unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			switch (themeIndex) {
			case 0:
				setViewBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_maderaclasica, display.getWidth(), display.getHeight()));
				break;
			case 1:
				setViewBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_madera, display.getWidth(), display.getHeight()));
				break;
			case 2:
				setViewBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_piano, display.getWidth(), display.getHeight()));
				break;
			case 3:
				setViewBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_chocolate, display.getWidth(), display.getHeight()));
				break;
			case 4:
				setViewBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_tetrisss, display.getWidth(), display.getHeight()));
				break;
			}
		} else {
			switch (themeIndex) {
			case 0:
				setLegacyBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_maderaclasica, display.getWidth(), display.getHeight()));
				break;
			case 1:
				setLegacyBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_madera, display.getWidth(), display.getHeight()));
				break;
			case 2:
				setLegacyBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_piano, display.getWidth(), display.getHeight()));
				break;
			case 3:
				setLegacyBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_chocolate, display.getWidth(), display.getHeight()));
				break;
			case 4:
				setLegacyBackground(view, GameConfig.decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_tetrisss, display.getWidth(), display.getHeight()));
				break;
			}
		}
	}
	
	// Set the view background for Jelly Bean and newer devices
	@TargetApi(16)
	public void setViewBackground(View view, Bitmap bmp) {
		// Passing Resources lets the drawable take its density from the resources' display
		// metrics.
		view.setBackground(new BitmapDrawable(appContext.getResources(), bmp));
	}

	/**
	 * setBackgroundDrawable and the BitmapDrawable constructor without Resources are both
	 * deprecated, hence the suppression; this path runs only below API 16.
	 */
	@SuppressWarnings("deprecation")
	// For older devices
	public void setLegacyBackground(View view, Bitmap bmp) {
		view.setBackgroundDrawable(new BitmapDrawable(bmp));
	}
	
	/**
	 * Cargamos los recursos de tipo Bitmap que seran las imagenes primarias en cada pantalla del juego y los iremos incluyendo en los diferentes metodos segun sea necesario
	 */

	public void loadBoardBitmaps() {
		// Target square size: 90% of the display width plus twice scaleHalfRange (about 0.05),
		// truncated to int. With a 1080-pixel-wide display that is 972 + 0.05, which gives 972.
		WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int reqDimen = (int)(((float)display.getWidth() * 9.0f) / 10.0f + (GameConfig.scaleHalfRange * 2));
        
        decodeSampledBitmap(appContext.getResources(), R.drawable.fondo_madera, reqDimen, reqDimen);
      
        // Piece and selection bitmaps are decoded at full resolution; only the board frame is
        // sampled down toward reqDimen.
        targetPieceBitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.targetPieceRes);
        piece2x1Bitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.piece2x1Res);
        piece3x1Bitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.piece3x1Res);
        piece1x1Bitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.piece1x1Res);
        piece1x2Bitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.piece1x2Res);
        piece1x3Bitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.piece1x3Res);
        fixedPieceBitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.fixedPieceRes);
        boardFrameBitmap = GameConfig.decodeSampledBitmap(appContext.getResources(), GameConfig.boardFrameRes, reqDimen, reqDimen);
        selectionTopBitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.selectionTopRes);
        selectionBottomBitmap = BitmapFactory.decodeResource(appContext.getResources(), GameConfig.selectionBottomRes);
	
		// These writes go into whatever array rgbCurrentColors references, which the constructor
		// set to colorGrayMid. For a themeTextColor of "#1A2B3C" they store 26, 43 and 60.
		rgbCurrentColors[0] = hexRed(themeTextColor);
		rgbCurrentColors[1] = hexGreen(themeTextColor);
		rgbCurrentColors[2] = hexBlue(themeTextColor);

	}

	//Dimensiones de la imagen a decodificar
	//Dimensionamos la imagen de acuerdo al tamaño del display actual
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		// The options come from a bounds-only decode, so only the source dimensions are filled in
		// here.
		final int height = options.outHeight;
		final int width = options.outWidth;
		
		int inSampleSize = 1;

		// Doubles the divisor only while both halved dimensions stay above the request, so the
		// decoded image is never smaller than requested. Example: a 2000x1000 source with a
		// 500x250 request gives halves of 1000x500; 1000>500 and 500>250 raise it to 2, then
		// 500>500 fails, so 2 is returned and the decode is 1000x500. A source already within the
		// request keeps 1.
		if (height > reqHeight || width > reqWidth) {
			
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
					
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Two-pass decode: the first pass with inJustDecodeBounds fills only outWidth and outHeight
	 * without allocating pixels, calculateInSampleSize then picks the divisor, and the second pass
	 * decodes the reduced bitmap. inJustDecodeBounds must be set back to false before the second
	 * call, or decodeResource again returns null.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth,int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		return BitmapFactory.decodeResource(res, resId, options);
	}
	
	/**
	 * Cargamos las preferencias del jugador que afectan al desarrollo del juego
	 */
	public void loadPlayerPreferences() {
		// Called by attachContext right after loadSettings; calling it again picks up values that
		// resetPreferences has written.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);		
	
		// Unknown color names map to colorGreen, and "ALEATORIO" yields a new random color on each
		// load.
		player1Color = colorFromName(prefs.getString("color_j1_preference", "VERDE"));
		player2Color = colorFromName(prefs.getString("color_j2_preference", "AZUL"));		

		defaultGameMode = prefs.getInt("modo_juego_defecto", 0);
		defaultMultiMode = prefs.getInt("modo_juego_multi_defecto", 0);
		defaultDifficulty = prefs.getInt("dificultad_defecto", 0);
		// An unknown grid name falls back to type 3.
		gridType = gridTypeFromName(prefs.getString("tipo_grid_preference", "CONTINUO"));		
		exitColor = colorFromName(prefs.getString("color_salida_preference", "BLANCO"));
		statusBarEnabled = prefs.getBoolean("status_bar_preference", true);
		soundEnabled = prefs.getBoolean("sonido_preference", true);			
		// The default names come from string resources, so they follow the device language when no
		// name has been saved.
		player1Name = prefs.getString("nombre_j1_preference", appContext.getString(R.string.jugador_1));
		player2Name = prefs.getString("nombre_j2_preference", appContext.getString(R.string.jugador_2));					
		
		multiDistribution = prefs.getInt("mj_distribucion_tableros_preference", 0);
		multiWinType = prefs.getInt("mj_tipo_victoria_preference", 0);
		multiBoardCount = prefs.getInt("mj_num_tableros_preference", 1);
		multiTimeIndex = prefs.getInt("mj_time_preference", 2);		
	}
	
	/**
	 * Writes default values for the player, grid, sound and multiplayer keys and commits
	 * synchronously. It changes only stored preferences, so the fields keep their old values until
	 * loadPlayerPreferences runs again; theme, exit color, highlight and door keys are left as
	 * they are.
	 */
	public void resetPreferences(){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		// The first-run flag is written as false together with the defaults.
		editor.putBoolean("primera_ejecucion_preference", false);
		editor.putInt("modo_juego_defecto", 0);
		editor.putInt("modo_juego_multi_defecto", 0);
		editor.putInt("dificultad_defecto", 0);
		editor.putString("tipo_grid_preference", "CONTINUO");
		editor.putInt("intensidad_grid_preference", 0);		
		editor.putBoolean("status_bar_preference", true);
		editor.putBoolean("sonido_preference", true);				
		editor.putString("nombre_j1_preference", appContext.getString(R.string.jugador_1));
		editor.putString("nombre_j2_preference", appContext.getString(R.string.jugador_2));
		
		editor.putInt("mj_distribucion_tableros_preference", 0);
		editor.putInt("mj_tipo_victoria_preference", 0);
		editor.putInt("mj_num_tableros_preference", 1);
		editor.putInt("mj_time_preference", 2);
		editor.putString("color_j1_preference", "VERDE");
		editor.putString("color_j2_preference", "AZUL");
		editor.commit();		
	}	
	
	/**
	 * Moves themeIndex one step forward (true) or back (false), wrapping over themeOrder.length
	 * themes: forward from 4 gives 0 and backward from 0 gives 4. The new index is committed under
	 * "theme_actual" and applyTheme reloads ids and border and arrow bitmaps; piece bitmaps and
	 * backgrounds change only when loadBoardBitmaps and applyBackground are called.
	 */
	public void nextTheme(boolean direction) {

		if(direction){

            if( (themeIndex + 1) < themeOrder.length)
                themeIndex ++;
            else
                themeIndex = 0;

        }else{
            if( (themeIndex - 1) > -1)
                themeIndex --;
            else
                themeIndex = themeOrder.length-1;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( appContext ).edit();
        editor.putInt("theme_actual", themeIndex);
        editor.commit();

        applyTheme();
	}
	
	/**
	 * Leaves daily and arcade modes, stores the current mode and number as the defaults, and opens
	 * board selection with them as the "modo" and "dificultad" extras.
	 */
	public void openBoardSelection() {
		dailyMode = false;
		arcadeMode = false;

        if (!dailyMode) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt("modo_juego_defecto", gameOptions.getMode());
            editor.putInt("dificultad_defecto", gameOptions.getNumber());			
            editor.commit();
        }

		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which no
		// intent here sets, so this and the other launch methods rely on appContext being an
		// Activity.
		Intent intent = new Intent(appContext, Activity_Seleccion_Tablero.class);
		intent.putExtra("modo", gameOptions.getMode());
		intent.putExtra("dificultad", gameOptions.getNumber());			         
		appContext.startActivity(intent);
	}
	
	/**
	 * Iniciamos el modulo del reto diario, para ello configuramos las opciones de juego e iniciamos la activity Activity_Seleccion_Tablero_Diario
	 */
	public void openDailyChallenge() {
		// The daily challenge uses mode 3 with the current month as its number; Calendar.MONTH is
		// zero-based, so January gives 0 and December gives 11.
		arcadeMode = false;
		dailyMode = true;
        currentLevel = 1;

		Calendar c = Calendar.getInstance();
		gameOptions.setMode(3);
		gameOptions.setNumber(c.get(Calendar.MONTH));

		Intent intent = new Intent(appContext, Activity_Seleccion_Tablero_Diario.class);
		intent.putExtra("modo", gameOptions.getMode());
		intent.putExtra("dificultad", gameOptions.getNumber());
		
		appContext.startActivity(intent);
	}	
		
	public void openCustomize() {
		Intent intent = new Intent(appContext, Activity_Personalizar.class);
		appContext.startActivity(intent);
	}
	
	public void openRecords() {
		Intent intent = new Intent(appContext, Activity_Records.class);
		appContext.startActivity(intent);
	}	
	
	/**
	 * Iniciamos el modulo del modo arcade, para ello configuramos las opciones de juego y los valores de partida necesarios e iniciamos la activity Activity_Juego
	 */
	public void startGame(boolean reset) {	
        // Computed from the index before a reset sets it to 0. Example: index 3 gives 15 seconds,
        // while index 8 gives 40, which is cut to maxSeconds 30.
        bonusSeconds = gameOptions.getIndex() * 5;
        if (bonusSeconds > maxSeconds)
            bonusSeconds = maxSeconds;

		// A reset starts a fresh arcade run: level 1, 10 seconds of time, cleared record flags,
		// mode 2 at index 0, and a board rebuilt by initGameState; pauseCount starts at -1.
		if(reset){
			currentLevel = 1;
            pauseCount = -1;
			timeLimit = 10000L; //10 sec inicial
			newRecord = false; 
			recordUploadPending = false;
			timeOver = false;
			arcadeMode = true;

			gameOptions.setMode(2);
			gameOptions.setIndex(0);
			initGameState();
		}else{
			// Continuing adds the bonus in milliseconds: 10000 plus 15 seconds gives 25000.
			timeLimit = timeLimit + 1000 * bonusSeconds;
		}	

		Intent intent = new Intent(appContext, Activity_Juego.class);
		// selectedLevel records the index at launch, which is 0 after a reset.
		selectedLevel = gameOptions.getIndex();
		appContext.startActivity(intent);
	}
	
	public void openTutorial() {
		// Every tutorial start goes back to level 1, which is also written as the gameOptions
		// index.
		tutorialLevel = 1;
		gameOptions.setIndex(tutorialLevel);

		Intent intent = new Intent(appContext, Activity_Tutorial.class);
		selectedLevel = gameOptions.getIndex();
		appContext.startActivity(intent);
	}
	
	/**
	 * Iniciamos el modulo del juego, para ello iniciamos la activity Activity_Juego
	 */
	public void openGame() {
		// Uses whatever mode and index gameOptions already holds; selectedLevel takes a copy of
		// the index before launch.
		Intent intent = new Intent(appContext, Activity_Juego.class);
		selectedLevel = gameOptions.getIndex();
		appContext.startActivity(intent);
	}
	
	/**
	 * Iniciamos el modulo para 2 jugadores
	 */
	public void openMultiplayer() {
		// Takes the same copy of the index as openGame, but opens the two-player screen.
		Intent intent = new Intent(appContext, Activity_Juego_Multijugador.class);
		selectedLevel = gameOptions.getIndex();
		appContext.startActivity(intent);
	}
	
	public void openAbout() {
		Intent intent = new Intent(appContext, Activity_Acerca_De.class);
		appContext.startActivity(intent);
	}
	
	public void openGameData() {
		Intent intent = new Intent(appContext, Activity_Datos_Partida.class);
		appContext.startActivity(intent);
	}
	
	/**
	 * Abre la ficha de la aplicacion en la tienda para valorarla
	 */
	public void rateApp(int action) {
		// The web task with argument 11 runs only when online and while the stored rated flag is
		// still false. The flag is then committed as true before the store opens, so the task runs
		// at most once while that preference stays set, even if the store page fails to open.
		lastRequest = action;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
           
        // si dispones de conexion a internet y aun no se ha valorado
        if (GameConfig.getInstance().isNetworkConnected() && !prefs.getBoolean("valoracion_app_realizada", false)){
        	new RecordsWebTask().execute(11);
        }
            
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("valoracion_app_realizada", true);
        editor.commit();
            	
   	 	// The market URI needs an app that handles it; when none is found the same listing opens
   	 	// through the https URL, and if that also has no handler the ActivityNotFoundException
   	 	// reaches the caller.
   	 	try {
   	 		appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
   	 	} catch (ActivityNotFoundException e) {
   	 		appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webStoreUrl)));
   	 	}
	} 

	/**
	 * Named colors return the shared constant arrays, "ALEATORIO" returns a new array with
	 * components 0 to 254 because nextInt(255) excludes 255, and unknown names fall back to
	 * colorGreen. A null name throws NullPointerException, since switching on a String calls
	 * hashCode.
	 */
	public int[] colorFromName(String s){
		
		switch(s){
			case "VERDE": return this.colorGreen;
			case "ROJO": return this.colorRed;
			case "AZUL": return this.colorBlue;
			case "AMARILLO": return this.colorYellow;
			case "NARANJA": return this.colorOrange;
			case "CELESTE": return this.colorCeleste;
			case "MORADO": return this.colorPurple;
			case "GRIS": return this.colorGray;
			case "BLANCO": return this.colorWhite;
			case "NEGRO": return this.colorBlack;
			case "ALEATORIO":{
					Random randomizer = new Random();		            	
					return new int[]{randomizer.nextInt(255),randomizer.nextInt(255),randomizer.nextInt(255)};
			}
			default: return this.colorGreen;
		}		
	}
	
	/**
	 * -1 means no grid and 0 a continuous one; the dashed kinds are 1-3, and any unknown name also
	 * becomes 3.
	 */
	public int gridTypeFromName(String s){
	
		switch(s){
			case "SIN_GRID": return -1;
			case "CONTINUO": return 0;
			case "DISCONTINUO_1": return 1;
			case "DISCONTINUO_2": return 2;
			case "DISCONTINUO_3": return 3;
			default: return 3;
		}
	}
	
	/**
	 * Converts the stored level 0-5 into an intensity: 0 gives 30, 3 gives 120 and 5 gives 230;
	 * anything else gives 0.
	 */
	public int getGridIntensityValue(){                                                              
		switch(gridIntensity){
			case 0: return 30;
			case 1: return 50;
			case 2: return 80;
			case 3: return 120;                                                                           
			case 4: return 180;
			case 5: return 230;
			default: return 0;
		}
	}	
	
	/**
	 * Looks up the name of the current gameOptions mode through getModeName.
	 */
	public String getCurrentModeName(){
		return getModeName(gameOptions.getMode());
	}

	/**
	 * Modes 0-3 each have their own string; any other value gets the generic normal label.
	 */
	public String getModeName(int mode) {
		switch(mode){
			case 0:
				return appContext.getString(R.string.normal_menu);
			case 1: 
				return appContext.getString(R.string.especial);
			case 2: 
				return appContext.getString(R.string.arcade_mode);
			case 3: 
				return appContext.getString(R.string.daily_challenge);				
			default: 
				return appContext.getString(R.string.normal);
		}
	}
	
	/**
	 * Starts from the medium label, so any value outside 0-3 is shown as medium.
	 */
	public static String getDifficultyName(int difficulty){
		String s = appContext.getString(R.string.medium);
		
		switch(difficulty){
			case 0: s = appContext.getString(R.string.easy); break;
			case 1: s = appContext.getString(R.string.medium); break;
			case 2: s = appContext.getString(R.string.hard); break;
			case 3: s = appContext.getString(R.string.veryhard); break;
		}		
		return s;
	}	
	
	/**
	 * Same mapping as getDifficultyName but with the menu strings; out-of-range values also give
	 * medium.
	 */
	public static String getDifficultyMenuName(int difficulty){
		String s = appContext.getString(R.string.medium_menu);
		
		switch(difficulty){
			case 0: s = appContext.getString(R.string.easy_menu); break;
			case 1: s = appContext.getString(R.string.medium_menu); break;
			case 2: s = appContext.getString(R.string.hard_menu); break;
			case 3: s = appContext.getString(R.string.veryhard_menu); break;
		}		
		return s;
	}		
	
	 /**
	  * Formats seconds as [hh sep] mm sep ss, with sep the dos_puntos_hora string and two-digit
	  * padding. Example with showHours: 3725 gives 62 minutes, which become hour 01 and minute 02,
	  * and 3725 % 60 gives second 05. Without showHours the minutes are not reduced, so 3725 gives
	  * 62 sep 05. Fractional seconds are truncated.
	  */
	 public String formatTime(double time, boolean showHours) {		 
		String minutes = "";
		String hours = "";
		int units = 0;
	
		// Values of 59 or less take the else branch; a value like 59.5 enters this branch but
		// still yields 0 minutes because of the floor.
		if( time > 59){
			units =  (int) Math.floor(time/60);			
			if(showHours){
				// Hours appear only past 59 minutes: 3600 seconds gives units 60, so hour 01 and
				// minute 00.
				if(units > 59){	
					int hourUnits = (int)Math.floor(units / 60);
					
					if(hourUnits < 10)
						hours = "0"+hourUnits;
					else
						hours = hourUnits+"";
					hours += appContext.getString(R.string.dos_puntos_hora);
					
					units =  (int) Math.floor(units % 60);
				}else
					hours = "00"+appContext.getString(R.string.dos_puntos_hora); 
			}
			if(units < 10)
				minutes = "0"+units;
			else
				minutes = units+"";
		}
		else{
			if(showHours)
				hours = "00"+appContext.getString(R.string.dos_puntos_hora); 
			
			minutes = "00";
		}		
		
		// Seconds always come from time % 60, whichever branch ran above.
		units = (int) (time % 60);
		String seconds = "";
	
		if(units < 10)
			seconds = "0"+units;
		else
			seconds = units+"";
		
		return hours + minutes + appContext.getString(R.string.dos_puntos_hora) + seconds;
	 }
	
	 /**
	  * Formats milliseconds as mm sep ss point mmm, using the dos_puntos_hora and punto_milesimas
	  * strings. Example: 75432 gives 75 seconds, so minute 01 and second 15, and 75432 % 1000
	  * gives 432. Minutes are not capped, so 100 or more minutes print three digits.
	  */
	 public String formatMillis(double time) {		 
		String seconds = "";
		String minutes = "";
		int units = 0;
	
		if( time > 999){			
			units =  (int) Math.floor(time/1000);			
            if(units > 59){  
            	
            	int minuteUnits =  (int) Math.floor(units / 60);
            	if(minuteUnits < 10)
					minutes = "0"+minuteUnits;
				else
					minutes = minuteUnits+"";
            }
            else
            	minutes = "00";
            
            units =  (int) Math.floor(units % 60);
			if(units < 10)
				seconds = "0"+units;
			else
				seconds = units+"";
		}
		else{			
			seconds = "00";
			minutes = "00";
		}				
		
		// Milliseconds are padded to three digits: 7 gives 007 and 45 gives 045.
		units = (int) (time % 1000);
		String millis = "";
	
		if(units < 10)
			millis = "00"+units;
		else if(units < 100)
			millis = "0"+units;
		else
			millis = units+"";
		
		return minutes + appContext.getString(R.string.dos_puntos_hora) + seconds + appContext.getString(R.string.punto_milesimas) + millis ;
	 }	
	
	/**
	 * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
	 * does not exist, and the method then returns 0.
	 */
	public int getStatusBarHeight() {
	      int result = 0;
	      int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = appContext.getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	} 
	
	/**
	 * Para hacer la conversion de dp a px de una manera sencilla
	 * @param dp unidades de dp a convertir
	 * @return unidades convertidas a px
	 */
	public float dpToPx(float dp){
		// applyDimension multiplies dp by the display density: at density 2.0, 16 dp gives 32 px.
		Resources r = appContext.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}	
	
	/**
	 * Maps multiTimeIndex 0-5 to seconds per game; unknown indexes fall back to 60, the same as
	 * the default index 2.
	 */
	public int getMultiTimeSeconds() { 
		switch(multiTimeIndex){
			case 0: return 30;
			case 1: return 45;	
			case 2: return 60;
			case 3: return 90;
			case 4: return 120;
			case 5: return 180;
			default: return 60;
		}
	}
	
	/**
	 * Metodo para verificar si la conexion a internet esta activa
	 */
	public boolean isNetworkConnected() {
	  // getActiveNetworkInfo returns null when no network is active, which gives false here.
	  ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo ni = cm.getActiveNetworkInfo();
	  return (ni != null && ni.isConnected());
	}

	/**
	 * Metodo para compartir puntuacion alcanzada a traves de twitter
	 */
	public boolean shareScore() {
        // Builds a text/plain share message and appends webStoreUrl; in arcade mode the text
        // includes the stored "record_primos" count and the "record_primos_time" value formatted
        // by formatMillis.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        boolean found;
        String messageForShare;
        
        if(arcadeMode){
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        	messageForShare = appContext.getString(R.string.share_social_media_text_arcade)
                .replace("NOMBRE_APP", appContext.getString(R.string.app_title_name_juego))
                .replace("NUM_PRIMO", prefs.getInt("record_primos", 0)+"")
                .replace("TIEMPO", formatMillis(prefs.getInt("record_primos_time", 0)));
        	
        	messageForShare+= "\n" + GameConfig.getInstance().webStoreUrl;
        }else{
	        messageForShare = appContext.getString(R.string.share_twitter_text)
	                .replace("NOMBRE_APP", appContext.getString(R.string.app_title_name_juego));
	        
	        messageForShare+= "\n" + GameConfig.getInstance().webStoreUrl;
        }
    
        share.putExtra(Intent.EXTRA_TEXT, messageForShare);

        // See if official Twitter app is found
        found = false;
        // Only activities that take the send intent with MATCH_DEFAULT_ONLY are listed; the first
        // whose package starts with twitterPackage becomes the explicit target class.
        List<ResolveInfo> resInfo = appContext.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : resInfo) {

            if (info.activityInfo.packageName.startsWith(GameConfig.getInstance().twitterPackage)) {
                share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                found = true;
                break;
            }
        }

        // If Twitter application isn't found, open a browser
        if (!found) { 
			// With no matching app, the message is rebuilt and sent as an ACTION_VIEW to the web
			// tweet URL, with the text passed through Uri.encode so spaces, newlines and the
			// appended link stay inside the query parameter.
			Intent intent = new Intent();
			if (arcadeMode) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
				messageForShare = appContext.getString(R.string.share_social_media_text_arcade).replace("NOMBRE_APP", appContext.getString(R.string.app_title_name_juego)).replace("NUM_PRIMO", "" + prefs.getInt("record_primos", 0))
						.replace("TIEMPO", formatMillis(prefs.getInt("record_primos_time", 0)));
				messageForShare += "\n" + GameConfig.getInstance().webStoreUrl;
				intent.putExtra(Intent.EXTRA_TEXT, messageForShare);
			} else {
				messageForShare = appContext.getString(R.string.share_twitter_text).replace("NOMBRE_APP", appContext.getString(R.string.app_title_name_juego));
				messageForShare += "\n" + GameConfig.getInstance().webStoreUrl;
				intent.putExtra(Intent.EXTRA_TEXT, messageForShare);
			}

            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(messageForShare) + "&via=profileName"));

            // The return value reports only whether startActivity threw; it cannot tell whether
            // the user actually posted.
            try {
            	appContext.startActivity(intent);
                found = true;
            } catch (Exception e) {
                found = false;
            }
        }else{
            try {
            	appContext.startActivity(share);
                found = true;
            } catch (Exception e) {
                found = false;
            }
        }
        
        return found;
	}
	
	/**
	 * Shares only webStoreUrl. The first app whose lowercased package name starts with
	 * facebookPackage becomes the target package; otherwise the intent is replaced by a browser
	 * view of the web sharer URL with the store link appended as is.
	 */
	public boolean shareOnFacebook(){			
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, GameConfig.getInstance().webStoreUrl);
	
		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0); 
		boolean found = false;
		for(final ResolveInfo app : activityList) { 
		    if((app.activityInfo.packageName).toLowerCase().startsWith(GameConfig.getInstance().facebookPackage)) { 
		        shareIntent.setPackage(app.activityInfo.packageName); 
		        found = true;
		        break; 
		    }
		}
			
		if(!found){
			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + GameConfig.getInstance().webStoreUrl;
	        shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));			
		}
		 
		// found is overwritten by the launch result, so a matching app that fails to start still
		// gives false.
		try {
			appContext.startActivity(shareIntent);
			found = true;
		} catch (Exception e) {
			found = false;
		}			

		return found;
	}	
	
	/**
	 * Sends the message straight to one package with setPackage; if that package is missing or
	 * cannot handle a text/plain send, startActivity throws and false is returned. Non-arcade text
	 * uses share_social_media_text, unlike the share_twitter_text in shareScore.
	 */
	public boolean shareToPackage(String packageName){			
		Intent intent = new Intent();
		
		intent.setType("text/plain");
		String messageForShare;
		if(arcadeMode){
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        	messageForShare = appContext.getString(R.string.share_social_media_text_arcade)
                .replace("NOMBRE_APP", appContext.getString(R.string.app_title_name_juego))
                .replace("NUM_PRIMO", prefs.getInt("record_primos", 0)+"")
                .replace("TIEMPO", formatMillis(prefs.getInt("record_primos_time", 0)));
        	
        	messageForShare+= "\n" + GameConfig.getInstance().webStoreUrl;
        	
        	intent.putExtra(Intent.EXTRA_TEXT, messageForShare);        	
        }else{
        	messageForShare = appContext.getString(R.string.share_social_media_text).replace("NOMBRE_APP", appContext.getString(R.string.app_title_name_juego));
        
        	messageForShare+= "\n" + GameConfig.getInstance().webStoreUrl;
        
        	intent.putExtra(Intent.EXTRA_TEXT, messageForShare);
        }
	
		intent.setAction(android.content.Intent.ACTION_SEND);
		intent.setPackage(packageName); 
	 
		boolean shared = true;
		try {
			appContext.startActivity(intent);
			shared = true;
		} catch (Exception e) {
			shared = false;
		}			

		return shared;
	}	
	
	/**
	 * Matches the note text against the same string resources getPostitText returns, so the two
	 * must stay in step. It returns 0 after launching the daily challenge, an arcade run or the
	 * store page, and also when nothing matches; 1 for the special entry, which also sets
	 * defaultGameMode to 1; and 2 for multiplayer. Codes 1 and 2 start nothing here.
	 */
	public int handlePostit(String postT){
		int msg = 0;
		
		if(postT.equals(appContext.getString(R.string.postit_daily)))
			openDailyChallenge();
		else if(postT.equals(appContext.getString(R.string.postit_arcade))) 
			startGame(true);
		else if(postT.equals(appContext.getString(R.string.postit_especial))) {
			defaultGameMode = 1;
			msg = 1;
		}
		else if(postT.equals(appContext.getString(R.string.postit_evaluanos)))
			rateApp(0);
		else if(postT.equals(appContext.getString(R.string.postit_multijugador)))
			msg = 2;			
		
		return msg;
	}
	
	/**
	 * Metodo para escoger que texto se mostrara en el post-it
	 * @return el texto elegido para el post-it
	 */
	public String getPostitText(boolean dailyDone) {
		
		// Screen states without a case return this empty text.
		String postT = "";		

		switch (screenState) {
		// On the start screen the daily note comes first until the daily challenge is done, then
		// the special note until "tutorial_especial_preference" is true, and after that one of
		// arcade, multiplayer or rating picked at random with equal odds.
		case INICIAL:
			if (!dailyDone)
				postT = appContext.getString(R.string.postit_daily);
			else{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
				if(prefs.getBoolean("tutorial_especial_preference", false) == false)
					postT = appContext.getString(R.string.postit_especial);
				else{
					Random rand = new Random();
					int r = rand.nextInt(3);

					if(r == 0)
						postT = appContext.getString(R.string.postit_arcade);
					else if(r == 1)                
						postT = appContext.getString(R.string.postit_multijugador);
					else if(r == 2)
						postT = appContext.getString(R.string.postit_evaluanos);
				}
			}
			break;
		case SELECCION_TABLERO:
			postT = appContext.getString(R.string.postit_seleccion);
			break;
		case SELECCION_TABLERO_DIARIO:
			if (!dailyDone)
				postT = appContext.getString(R.string.postit_diario_no_superado);
			else
				postT = appContext.getString(R.string.postit_diario_superado);
			break;			
			
		default:
			break;
		}

		return postT;
	}	
	
	/**
	 * Builds one ranking row of four TextViews in the order index, name, score and time, all
	 * sharing rowParams and cellParams.
	 */
	public TableRow createRankingRow(int index, String player, int score, int record_time , int check_value){
		TableRow  row = new TableRow(appContext);		
		TextView tv_index = new TextView(appContext);
		TextView tv_name = new TextView(appContext);
		TextView tv_score = new TextView(appContext);
		TextView tv_record_time = new TextView(appContext);		

		row.setLayoutParams(rowParams);
		
		// Ranks below 4 use the top-three text sizes; ranks 1, 2 and 3 also get their own
		// background color, while 0 or negative ranks get those sizes but no background.
		if( index < 4 ){
			tv_index.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_top3_big));         
			tv_name.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_top3_big));         
			tv_score.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_top3_normal));
			tv_record_time.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_top3_normal));
			
			if(index == 1)
				row.setBackgroundColor(Color.parseColor("#fefe8e"));			
			else if(index == 2)
				row.setBackgroundColor(Color.parseColor("#b5b5bd"));
			else if(index == 3)                                     
				row.setBackgroundColor(Color.parseColor("#cd7f32"));    
			
		}else{ 
			// Beyond the top three, odd ranks get a light tinted background, which stripes the
			// table.
			if(index%2 == 1)
				row.setBackgroundColor(Color.rgb(230, 246, 255));
			
			tv_index.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_big)); 	            
			tv_name.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_big)); 	       
			tv_score.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_normal)); 
			tv_record_time.setTextSize(appContext.getResources().getInteger(R.integer.text_size_primos_normal)); 	
		}
		
		tv_index.setText(String.valueOf(index)+"º");
		tv_index.setGravity(Gravity.CENTER_HORIZONTAL); 
		tv_index.setLayoutParams(cellParams); 
		// The custom font goes only on the index and name cells; score and time keep the default
		// typeface.
		if(customTypeface!=null)
			tv_index.setTypeface(customTypeface);
		row.addView(tv_index);
			
		tv_name.setText(player);
		tv_name.setGravity(Gravity.CENTER_HORIZONTAL); 
		tv_name.setLayoutParams(cellParams);
		if(customTypeface!=null)
			tv_name.setTypeface(customTypeface);
		row.addView(tv_name);
		
		tv_score.setText(String.valueOf(score));
		tv_score.setGravity(Gravity.CENTER_HORIZONTAL); 
		tv_score.setLayoutParams(cellParams); 	
		
		// record_time is in milliseconds and is shown as seconds with two decimals, so 1234 gives
		// "+1.23"; String.format without a locale uses the default one, so the decimal separator
		// can be a comma.
		tv_record_time.setText("+"+String.format("%.2f",((float)record_time/1000)));
		
		tv_record_time.setGravity(Gravity.CENTER_HORIZONTAL); 
		tv_record_time.setLayoutParams(cellParams);	                                                       
		
		// The row whose rank equals check_value gets black text in all four cells, and its name
		// view gets the id tv_user_initials_prime.
		if(index == check_value){
			
			tv_index.setTextColor(Color.parseColor("#000000"));
			tv_name.setTextColor(Color.parseColor("#000000"));
			tv_name.setId(R.id.tv_user_initials_prime);
			tv_record_time.setTextColor(Color.parseColor("#000000"));
			tv_score.setTextColor(Color.parseColor("#000000"));	                	
	   }
		
		row.addView(tv_score);
		row.addView(tv_record_time);
		
		return row;
	}
	
	/**
	 * Scans every installed application for an exact package name match and returns false when
	 * none matches.
	 */
	public boolean isAppInstalled(String packageName) {
	    PackageManager pm = appContext.getPackageManager();
	    boolean app_installed = false;
	    List<ApplicationInfo> li=(pm.getInstalledApplications(0));
	               
	    for(ApplicationInfo l:li) {     
	        	
	    	if(l.packageName.equals(packageName)) {
	    		app_installed = true;                    
	    		break;
	    	}             
	    }
	    return app_installed;
	}
	
	/**
	 * Parses characters 0-1 of the stripped string as hex; hexGreen and hexBlue read 2-3 and 4-5.
	 * For "#FF8000" the three give 255, 128 and 0.
	 */
	public int hexRed(String hex){
		hex = stripHash(hex);
		String rnow = hex.substring(0, 2);
		return Integer.parseInt(rnow, 16);
	}

	public int hexGreen(String hex){
		hex = stripHash(hex);
		String rnow = hex.substring(2, 4);
		return Integer.parseInt(rnow, 16);
	}

	public int hexBlue(String hex){
		hex = stripHash(hex);
		String rnow = hex.substring(4, 6);
		return Integer.parseInt(rnow, 16);
	}
	
	/**
	 * With a leading '#' only the next six characters are kept, so a nine-character "#" string
	 * loses its last two digits; without '#' the string comes back unchanged. An empty string
	 * throws from charAt(0), and a '#' string shorter than seven characters throws from substring.
	 */
	public String stripHash(String hex) {
	    if (hex.charAt(0) == '#') {
	      // Cut off the first char
	      return hex.substring(1, 7);
	    }
	    return hex;
	}

}
