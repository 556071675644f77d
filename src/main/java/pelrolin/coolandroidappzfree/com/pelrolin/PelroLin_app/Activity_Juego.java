/*
 * Runs the puzzle-playing screen: it loads a level for one of three modes (arcade, daily or
 * normal), binds and themes the layout, and keeps a wall-clock timer whose paused spans are
 * subtracted from elapsed time. Game state lives in static fields such as level, gameStats,
 * solutionPath and the timer flags, which each level load replaces. The helper listeners and
 * runnables are built with this activity so they can act on that state. onCreate and loadLevel run
 * resetFlags, loadState, loadRemoteStats, startSession and startTimer in that order, and the
 * arcade advance path runs the same chain without startTimer. Finishing a level either adds a time
 * bonus and advances (arcade) or saves and moves on, and the records, hint-solver and share
 * dialogs are opened from the button listeners.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.GregorianCalendar;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Average_Mundial;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Primos;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.MoveLog;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Solver;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;

/**
 * Activity for the game-playing screen.
 * Manages interaction between the game logic and UI.
 */
public class Activity_Juego extends Activity{
    //================================
    // Game state
    //================================

    /**
     * The current puzzle.
     */
    public static Puzzle level;

    /**
     * Statistics of the current level.
     */
    public static Achievement gameStats;


    //================================
    // Flags
    //================================

    public static boolean timerRunning;
    /**
     * Cleared by resetFlags on every level load.
     */
    private boolean shownDialog;

    /**
     * Set by giveUpLevel; onResume reads it to pick the zoom transition and then clears it.
     */
    public static boolean transitionPending; // true if waiting for a transition. false otherwise
    private boolean timerEnabled;

    /** Whether the timer has been started. */
    public static boolean timerStarted;

    /** Whether the solver found a solution for the hints. */
    public static boolean solutionFound;

    /**
     * Set in onCreate when the level is not flagged and more than 30 s have passed since the last
     * ad load.
     */
    boolean showAd = false;

    /**
     * Whether the hint button may be used (false for 3 s after a hint).
     */
    boolean hintReady;

    /**
     * Starts true and is set false by the level loaders when the saved statistics are flagged.
     */
    boolean isUnsolved = true;

    boolean altArrowShown = false;

    /**
     * Flag to track if the user is navigating from the selection screen.
     * Helps manage the correct transition animation.
     */
    private boolean fromSelection = false;


    //================================
    // Native methods and libraries
    //================================

    /**
     * JNI method that invokes the native framework to compute the solution.
     *
     * @param pieces The board configuration and piece positions
     * @param movs   Encoded move history
     * @return A string representing the solution path or result
     */
    public String solver(String pieces, String movs) {
        // Passes the board's exits together with the two serialized strings; showSolverDialog
        // treats an empty result as "no solution".
        return Solver.solve(pieces, movs, boardView.board.exits);
    }

    //================================
    // Timer-related variables
    //================================

    long startTimeMillis;

    /**
     * Moment at which the timer was paused, 0 if not paused.
     */
    private long pauseStartMillis;

    /**
     * Total duration for which the timer has been paused.
     */
    long pausedTotalMillis;

    /**
     * Reset to 0 by startSession at the start of each session.
     */
    long completionMillis;

    long lastArrowToggleMillis;
    long lastHintMillis;

    final private int shortDelayMs = 2500;

    final private int longDelayMs = 3000;

    /**
     * Whole seconds shown in timeView. In arcade mode tickTimer sets it to the time left against
     * timeLimit, clamped at 0; otherwise updateTimeView derives it from the saved current time.
     */
    int shownSeconds;


    /**
     * Written only through updateTimeText, which formats shownSeconds.
     */
    TextView timeView;

    //================================
    // UI-related variables
    //================================

    /**
     * The main game board view.
     */
    Juego_Tablero_View boardView;

    /**
     * The left panel of the UI.
     */
    LinearLayout leftPanel;

    /**
     * The center panel of the UI.
     */
    LinearLayout centerPanel;

    /**
     * Layout for displaying the world average.
     */
    LinearLayout averageLayout;

    /**
     * Layout for displaying hints on the UI.
     */
    LinearLayout hintsLayout;

    /**
     * Solution moves returned by the solver.
     */
    public static MoveLog solutionPath;

    /**
     * Text view for the moves display.
     */
    private TextView movesView;

    //================================
    // Data storage and state management
    //================================

    /**
     * DAO to persist game data.
     */
    GameDao dataStore;

    /**
     * Current level ID and state data.
     */
    LevelId puzzleState;

    /**
     * Top records fetched from the server.
     */
    JSON_Primos topRecords;

    //================================
    // Button-related variables
    //================================

    /**
     * Button to pause the game.
     */
    RelativeLayout pauseButton;

    /**
     * Button to resume the game.
     */
    RelativeLayout playButton;

    /**
     * Button to proceed to the next level.
     */
    ImageView nextLevelButton;

    /**
     * Button to go to the previous level.
     */
    private ImageView prevLevelButton;

    /**
     * Button to restart the current level.
     */
    private RelativeLayout resetButton;

    /**
     * Button to display the main menu.
     */
    private RelativeLayout menuButton;

    /**
     * Button to activate help mode.
     */
    RelativeLayout helpButton;

    /**
     * Button to show game records.
     */
    private RelativeLayout recordsButton;

    /**
     * Button to enable or disable hints.
     */
    RelativeLayout hintOnButton;
    /**
     * Button to enable or disable hints.
     */
    RelativeLayout hintOffButton;

    /**
     * Button to share progress on Twitter.
     */
    private ImageView twitterButton;

    /**
     * Button to share progress on Facebook.
     */
    private ImageView facebookButton;

    /**
     * Button to share progress on Google+.
     */
    private ImageView gplusButton;

    /**
     * Button to share progress on WhatsApp.
     */
    private ImageView whatsappButton;

    //================================
    // Application context and ad-related
    //================================

    Context appContext;
    /**
     * Created by setupAdView and destroyed in onDestroy.
     */
    AdView adView;

    /**
     * Holds the latest share dialog; onResume dismisses it if it is still showing, so returning
     * from a share app leaves no stale dialog.
     */
    Dialog activeDialog;

    AlertDialog alertDialog;

    /**
     * Tracks the index of the current level.
     */
    int levelIndex;

    /**
     * Number of sessions started since the activity was created.
     */
    int attemptCount;

    //===========================================
    // Handles the creation of the Activity
    //===========================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // resetFlags runs first so that solutionPath and the timer flags are fresh before
        // loadState reads the static state.
        super.onCreate(savedInstanceState);

        resetFlags();
        // Counts sessions; startSession increments it, so it is 1 after this method.
        attemptCount=0;
        appContext=this;
        dataStore=new GameDao(Activity_Juego.this);
        // Attaches the config singleton to this activity before loadState, because the loaders
        // read board and gameOptions from it.
        GameConfig.getInstance().attachContext(Activity_Juego.this);
        GameConfig.getInstance().screenState=ScreenState.JUEGO;
        fromSelection= true;

        // Must run before loadRemoteStats, bindViews and resetCounters, since those read
        // puzzleState, gameStats and level, which loadState fills.
        loadState();

