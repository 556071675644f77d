/*
 * Runs a two-player race on one screen: each player has a board view, the second one turned
 * around, and both work through a list of puzzles drawn up front. The race state is held in static
 * fields: the board arrays, each player's Achievement and board index, and the active and over
 * flags. onCreate loads the boards, wires the pause, help, replay and menu buttons to listener
 * objects that hold this activity, and starts a timer thread. Play begins the first time pauseGame
 * switches gameActive on, which also stamps startTime.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import java.util.Random;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;

/**
 * Partida para 2 jugadores: un tablero por jugador en la misma pantalla, el del jugador 2 girado.
 */
public class Activity_Juego_Multijugador extends Activity {

    /**
     * pauseGame toggles this flag, so it is both "started" and "not paused". It stays false until
     * the first toggle.
     */
    static boolean gameActive;
    static boolean gameOver;
    static Achievement player1State;
    static Achievement player2State;
    /**
     * Both arrays have totalBoards entries. Slot i of each is the i-th board for that player.
     */
    static Puzzle[] tablerosPropios;
    static Puzzle[] tablerosOponente;
    /**
     * Index of the board each player is on. boardsDone counts one more when that player's current
     * Achievement is flagged.
     */
    static int player1BoardIndex;
    static int player2BoardIndex;

    LevelId currentGame;
    /**
     * A value of 0 means the race has not started yet. pauseGame uses this to tell the first start
     * apart from a resume.
     */
    long startTime;
    /**
     * Sum of all finished pauses in milliseconds. pauseStart marks when the pause now in progress
     * began.
     */
    long pausedDuration;
    long pauseStart;
    long endTime;
    long lastAnimationTime;
    int elapsedSeconds;
    /**
     * Set by loadBoards: multiBoardCount when multiWinType is 0, otherwise the size of the whole
     * board set.
     */
    int totalBoards;
    boolean victorySoundEnabled = true;
    Juego_Multi_Tablero_View player1Board;
    Juego_Multi_Tablero_View player2Board;
    View player1Panel;
    View player2Panel;
    View centerPanel;
    View resultPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfig.getInstance().attachContext(this);
        GameConfig.getInstance().screenState = ScreenState.MULTIJUGADOR;
        GameConfig.getInstance().dailyMode = false;
        GameConfig.getInstance().arcadeMode = false;
        GameConfig.getInstance().resetMenuPending = true;
        // When the status bar is turned off, the window goes full screen. Otherwise the window is
        // forced out of full screen.
        if (!GameConfig.getInstance().statusBarEnabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // loadBoards leaves gameOptions' index on the last board it loaded for player 2.
        // currentGame copies that index, and selectedLevel takes it from there.
        loadBoards();
        currentGame = new LevelId(GameConfig.getInstance().gameOptions);
        GameConfig.getInstance().selectedLevel = currentGame.getIndex();
        setContentView(R.layout.activity_juego_multijugador);

        player1Board = (Juego_Multi_Tablero_View) findViewById(R.id.drawJuegoMultiTableroView1);
        player2Board = (Juego_Multi_Tablero_View) findViewById(R.id.drawJuegoMultiTableroView2);
        // playerNumber is set before loadBoard is called on this view, so the view loads as player
        // 2.
        player2Board.playerNumber = 2;
        player2Board.loadBoard();
        ((Title_Multi_View) findViewById(R.id.titleMultiView2)).orientation = 2;
        player1Panel = findViewById(R.id.layout_jugador1_gui);
        player2Panel = findViewById(R.id.layout_jugador2_gui);
        centerPanel = findViewById(R.id.layout_centro_gui);
        resultPanel = findViewById(R.id.layout_resultado_gui);
        ((TextView) findViewById(R.id.tv_nombre_j1)).setText(GameConfig.getInstance().player1Name);
        ((TextView) findViewById(R.id.tv_nombre_j2)).setText(GameConfig.getInstance().player2Name);
        ((TextView) findViewById(R.id.tv_nombre_j1)).setTextColor(colorOf(GameConfig.getInstance().player1Color));
        ((TextView) findViewById(R.id.tv_nombre_j2)).setTextColor(colorOf(GameConfig.getInstance().player2Color));

        findViewById(R.id.buttonPause).setOnClickListener(new PauseClickListener(this));
        findViewById(R.id.buttonHelp).setOnClickListener(new HelpClickListener(this));
        findViewById(R.id.buttonReplay).setOnClickListener(new ReplayClickListener(this));
        findViewById(R.id.buttonMenu).setOnClickListener(new QuitClickListener(this));
        // The labels are filled in before the timer thread starts.
        refreshTimes();
        refreshScores();
        new Thread(new GameTimerLoop(this)).start();
    }

    /**
     * Carga los tableros de los dos jugadores segun la distribucion elegida (0 mismos, 1 distintos, 2 indiferente)
     * y pone a cero el estado de la partida.
     */
    public void loadBoards() {
        GameConfig config = GameConfig.getInstance();
        Random random = new Random();
        int size = config.board.getSize();
        // In the fixed-count mode each player gets multiBoardCount boards. In the other modes the
        // list is as long as the board set.
        totalBoards = config.multiWinType == 0 ? config.multiBoardCount : size;
        tablerosPropios = new Puzzle[totalBoards];
        tablerosOponente = new Puzzle[totalBoards];
        for (int i = 0; i < totalBoards; i++) {
            int index = random.nextInt(size);
            config.gameOptions.setIndex(index);
            tablerosPropios[i] = config.board.loadLevelAt(index);
            // With distribution 1, player 2 gets a different board. The offset 1 + nextInt(size -
            // 1) ranges over 1..size-1, so the index never wraps back to itself. For example, with
            // size 5 and index 3 the results are 4, 0, 1 or 2. The size > 1 guard matters because
            // nextInt(0) throws, so with one board both players share it. Distribution 0 keeps the
            // same index. Distribution 2 draws again and may repeat the index.
            if (config.multiDistribution == 1 && size > 1) {
                index = (index + 1 + random.nextInt(size - 1)) % size;
            } else if (config.multiDistribution == 2) {
                index = random.nextInt(size);
            }
            config.gameOptions.setIndex(index);
            tablerosOponente[i] = config.board.loadLevelAt(index);
        }
        // Fresh Achievement objects and zeroed clocks make a replay start as a new race.
        player1State = new Achievement();
        player2State = new Achievement();
        player1BoardIndex = 0;
        player2BoardIndex = 0;
        gameActive = false;
        gameOver = false;
        startTime = 0;
        pausedDuration = 0;
        endTime = 0;
        elapsedSeconds = 0;
    }

