/*
 * Builds the customization settings screen and turns its rows into dialogs that read and write the
 * app's default SharedPreferences. onCreate applies window flags, inflates the layout, paints
 * scaled backgrounds and theme colors, then gives each settings row a click listener object built
 * with this activity. Each create...Dialog method inflates a layout, preselects its controls from
 * the stored preference, and passes a positive-button listener built with this activity and often
 * the inflated view. The GameConfig singleton is the shared state: it supplies colors, theme and
 * counts, and loadPlayerPreferences is called after a color is saved and again on every pause.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.coolandroidappzfree.unblockme.R;

/**
 * Besides the row views, the fields carry state between calls: colorTarget picks the preference
 * that createColorDialog reads, and intensityDialogText and gridTypeDialogView point into the most
 * recently built intensity and grid-type dialogs.
 */
public class Activity_Personalizar extends Activity {

    /**
     * Its text color is set from GameConfig.exitColor in refreshColorViews, so it previews the
     * chosen exit color.
     */
    TextView exitColorTitleView;
    /**
     * Gets both its label and its alpha from the grid intensity in refreshColorViews.
     */
    TextView intensityText;
    /**
     * Its text color previews player 1's color. player2ColorView below does the same for player 2.
     */
    TextView player1ColorView;
    TextView player2ColorView;
    /**
     * Assigned to this in onCreate and used for getString calls and as the preference context.
     */
    Context context;
    /**
     * Chooses which color preference createColorDialog and its title work on. "salida", "j1" and
     * "j2" have titles and defaults, so it must be set before that dialog is built.
     */
    String colorTarget;
    /**
     * Reassigned every time createIntensityDialog runs. setIntensityLabel writes into it, so it
     * needs a dialog to have been built first.
     */
    TextView intensityDialogText;
    /**
     * Kept in a field rather than a local, so the grid-type dialog's view stays reachable after
     * createGridTypeDialog returns. Each new dialog replaces it.
     */
    View gridTypeDialogView;
    Button restoreButton;
    /**
     * Looked up by id at the end of bindViews.
     */
    Personalizar_Tipo_Grid_View gridTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework's onCreate must run before any window or view work below.
        super.onCreate(savedInstanceState);
        // Attaches the context first, because applyWindowFlags and bindViews both read the
        // GameConfig singleton straight after.
        GameConfig.getInstance().attachContext(this);
        context = this;
        // Window flags are applied before setContentView, so the first layout pass already uses
        // the chosen fullscreen mode.
        applyWindowFlags();
        setContentView(R.layout.activity_personaliza);
        // bindViews must run after setContentView, because every findViewById there looks in the
        // inflated layout.
        bindViews();
        // setClickListeners looks up its own views, so it only needs the layout to exist.
        setClickListeners();
    }

    /**
     * Decides fullscreen mode from GameConfig.statusBarEnabled and keeps the screen awake in both
     * cases.
     */
    public void applyWindowFlags() {
        // With the status bar disabled, FORCE_NOT_FULLSCREEN is cleared before FULLSCREEN is set,
        // so the two flags are never on together on this path.
        if (!GameConfig.getInstance().statusBarEnabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Added on both branches, so the screen stays on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Binds the fields, then themes the screen in this order: scaled backgrounds, theme text color
     * on every label, and the divider set for the theme. It then fills the color and name
     * previews.
     */
    public void bindViews() {
        exitColorTitleView = (TextView) findViewById(R.id.tv_color_salida_title);
        intensityText = (TextView) findViewById(R.id.tv_intensidad);
        player1ColorView = (TextView) findViewById(R.id.tv_color_j1);
        player2ColorView = (TextView) findViewById(R.id.tv_color_j2);

        //Cargo los fondos escalados al tamaño de la pantalla.
        int iTopHeight = (int) GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.height_recuadro_superior));
        // The display width is used for both bitmaps. The top strip is width × the converted title
        // height, while the main frame is requested square, e.g. 1080 × 1080 on a 1080-pixel-wide
        // display.
        int iTopWith = getWindowManager().getDefaultDisplay().getWidth();
        // decodeSampledBitmap receives the target size, so the resources can be decoded near
        // screen size instead of at full resolution.
        Bitmap readyBitmapTop = GameConfig.getInstance().decodeSampledBitmap(getResources(), GameConfig.boardSupportRes, iTopWith, iTopHeight);
        Bitmap readyBitmap = GameConfig.getInstance().decodeSampledBitmap(getResources(), GameConfig.boardFrameRes, iTopWith, iTopWith);

        // Chooses the background setter by API level: setViewBackground on API 16 (Jelly Bean) and
        // later, setLegacyBackground below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            GameConfig.getInstance().setViewBackground(findViewById(R.id.ll_personaliza), readyBitmap);
            GameConfig.getInstance().setViewBackground(findViewById(R.id.soporte_activity_title), readyBitmapTop);
        } else {
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.ll_personaliza), readyBitmap);
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.soporte_activity_title), readyBitmapTop);
        }

        //Cambio los colores de todos los textos.
        ((TextView) findViewById(R.id.tv_activity_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_blocks)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_iluminar_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_iluminar_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_intensidad_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_intensidad_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_grid_type_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_grid_type_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_grid)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_paint_salida_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_paint_salida_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_color_salida_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_primes_challenge)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_primos_iniciales)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_primos_iniciales_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_multiplayer)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_app_settings)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_status_bar)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_status_bar_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_nombres_jugadores_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_nombres_jugadores_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_color_j1_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_color_j2_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_distribucion_tablero)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_distribucion_tablero_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_victoria_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_victoria_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_num_tableros_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_num_tableros_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tiempo_ronda_title)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
        ((TextView) findViewById(R.id.tv_tiempo_ronda_summary)).setTextColor(Color.parseColor(GameConfig.themeTextColor));

        //Escondo los dividers que no interesan.
        switch (GameConfig.getInstance().themeIndex) {
            // Theme indices 0, 1 and 2 show every white divider and hide every black one. Each
            // white divider has a black twin with the same suffix, so exactly one of each pair
            // stays visible.
            case 0:
            case 1:
            case 2:
                findViewById(R.id.divider_1_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_2_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_3_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_30_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_4_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_5_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_6_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_7_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_1_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_2_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_3_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_4_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_5_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_6_white).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_1_black).setVisibility(View.GONE);
                findViewById(R.id.divider_2_black).setVisibility(View.GONE);
                findViewById(R.id.divider_3_black).setVisibility(View.GONE);
                findViewById(R.id.divider_30_black).setVisibility(View.GONE);
                findViewById(R.id.divider_4_black).setVisibility(View.GONE);
                findViewById(R.id.divider_5_black).setVisibility(View.GONE);
                findViewById(R.id.divider_6_black).setVisibility(View.GONE);
                findViewById(R.id.divider_7_black).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_1_black).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_2_black).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_3_black).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_4_black).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_5_black).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_6_black).setVisibility(View.GONE);
                break;
            // Any other theme index, including negative or out-of-range values, falls here and
            // shows the black set instead. Both sets are always written, so switching theme never
            // leaves both visible.
            default:
                findViewById(R.id.divider_1_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_2_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_3_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_30_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_4_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_5_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_6_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_7_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_1_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_2_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_3_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_4_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_5_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_mj_6_black).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_1_white).setVisibility(View.GONE);
                findViewById(R.id.divider_2_white).setVisibility(View.GONE);
                findViewById(R.id.divider_3_white).setVisibility(View.GONE);
                findViewById(R.id.divider_30_white).setVisibility(View.GONE);
                findViewById(R.id.divider_4_white).setVisibility(View.GONE);
                findViewById(R.id.divider_5_white).setVisibility(View.GONE);
                findViewById(R.id.divider_6_white).setVisibility(View.GONE);
                findViewById(R.id.divider_7_white).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_1_white).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_2_white).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_3_white).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_4_white).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_5_white).setVisibility(View.GONE);
                findViewById(R.id.divider_mj_6_white).setVisibility(View.GONE);
        }

        // Runs after the view lookups above. refreshColorViews and updatePlayerNamesSummary come
        // last because they write into the fields assigned at the top.
        GameConfig.getInstance().applyBackground(findViewById(R.id.ll_fondo));
        gridTypeView = (Personalizar_Tipo_Grid_View) findViewById(R.id.drawPersonalizarTipoGridView);
        refreshColorViews();
        updatePlayerNamesSummary();
    }

    /**
     * Repaints every preview from the current GameConfig values. saveColorPreference calls it
     * after saving, so the rows reflect a new choice without rebuilding the screen.
     */
    public void refreshColorViews() {
        // The exit color array is read as red, green and blue at indices 0 to 2.
        exitColorTitleView.setTextColor(Color.rgb(GameConfig.getInstance().exitColor[0], GameConfig.getInstance().exitColor[1], GameConfig.getInstance().exitColor[2]));
        // Maps intensities 0 to 5 to labels from "sin_grid" through "muy_alta". Any other value
        // matches no case and leaves the previous label text in place.
        switch (GameConfig.getInstance().gridIntensity) {
            case 0:
                intensityText.setText(context.getString(R.string.sin_grid));
                break;
            case 1:
                intensityText.setText(context.getString(R.string.muy_baja));
                break;
            case 2:
                intensityText.setText(context.getString(R.string.baja));
                break;
            case 3:
                intensityText.setText(context.getString(R.string.media));
                break;
            case 4:
                intensityText.setText(context.getString(R.string.alta));
                break;
            case 5:
                intensityText.setText(context.getString(R.string.muy_alta));
                break;
        }

        // The alpha comes from getGridIntensityValue and the RGB from boardTextColors, so the
        // label is drawn as faint or strong as the chosen intensity. Color.argb packs each
        // component into 8 bits and expects values from 0 to 255.
        intensityText.setTextColor(Color.argb(GameConfig.getInstance().getGridIntensityValue(),
                GameConfig.getInstance().boardTextColors[0],         GameConfig.getInstance().boardTextColors[1],         GameConfig.getInstance().boardTextColors[2]));
        // Player colors are read the same way as the exit color, as indices 0 to 2 of each array.
        player1ColorView.setTextColor(Color.rgb(GameConfig.getInstance().player1Color[0], GameConfig.getInstance().player1Color[1], GameConfig.getInstance().player1Color[2]));
        player2ColorView.setTextColor(Color.rgb(GameConfig.getInstance().player2Color[0], GameConfig.getInstance().player2Color[1], GameConfig.getInstance().player2Color[2]));
    }

    /**
     * Builds the player-names summary by substituting the stored names into the
     * pref_players_name_summary template.
     */
    public void updatePlayerNamesSummary() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // When no name is stored, the localized "jugador_1" and "jugador_2" strings are used. The
        // names shown therefore match what createPlayerNamesDialog pre-fills.
        String j1Name = sp.getString("nombre_j1_preference", context.getString(R.string.jugador_1));
        String j2Name = sp.getString("nombre_j2_preference", context.getString(R.string.jugador_2));
        String summary = getString(R.string.pref_players_name_summary);
        // String.replace swaps every occurrence of the placeholder. NOMBRE_J1 is replaced first,
        // so if player 1's name itself contains "NOMBRE_J2", the next line also replaces that
        // text.
        summary = summary.replace("NOMBRE_J1", j1Name);
        summary = summary.replace("NOMBRE_J2", j2Name);
        ((TextView) findViewById(R.id.tv_nombres_jugadores_summary)).setText(summary);
    }

    /**
     * Gives each row its own listener object built with this activity, so the listeners can reach
     * the dialog factories and fields.
     */
    public void setClickListeners() {
        // The restore button is also kept in a field, unlike the row layouts, which are looked up
        // and discarded.
        restoreButton = (Button) findViewById(R.id.button_restaurar);
        restoreButton.setOnClickListener(new OpenDialogClick(this));
        ((LinearLayout) findViewById(R.id.ll_bloque_iluminado)).setOnClickListener(new ShowIluminarDialogClick(this));
        ((LinearLayout) findViewById(R.id.ll_paint_salida)).setOnClickListener(new PersonalizarOpenDialogListener(this));
        ((LinearLayout) findViewById(R.id.ll_color_salida)).setOnClickListener(new SalidaColorClickListener(this));
        ((LinearLayout) findViewById(R.id.ll_tipo_grid)).setOnClickListener(new GridTypeClickListener(this));
        ((LinearLayout) findViewById(R.id.ll_intensidad_grid)).setOnClickListener(new IntensityClickListener(this));
        ((LinearLayout) findViewById(R.id.ll_primos_iniciales)).setOnClickListener(new InitialsClickListener(this));
        ((LinearLayout) findViewById(R.id.ll_status_bar)).setOnClickListener(new StatusBarClickListener(this));
        ((LinearLayout) findViewById(R.id.ll_color_j1)).setOnClickListener(new J1ColorClickListener(this));
        ((LinearLayout) findViewById(R.id.ll_color_j2)).setOnClickListener(new PlayerTwoChoiceClick(this));
        ((LinearLayout) findViewById(R.id.ll_nombres_jugadores)).setOnClickListener(new ShowPlayerNamesDialogClick(this));
        ((LinearLayout) findViewById(R.id.ll_victoria)).setOnClickListener(new ShowVictoryDialogClick(this));
        ((LinearLayout) findViewById(R.id.ll_distribucion_tableros)).setOnClickListener(new ShowBoardDistributionDialogClick(this));
        ((LinearLayout) findViewById(R.id.ll_num_tableros)).setOnClickListener(new ShowBoardCountDialogClick(this));
        ((LinearLayout) findViewById(R.id.ll_tiempo_ronda)).setOnClickListener(new ShowRoundTimeDialogClick(this));
    }

    /**
     * Runs on every return to the screen, not only the first, so the values below are set again
     * after another activity changes them.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-attaches the context, because another activity may have attached itself to the
        // singleton while this one was paused.
        GameConfig.getInstance().attachContext(this);
        // Applies the left_in and left_out animations to the transition into this activity.
        overridePendingTransition(R.anim.left_in, R.anim.left_out); //Transicion entre activities
        // Records in the singleton that this screen is the current one.
        GameConfig.getInstance().screenState = ScreenState.PERSONALIZAR;
    }

    /**
     * Calls loadPlayerPreferences on each pause, the same call saveColorPreference makes after
     * committing, so GameConfig is updated again before another screen uses it.
     */
    @Override
    public void onPause() {
        super.onPause();
        GameConfig.getInstance().loadPlayerPreferences();
    }

    /**
     * Builds the toggle dialog for the iluminar_ficha_preference setting, which defaults to true
     * when absent.
     */
    public AlertDialog createIluminarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_iluminar_ficha, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The if/else sets the toggle to exactly the stored boolean.
        if (sp.getBoolean("iluminar_ficha_preference", true))
            ((ToggleButton) view.findViewById(R.id.toogle_iluminar)).setChecked(true);
        else
            ((ToggleButton) view.findViewById(R.id.toogle_iluminar)).setChecked(false);
        // The positive listener receives the inflated view so it can read the toggle. Cancel has
        // no listener, so it only dismisses the dialog and nothing is stored.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new IlluminateSettingListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Reuses the dialog_iluminar_ficha layout for the dibujar_puertas_preference setting and
     * replaces its title and subtitle. The toggle and the "toogle_iluminar" id are shared with
     * createIluminarDialog.
     */
    public AlertDialog createPaintExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_iluminar_ficha, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the preference has never been written.
        if (sp.getBoolean("dibujar_puertas_preference", true))
            ((ToggleButton) view.findViewById(R.id.toogle_iluminar)).setChecked(true);
        else
            ((ToggleButton) view.findViewById(R.id.toogle_iluminar)).setChecked(false);
        ((TextView) view.findViewById(R.id.tv_titulo_color)).setText(R.string.pref_paint_exit_title);
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(R.string.pref_paint_exit_summary);
        // DoorDrawSettingListener receives the same view as the iluminar dialog's listener does,
        // but it is a separate class, so the two settings are stored apart.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new DoorDrawSettingListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the grid-style picker. Its view is stored in gridTypeDialogView rather than passed to
     * the save listener.
     */
    public AlertDialog createGridTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        gridTypeDialogView = inflater.inflate(R.layout.dialog_personaliza_tipo_grid, null);

        // One listener instance is shared by all five radio buttons, so clicks on any style go
        // through the same object.
        GridStyleRadioClick listener = new GridStyleRadioClick(this);
        ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_sin_grid)).setOnClickListener(listener);
        ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_continuo)).setOnClickListener(listener);
        ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_discontinuo_1)).setOnClickListener(listener);
        ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_discontinuo_2)).setOnClickListener(listener);
        ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_discontinuo_3)).setOnClickListener(listener);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to "CONTINUO" when unset. Any stored string other than the five cases leaves
        // every radio unchecked.
        String textTypePreference = sp.getString("tipo_grid_preference", "CONTINUO");
        switch (textTypePreference) {
            case "SIN_GRID":
                ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_sin_grid)).setChecked(true);
                break;
            case "CONTINUO":
                ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_continuo)).setChecked(true);
                break;
            case "DISCONTINUO_1":
                ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_discontinuo_1)).setChecked(true);
                break;
            case "DISCONTINUO_2":
                ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_discontinuo_2)).setChecked(true);
                break;
            case "DISCONTINUO_3":
                ((RadioButton) gridTypeDialogView.findViewById(R.id.rb_discontinuo_3)).setChecked(true);
                break;
        }

        // Unlike most dialogs here, the save listener gets only the activity; the selection lives
        // in gridTypeDialogView.
        builder.setView(gridTypeDialogView)
                .setPositiveButton(context.getString(R.string.ok), new GridStyleSaveListener(this))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the intensity slider dialog. The label and the slider start at the stored value,
     * which defaults to 0.
     */
    public AlertDialog createIntensityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_personaliza_intensidad_grid, null);
        // Assigned before the seek listener is attached and before setIntensityLabel runs, because
        // both need it to point at this dialog's label.
        intensityDialogText = (TextView) view.findViewById(R.id.tv_dialog_intensidad);
        ((SeekBar) view.findViewById(R.id.seek_intensidad)).setOnSeekBarChangeListener(new IntensitySeekListener(this));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int savedIntensity = sp.getInt("intensidad_grid_preference", 0);
        ((SeekBar) view.findViewById(R.id.seek_intensidad)).setProgress(savedIntensity);
        // Called explicitly because SeekBar.setProgress does not notify the listener when the
        // value is unchanged. For example, a saved 0 on a slider that starts at 0 would otherwise
        // leave the label empty.
        setIntensityLabel(savedIntensity);

        // GridIntensitySaveListener gets the view so it can read the slider when OK is pressed.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new GridIntensitySaveListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Uses the same 0 to 5 label table as refreshColorViews, but writes into the dialog's label.
     * Values outside 0 to 5 leave the current text.
     */
    public void setIntensityLabel(int p) {
        switch (p) {
            case 0:
                intensityDialogText.setText(context.getString(R.string.sin_grid));
                break;
            case 1:
                intensityDialogText.setText(context.getString(R.string.muy_baja));
                break;
            case 2:
                intensityDialogText.setText(context.getString(R.string.baja));
                break;
            case 3:
                intensityDialogText.setText(context.getString(R.string.media));
                break;
            case 4:
                intensityDialogText.setText(context.getString(R.string.alta));
                break;
            case 5:
                intensityDialogText.setText(context.getString(R.string.muy_alta));
                break;
        }
    }

    /**
     * Builds the shared color picker for whichever target colorTarget names. The preselected radio
     * and the title both follow that target.
     */
    public AlertDialog createColorDialog() {
        String color;
        String titleString = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_seleccion_colores, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The key is built from the target: "j1" reads "color_j1_preference" with default "VERDE",
        // "salida" reads "color_salida_preference" with default "BLANCO", and "j2" defaults to
        // "AZUL". Any other target also defaults to "VERDE".
        color = sp.getString("color_" + colorTarget + "_preference", "salida".equals(colorTarget) ? "BLANCO" : "j2".equals(colorTarget) ? "AZUL" : "VERDE");
        // Stored values are fixed uppercase color names, not localized labels. A value outside
        // these ten leaves every radio unchecked.
        switch (color) {
            case "ROJO":
                ((RadioButton) view.findViewById(R.id.rb_rojo)).setChecked(true);
                break;
            case "MORADO":
                ((RadioButton) view.findViewById(R.id.rb_morado)).setChecked(true);
                break;
            case "NARANJA":
                ((RadioButton) view.findViewById(R.id.rb_naranja)).setChecked(true);
                break;
            case "AMARILLO":
                ((RadioButton) view.findViewById(R.id.rb_amarillo)).setChecked(true);
                break;
            case "VERDE":
                ((RadioButton) view.findViewById(R.id.rb_verde)).setChecked(true);
                break;
            case "AZUL":
                ((RadioButton) view.findViewById(R.id.rb_azul)).setChecked(true);
                break;
            case "CELESTE":
                ((RadioButton) view.findViewById(R.id.rb_celeste)).setChecked(true);
                break;
            case "BLANCO":
                ((RadioButton) view.findViewById(R.id.rb_blanco)).setChecked(true);
                break;
            case "GRIS":
                ((RadioButton) view.findViewById(R.id.rb_gris)).setChecked(true);
                break;
            case "NEGRO":
                ((RadioButton) view.findViewById(R.id.rb_negro)).setChecked(true);
                break;
        }
        // Only "salida", "j1" and "j2" get a title. Any other target keeps titleString's initial
        // value.
        switch (colorTarget) {
            case "salida":
                titleString = getString(R.string.pref_colour_exit_title);
                break;
            case "j1":
                titleString = getString(R.string.pref_color_1j_title);
                break;
            case "j2":
                titleString = getString(R.string.pref_color_2j_title);
                break;
        }
        ((TextView) view.findViewById(R.id.tv_titulo_color)).setText(titleString);
        // ColorSelectionSaveListener gets the view so it can read the checked radio.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new ColorSelectionSaveListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Converts a displayed, localized color label back into the stored uppercase name, then saves
     * it under the key for target.
     */
    public void saveColorPreference(String text, String target) {
        // Comparisons run in order and the first match wins. Text that matches none of the ten
        // labels keeps answer's initial value, and that value is still written below.
        String answer = "";
        if (getString(R.string.rojo).equals(text))
            answer = "ROJO";
        else if (getString(R.string.morado).equals(text))
            answer = "MORADO";
        else if (getString(R.string.amarillo).equals(text))
            answer = "AMARILLO";
        else if (getString(R.string.naranja).equals(text))
            answer = "NARANJA";
        else if (getString(R.string.azul).equals(text))
            answer = "AZUL";
        else if (getString(R.string.celeste).equals(text))
            answer = "CELESTE";
        else if (getString(R.string.verde).equals(text))
            answer = "VERDE";
        else if (getString(R.string.blanco).equals(text))
            answer = "BLANCO";
        else if (getString(R.string.gris).equals(text))
            answer = "GRIS";
        else if (getString(R.string.negro).equals(text))
            answer = "NEGRO";
        // Uses context rather than this, but both are the same activity.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // "borde" is the one target stored under a different pattern,
        // color_borde_tablero_preference. Every other target becomes "color_" + target +
        // "_preference", e.g. "j2" becomes "color_j2_preference".
        if (!"borde".equals(target))
            prefs.putString("color_" + target + "_preference", answer);
        else
            prefs.putString("color_borde_tablero_preference", answer);
        // commit writes synchronously and returns only after the write. loadPlayerPreferences and
        // refreshColorViews therefore run after the new value is stored.
        prefs.commit();
        GameConfig.getInstance().loadPlayerPreferences();
        // Repaints the previews last, after the singleton has been updated.
        refreshColorViews();
    }

    /**
     * Builds the initials editor, pre-filled with the stored initials or "AAA" when unset.
     */
    public AlertDialog createInitialsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_iniciales_primos, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        ((EditText) view.findViewById(R.id.edit_iniciales_primos)).setText(sp.getString("iniciales_reto_primos_preference", "AAA"));
        ((EditText) view.findViewById(R.id.edit_iniciales_primos)).setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(3)});
        // InitialsSaveListener gets the view so it can read the edit text.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new InitialsSaveListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the status bar on/off dialog. A missing preference counts as enabled.
     */
    public AlertDialog createStatusBarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_status_bar, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Exactly one of the two radios is checked, matching the stored boolean.
        if (sp.getBoolean("status_bar_preference", true))
            ((RadioButton) view.findViewById(R.id.rb_status_bar_activado)).setChecked(true);
        else
            ((RadioButton) view.findViewById(R.id.rb_status_bar_desactivado)).setChecked(true);
        // The saved choice is read back by the listener from the view passed here.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new StatusBarSaveListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the two-name editor, pre-filled with the same defaults that updatePlayerNamesSummary
     * uses.
     */
    public AlertDialog createPlayerNamesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_mj_nombre_jugadores, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        ((EditText) view.findViewById(R.id.edit_jugador1)).setText(sp.getString("nombre_j1_preference", context.getString(R.string.jugador_1)));
        ((EditText) view.findViewById(R.id.edit_jugador2)).setText(sp.getString("nombre_j2_preference", context.getString(R.string.jugador_2)));
        // PlayerNamesSaveListener gets the view so both edit texts can be read on OK.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new PlayerNamesSaveListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the win-type dialog. Stored 0 checks the classic option and 1 the timed option; any
     * other value checks neither.
     */
    public AlertDialog createVictoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_mj_victoria, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is read twice, and both reads default to 0, so an unset value selects the
        // classic option.
        if (sp.getInt("mj_tipo_victoria_preference", 0) == 0)
            ((RadioButton) view.findViewById(R.id.rb_victoria_clasico)).setChecked(true);
        else if (sp.getInt("mj_tipo_victoria_preference", 0) == 1)
            ((RadioButton) view.findViewById(R.id.rb_victoria_time)).setChecked(true);
        // WinTypeSaveListener gets the view to read which radio is checked.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new WinTypeSaveListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the board-distribution dialog. Stored 2 checks "indiferente", 0 checks "mismos", and
     * every other value, including 1, checks "distintos".
     */
    public AlertDialog createBoardDistributionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_mj_tableros, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Both reads default to 0, so an unset preference selects the "mismos" option.
        if (sp.getInt("mj_distribucion_tableros_preference", 0) == 2)
            ((RadioButton) view.findViewById(R.id.rb_indiferente_tableros)).setChecked(true);
        else if (sp.getInt("mj_distribucion_tableros_preference", 0) == 0)
            ((RadioButton) view.findViewById(R.id.rb_mismos_tableros)).setChecked(true);
        else
            ((RadioButton) view.findViewById(R.id.rb_distintos_tableros)).setChecked(true);
        // BoardDistributionSaveListener gets the view to read the selected radio.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new BoardDistributionSaveListener(this, view))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the board-count slider. The slider is zero-based while the count starts at one, e.g.
     * 3 boards shows progress 2.
     */
    public AlertDialog createBoardCountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_mj_num_tableros, null);
        // The container inside the inflated layout is made visible explicitly before use.
        view.findViewById(R.id.dialog_mj_num_tableros).setVisibility(View.VISIBLE);
        ((SeekBar) view.findViewById(R.id.seek_num_tableros)).setOnSeekBarChangeListener(new PersonalizarBoardCountSeekListener(this, view));
        ((SeekBar) view.findViewById(R.id.seek_num_tableros)).setProgress(GameConfig.getInstance().multiBoardCount - 1);
        // BoardCountSaveListener receives only the activity, not the view.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new BoardCountSaveListener(this))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the round-time slider. Unlike the board count, the slider progress equals
     * GameConfig.multiTimeIndex directly, with no offset.
     */
    public AlertDialog createRoundTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_mj_time, null);
        // As in createBoardCountDialog, the container is forced visible before the slider is set
        // up.
        view.findViewById(R.id.dialog_mj_time).setVisibility(View.VISIBLE);
        ((SeekBar) view.findViewById(R.id.seek_time_mj)).setOnSeekBarChangeListener(new TimeSeekBarListener(this, view));
        ((SeekBar) view.findViewById(R.id.seek_time_mj)).setProgress(GameConfig.getInstance().multiTimeIndex);
        // TimeSaveListener receives only the activity.
        builder.setView(view)
                .setPositiveButton(context.getString(R.string.ok), new TimeSaveListener(this))
                .setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    /**
     * Builds the confirmation for restoring the customization defaults, using a plain title and
     * message with no inflated layout.
     */
    public AlertDialog createResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Unlike the other dialogs, Cancel here gets its own listener object instead of null.
        builder.setTitle(getString(R.string.datos_dialog_reiniciar_title))
                .setMessage(getString(R.string.datos_dialog_restaurar_personalizar_summary))
                .setPositiveButton(getString(R.string.ok), new ResetDefaultsListener(this))
                .setNegativeButton(getString(R.string.cancel), new PersonalizarNoOpDialogListener(this));
        return builder.create();
    }
}