        // The layout has to be set before bindViews, because findViewById returns views only after
        // setContentView.
        setContentView(R.layout.activity_juego);

        loadRemoteStats();
        // bindViews assigns the button fields that setClickListeners and applyTheme dereference,
        // so it must come before both.
        bindViews();
        resetCounters();
        setClickListeners();
        // A level that already has a board cell set shows its saved time and move count straight
        // away.
        if(GameConfig.getInstance().board.isOccupied(levelIndex)){
            updateTimeView();
        }
        // The session thread starts before startTimer, which may immediately pause the new session
        // for a resumed level.
        startSession();
        startTimer();
        // 30000 ms is the minimum gap since the last ad load (setupAdView stamps lastAdLoadTime);
        // a flagged level never sets showAd.
        if(!gameStats.isFlagged() && (System.currentTimeMillis() - GameConfig.getInstance().lastAdLoadTime) > 30000){
            showAd = true;
        }
        setWindowFlags();
        applyTheme();
    }

    /**
     * Advances to the next level.
     */
    public void goNextLevel(){
        // Only moves the index stored in gameOptions; the level changes only once loadState runs
        // afterwards.
        GameConfig.getInstance().gameOptions.setIndex(levelIndex+1);
    }

    /**
     * Moves to the previous level.
     */
    public void goPrevLevel(){
        // Like goNextLevel, this takes effect only after loadState; callers check levelIndex-1 >=
        // 0 before calling it.
        GameConfig.getInstance().gameOptions.setIndex(levelIndex-1);
    }


    /**
     * Resets all game flags to their initial state.
     */
    public void resetFlags(){
        shownDialog =false;
        timerRunning =false;
        timerStarted =false;
        // Re-enables the timer that onLevelComplete disables, so pauseTimer works again on the
        // next level.
        timerEnabled =true;
        solutionFound =false;
        // An empty MoveLog replaces any hint path from the previous level, so old hints cannot
        // apply to the new board.
        solutionPath=new MoveLog();
    }

    /**
     * Prepares the current game state based on the game mode and level configuration.
     */
    public void loadState(){
        // With no gameOptions, the previous puzzleState is copied (or a default one is made), so
        // reloading keeps the current level id.
        if(GameConfig.getInstance().gameOptions == null){
            if(puzzleState == null){
                puzzleState = new LevelId();
            }else{
                puzzleState = new LevelId(puzzleState);
            }
        }else{
            puzzleState = new LevelId(GameConfig.getInstance().gameOptions);
        }
        // Arcade is checked before daily, so arcade wins if both mode flags are set.
        if(GameConfig.getInstance().arcadeMode){
            loadArcadeLevel();
        }else if(GameConfig.getInstance().dailyMode){
            loadDailyLevel();
        }else{
            loadNormalLevel();

        }

    }

    /**
     * Starts the level timer.
     */
    public void startTimer() {
        // Elapsed time is measured from this moment; tickTimer subtracts startTimeMillis and
        // pausedTotalMillis from the current time.
        startTimeMillis = System.currentTimeMillis();
        timerStarted = true;
        // Arcade games and levels with no board cell start running. A resumed non-arcade level
        // starts paused unless flagBd is set.
        if(GameConfig.getInstance().arcadeMode){
        }else if(!GameConfig.getInstance().board.isOccupied(levelIndex)){
        }else if(!GameConfig.getInstance().flagBd){
            pauseTimer();
        }
        // flagBd is consumed here, so it affects only a single startTimer call.
        GameConfig.getInstance().flagBd = false;
        if(GameConfig.getInstance().arcadeMode){
            // After the first arcade level the board shows a time bonus. On the first level the
            // full time limit is shown and the timer waits paused until resumeTimer.
            if(levelIndex>0){
                showTimeBonus();
            }else{
                // For example, a timeLimit of 60000 ms shows 60 seconds.
                shownSeconds = (int) (Math.floor(GameConfig.getInstance().timeLimit / 1000));
                updateTimeText();
                timerStarted =false;
                pauseTimer();
            }
            updateTimeStyle();
        }
    }

    /**
     * Fetches or builds the ranking and average data needed by the current mode; it must run after
     * loadState because it reads puzzleState and gameStats.
     */
    public void loadRemoteStats(){
        if(GameConfig.getInstance().arcadeMode){
            // In arcade, records are reloaded on the first level or when a record upload is
            // pending, but never once the player has paused 4 or more times. The pending flag is
            // cleared even if there is no network.
            if((GameConfig.getInstance().recordUploadPending || puzzleState.getIndex()==0) &&  !((GameConfig.getInstance().pauseCount >=4) )){
                GameConfig.getInstance().recordUploadPending = false;
                if(GameConfig.getInstance().isNetworkConnected()){
                    new RecordsWebTask().execute(0);
                    new RecordsLoaderTask(Activity_Juego.this).execute(new Boolean[]{false});
                }
            }
        }else if(GameConfig.getInstance().dailyMode){
            if(GameConfig.getInstance().isNetworkConnected()){
                // Daily mode requests the task with argument 9 whenever the network is up.
                new RecordsWebTask().execute(9);
            }
        }else{
            // When the local stats already hold an average time, a world-average record is built
            // locally with success 1 and no request is made.
            if(gameStats.getAverageTime()!=0){
                JSON_Average_Mundial averageWorld = new JSON_Average_Mundial();
                averageWorld.average = (int) (gameStats.getAverageTime());
                averageWorld.movs=gameStats.getAverageMoves();
                averageWorld.success =1;
                GameConfig.getInstance().averageRecord = averageWorld;
            }else{
                // Clears the previous level's average first, so the screen cannot show a stale
                // value while task 6 fetches this level's average by mode, number and index.
                GameConfig.getInstance().averageRecord = null;
                if(GameConfig.getInstance().isNetworkConnected()){
                    new RecordsWebTask().execute(6,puzzleState.getMode(),puzzleState.getNumber(),puzzleState.getIndex());
                }
            }
        }
    }

    public void setWindowFlags(){
        // When the status bar is disabled, the force-not-fullscreen flag is removed before
        // fullscreen is set; otherwise it is forced on.
        if(!GameConfig.getInstance().statusBarEnabled){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Keeps the screen awake during play in either case.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public void applyTheme(){
        // Height of the top frame in pixels; together with the display width it bounds the decoded
        // bitmap size.
        int height_recuadro_superior = (int) ((GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.height_recuadro_superior))));
        int width_display = getWindowManager().getDefaultDisplay().getWidth();
        // One sampled bitmap is shared as the background of all three frames below.
        Bitmap bitmapRecuadro = GameConfig.getInstance().decodeSampledBitmap(getResources(), GameConfig.getInstance().boardSupportRes,width_display,height_recuadro_superior);
        // Jelly Bean and later use setViewBackground; older APIs go through setLegacyBackground.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_superior), bitmapRecuadro);
            GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_rrss), bitmapRecuadro);
            GameConfig.getInstance().setViewBackground(findViewById(R.id.ll_recuadro_gui), bitmapRecuadro);
        }else{
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_superior), bitmapRecuadro);
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_rrss), bitmapRecuadro);
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.ll_recuadro_gui), bitmapRecuadro);
        }

        findViewById(R.id.ficha_reset).setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        findViewById(R.id.ficha_help).setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        findViewById(R.id.ficha_play).setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        findViewById(R.id.ficha_pause).setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        findViewById(R.id.ficha_records).setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        findViewById(R.id.ficha_salir).setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        findViewById(R.id.ficha_pista_off).setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        findViewById(R.id.ficha_pista_on).setBackgroundResource(GameConfig.getInstance().piece1x1Res);


        ((ImageView) findViewById(R.id.buttonPrevNivel)).setImageResource(GameConfig.getInstance().arrowLeftRes);
        ((ImageView) findViewById(R.id.buttonSigNivel)).setImageResource(GameConfig.getInstance().arrowRightRes);
        // These buttons were bound in bindViews, which must have run first or these fields are
        // null.
        twitterButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        facebookButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        gplusButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        whatsappButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);

        GameConfig.getInstance().applyBackground(findViewById(R.id.ll_fondo));
        // Arcade skips the theme colour for the time views because updateTimeStyle colours them
        // green or red by the time left.
        if(!GameConfig.getInstance().arcadeMode){
            ((TextView) findViewById(R.id.tv_juego_time_value)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));
            ((TextView) findViewById(R.id.tv_juego_time_title)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));
        }
        ((TextView) findViewById(R.id.tv_juego_movs)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));
        ((TextView) findViewById(R.id.tv_juego_movs_value)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));
        ((TextView) findViewById(R.id.tv_juego_movs_min_value)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));

        // Runs after the frames are themed, as the last step of theming.
        GameConfig.getInstance().loadBoardBitmaps();
    }
    @Override
    protected void onResume() {
        super.onResume();
        GameConfig.getInstance().attachContext(Activity_Juego.this);
        // A pending give-up uses the zoom transition. Coming from selection slides right when
        // flagV is set (and clears flagV), otherwise slides left; any other origin zooms.
        if(transitionPending){
            overridePendingTransition(R.anim.zoom_forward_in,R.anim.zoom_forward_out);
        }else{
            if(GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO || fromSelection){
                if(GameConfig.getInstance().flagV){
                    overridePendingTransition(R.anim.right_in,R.anim.right_out);
                    GameConfig.getInstance().flagV=false;
                }else{
                    overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }
            }else{
                overridePendingTransition(R.anim.zoom_forward_in,R.anim.zoom_forward_out);
            }
        }

        // Closes a share dialog left open while the user was in another app.
        if(activeDialog !=null){
            if(activeDialog.isShowing()){
                activeDialog.dismiss();
            }
        }

        GameConfig.getInstance().screenState = ScreenState.JUEGO;
        // Both flags are one-shot: they affect only the transition for this resume.
        transitionPending = false;
        fromSelection = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A flagged level's timer is not paused, but the game is saved in either case.
        if(!gameStats.isFlagged()){
            pauseTimer();
        }
        saveGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adView!=null){
            try{
                // Any exception from destroying the ad view is ignored so that teardown continues.
                adView.destroy();
            }catch (Exception e){}
        }
    }
    //===================================================
    // Loaders for each game mode
    //===================================================

    /**
     * Load the classic game level.
     */
    private void loadNormalLevel(){
        // levelIndex follows puzzleState directly in normal mode, with no offset.
        levelIndex = puzzleState.getIndex();
        level = GameConfig.getInstance().board.loadLevel(puzzleState);
        // Statistics are read from the store only when the board has a cell for this level;
        // otherwise, or when none are stored, fresh statistics are used.
        if(GameConfig.getInstance().board.isOccupied(levelIndex)){
            gameStats = dataStore.loadStats(puzzleState);
            if(gameStats != null){
                if(gameStats.isFlagged()){
                    isUnsolved = false;
                }
            }else{
                gameStats = new Achievement();
            }
        }else{
            gameStats = new Achievement();
        }

    }

    /**
     * Load the daily challenge level.
     */
    private void loadDailyLevel(){
        // Month comes from Calendar.MONTH, which counts from 0, and day from DAY_OF_MONTH, which
        // counts from 1.
        GameConfig.getInstance().gameOptions.setNumber(GregorianCalendar.getInstance().get(GregorianCalendar.MONTH));
        GameConfig.getInstance().gameOptions.setIndex(GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH));
        // Day 15 gives index 15 and levelIndex 14, so board positions are zero-based; giveUpLevel
        // uses the same minus-one offset.
        levelIndex = GameConfig.getInstance().gameOptions.getIndex()-1;
        level = GameConfig.getInstance().board.loadLevelAt(levelIndex);
        if(GameConfig.getInstance().board.isOccupied(levelIndex)){
            // Statistics are looked up with puzzleState, which loadState built before this method
            // changed gameOptions.
            gameStats = dataStore.loadStats(puzzleState);
            if(gameStats != null){
                if(gameStats.isFlagged()){
                    isUnsolved = false;
                }
            }else{
                gameStats = new Achievement();
            }
        }else{
            gameStats = new Achievement();
        }
    }

    /**
     * Load the arcade mode level.
     */
    private void loadArcadeLevel(){
        // Arcade always starts with fresh statistics; nothing is read from the store, and saveGame
        // never writes arcade games.
        levelIndex = puzzleState.getIndex();
        level = GameConfig.getInstance().board.loadLevel(puzzleState);
        gameStats =new Achievement();
    }

    /**
     * This sets up the banner ad and loads it on the UI thread.
     */
    final void setupAdView() {
        // Ad unit id comes from a string resource.
        String adUnitId = getString(R.string.admob1);
        adView = new AdView(appContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);

        // create a banner ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // start loading the ad
        if(adView.getAdSize() != null || adView.getAdUnitId()!= null){
            runOnUiThread(new AdLoadRunnable(this, adRequest));
        }
        // Stamped whether or not loading was scheduled; onCreate compares against it for its 30 s
        // ad gap.
        GameConfig.getInstance().lastAdLoadTime =System.currentTimeMillis();
    }

    /**
     * This updates the time and moves views from the saved statistics.
     */
    public void updateTimeView(){
        // Converts saved milliseconds to whole seconds, e.g. 83500 ms gives 83.
        shownSeconds = (int) (Math.floor(gameStats.getCurrentTime() / 1000));
        updateTimeText();
        updateMovesText();
    }

    /**
     * This updates the time in the timer.
     */
    public void tickTimer(){
        // Wall time minus total paused time, e.g. start at 10000, now 25000, paused 3000 gives
        // elapsed 12000.
        long elapsed = System.currentTimeMillis() - startTimeMillis - pausedTotalMillis;
        gameStats.updateElapsed(elapsed);
        // Counts down against timeLimit: a timeLimit of 60000 and elapsed 12345 give floor(47.655)
        // = 47.
        shownSeconds = (int) (Math.floor((GameConfig.getInstance().timeLimit-elapsed) / 1000));
        if(!gameStats.isFlagged()){
            // At zero or below the timer stops and a failed record is submitted, then negative
            // values are clamped so the display never shows below 0.
            if(shownSeconds<=0){
                timerRunning =false;
                submitRecord(false);
                if(shownSeconds<0){
                    shownSeconds = 0;
                }
            }
            // View updates are posted to the UI thread through GameTimeColorUpdater.
            runOnUiThread(new GameTimeColorUpdater(this));
        }
    }

    /**
     * Makes the thread that handles the timer.
     */
    public void startSession(){
        // A new thread running GameLoopRunnable is started for each session; timerRunning is set
        // true just after it starts.
        attemptCount++;
        new Thread(new GameLoopRunnable(this)).start();
        timerRunning =true;
        // Clears any pause timestamp from the previous level so resumeTimer does not add an old
        // pause span.
        pauseStartMillis =0l;
        completionMillis=0l;
    }

    /**
     * This method show the medal and trophy achieved in the level.
     */
    public void showTrophies(){
        // Trophies are shown only when no hint was used, and only one at a time in priority order:
        // top rank, then efficient, then fast.
        if(!gameStats.usedHint()){
            Log.d("tiemop","tiempo juego "+gameStats.getCurrentTime()+" tiempo guardado (juego) "+gameStats.getCurrentTime()+" pista_usada "+gameStats.usedHint());
            if(gameStats.isTopRank()){
                findViewById(R.id.ll_records_media).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_trofeo_maestro).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_trofeo_estrella).setVisibility(View.GONE);
                findViewById(R.id.ll_trofeo_rayo).setVisibility(View.GONE);
            }else if(gameStats.isEfficient()){
                findViewById(R.id.ll_records_media).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_trofeo_estrella).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_trofeo_maestro).setVisibility(View.GONE);
                findViewById(R.id.ll_trofeo_rayo).setVisibility(View.GONE);
            }else if(gameStats.isFast()){
                findViewById(R.id.ll_records_media).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_trofeo_rayo).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_trofeo_estrella).setVisibility(View.GONE);
                findViewById(R.id.ll_trofeo_maestro).setVisibility(View.GONE);
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // views
    //-----------------------------------------------------------------------------------------

    /**
     * This gives reference to members for each UI element.
     */
    public void bindViews(){

        // Arcade hides the banner slot and keeps the social row invisible but laid out; other
        // modes show the banner and remove the social row.
        if(GameConfig.getInstance().arcadeMode){
            findViewById(R.id.ll_banner_ad).setVisibility(View.GONE);
            findViewById(R.id.rl_layout_social_media).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.ll_banner_ad).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_layout_social_media).setVisibility(View.GONE);
        }

        boardView = (Juego_Tablero_View)findViewById(R.id.drawJuegoTableroView);
        timeView = (TextView) findViewById(R.id.tv_juego_time_value);
        movesView = (TextView) findViewById(R.id.tv_juego_movs_value);
        pauseButton = (RelativeLayout)findViewById(R.id.buttonPause);
        playButton = (RelativeLayout)findViewById(R.id.buttonPlay);
        nextLevelButton = (ImageView)findViewById(R.id.buttonSigNivel);
        prevLevelButton = (ImageView)findViewById(R.id.buttonPrevNivel);
        resetButton = (RelativeLayout) findViewById(R.id.buttonReset);
        menuButton = (RelativeLayout) findViewById(R.id.buttonMenu);
        helpButton = (RelativeLayout)findViewById(R.id.buttonHelp);
        recordsButton = (RelativeLayout)findViewById(R.id.buttonRecords);
        hintOnButton = (RelativeLayout)findViewById(R.id.buttonPistaOn);
        hintOffButton = (RelativeLayout)findViewById(R.id.buttonPistaOff);
        twitterButton = (ImageView) findViewById(R.id.button_twitter);
        facebookButton = (ImageView) findViewById(R.id.button_facebook);
        gplusButton = (ImageView) findViewById(R.id.button_gplus);
        whatsappButton = (ImageView) findViewById(R.id.button_whatsapp);

        // Sharing rows are removed when the target app package is not installed.
        if(!GameConfig.getInstance().isAppInstalled("com.google.android.apps.plus")){
            findViewById(R.id.rl_gplus).setVisibility(View.GONE);
        }

        if(!GameConfig.getInstance().isAppInstalled("com.whatsapp")){
            findViewById(R.id.rl_whatsapp).setVisibility(View.GONE);
        }

        leftPanel = (LinearLayout)findViewById(R.id.layout_izquierda_gui);
        centerPanel = (LinearLayout)findViewById(R.id.layout_centro_gui);
        averageLayout = (LinearLayout) findViewById(R.id.ll_average_mundial);
        hintsLayout = (LinearLayout) findViewById(R.id.layout_pistas);

        // Daily mode removes level navigation; arcade removes the hints and restart sections.
        if(GameConfig.getInstance().dailyMode){
            nextLevelButton.setVisibility(View.GONE);
            prevLevelButton.setVisibility(View.GONE);
        }else if(GameConfig.getInstance().arcadeMode){
            hintsLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_reiniciar_gui).setVisibility(View.GONE);
        }

    }
    //------------------------------------------------------------------------------------------
    // counters and indicators
    //------------------------------------------------------------------------------------------

    /**
     * this shows the minimum moves and resets the paused time
     */
    public void resetCounters(){
        ((TextView)findViewById(R.id.tv_juego_movs_min_value)).setText("/" + level.difficulty);
        // Pause time is per level, so it is zeroed before the next session starts.
        pausedTotalMillis =0l;
        // Hints become available again on every new level.
        hintReady = true;
    }

    public void saveProgress(){
        // Writes one code per level in the same priority as showTrophies: 'o' for top rank, then
        // 'e', then 't', and 'c' otherwise.
        if(gameStats.isTopRank()){
            GameConfig.getInstance().board.setCell(puzzleState.getIndex(), 'o');
        }else if(gameStats.isEfficient()){
            GameConfig.getInstance().board.setCell(puzzleState.getIndex(), 'e');
        }else if(gameStats.isFast()){
            GameConfig.getInstance().board.setCell(puzzleState.getIndex(), 't');
        }else{
            GameConfig.getInstance().board.setCell(puzzleState.getIndex(), 'c');
        }
    }

    //-----------------------------------------------------------------------------------------
    // listeners
    //-----------------------------------------------------------------------------------------

    public void setClickListeners(){

        // Every listener gets this activity so it can call back into its timer, level and dialog
        // methods.
        pauseButton.setOnClickListener(new PauseTimerClickListener(Activity_Juego.this));
        playButton.setOnClickListener(new ResumeTimerClickListener(Activity_Juego.this));
        nextLevelButton.setOnClickListener(new NextLevelClickListener(Activity_Juego.this));
        prevLevelButton.setOnClickListener(new PrevLevelClickListener(Activity_Juego.this));
        menuButton.setOnClickListener(new ExitClickListener(Activity_Juego.this));
        helpButton.setOnClickListener(new ShowDialogClickListener(Activity_Juego.this));
        resetButton.setOnClickListener(new ResetLevelClickListener(Activity_Juego.this));
        recordsButton.setOnClickListener(new RecordsToggleListener(Activity_Juego.this));
        hintOnButton.setOnClickListener(new HintOnClickListener(Activity_Juego.this));
        hintOffButton.setOnClickListener(new HintOffClickListener(Activity_Juego.this));
        findViewById(R.id.tv_x_close).setOnClickListener(new AverageCloseListener(Activity_Juego.this));
        twitterButton.setOnClickListener(new TwitterShareListener(Activity_Juego.this));
        facebookButton.setOnClickListener(new FacebookShareListener(Activity_Juego.this));
        gplusButton.setOnClickListener(new GooglePlusShareListener(Activity_Juego.this));
        whatsappButton.setOnClickListener(new WhatsappShareListener(Activity_Juego.this));

    }

    /**
     * Entry point for calling the native solver function
     */
    public void showSolverDialog(){
        // Reuses the tutorial layout as a "processing" box with its navigation buttons hidden and
        // no OK button until the result is known.
        View layout = getLayoutInflater().inflate(R.layout.dialog_tutorial,null);
        final Dialog dialogSolver = new Dialog(Activity_Juego.this, R.style.NewDialog_normal);
        dialogSolver.setCancelable(false);
        dialogSolver.setContentView(layout);

        ((TextView)layout.findViewById(R.id.tv_tuto)).setText(appContext.getString(R.string.processing));
        layout.findViewById(R.id.button_anterior).setVisibility(View.INVISIBLE);
        layout.findViewById(R.id.button_ok).setVisibility(View.GONE);
        layout.findViewById(R.id.button_anterior).setVisibility(View.GONE);
        dialogSolver.show();
        // The timer is paused around the solver call so solving time is added to pausedTotalMillis
        // and not counted as play time.
        pauseTimer();

        // Board pieces and move weights are serialized from the live board, not from the level as
        // loaded.
        String pieces =  boardView.board.serializeBlocks();
        String movs =  boardView.board.serializeWeights();
        String sol =  solver(pieces,movs);
        resumeTimer();

        Log.d("DIAPIS","logdepista fichas enviadas "+ boardView.board.serializeBlocks());
        Log.d("DIAPIS","logdepista movs enviados es  \n"+ boardView.board.serializeWeights());
        Log.d("DIAPIS","logdepista sol es \n"+sol);
        // Default OK action; both failure branches below replace it, and the success branch
        // dismisses the dialog directly.
        layout.findViewById(R.id.button_ok).setOnClickListener(new GameDialogCloseListener(Activity_Juego.this, dialogSolver));
        // Empty result: hints stay off, the hint-on button is shown again, and the dialog offers
        // OK to dismiss.
        if(sol.equals("")){
            Log.d("DIAPIS","logdepista sol es vacio");
            solutionFound = false;

            hintOnButton.setVisibility(View.VISIBLE);
            hintOffButton.setVisibility(View.GONE);

            ((TextView)layout.findViewById(R.id.tv_tuto)).setText(appContext.getString(R.string.not_solution_found));
            layout.findViewById(R.id.button_ok).setVisibility(View.VISIBLE);
            ((TextView)layout.findViewById(R.id.button_ok)).setText(R.string.ok);
            layout.findViewById(R.id.button_ok).setOnClickListener(new GameDialogDismissListener(Activity_Juego.this, dialogSolver));
        }else{
            // The result string is parsed into a move log and checked against the number of blocks
            // in the level.
            solutionPath=new MoveLog(sol);
            if(solutionPath.isValid(level.blocks.size())){
                Log.d("DIAPIS","logdepista sol encontrado es  \n"+solutionPath.isValid(level.blocks.size())+" sig mov es "+solutionPath.getCurrentId()+","+
                        solutionPath.getCurrentDir()+","+solutionPath.getCurrentDist());
                // Hints are computed against the current board blocks only when the path is valid;
                // solutionFound then lets hints be used.
                solutionPath.computeHints(boardView.board.blocks);
                solutionFound = true;
                Log.d("DIAPIS","sol que llega es "+sol);
                dialogSolver.dismiss();
            }else{
                Log.d("DIAPIS","logdepista sol encontrado es  \n"+solutionPath.isValid(level.blocks.size()));
                // A result that does not validate is handled like no solution, except OK is wired
                // to the cancel listener.
                solutionFound = false;

                hintOnButton.setVisibility(View.VISIBLE);
                hintOffButton.setVisibility(View.GONE);

                ((TextView)layout.findViewById(R.id.tv_tuto)).setText(appContext.getString(R.string.not_solution_found));
                layout.findViewById(R.id.button_ok).setVisibility(View.VISIBLE);
                ((TextView)layout.findViewById(R.id.button_ok)).setText(R.string.ok);
                layout.findViewById(R.id.button_ok).setOnClickListener(new GameDialogCancelListener(Activity_Juego.this, dialogSolver));
            }
        }
    }

    public void pauseTimer(){
        // Does nothing if the timer is disabled (after level completion) or already stopped, so
        // repeated calls do not reset pauseStartMillis.
        if(timerEnabled && timerRunning){
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            // For a flagged level only the buttons swap; the timer keeps running and no pause time
            // is recorded.
            if(!gameStats.isFlagged()){
                timerRunning =false;
                pauseStartMillis =System.currentTimeMillis();
            }
            if(GameConfig.getInstance().arcadeMode){
                // Every arcade pause counts; at 4 or more, records are neither saved nor loaded
                // and the Top 100 dialog hides the initials input.
                GameConfig.getInstance().pauseCount++;
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // activity pause and resume handler
    //-----------------------------------------------------------------------------------------


    /**
     * this saves the current game state into the database.
     * Usually called by the pause handler
     */
    public void saveGame(){
        // Arcade progress is never written; daily and normal games go to separate store calls.
        if(!GameConfig.getInstance().arcadeMode){
            if(GameConfig.getInstance().dailyMode){
                dataStore.saveDailyGame(gameStats, level, puzzleState);
            }else{
                dataStore.saveGame(gameStats, level, puzzleState);
            }
        }
    }

    public void saveRecord(){
        // Records are kept only while the arcade pause count is below 4 and the level is flagged.
        if(!(GameConfig.getInstance().pauseCount >= 4)){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameConfig.getInstance().appContext);
            if(gameStats.isFlagged()){
                // A new best difficulty, or a tie, updates the stored difficulty and marks a new
                // record pending upload.
                if(level.difficulty >= prefs.getInt("record_primos", 0)){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("record_primos",level.difficulty);
                    // Time left is stored on a higher difficulty, or on a tie with more time:
                    // stored 20 and 30000, new 20 and 45000 stores 45000.
                    if(((GameConfig.getInstance().timeLimit > prefs.getInt("record_primos_time", 0)) && (level.difficulty == prefs.getInt("record_primos", 0))) || level.difficulty > prefs.getInt("record_primos", 0)){
                        editor.putInt("record_primos_time",(int) GameConfig.getInstance().timeLimit);
                    }
                    GameConfig.getInstance().newRecord = true;
                    GameConfig.getInstance().recordUploadPending = true;
                    editor.commit();
                }
            }
        }
    }

    /**
     * Buttons always swap back, but for a flagged level no time is accounted.
     */
    public void resumeTimer(){
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        if(!gameStats.isFlagged()){
            timerRunning =true;
            if(!timerStarted){
                timerStarted =true;
            }
            // Adds the paused span, e.g. paused at 1000 and resumed at 4000 adds 3000 ms, then
            // clears the mark so the span is not added twice.
            if(pauseStartMillis !=0l){
                pausedTotalMillis +=(System.currentTimeMillis()-pauseStartMillis);
                pauseStartMillis =0l;
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // animations and transitions
    //-----------------------------------------------------------------------------------------

    /**
     * This proceeds to the next level.
     * Also handles the end screen.
     */
    public void onLevelComplete() {
        // Disables pausing until resetFlags re-enables it on the next load.
        timerEnabled = false;
        GameConfig.getInstance().selectedLevel = -1;
        if(GameConfig.getInstance().arcadeMode){
            // Takes this level's playing time off the remaining arcade time before the record
            // check.
            GameConfig.getInstance().timeLimit = GameConfig.getInstance().timeLimit - (System.currentTimeMillis() - startTimeMillis - pausedTotalMillis);
            saveRecord();
            // Bonus grows by 5 s per level: gameOptions index 3 gives 20 s, capped at maxSeconds,
            // and is added in milliseconds.
            GameConfig.getInstance().bonusSeconds= (GameConfig.getInstance().gameOptions.getIndex()+1) * 5;
            if(GameConfig.getInstance().bonusSeconds > GameConfig.getInstance().maxSeconds){
                GameConfig.getInstance().bonusSeconds = GameConfig.getInstance().maxSeconds;
            }
            GameConfig.getInstance().timeLimit+=GameConfig.getInstance().bonusSeconds * 1000;

            advanceArcadeLevel();
        }else{
            saveGame();
            // Normal play moves forward while levels remain and closes the activity after the last
            // one.
            if((levelIndex+1) < GameConfig.getInstance().board.getSize()){
                loadLevel(1);
            }else{
                finish();
            }
        }
    }

    /**
     * This proceeds to the next level for the arcade mode.
     */
    public void advanceArcadeLevel(){
        // Same load chain as loadLevel(1), but it skips saving, button visibility, counters and
        // startTimer, so the carried-over arcade time is kept.
        resetFlags();
        goNextLevel();
        loadState();
        GameConfig.getInstance().selectedLevel= GameConfig.getInstance().gameOptions.getIndex();
        loadRemoteStats();
        // Screen refresh is posted to the UI thread before the board gets the new level.
        runOnUiThread(new GameRefreshTask(this));
        boardView.set_tablero_nuevo(1);

        Juego_Header_View headerView = (Juego_Header_View) findViewById(R.id.drawJuegoHeaderView);
        headerView.postInvalidate();

        // A new session thread is started for the next level.
        startSession();
    }

    /**
     * Loads a level.
     * @param iterator direction of movement (0: same level, 1: advances level, -1: returns level)
     */
    public void loadLevel(int iterator){
        resetFlags();
        // Index moves first, then loadState rebuilds puzzleState, level and gameStats from it.
        if(iterator==1)
            goNextLevel();
        else if(iterator==-1)
            goPrevLevel();
        loadState();
        // Must follow loadState because it reads the new level's flag.
        setButtonVisibility(gameStats.isFlagged());
        GameConfig.getInstance().selectedLevel=GameConfig.getInstance().gameOptions.getIndex();
        loadRemoteStats();
        resetCounters();
        // A same-level reload (iterator 0) always refreshes time and moves, even without a board
        // cell.
        if(GameConfig.getInstance().board.isOccupied(levelIndex) || iterator == 0){
            updateTimeView();
        }
        // The board animates according to the direction passed in.
        boardView.set_tablero_nuevo(iterator);
        Juego_Header_View headerView = (Juego_Header_View) findViewById(R.id.drawJuegoHeaderView);
        headerView.postInvalidate();

        startSession();
        startTimer();
    }


    /**
     * This function determines the visibility of the records, play and pause views
     * @param showButtons true if the level is already completed
     */
    public void setButtonVisibility(boolean showButtons) {
        // Records and trophy views are hidden for every level; showTrophies reveals them again.
        findViewById(R.id.ll_records_fallos).setVisibility(View.GONE);
        findViewById(R.id.ll_records_pista).setVisibility(View.GONE);
        findViewById(R.id.ll_trofeo_estrella).setVisibility(View.GONE);
        findViewById(R.id.ll_trofeo_maestro).setVisibility(View.GONE);
        findViewById(R.id.ll_trofeo_rayo).setVisibility(View.GONE);

        // Only an unfinished level rearranges the controls; a finished one keeps the panels as
        // they were.
        if (!showButtons) {
            averageLayout.setVisibility(View.GONE);
            hintsLayout.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
            centerPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_button_records).setVisibility(View.GONE);

            // Outside daily mode the side panels and next button are hidden until the level is
            // solved.
            if(!GameConfig.getInstance().dailyMode){
                leftPanel.setVisibility(View.GONE);
                findViewById(R.id.layout_derecha_gui).setVisibility(View.GONE);
                nextLevelButton.setVisibility(View.GONE);
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // button handlers
    //-----------------------------------------------------------------------------------------

    /**
     * Saves the game state; if previous levels exist, it proceeds to the previous level.
     * Otherwise, it ends the activity.
     */
    public void goBackOrExit(){
        // Saves before leaving; the first level (index 0) closes the activity instead of going
        // back.
        saveGame();
        if((levelIndex-1)>=0){
            loadLevel(-1);
        }else{
            finish();
        }
    }

    public void redrawBoard(){
        // Asks the board to redraw; postInvalidate can be called from any thread.
        boardView.postInvalidate();
    }

    public void updateTimeText(){
        timeView.setText(GameConfig.getInstance().formatTime(shownSeconds,false));
    }

    public void updateMovesText() {
        movesView.setText(""+ gameStats.getMoveCount());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key and every other key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //------------------------------------------------------------------------------------------
    // dialogs
    //------------------------------------------------------------------------------------------

    /**
     * Returns a help dialog to be shown when needed.
     */
    public AlertDialog createHelpDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_ayuda_seleccion_tablero, null);
        builder.setView(view).
                setCustomTitle(inflater.inflate(R.layout.title_ayuda, null)).
                setPositiveButton(appContext.getString(R.string.ok), new GameDialogNoopListener(Activity_Juego.this));

        // Mode 1 shows its special rules regardless of arcade or daily; otherwise the arcade or
        // daily rules are shown.
        if(puzzleState.getMode() == 1){
            ((TextView) view.findViewById(R.id.tv_reglas_modo_especial_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_reglas_modo_especial)).setVisibility(View.VISIBLE);
        }else{
            if(GameConfig.getInstance().arcadeMode){
                ((TextView) view.findViewById(R.id.tv_reglas_reto_primos_title)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_reglas_reto_primos)).setVisibility(View.VISIBLE);
            }else if(GameConfig.getInstance().dailyMode){
                ((TextView) view.findViewById(R.id.tv_reglas_reto_diario_title)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_reglas_reto_diario)).setVisibility(View.VISIBLE);
            }
        }

        return builder.create();
    }

    /**
     * Creates the dialog that asks the player to rate the app.
     */
    public Dialog createRateDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_rateus,null);
        final Dialog rateDialog = new Dialog(Activity_Juego.this, R.style.NewDialog_normal);
        rateDialog.setCancelable(false);
        rateDialog.setContentView(layout);

        // Index 2 gets its own rating text; every other index uses the general one.
        if(puzzleState.getIndex() == 2){
            ((TextView)layout.findViewById(R.id.tv_rateus)).setText(appContext.getString(R.string.rate_text_third_screen));
        }else{
            ((TextView)layout.findViewById(R.id.tv_rateus)).setText(appContext.getString(R.string.rate_text));
        }

        ((TextView)layout.findViewById(R.id.button_remind_me_later)).setText(appContext.getString(R.string.recordarmelo));
        // "Remind me later" and "go to store" each get a listener holding this dialog.
        layout.findViewById(R.id.button_remind_me_later).setOnClickListener(new GameDialogOkListener(Activity_Juego.this, rateDialog));


        ((TextView)layout.findViewById(R.id.button_go_to_google_play)).setText(appContext.getString(R.string.ir_google_play));
        layout.findViewById(R.id.button_go_to_google_play).setOnClickListener(new GameConfirmListener(Activity_Juego.this, rateDialog));

        return rateDialog;
    }

    /**
     * Creates the Top 100 dialog for arcade mode rankings.
     * @param show_top Indicates if Top 100 is successfully loaded.
     */
    public AlertDialog createTop100Dialog(boolean show_top) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.layout_top100_primos,null);
        // Success shows initials and rankings; failure shows the no-data view with a retry button.
        if(show_top){
            //Initialize the initials input view
            create_initials(view);
            TableLayout layout_top = (TableLayout) view.findViewById(R.id.table_top100_primos);
            //Add records of the Top 100
            fillRecordsTable(layout_top, view);
            // At 4 or more pauses the table still shows, but initials entry and the new-record
            // label are replaced by a notice.
            if(GameConfig.getInstance().pauseCount >= 4){
                view.findViewById(R.id.tv_no_guardamos_primos).setVisibility(View.VISIBLE);
                view.findViewById(R.id.include_iniciales).setVisibility(View.GONE);
                view.findViewById(R.id.tv_primos_nuevo_record).setVisibility(View.GONE);
            }
        }else{
            //if there's no data, shows the view with the "No Data" label and "Retry"
            view.findViewById(R.id.ll_no_datos_primos).setVisibility(View.VISIBLE);
            ((Button)view.findViewById(R.id.button_reintentar_datos_primos)).setOnClickListener(new NoDataClickListener(Activity_Juego.this, view));
        }

        // The OK button has no listener, so it only closes the dialog.
        builder.setView(view).
                setPositiveButton(appContext.getString(R.string.ok), null);

        return builder.create();
    }

    public void create_initials(View view){
        // Initials entry and its label are shown; the label gets the new-record text in green only
        // when newRecord is set.
        view.findViewById(R.id.include_iniciales).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_primos_nuevo_record).setVisibility(View.VISIBLE);
        // Initials default to "AAA" when none are stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
        //Message shown if the player achieves a NEW RECORD
        if(GameConfig.getInstance().newRecord){
            ((TextView)view.findViewById(R.id.tv_primos_nuevo_record)).setText(appContext.getString(R.string.arcade_new_record));
            ((TextView)view.findViewById(R.id.tv_primos_nuevo_record)).setTextColor(Color.rgb(GameConfig.getInstance().highlightGreen[0],GameConfig.getInstance().highlightGreen[1],GameConfig.getInstance().highlightGreen[2]));
        }
        //Retrieve the initials stored in preferences
        ((EditText)view.findViewById(R.id.edit_iniciales_primos)).setText(prefs.getString( "iniciales_reto_primos_preference", "AAA"));
        //Iniciales solo aceptadas en mayúsculas
        ((EditText)view.findViewById(R.id.edit_iniciales_primos)).setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(3) });
        ((EditText)view.findViewById(R.id.edit_iniciales_primos)).addTextChangedListener(new InitialsWatcher(Activity_Juego.this, view));
    }

    /**
     * This adds the entire top record table to the Top100 dialog.
     * @param table: the table layout top100.
     */
    public void fillRecordsTable(TableLayout table, View view){
        //Add the listed top players
        for(int i=0;i<topRecords.records.size();i++){
            // Listed rows are ranked from 1; the user position is passed so each row can compare
            // against it.
            LinearLayout row = GameConfig.getInstance().createRankingRow(i+1, topRecords.records.get(i).initials,topRecords.records.get(i).number, topRecords.records.get(i).time_extra,topRecords.user_position);
            table.addView(row);
        }
        //If there is a previous record, adds the position before the player
        if(topRecords.prev_record != null){
            //Add '...' row for separating the listed records from the user nearest positions
            //Shown only if the previous position doesn't directly follow the listed records
            if(topRecords.user_position-1 != topRecords.records.size()+1){
                // Blank rows above and below the "..." row add spacing.
                TableRow fillerBefore = new TableRow(this);
                //Puts just an empty label in order to add some space
                fillerBefore.addView(new TextView(this));
                table.addView(fillerBefore);
                TableRow row = new TableRow(this);
                TextView tv = new TextView(this);
                tv.setText("...");
                tv.setTextSize(18.0f);
                tv.setGravity(Gravity.LEFT);
                //The position and puntuation labels are empty
                row.addView(new TextView(this));
                row.addView(new TextView(this));
                //The filler label '...' is shown in the correct position
                row.addView(tv);
                row.setLayoutParams(GameConfig.getInstance().rowParams);
                table.addView(row);

                TableRow fillerAfter = new TableRow(this);
                //Puts just an empty label in order to add some space
                fillerAfter.addView(new TextView(this));
                table.addView(fillerAfter);
            }
            // The neighbour rows and the user's own row are shown only while the position is below
            // the maximum number of registered users.
            if(topRecords.user_position<topRecords.max_users_registered){
                LinearLayout prevRow = GameConfig.getInstance().createRankingRow(topRecords.user_position-1, topRecords.prev_record.initials,topRecords.prev_record.number, topRecords.prev_record.time_extra, topRecords.user_position);
                table.addView(prevRow);
            }
        }
        //The case where the player is not among the listed records
        if(topRecords.user_position>topRecords.records.size()){
            //Check if the player can still be registered in the ranking
            if(topRecords.user_position<topRecords.max_users_registered){
                LinearLayout userRow = GameConfig.getInstance().createRankingRow(topRecords.user_position, topRecords.user_record.initials,topRecords.user_record.number, topRecords.user_record.time_extra, topRecords.user_position);
                table.addView(userRow);
            }else{
                //If the player is out of the registered positions, the user gets an apology message
                view.findViewById(R.id.tv_no_entra_top).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.tv_no_entra_top)).setText(appContext.getString(R.string.not_in_top_arcade).replace("NUMERO_MAX_TOP",String.valueOf(topRecords.max_users_registered)));
            }
        }
        //If there is a next record, adds the position after the player
        if(topRecords.next_record != null){
            if(topRecords.user_position<topRecords.max_users_registered){
                LinearLayout nextRow = GameConfig.getInstance().createRankingRow(topRecords.user_position+1, topRecords.next_record.initials, topRecords.next_record.number, topRecords.next_record.time_extra, topRecords.user_position);
                table.addView(nextRow);
            }
        }
    }

    /**
     * This stores the latest record if needed, and retrieves the Top100 for rendering it.
     */
    public void submitRecord(boolean completed) {
        //Before loading the Top100 again, the latest record must be submitted if needed
        if (!completed) {
            // Time out only marks the game over; nothing is saved or uploaded.
            GameConfig.getInstance().timeOver = true;
        } else {
            // Clears old rankings so showRecordsDialog cannot show the previous table; task 4
            // uploads and the loader refetches.
            topRecords = null;
            //Save record locally if needed
            saveRecord();
            //Save record to server
            new RecordsWebTask().execute(4);
            new RecordsLoaderTask(Activity_Juego.this).execute(new Boolean[]{true});

        }
        // ShowRecordsRunnable is posted to the UI thread before the dialog choice is made.
        runOnUiThread(new ShowRecordsRunnable(Activity_Juego.this));
        showRecordsDialog();
    }

    public void showRecordsDialog(){

        // The Top 100 dialog needs success 1 and a records list; otherwise the fallback dialog
        // runnable is posted.
        if (topRecords != null && topRecords.success == 1 && topRecords.records != null) {
            runOnUiThread(new ShowTop100DialogRunnable(this));
        }else{
            runOnUiThread(new ShowDialogRunnable(this));
        }
    }

    public void updateTimeStyle(){
        //This part updates the chronometer size, typeface and color
        ((TextView) findViewById(R.id.tv_juego_time_title)).setTextSize(getResources().getInteger(R.integer.textsize_tiempo_primos));
        timeView.setTextSize(getResources().getInteger(R.integer.textsize_tiempo_primos));
        ((TextView) findViewById(R.id.tv_juego_time_title)).setTypeface(Typeface.DEFAULT_BOLD);
        timeView.setTypeface(Typeface.DEFAULT_BOLD);
        // Ten seconds or more shows green, less shows red: 10000 ms gives 10 and green, 9999 ms
        // gives 9 and red.
        if((Math.floor(GameConfig.getInstance().timeLimit/1000)) > 9){
            timeView.setTextColor(Color.rgb(GameConfig.getInstance().highlightGreen[0],GameConfig.getInstance().highlightGreen[1],GameConfig.getInstance().highlightGreen[2]));
            ((TextView)findViewById(R.id.tv_juego_time_title)).setTextColor(Color.rgb(GameConfig.getInstance().highlightGreen[0],GameConfig.getInstance().highlightGreen[1],GameConfig.getInstance().highlightGreen[2]));
        }else{
            timeView.setTextColor(Color.rgb(GameConfig.getInstance().highlightRed[0],GameConfig.getInstance().highlightRed[1],GameConfig.getInstance().highlightRed[2]));
            ((TextView)findViewById(R.id.tv_juego_time_title)).setTextColor(Color.rgb(GameConfig.getInstance().highlightRed[0],GameConfig.getInstance().highlightRed[1],GameConfig.getInstance().highlightRed[2]));
        }
    }


    public void showTimeBonus(){
        // Used only for arcade levels after the first.
        boardView.showTimeBonus(true);
    }

    public void shrinkTextToWidth(TextView tv, int maxWidth){
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTypeface(tv.getTypeface());
        float textSize = tv.getTextSize();

        paint.setTextSize(textSize);
        String text = tv.getText().toString();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Shrinks one pixel at a time until the measured width fits, e.g. text 220 px wide with
        // maxWidth 200 steps down until it is 200 or less.
        while (bounds.width() > maxWidth)
        {
            textSize--;
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        // Set the textsize
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    /**
     * This triggers a bouncing animation. Only works on API >= 11
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateBounce() {
        AnimatorSet bouncer = new AnimatorSet();
        // Animates a value from 0.2 to 1 over 800 ms with a bounce; ScaleAnimatorListener receives
        // each frame.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.2f, 1f);
        scaleAnim.setDuration(800);

        BounceInterpolator interpolator = new BounceInterpolator();
        scaleAnim.setInterpolator(interpolator);

        scaleAnim.addUpdateListener(new ScaleAnimatorListener(Activity_Juego.this));

        bouncer.play(scaleAnim);

        bouncer.start();
    }

    /**
     * Shows the dialog telling the user that a social media app is being opened.
     *
     * @param name Name of the social media (e.g., Twitter, Facebook).
     */
    public void showShareDialog(String name){
        activeDialog=createShareDialog(name);
        activeDialog.show();

        // The notification sound plays only when sound is on.
        if(GameConfig.getInstance().soundEnabled){
            GameConfig.getInstance().soundNotification.play(1.0f);
        }
    }

    /**
     * This creates the share dialog.
     * @param name name of the social media to share
     */
    public Dialog createShareDialog(String name) {
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_share_social_media,null);

        // The name is placed into the "opening" text; the "error" value selects the error text
        // instead.
        if(name != "error"){
            ((TextView)view.findViewById(R.id.tv_share_sm)).setText(getString(R.string.openning_sm).replace("NOMBRE_SM",name));
        }else{
            ((TextView)view.findViewById(R.id.tv_share_sm)).setText(getString(R.string.error_openning_sm));
        }
        ((Button)view.findViewById(R.id.button_cancelar_sm)).setOnClickListener(new DismissClickListener(Activity_Juego.this));

        // Not cancelable, so it closes only through the cancel button.
        final Dialog dialog = new Dialog(Activity_Juego.this,R.style.NewDialog_custom_animation_bottom);
        dialog.setCancelable(false);
        dialog.setContentView(view);

        return dialog;
    }

    public Dialog createModesDialog(){
        View layout = getLayoutInflater().inflate(R.layout.dialog_modos_juego,null);
        // Unlike the other dialogs this one stays cancelable; its back button is hidden.
        final Dialog dialogTuto = new Dialog(Activity_Juego.this, R.style.NewDialog_normal);
        dialogTuto.setContentView(layout);

        ((TextView)layout.findViewById(R.id.tv_tuto)).setText(R.string.pista_explicacion_primera_vez);
        ((Button)layout.findViewById(R.id.button_modo_ok)).setText(R.string.ok);
        ((Button)layout.findViewById(R.id.button_modo_ok)).setOnClickListener(new DialogDismissClickListener(Activity_Juego.this, dialogTuto));
        ((Button)layout.findViewById(R.id.button_modo_anterior)).setVisibility(View.INVISIBLE);
        return  dialogTuto;
    }


    public Dialog createSureDialog(){
        View layout = getLayoutInflater().inflate(R.layout.dialog_are_you_sure,null);
        final Dialog sureDialog = new Dialog(Activity_Juego.this, R.style.NewDialog_normal);
        // OK and back buttons each get a listener holding the layout and this dialog.
        sureDialog.setContentView(layout);
        ((Button) layout.findViewById(R.id.button_modo_ok)).setOnClickListener(new AskAgainOkListener(Activity_Juego.this, layout, sureDialog));

        ((Button) layout.findViewById(R.id.button_modo_anterior)).setOnClickListener(new AskAgainDismissListener(Activity_Juego.this,layout,sureDialog));
        return sureDialog;
    }


    public void giveUpLevel() {
        // Makes the next onResume use the zoom transition.
        transitionPending = true;
        if(GameConfig.getInstance().dailyMode){
            // Daily uses index minus one to match loadDailyLevel's zero-based position.
            GameConfig.getInstance().board.setCell(puzzleState.getIndex()-1, '\0');
        }else{
            GameConfig.getInstance().board.setCell(puzzleState.getIndex(), '\0');
        }
        // The level's cell and stored game are removed before the same level is reloaded from
        // scratch.
        dataStore.deleteGame(puzzleState);
        loadLevel(0);
    }


}