    public void updateGame() {
        player1Board.postInvalidate();
        player2Board.postInvalidate();
    }

    public void refreshTimes() {
        int seconds = elapsedSeconds;
        // In timed mode (multiWinType 1) the clock counts down. For example, a 120 s limit with 30
        // s elapsed shows 90 s. The value is clamped at 0 so it never goes negative. Both players
        // share one clock.
        if (GameConfig.getInstance().multiWinType == 1)
            seconds = Math.max(0, GameConfig.getInstance().getMultiTimeSeconds() - elapsedSeconds);
        String time = GameConfig.getInstance().formatTime(seconds, false);
        ((TextView) findViewById(R.id.tv_tiempo_j1)).setText(time);
        ((TextView) findViewById(R.id.tv_tiempo_j2)).setText(time);
    }

    public void refreshScores() {
        // Only the fixed-count mode shows the target, for example "3 / 5". Other modes show the
        // bare count.
        String total = GameConfig.getInstance().multiWinType == 0 ? " / " + totalBoards : "";
        ((TextView) findViewById(R.id.tv_tableros_j1)).setText(boardsDone(player1BoardIndex, player1State) + total);
        ((TextView) findViewById(R.id.tv_tableros_j2)).setText(boardsDone(player2BoardIndex, player2State) + total);
    }

    /**
     * The current board counts as done once its Achievement is flagged. For example, index 2 with
     * a flagged state gives 3.
     */
    int boardsDone(int index, Achievement state) {
        return index + (state.isFlagged() ? 1 : 0);
    }

    int colorOf(int[] rgb) {
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Stops play and compares the completed counts. Equal counts give a tie. Otherwise the
     * NOMBRE_J placeholder is replaced by the leader's name, and the text takes the leader's
     * color.
     */
    public void showResult() {
        gameActive = false;
        int done1 = boardsDone(player1BoardIndex, player1State);
        int done2 = boardsDone(player2BoardIndex, player2State);
        TextView result = (TextView) findViewById(R.id.tv_resultado_mj);
        if (done1 == done2) {
            result.setText(getString(R.string.mj_empate));
        } else {
            boolean first = done1 > done2;
            result.setText(getString(R.string.mj_ganador).replace("NOMBRE_J", first ? GameConfig.getInstance().player1Name : GameConfig.getInstance().player2Name));
            result.setTextColor(colorOf(first ? GameConfig.getInstance().player1Color : GameConfig.getInstance().player2Color));
        }
    }

    public void saveResult() {
        // Nothing is sent without a connection.
        if (GameConfig.getInstance().isNetworkConnected())
            new RecordsWebTask().execute(10);
    }

    public void animateResult() {
        // Values go from 0.2 to 1 over 800 ms with a bounce. The listener gets each value for the
        // result panel.
        ValueAnimator bounce = ValueAnimator.ofFloat(0.2f, 1f);
        bounce.setDuration(800);
        bounce.setInterpolator(new BounceInterpolator());
        bounce.addUpdateListener(new ResultPanelAnimationListener(this));
        bounce.start();
    }

    /**
     * Three cases. Switching off records pauseStart. The first switch on records startTime. Any
     * later switch on adds the pause length: a pause from 5000 ms to 8000 ms adds 3000 to
     * pausedDuration.
     */
    public void pauseGame() {
        gameActive = !gameActive;
        if (!gameActive)
            pauseStart = System.currentTimeMillis();
        else if (startTime == 0)
            startTime = System.currentTimeMillis();
        else
            pausedDuration += System.currentTimeMillis() - pauseStart;
    }

    /**
     * Boards and state are reloaded before the views are told to take new boards. Then the play
     * panels are shown again and the right-hand and result panels are hidden.
     */
    public void replayGame() {
        loadBoards();
        player1Board.set_tablero_nuevo();
        player2Board.set_tablero_nuevo();
        player1Panel.setVisibility(View.VISIBLE);
        player2Panel.setVisibility(View.VISIBLE);
        centerPanel.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_derecha_gui).setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);
        refreshTimes();
        refreshScores();
    }

    public void showHelp() {
        // The race pauses while help is open, but closing the dialog does not resume it.
        if (gameActive)
            pauseGame();
        View view = getLayoutInflater().inflate(R.layout.dialog_ayuda_seleccion_tablero, null);
        if (GameConfig.getInstance().gameOptions.getMode() == 1) {
            view.findViewById(R.id.tv_reglas_modo_especial_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_reglas_modo_especial).setVisibility(View.VISIBLE);
        }
        new AlertDialog.Builder(this).setView(view)
                .setCustomTitle(getLayoutInflater().inflate(R.layout.title_ayuda, null))
                .setPositiveButton(getString(R.string.ok), null).create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses a running race, so the time spent away counts as paused when
        // play resumes.
        if (gameActive)
            pauseGame();
    }
}
