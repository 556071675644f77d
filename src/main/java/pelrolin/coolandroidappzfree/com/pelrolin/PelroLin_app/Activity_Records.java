/*
 * Builds a records screen from locally stored game counts, saved preferences and an online primes
 * ranking, and keeps its numbers in step with the mode card and level slider the user picks.
 * onCreate inflates the layout and runs setupViews, which themes the views, wires the listeners
 * and fills the count fields. The percentage fields are filled by parsing those count fields back
 * as integers, so counts must always be written before percentages. The gameMode field and the
 * seek bar's progress together select the per-level query, and change_modo and the slider both
 * trigger a refill.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Primos;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleCountTask;

/**
 * Every GameDao query and gameStats lookup here takes a mode string and a level index; "*" with -1
 * feeds the overall block, while gameMode with the slider progress minus one feeds the per-level
 * block.
 */
public class Activity_Records extends Activity {

    /**
     * Either "normal" or "especial"; setupViews starts it at "normal" and only change_modo
     * switches it, always followed by a refill of the level fields.
     */
    private String gameMode;
    private TextView normalModeView, simpleModeView;
    /**
     * Its progress minus one is the level index for every per-level query, so progress 3 asks for
     * level 2 and progress 0 asks for -1.
     */
    private SeekBar levelSeekBar;
    TextView checkButton, levelView, clickedModeView;
    /**
     * Kept in a field so createTop100Dialog can put the same listener back on checkButton when the
     * ranking dialog is built.
     */
    View.OnClickListener checkPrimesListener;
    Context appContext;
    /**
     * Reset to false in setupViews and set to true only at the end of showTotalsPercentages, so it
     * marks whether the overall percentage column has been filled.
     */
    boolean totalsLoaded;
    /**
     * Created once per setupViews call with this activity and used for all the count, time and
     * move queries.
     */
    GameDao statsCalculator;
    /**
     * Read only by createTop100Dialog, which needs it to be non-null and to hold records, the
     * user's position, neighbour entries and max_users_registered.
     */
    JSON_Primos primesRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the GameConfig singleton and marks the screen as RECORDS;
        // onResume repeats both so they are current again when the user comes back to this screen.
        GameConfig.getInstance().attachContext(this);
        // The layout must be inflated before setupViews runs, because every findViewById call
        // there expects these views to exist.
        setContentView(R.layout.activity_records);
        appContext = this;
        GameConfig.getInstance().screenState = ScreenState.RECORDS;
        applyScreenFlags();
        setupViews();
        // The ranking fetch starts only when a network is available and only after the views are
        // set up; it receives false as its single argument.
        if (GameConfig.getInstance().isNetworkConnected()) {
            new RecordsFetchTask(this).execute(new Boolean[]{false});
        }
    }

    /**
     * With the status bar disabled in GameConfig the window is forced fullscreen by clearing the
     * force-not-fullscreen flag first; otherwise that flag is set to keep the bar visible.
     */
    public void applyScreenFlags() {
        if (!GameConfig.getInstance().statusBarEnabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Added in both branches, so the screen never dims while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameConfig.getInstance().attachContext(this);
        // Plays the zoom-forward animation each time the activity resumes, not only on first
        // creation.
        overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);
        GameConfig.getInstance().screenState = ScreenState.RECORDS;
    }

    /**
     * Runs a RecordsRefreshLoop on a plain new thread; setupViews calls this only when game assets
     * are not yet loaded, so the percentages can be filled once they are.
     */
    public void startBackgroundLoad() {
        new Thread(new RecordsRefreshLoop(this)).start();
    }

    /**
     * Resets the mode to "normal", themes every view, wires the listeners and fills the count
     * fields, then either fills the percentages right away or starts loading what they need.
     */
    public void setupViews() {
        int bannerHeight;
        Bitmap boardSupportImage, boardFrameImage;
        gameMode = "normal";
        // Cleared here so a new setup starts with the overall percentages marked as not yet shown.
        totalsLoaded = false;
        statsCalculator = new GameDao(this);
        // The title bar's height dimension is converted by dpToPx and truncated to int; it becomes
        // the target height of the banner bitmap below.
        bannerHeight = (int) GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.height_recuadro_superior));
        int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The banner image is decoded for the full display width by the banner height, while the
        // frame image is decoded square, width by width.
        boardSupportImage = GameConfig.decodeSampledBitmap(getResources(), GameConfig.getInstance().boardSupportRes, deviceWidth, bannerHeight);
        boardFrameImage = GameConfig.decodeSampledBitmap(getResources(), GameConfig.getInstance().boardFrameRes, deviceWidth, deviceWidth);
        // On Jelly Bean and later the bitmaps go through setViewBackground, and on older releases
        // through setLegacyBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            GameConfig.getInstance().setViewBackground(findViewById(R.id.ll_records), boardFrameImage);
            GameConfig.getInstance().setViewBackground(findViewById(R.id.soporte_activity_title), boardSupportImage);
        } else {
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.ll_records), boardFrameImage);
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.soporte_activity_title), boardSupportImage);
        }
        // Tema
        ((TextView) findViewById(R.id.tv_activity_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_retos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_meses_completados)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_meses_completados_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_meses_perfectos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_meses_perfectos_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_record_reto_primos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_record_reto_primos_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_ver_record_primos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_generales)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_total)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_total_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_perfectos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_perfectos_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_completados)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_completados_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_proceso)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_proceso_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_perfectos_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_estrellas)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_estrellas_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_estrellas_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_completados_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tableros_proceso_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tiempo_jugado)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tiempo_jugado_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_num_movs_totales)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_num_movs_totales_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_total)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_total_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_perfectos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_perfectos_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_completados)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_completados_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_proceso)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_proceso_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_perfectos_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_estrellas)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_estrellas_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_estrellas_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_completados_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tableros_proceso_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tiempo_jugado)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_tiempo_jugado_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_num_movs_totales)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_num_movs_totales_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_estadisticas_nivel)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_master)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_master_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_master_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_estrellas)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_estrellas_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_estrellas_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_rayo)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_rayo_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_total_trofeos_rayo_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_master)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_master_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_master_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_estrella)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_estrella_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_estrella_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_rayo)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_rayo_value)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_rayo_porcentaje)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        // Theme indexes 0, 1 and 2 show the white divider pair and any other index shows the black
        // pair, so exactly one pair is visible at a time.
        switch (GameConfig.getInstance().themeIndex) {
            case 0:
            case 1:
            case 2:
                findViewById(R.id.divider_1_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_2_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_1_black).setVisibility(View.GONE);
                findViewById(R.id.divider_2_black).setVisibility(View.GONE);
                break;
            default:
                findViewById(R.id.divider_1_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_2_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_1_white).setVisibility(View.GONE);
                findViewById(R.id.divider_2_white).setVisibility(View.GONE);
                break;
        }
        // The shared background for ll_fondo comes from GameConfig, separate from the two bitmaps
        // set above.
        GameConfig.getInstance().applyBackground(findViewById(R.id.ll_fondo));

        // Views
        normalModeView = (TextView) findViewById(R.id.tv_modo_normal);
        simpleModeView = (TextView) findViewById(R.id.tv_modo_simple);
        levelView = (TextView) findViewById(R.id.tv_estadisticas_nivel);
        checkButton = (TextView) findViewById(R.id.tv_comprobar_primos);

        // Texto
        normalModeView.setText(((TextView) findViewById(R.id.tv_modo_normal)).getText().toString().toUpperCase().replace(" ", "\n"));
        simpleModeView.setText(((TextView) findViewById(R.id.tv_modo_simple)).getText().toString().toUpperCase().replace(" ", "\n"));

        // Colores
        normalModeView.setTextColor(Color.parseColor(GameConfig.themeTextColor));
        // The screen opens in normal mode, so only the normal label gets the theme color and the
        // simple label starts grey, matching the colors change_modo would set.
        simpleModeView.setTextColor(Color.parseColor("#999999"));

        // Botones
        // Comprobar
        checkPrimesListener = new RecordsCheckClickListener(this);
        // Clicks on the check label go to RecordsCheckClickListener; createTop100Dialog later
        // reattaches this same listener.
        checkButton.setOnClickListener(checkPrimesListener);
        // Modos
        ModeSelectClickListener modeClickListener = new ModeSelectClickListener(this);
        // Both mode labels share one ModeSelectClickListener, which receives the clicked view so
        // change_modo can tell the two apart.
        normalModeView.setOnClickListener(modeClickListener);
        simpleModeView.setOnClickListener(modeClickListener);
        // Seek bar
        levelSeekBar = (SeekBar) findViewById(R.id.seek_estadisticas_nivel);
        // Slider changes go to RecordsSeekBarListener.
        levelSeekBar.setOnSeekBarChangeListener(new RecordsSeekBarListener(this));

        // Set texts
        showOverallStats();
        // levelSeekBar must already be assigned at this point, since showLevelStats and
        // showLevelPercentages read its progress to pick the level.
        showLevelStats();
        // The prime record and the month counters come from SharedPreferences, not from GameDao,
        // so they are shown whatever the asset state.
        showPrimeRecords();

        // Percentages divide by board totals from gameStats, so they are filled only once the
        // assets are loaded.
        if (GameConfig.assetsLoaded) {
            showTotalsPercentages();
            showLevelPercentages();
        } else {
            // Otherwise a refresh loop thread starts and a PuzzleCountTask runs with 0; the
            // percentage fields stay unfilled until one of them fills them.
            startBackgroundLoad();
            new PuzzleCountTask().execute(0);
        }
    }

    /**
     * Fills the overall column by passing "*" and -1 to every GameDao call, pairing each state
     * letter with the field it fills; play time is divided by 1000 and floored before formatting,
     * so a sum of 125400 shows as 125 passed to formatTime with true.
     */
    public void showOverallStats() {
        ((TextView) findViewById(R.id.tv_tableros_perfectos_value)).setText(String.valueOf(statsCalculator.countGamesByModeState("*", -1, 'o')));
        ((TextView) findViewById(R.id.tv_tableros_completados_value)).setText(String.valueOf(statsCalculator.countGamesByModeState("*", -1, 'c')));
        ((TextView) findViewById(R.id.tv_tableros_proceso_value)).setText(String.valueOf(statsCalculator.countGamesByModeState("*", -1, 'p')));
        ((TextView) findViewById(R.id.tv_tiempo_jugado_value)).setText(GameConfig.getInstance().formatTime(Math.floor(statsCalculator.sumPlayTime("*", -1) / 1000), true));
        ((TextView) findViewById(R.id.tv_num_movs_totales_value)).setText(String.valueOf(statsCalculator.sumMoves("*", -1)));
        ((TextView) findViewById(R.id.tv_total_trofeos_master_value)).setText(String.valueOf(statsCalculator.countGamesByModeState("*", -1, 'm')));
        ((TextView) findViewById(R.id.tv_total_trofeos_estrellas_value)).setText(String.valueOf(statsCalculator.countGamesByModeState("*", -1, 'e')));
        ((TextView) findViewById(R.id.tv_total_trofeos_rayo_value)).setText(String.valueOf(statsCalculator.countGamesByModeState("*", -1, 't')));
        ((TextView) findViewById(R.id.tv_total_estrellas_value)).setText(String.valueOf(statsCalculator.countGamesByMode("*", -1)));
    }

    /**
     * Same queries as the overall column but for the current gameMode and the level at slider
     * progress minus one; it must run before showLevelPercentages, which parses the values written
     * here.
     */
    public void showLevelStats() {
        ((TextView) findViewById(R.id.tv_parcial_tableros_perfectos_value)).setText(String.valueOf(statsCalculator.countGamesByModeState(gameMode, levelSeekBar.getProgress() - 1, 'o')));
        ((TextView) findViewById(R.id.tv_parcial_tableros_completados_value)).setText(String.valueOf(statsCalculator.countGamesByModeState(gameMode, levelSeekBar.getProgress() - 1, 'c')));
        ((TextView) findViewById(R.id.tv_parcial_tableros_proceso_value)).setText(String.valueOf(statsCalculator.countGamesByModeState(gameMode, levelSeekBar.getProgress() - 1, 'p')));
        ((TextView) findViewById(R.id.tv_parcial_tiempo_jugado_value)).setText(GameConfig.getInstance().formatTime(Math.floor((statsCalculator.sumPlayTime(gameMode, levelSeekBar.getProgress() - 1)) / 1000), true));
        ((TextView) findViewById(R.id.tv_parcial_num_movs_totales_value)).setText(String.valueOf(statsCalculator.sumMoves(gameMode, levelSeekBar.getProgress() - 1)));
        ((TextView) findViewById(R.id.tv_parcial_estrellas_value)).setText(String.valueOf(statsCalculator.countGamesByMode(gameMode, levelSeekBar.getProgress() - 1)));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_master_value)).setText(String.valueOf(statsCalculator.countGamesByModeState(gameMode, levelSeekBar.getProgress() - 1, 'm')));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_estrella_value)).setText(String.valueOf(statsCalculator.countGamesByModeState(gameMode, levelSeekBar.getProgress() - 1, 'e')));
        ((TextView) findViewById(R.id.tv_parcial_trofeos_rayo_value)).setText(String.valueOf(statsCalculator.countGamesByModeState(gameMode, levelSeekBar.getProgress() - 1, 't')));
    }

    /**
     * Each percentage uses the overall board total from gameStats as the denominator and reads its
     * numerator back from the count field showOverallStats filled, so that method must run first
     * or Integer.parseInt throws on text that is not an integer.
     */
    public void showTotalsPercentages() {
        ((TextView) findViewById(R.id.tv_tableros_total_value)).setText(String.valueOf(GameConfig.getInstance().gameStats.getTotalBoards()));
        ((TextView) findViewById(R.id.tv_tableros_perfectos_porcentaje)).setText(
                formatPercentage(
                        (float) GameConfig.getInstance().gameStats.getTotalBoards(),
                        (float) Integer.parseInt(((TextView) findViewById(R.id.tv_tableros_perfectos_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_tableros_completados_porcentaje)).setText(
                formatPercentage(
                        (float) GameConfig.getInstance().gameStats.getTotalBoards(),
                        (float) Integer.parseInt(((TextView) findViewById(R.id.tv_tableros_completados_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_tableros_proceso_porcentaje)).setText(
                formatPercentage(
                        (float) GameConfig.getInstance().gameStats.getTotalBoards(),
                        (float) Integer.parseInt(((TextView) findViewById(R.id.tv_tableros_proceso_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_total_trofeos_master_porcentaje)).setText(
                formatPercentage(
                        (float) GameConfig.getInstance().gameStats.getTotalBoards(),
                        (float) Integer.parseInt(((TextView) findViewById(R.id.tv_total_trofeos_master_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_total_trofeos_estrellas_porcentaje)).setText(
                formatPercentage(
                        (float) GameConfig.getInstance().gameStats.getTotalBoards(),
                        (float) Integer.parseInt(((TextView) findViewById(R.id.tv_total_trofeos_estrellas_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_total_trofeos_rayo_porcentaje)).setText(
                formatPercentage(
                        (float) GameConfig.getInstance().gameStats.getTotalBoards(),
                        (float) Integer.parseInt(((TextView) findViewById(R.id.tv_total_trofeos_rayo_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_total_estrellas_porcentaje)).setText(
                formatPercentage(
                        (float) GameConfig.getInstance().gameStats.getTotalBoards(),
                        (float) Integer.parseInt(((TextView) findViewById(R.id.tv_total_estrellas_value)).getText().toString())
                )
        );
        // Set only after all seven overall percentages are written.
        totalsLoaded = true;
    }

    /**
     * Like showTotalsPercentages but with the board count for the current mode and level as the
     * denominator and the per-level count fields as numerators; it does not touch totalsLoaded.
     */
    public void showLevelPercentages() {
        // Porcentajes de tableros
        ((TextView) findViewById(R.id.tv_parcial_tableros_total_value)).setText(
                String.valueOf(GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1))
        );
        ((TextView) findViewById(R.id.tv_parcial_tableros_perfectos_porcentaje)).setText(
                formatPercentage(
                        GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1),
                        Integer.parseInt(((TextView) findViewById(R.id.tv_parcial_tableros_perfectos_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_parcial_tableros_completados_porcentaje)).setText(
                formatPercentage(
                        GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1),
                        Integer.parseInt(((TextView) findViewById(R.id.tv_parcial_tableros_completados_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_parcial_tableros_proceso_porcentaje)).setText(
                formatPercentage(
                        GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1),
                        Integer.parseInt(((TextView) findViewById(R.id.tv_parcial_tableros_proceso_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_parcial_estrellas_porcentaje)).setText(
                formatPercentage(
                        GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1),
                        Integer.parseInt(((TextView) findViewById(R.id.tv_parcial_estrellas_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_parcial_trofeos_master_porcentaje)).setText(
                formatPercentage(
                        GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1),
                        Integer.parseInt(((TextView) findViewById(R.id.tv_parcial_trofeos_master_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_parcial_trofeos_estrella_porcentaje)).setText(
                formatPercentage(
                        GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1),
                        Integer.parseInt(((TextView) findViewById(R.id.tv_parcial_trofeos_estrella_value)).getText().toString())
                )
        );
        ((TextView) findViewById(R.id.tv_parcial_trofeos_rayo_porcentaje)).setText(
                formatPercentage(
                        GameConfig.getInstance().gameStats.getLevelBoards(gameMode, levelSeekBar.getProgress() - 1),
                        Integer.parseInt(((TextView) findViewById(R.id.tv_parcial_trofeos_rayo_value)).getText().toString())
                )
        );
    }

    /**
     * Reads three integers from the default SharedPreferences of GameConfig.appContext, with 0
     * when a key is missing.
     */
    public void showPrimeRecords() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext);
        int recordPrimos = preferences.getInt("record_primos", 0);
        // A saved prime record of 0 or an absent key shows as "-", while the two month counters
        // display 0 as a number.
        String recordPrimosStr = recordPrimos == 0 ? "-" : String.valueOf(recordPrimos);
        ((TextView) findViewById(R.id.tv_record_reto_primos_value)).setText(recordPrimosStr);
        ((TextView) findViewById(R.id.tv_meses_completados_value)).setText(String.valueOf(preferences.getInt("reto_meses_completados", 0)));
        ((TextView) findViewById(R.id.tv_meses_perfectos_value)).setText(String.valueOf(preferences.getInt("reto_meses_perfectos", 0)));

    }

    /**
     * Greys both labels, colors the clicked one, and hides both enabled cards while showing both
     * disabled ones, then turns back on only the card for the clicked label; a view that is
     * neither label changes the colors and cards but leaves gameMode as it was.
     */
    public void change_modo(View view) {
        // Reset modes colors, disabled enabled mode card
        normalModeView.setTextColor(Color.parseColor("#999999"));
        simpleModeView.setTextColor(Color.parseColor("#999999"));
        ((TextView) view).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        // Resetting both pairs first means only the chosen mode's enabled card ends up visible,
        // whichever mode was active before.
        findViewById(R.id.cv_normal_enabled).setVisibility(View.GONE);
        findViewById(R.id.cv_simple_enabled).setVisibility(View.GONE);
        findViewById(R.id.cv_normal_disabled).setVisibility(View.VISIBLE);
        findViewById(R.id.cv_simple_disabled).setVisibility(View.VISIBLE);
        // Check selected mode, enable card corresponding card
        if (view == normalModeView) {
            // This value is passed as-is to GameDao and gameStats for the per-level queries.
            gameMode = "normal";
            findViewById(R.id.cv_normal_enabled).setVisibility(View.VISIBLE);
            findViewById(R.id.cv_normal_disabled).setVisibility(View.GONE);
        } else if (view == simpleModeView) {
            gameMode = "especial";
            findViewById(R.id.cv_simple_enabled).setVisibility(View.VISIBLE);
            findViewById(R.id.cv_simple_disabled).setVisibility(View.GONE);
        }
        // Counts are refreshed before percentages because showLevelPercentages parses the count
        // fields showLevelStats writes.
        showLevelStats();
        showLevelPercentages();
    }

    /**
     * The arguments come denominator first, then numerator: a total of 200 and a count of 37 give
     * 37 * 100 / 200 = 18.5, formatted as "18.50%"; with a total of 0 the float division yields
     * NaN or Infinity instead of throwing.
     */
    public String formatPercentage(float total, float count) {
        return formatTwoDecimals(count * 100 / total) + "%";
    }

    /**
     * String.format uses the default locale, so the decimal separator can be a comma rather than a
     * dot.
     */
    String formatTwoDecimals(float valueFloat) {
        return String.format("%.2f", valueFloat);
    }

    /*
    =================================================================================================================================== Records
    */

    public AlertDialog createTop100Dialog() {
        // Builds the ranking dialog from primesRecords and returns it without showing it; first it
        // puts checkPrimesListener back on the check label and resets its text to the comprobar
        // string.
        checkButton.setOnClickListener(checkPrimesListener);
        checkButton.setText(appContext.getString(R.string.comprobar));
        // Build the ranking dialog
        AlertDialog.Builder topDialogBuilder = new AlertDialog.Builder(this);
        // The table is filled inside a freshly inflated layout_top100_primos, with no parent, that
        // becomes the dialog's view.
        View rankingLayout = getLayoutInflater().inflate(R.layout.layout_top100_primos, null);
        TableLayout tablaValores = (TableLayout) rankingLayout.findViewById(R.id.table_top100_primos);
        TableRow tableRow;
        TextView textView;
        // Each listed record becomes a row numbered from 1, so index 0 is position 1; every row
        // also receives user_position as its last argument.
        for (int i = 0; i < primesRecords.records.size(); i++) {
            tableRow = GameConfig.getInstance().createRankingRow(i + 1, primesRecords.records.get(i).initials, primesRecords.records.get(i).number, primesRecords.records.get(i).time_extra, primesRecords.user_position);
            tablaValores.addView(tableRow);
        }
        // The entry just ahead of the user is added only when prev_record exists and the user's
        // position is below max_users_registered.
        if (primesRecords.prev_record != null) {
            // The blank, "...", blank separator appears unless the previous entry's position
            // equals the list size plus one; with 100 records and user_position 102 the previous
            // entry is 101, directly after the list, so no separator is added, whereas
            // user_position 150 puts it at 149 and adds one.
            if (primesRecords.user_position - 1 != primesRecords.records.size() + 1) {
                tableRow = new TableRow(this);
                tableRow.addView(new TextView(this));
                tablaValores.addView(tableRow);
                tableRow = new TableRow(this);
                textView = new TextView(this);
                textView.setText("...");
                textView.setTextSize(18);
                textView.setGravity(Gravity.LEFT);
                tableRow.addView(new TextView(this));
                tableRow.addView(new TextView(this));
                tableRow.addView(textView);
                tableRow.setLayoutParams(GameConfig.getInstance().rowParams);
                tablaValores.addView(tableRow);
                tableRow = new TableRow(this);
                tableRow.addView(new TextView(this));
                tablaValores.addView(tableRow);
            }
            // The previous entry is numbered user_position - 1.
            if (primesRecords.user_position < primesRecords.max_users_registered) {
                tablaValores.addView(GameConfig.getInstance().createRankingRow(primesRecords.user_position - 1, primesRecords.prev_record.initials, primesRecords.prev_record.number, primesRecords.prev_record.time_extra, primesRecords.user_position));
            }
        }
        // The user's own row is added only when their position lies past the listed records.
        if (primesRecords.user_position > primesRecords.records.size()) {
            // Below max_users_registered the user gets a row at their own position; at or above it
            // the tv_no_entra_top message is shown instead, with NUMERO_MAX_TOP replaced by that
            // limit.
            if (primesRecords.user_position < primesRecords.max_users_registered) {
                tablaValores.addView(GameConfig.getInstance().createRankingRow(primesRecords.user_position, primesRecords.user_record.initials, primesRecords.user_record.number, primesRecords.user_record.time_extra, primesRecords.user_position));
            } else {
                rankingLayout.findViewById(R.id.tv_no_entra_top).setVisibility(View.VISIBLE);
                ((TextView) rankingLayout.findViewById(R.id.tv_no_entra_top)).setText(
                        appContext.getString(R.string.not_in_top_arcade)
                                .replace("NUMERO_MAX_TOP", String.valueOf(primesRecords.max_users_registered))
                );
            }
        }
        // The entry just behind the user is numbered user_position + 1 and, like the previous
        // entry, only appears when the position is below max_users_registered.
        if (primesRecords.next_record != null) {
            if (primesRecords.user_position < primesRecords.max_users_registered) {
                tablaValores.addView(GameConfig.getInstance().createRankingRow(primesRecords.user_position + 1, primesRecords.next_record.initials, primesRecords.next_record.number, primesRecords.next_record.time_extra, primesRecords.user_position));
            }
        }
        // The positive button has no listener, so it only dismisses the dialog the way AlertDialog
        // buttons do by default.
        topDialogBuilder.setView(rankingLayout)
                .setPositiveButton(appContext.getString(R.string.ok), null);
        // The caller must call show on the returned dialog; nothing here displays it.
        return topDialogBuilder.create();
    }
}
