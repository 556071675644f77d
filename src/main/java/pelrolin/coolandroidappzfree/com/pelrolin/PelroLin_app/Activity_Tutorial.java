/*
 * Runs the interactive tutorial as a step machine. The static tutorialStep and
 * GameConfig.tutorialLevel together select both the puzzle that loadLevel parses from the embedded
 * number strings and the text and buttons that showTutorialStep puts in a dialog. Steps alternate
 * between explanation steps, which show the dialog and reload the board with tutorialActive false,
 * and play steps, which reload the board, dismiss the dialog and set tutorialActive true. Static
 * fields (currentLevel, moveCounter and the tutorial flags) carry this state for other classes.
 * Step changes come from the dialog and arrow listeners, which call back into these methods.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import java.util.ArrayList;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Segment;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;

public class Activity_Tutorial extends Activity
{
    /***********************************************************************************************************************************************
     * Atributos de la clase
     **********************************************************************************************************************************************/
    //Atributos
    Tutorial_Tablero_View boardView;
    private TextView tutorialText;
    private TextView timeText;
    private TextView movesText;
    /**
     * Seconds or ticks shown in the time label; zeroed by resetLevel and formatted by
     * updateTimeText.
     */
    int elapsedTime ;
    private ImageView prevLevelImage;
    long timerBase;
    GameDao gameDao;
    /**
     * Static and public, so they are shared across instances and survive the activity; onCreate
     * resets them every launch.
     */
    public static boolean tutorialActive, tutorialStarted;
    public static int tutorialStep = 0;
    Context context;
    LevelId levelId;

    /**
     * Puzzle currently on the board, replaced by every loadLevel call.
     */
    public static Puzzle currentLevel;

    /**
     * Move and time counter for the current puzzle; loadLevel replaces it with a fresh
     * Achievement, so each reload starts counting from zero.
     */
    public static Achievement moveCounter;
    Dialog tutorialDialog;
    boolean running = true;

    Button okButton;
    Button previousButton;
    long startTime, levelStartTime;


    //Los nive le del tutorial
    String level1PartA = "2,0,2,0,0,1,3,2,1,1,2,4,2,1,1,";
    /**
     * Each puzzle is a pair of strings. PartA holds five integers per block and PartB holds three
     * integers per group; parseLevel decodes both, and String.split drops the trailing empty field
     * left by the final comma.
     */
    String level1PartB = "3,6,6,2,5,1,";
    String level2PartA = "2,0,2,0,0,2,3,2,1,1,4,2,2,0,1,1,4,2,1,1,4,4,2,1,1,0,3,3,0,1,0,2,2,1,1,";
    String level2PartB = "6,6,6,2,5,1,";
    String level3PartA = "2,0,2,0,0,1,2,2,1,1,2,3,2,1,1,4,1,2,0,1,0,0,2,1,1,0,1,3,0,1,0,4,1,1,2,4,3,1,1,2,";
    String level3PartB = "7,6,6,2,5,1,";
    String level4PartA = "2,2,2,0,0,1,3,3,0,1,3,3,1,1,2,0,2,2,1,3,2,5,2,1,4,3,1,2,0,1,3,0,3,1,1,";
    String level4PartB = "7,6,6,2,5,1,";
    String level5PartA = "2,0,2,0,0,4,3,2,0,4,4,0,2,1,1,0,2,3,1,53,0,0,2,0,1,0,3,3,1,1,4,5,1,0,2,";
    String level5PartB = "10,6,6,2,5,1,";


    /**
     * Set true in onCreate and not changed anywhere else in this class, so the check in
     * onTutorialPause depends only on tutorialActive.
     */
    private boolean firstResume;
    /***********************************************************************************************************************************************
     * Métodos de la clase
     **********************************************************************************************************************************************/

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Because the static tutorial state outlives the activity, every launch restarts at level
        // 1, step 0, with the tutorial neither active nor started.
        GameConfig.getInstance().tutorialLevel = 1;
        tutorialStep = 0;
        tutorialActive = false;
        tutorialStarted = false;
        firstResume = true;
        context = this;
        gameDao = new GameDao(this);
        levelId = new LevelId(GameConfig.getInstance().gameOptions);
        GameConfig.getInstance().attachContext(this);
        GameConfig.getInstance().screenState = ScreenState.TUTORIAL;
        // Must run before the min-moves label below is set, because that label reads
        // currentLevel.difficulty.
        loadLevel();
        setContentView(R.layout.activity_tutorial);
        ((TextView)findViewById(R.id.tv_juego_movs_min_value)).setText("/" + currentLevel.difficulty);
        applyWindowFlags();

        // Creates and shows the dialog and binds prevLevelImage, tutorialText and both dialog
        // buttons. setupListeners, showTutorialStep and setupHeader all dereference these, so this
        // call must come first.
        initViews();

        setupListeners();

        startTimer();

        PreferenceManager.getDefaultSharedPreferences(this);
        startTime = System.currentTimeMillis();

        tutorialStarted = true;
        // At level 1, step 0, this fills the already-visible dialog with the intro text and the
        // basic/special choice buttons.
        showTutorialStep();
        setupHeader();
    }

    public void applyWindowFlags()
    {
        // Goes fullscreen only when the status bar is disabled in settings; the keep-screen-on
        // flag below is added in both cases.
        if (!GameConfig.getInstance().statusBarEnabled)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setupHeader()
    {
        Display display = getWindowManager().getDefaultDisplay();
        // One bitmap is decoded, sampled to the screen width by the header height, and used as the
        // background of both header containers.
        int headerHeight = (int)GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.height_recuadro_superior));
        int screenWidth = display.getWidth();
        Bitmap headerBitmap = GameConfig.decodeSampledBitmap(getResources(), GameConfig.boardSupportRes, screenWidth, headerHeight);
        // On API 16 and later the background is applied with setViewBackground; older devices use
        // setLegacyBackground.
        if (Build.VERSION.SDK_INT >= 16) {
            GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_superior), headerBitmap);
            GameConfig.getInstance().setViewBackground(findViewById(R.id.ll_recuadro_gui), headerBitmap);
        } else {
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_superior), headerBitmap);
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.ll_recuadro_gui), headerBitmap);
        }
        prevLevelImage.setImageResource(GameConfig.arrowLeftRes);
        ((TextView)findViewById(R.id.tv_juego_time_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView)findViewById(R.id.tv_juego_time_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView)findViewById(R.id.tv_juego_movs)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView)findViewById(R.id.tv_juego_movs_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView)findViewById(R.id.tv_juego_movs_min_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        GameConfig.getInstance().loadBoardBitmaps();
    }

    protected void onResume()
    {
        super.onResume();
        GameConfig.getInstance().attachContext(this);
        // The entry animation depends on the screen that was showing before: coming from board
        // selection or a game slides sideways, while anything else zooms.
        if ((GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO) || (GameConfig.getInstance().screenState == ScreenState.JUEGO))
        {
            if (GameConfig.getInstance().reverseTransition)
            {
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // The reverse flag is consumed here, so only this one transition runs
                // right-to-left.
                GameConfig.getInstance().reverseTransition = false;
            } else
            {
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } else
        {
            overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);
        }
        GameConfig.getInstance().screenState = ScreenState.TUTORIAL;
        // Resumes the clock only while playing, meaning the dialog is hidden and the counter is
        // not flagged. It shifts startTime back by the time already counted so that elapsed time
        // continues where it stopped, e.g. 12000 ms counted gives startTime = now - 12000.
        if (!tutorialDialog.isShowing() && !moveCounter.isFlagged()) {
            startTime = System.currentTimeMillis() - moveCounter.getCurrentTime();
            tutorialActive = true;
        }
    }

    protected void onPause()
    {
        super.onPause();
        // A flagged counter skips pause handling, so a finished puzzle does not add to pauseCount.
        if (!moveCounter.isFlagged()) {
            onTutorialPause();
        }
    }

    protected void onDestroy()
    {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        tutorialDialog.dismiss();
        super.onDestroy();
    }

    final void loadLevel()
    {
        // Picks the puzzle from level and step: level 1 uses puzzle 1 for steps 0-2 and puzzle 2
        // from step 3 on. Level 2 uses puzzle 3 below step 3, puzzle 4 for steps 3-4 and puzzle 5
        // from step 5 on. Any other level keeps the previous currentLevel.
        if (GameConfig.getInstance().tutorialLevel == 1) {
            if (tutorialStep < 3) {
                currentLevel = parseLevel(level1PartA, level1PartB);
            } else {
                currentLevel = parseLevel(level2PartA, level2PartB);
            }
        } else if (GameConfig.getInstance().tutorialLevel == 2) {
            if (tutorialStep < 3) {
                currentLevel = parseLevel(level3PartA, level3PartB);
            } else if (tutorialStep < 5) {
                currentLevel = parseLevel(level4PartA, level4PartB);
            } else {
                currentLevel = parseLevel(level5PartA, level5PartB);
            }
        }
        // A new counter is created even when no puzzle matched, so move counts never carry over
        // between reloads.
        moveCounter = new Achievement();
    }

    public void startTimer()
    {
        // The timer runs on its own thread; timerBase is cleared right after the thread is
        // started.
        new Thread(new TutorialTimer(this)).start();
        timerBase = 0;
    }

    public void initViews()
    {
        GameConfig.getInstance().applyBackground(findViewById(R.id.ll_fondo));

        boardView = (Tutorial_Tablero_View)findViewById(R.id.drawJuegoTableroView);
        timeText = ((TextView)findViewById(R.id.tv_juego_time_value));
        movesText = ((TextView)findViewById(R.id.tv_juego_movs_value));
        findViewById(R.id.layout_izquierda_gui).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_salir_menu).setVisibility(View.GONE);
        findViewById(R.id.layout_reiniciar_gui).setVisibility(View.GONE);
        findViewById(R.id.layout_centro_gui).setVisibility(View.GONE);
        findViewById(R.id.layout_pistas).setVisibility(View.GONE);
        prevLevelImage = ((ImageView)findViewById(R.id.buttonPrevNivel));
        levelStartTime = 0;
        // Shown as soon as it is built, so the first tutorial text appears over the board at
        // launch.
        tutorialDialog =  createTutorialDialog();
        tutorialDialog.show();
    }

    public void setupListeners()
    {
        prevLevelImage.setOnClickListener(new TutorialPrevListener(this));
    }

    public void onTutorialPause()
    {
        // Acts only while a play step is running; the nested flag check matters when this is
        // called from somewhere other than onPause.
        if ((firstResume) && (tutorialActive))
        {
            if (!moveCounter.isFlagged()) {
                tutorialActive = false;
            }
            // In arcade mode each pause during play is counted in the shared pauseCount.
            if (GameConfig.getInstance().arcadeMode) {
                GameConfig.getInstance().pauseCount += 1;
            }
        }
    }

    public void invalidateBoard()
    {
        // postInvalidate is used rather than invalidate so the redraw can be requested from a
        // non-UI thread.
        boardView.postInvalidate();
    }

    public void updateTimeText()
    {
        timeText.setText(GameConfig.getInstance().formatTime(elapsedTime, false));
    }

    public void updateMovesText()
    {
        movesText.setText("" + moveCounter.getMoveCount());
    }


    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public Puzzle parseLevel(String blocksText, String exitsText)
    {
        // A block string that is empty once newlines are removed yields null instead of a Puzzle.
        if (blocksText.replace("\n", "").length() <= 0) {
            return null;
        }
        String[] arrayBloques = blocksText.split(",");
        int[] bloques = new int[arrayBloques.length];

        for (int i = 0; i < arrayBloques.length; i++) {
            bloques[i] = Integer.parseInt(arrayBloques[i]);
        }
        // Five integers describe one block, and leftover values beyond a multiple of five are
        // ignored. For example, level1PartA has 15 values, which gives 3 cars.
        int blockCount = bloques.length / 5;
        ArrayList<Car> carList = new ArrayList();
        for (int m = 0; m < blockCount; m++)
        {
            // Fields within each five-value group are passed out of order: value 2, then 0, 1, 4,
            // and value 3 becomes a boolean that is true only when it equals 1. So "2,0,2,0,0"
            // gives Car(0, 2, 2, 0, 0, false).
            carList.add(new Car(m, bloques[(2 + m * 5)], bloques[(m * 5)], bloques[(1 + m * 5)], bloques[(4 + m * 5)], bloques[(3 + m * 5)] == 1));
        }
        String[] arrayExits = exitsText.split(",");
        int[] exits = new int[arrayExits.length];
        for (int j = 0; j < arrayExits.length; j++)
        {
            exits[j] = Integer.parseInt(arrayExits[j]);
        }

        // The exit values form groups of three. The first group goes to the Puzzle itself, and the
        // loop starts at 1 so that only the later groups become Segments.
        int n = exits.length / 3;
        ArrayList<Segment> exitList = new ArrayList();
        for (int i = 1; i < n; i++)
        {
            // For level1PartB "3,6,6,2,5,1", n = 2 and the one iteration builds Segment({2, 5},
            // exitColor, 1).
            exitList.add(new Segment(new int[] { exits[(i * 3)], exits[(1 + i * 3)] }, GameConfig.getInstance().exitColor, exits[(2 + i * 3)]));
        }
        // The first two exit values are passed swapped, so "3,6,..." gives new Puzzle(6, 3, ...).
        return new Puzzle(exits[1], exits[0], carList, exitList);
    }

    public Dialog createTutorialDialog()
    {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_tutorial, null);
        Dialog dialog = new Dialog(this, R.style.NewDialog_normal);
        dialog.setContentView(dialogView);
        // These fields are filled here and nowhere else, and showTutorialStep writes to them on
        // every step.
        tutorialText = ((TextView)dialogView.findViewById(R.id.tv_tuto));
        okButton = ((Button)dialogView.findViewById(R.id.button_ok));
        previousButton = ((Button)dialogView.findViewById(R.id.button_anterior));
        okButton.setOnClickListener(new TutorialNextListener(this));
        previousButton.setOnClickListener(new TutorialButtonListener(this));
        dialog.setOnKeyListener(new TutorialKeyListener(this));
        return dialog;
    }

    public void resetLevel()
    {
        // Reloads according to the current step, so the step must already be updated before this
        // call. It then zeroes all timing fields and refreshes both labels.
        loadLevel();
        ((TextView)findViewById(R.id.tv_juego_movs_min_value)).setText("/" + currentLevel.difficulty);
        boardView.loadModel();
        startTime = System.currentTimeMillis();
        levelStartTime = 0;
        elapsedTime = 0;
        timerBase = 0;
        updateTimeText();
        updateMovesText();
    }

    public void showTutorialStep()
    {
        // Level 1 walkthrough: step 0 is the intro choice, steps 1 and 4 explain, steps 2 and 5
        // are play steps, step 3 is a text page between them, and step 6 is the closing page.
        if (GameConfig.getInstance().tutorialLevel == 1)
        {
            switch (tutorialStep)
            {
                case 0:
                    tutorialText.setText(getString(R.string.tutorial_1_1));
                    okButton.setText(getString(R.string.tutorial_basic));
                    previousButton.setText(getString(R.string.tutorial_special));
                    break;
                case 1:

                    previousButton.setText(getString(R.string.previous));
                    okButton.setText(getString(R.string.ok));
                    tutorialText.setText(getString(R.string.tutorial_1_2));
                    // Explanation steps reload the puzzle but leave tutorialActive false, so play
                    // only starts after the dialog is closed on the following step.
                    resetLevel();
                    tutorialActive = false;
                    break;
                case 2:
                    resetLevel();
                    if (tutorialDialog.isShowing()) {
                        tutorialDialog.dismiss();
                    }
                    tutorialActive = true;
                    break;
                // No reload happens here. The switch to puzzle 2 occurs at step 4, when resetLevel
                // sees tutorialStep ≥ 3.
                case 3:
                    okButton.setText(getString(R.string.next));
                    tutorialText.setText(getString(R.string.tutorial_1_3));
                    break;
                case 4:
                    okButton.setText(getString(R.string.ok));
                    tutorialText.setText(getString(R.string.tutorial_1_4));
                    resetLevel();
                    tutorialActive = false;
                    break;
                case 5:
                    resetLevel();
                    if (tutorialDialog.isShowing()) {
                        tutorialDialog.dismiss();
                    }
                    tutorialActive = true;
                    break;
                case 6:
                    tutorialText.setText(getString(R.string.tutorial_1_5));
                    okButton.setText(getString(R.string.tutorial_game_menu));
                    previousButton.setText(getString(R.string.tutorial_special));
                    break;
            }
        } else if (GameConfig.getInstance().tutorialLevel == 2)
        {
            // Level 2 has no step 0 case. Steps 1, 3 and 5 explain and load puzzles 3, 4 and 5,
            // and steps 2, 4 and 6 are the matching play steps.
            switch (tutorialStep)
            {
                case 1:
                    previousButton.setText(getString(R.string.previous));
                    okButton.setText(getString(R.string.ok));
                    tutorialText.setText(getString(R.string.tutorial_2_1));
                    resetLevel();
                    tutorialActive = false;
                    break;
                case 2:
                    resetLevel();
                    if (tutorialDialog.isShowing()) {
                        tutorialDialog.dismiss();
                    }
                    tutorialActive = true;
                    break;
                case 3:
                    tutorialText.setText(getString(R.string.tutorial_2_2));
                    resetLevel();
                    tutorialActive = false;
                    break;
                case 4:
                    resetLevel();
                    if (tutorialDialog.isShowing()) {
                        tutorialDialog.dismiss();
                    }
                    tutorialActive = true;
                    break;
                case 5:
                    tutorialText.setText(getString(R.string.tutorial_2_3));
                    resetLevel();
                    tutorialActive = false;
                    break;
                case 6:
                    resetLevel();
                    if (tutorialDialog.isShowing()) {
                        tutorialDialog.dismiss();
                    }
                    // The previous button is made visible here and hidden again on step 7, the
                    // final page.
                    previousButton.setVisibility(View.VISIBLE);
                    tutorialActive = true;
                    break;
                case 7:
                    tutorialText.setText(getString(R.string.tutorial_2_4));
                    previousButton.setVisibility(View.INVISIBLE);
                    okButton.setText(getString(R.string.tutorial_game_menu));
                    // Records that the special tutorial was completed; commit writes the
                    // preference synchronously.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean("tutorial_especial_preference", true).commit();
            }
        }
    }
}
