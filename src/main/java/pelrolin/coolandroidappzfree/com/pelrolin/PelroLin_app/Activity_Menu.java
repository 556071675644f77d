/*
 * Builds and runs the game's main menu screen. On creation it deletes old daily games through
 * GameDao, copies the GameConfig defaults into the static mode fields, inflates the layout, and
 * wires views and listeners. It also updates first-run and month-completion flags in the default
 * SharedPreferences. On each resume it picks a transition from the GameConfig screen state it came
 * back from, resets that state to INICIAL, starts a status-loop thread, reapplies window flags and
 * refreshes the post-it text and board animations. Theme drawing, the multiplayer settings dialog
 * and the share dialog are built here, and the listener objects receive this activity so they can
 * call back into it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;

public class Activity_Menu extends Activity {
    /**
     * Post-it text from GameConfig, recomputed on every resume; shown unless the board's current
     * item is J1 or J2.
     */
    public String postitMessage = "";
    long lastArrowBounceTime = 0;
    long arrowBounceIntervalMillis = 5000;
	/**
	 * Static, so the values are shared by every instance and are overwritten from the GameConfig
	 * defaults on each onCreate; difficulty is also reset on each onResume.
	 */
	public static int gameMode;
	public static int multiMode;
	public static int difficulty;
    Menu_Tablero_View boardView;
	Context context;
	TextView postitView;
	int dialogType;
	Dialog dialog;
    Dialog shareDialog;
    AlertDialog configDialog;
	ImageView twitterButton;
	ImageView facebookButton;
	ImageView gplusButton;
	ImageView whatsappButton;
	ImageView recordsImage;
	ImageView soundImage;
	ImageView starsImage;
    /**
     * Set to true on every onResume.
     */
    boolean resumed;
	/**
	 * True only after the first-run tutorial is opened from onCreate, so the next onResume skips
	 * boardView.resetMenu once and then clears it.
	 */
	boolean tutorialPending;
    /**
     * In-memory copy of the "change_theme_ejecutado" preference, read in onCreate and set at most
     * once through markThemeChanged.
     */
    boolean themeChanged;
	ScreenState screen;
	GameDao gameDao;
    /**
     * Wall-clock millis of creation or of the last board reshuffle; onResume compares it against a
     * 30-minute threshold.
     */
    private long lastActivityTime;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// A new GameDao is created, and old daily games are pruned, every time the activity is
		// created, before anything else reads game data.
		gameDao = new GameDao(this);
		
		gameDao.deleteOldDailyGames();
		
		context = this;
        // Attaches the context before the GameConfig default fields are read below.
        GameConfig.getInstance().attachContext(this);

		gameMode = GameConfig.getInstance().defaultGameMode;
		multiMode = GameConfig.getInstance().defaultMultiMode;
		difficulty = GameConfig.getInstance().defaultDifficulty;
		setContentView(R.layout.activity_menu);
		screen = ScreenState.INICIAL;
		
		// Must follow setContentView, because initViews looks views up with findViewById and would
		// get null before the layout exists.
		initViews();
		
		/*Se leen las preferencias*/
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		// A missing key defaults to true, so a fresh install takes the reset path.
		if(preferences.getBoolean("primera_ejecucion_preference", true)){
			/*Si es la primera vez, se ajustan todas las preferencias por defecto*/
			GameConfig.getInstance().resetPreferences();
		}
		
		
		// Example: on 29 April the day (29) is below the month maximum (30), so a set flag is
		// cleared; on 30 April it is left as is.
		if(preferences.getBoolean("registrado_mes_completado", false) && GregorianCalendar.getInstance().get(Calendar.DAY_OF_MONTH) < GregorianCalendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)){
			/*Si se registro el mes completado y no es el ultimo dia del mes, se resetea el flag*/
			Editor editor = preferences.edit();
			editor.putBoolean("registrado_mes_completado", false);
			// commit writes synchronously, so the cleared flag is stored before the method goes
			// on.
			editor.commit();
		}
		
		themeChanged = preferences.getBoolean("change_theme_ejecutado", false);
		
		lastActivityTime = System.currentTimeMillis();
		// Uses a different key from the one checked above. The flag is stored as false before the
		// tutorial opens, so the tutorial can open only on the first launch, and only if
		// "tutorial_completado" is not true.
		if(preferences.getBoolean("primera_ejecucion", true)){
			Editor editor = preferences.edit();
			editor.putBoolean("primera_ejecucion", false);
			editor.commit();
			if(!preferences.getBoolean("tutorial_completado", false)){
				tutorialPending = true;
				GameConfig.getInstance().openTutorial();
			}
		}
	}
	/**
	 * In fullscreen mode the header height is the title dimension plus the status bar height, e.g.
	 * 48 + 24 = 72 px, and its margins are zeroed. Otherwise fullscreen is forced off. Both paths
	 * keep the screen on.
	 */
	public void applyWindowFlags(){
		if(!GameConfig.getInstance().statusBarEnabled){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((TextView)findViewById(R.id.textview_titulo_app)).setTextSize(getResources().getInteger(R.integer.text_size_titulo_sin_barra));
			LinearLayout layoutHeader = (LinearLayout) findViewById(R.id.layout_menu_header);
			layoutHeader.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.height_titulo) + GameConfig.getInstance().getStatusBarHeight());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layoutHeader.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			layoutHeader.setLayoutParams(params);
		}
		else{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			((TextView)findViewById(R.id.textview_titulo_app)).setTextSize(getResources().getInteger(R.integer.text_size_titulo_con_barra));
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	public void onResume() {
		super.onResume();
        GameConfig.getInstance().attachContext(this);
		// Returning from board selection, the daily board, customisation, the tutorial, About or a
		// game uses the right-side animations and rebuilds the menu, unless the first-run tutorial
		// was just opened.
		if(GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO || GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO_DIARIO ||
				GameConfig.getInstance().screenState == ScreenState.PERSONALIZAR || GameConfig.getInstance().screenState == ScreenState.TUTORIAL ||
				GameConfig.getInstance().screenState == ScreenState.ACERCA_DE || GameConfig.getInstance().screenState == ScreenState.JUEGO){
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			if(!tutorialPending){
				boardView.resetMenu();
			}
			tutorialPending = false;
		}
		else if(GameConfig.getInstance().screenState == ScreenState.DATOS_PARTIDA || GameConfig.getInstance().screenState == ScreenState.MULTIJUGADOR){
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
		else{
			overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);
		}
		// Resetting the state here means the next resume falls into the zoom branch unless another
		// screen sets the state first.
		GameConfig.getInstance().screenState = ScreenState.INICIAL;

		difficulty = GameConfig.getInstance().defaultDifficulty;
		resumed = true;
		// Each resume starts a separate MenuStatusLoop thread; no reference to it is kept here.
		startMenuStatusLoop();
		// Closes a share dialog that was still showing when the activity was left to open the
		// sharing app.
		if(shareDialog != null && shareDialog.isShowing()){
			shareDialog.dismiss();
		}
		applyWindowFlags();
        postitMessage = GameConfig.getInstance().getPostitText(gameDao.hasDailyGame());
		// J1 and J2 replace the computed post-it message with fixed strings.
		if(boardView.currentItem == MenuItem.J1){
			((TextView)findViewById(R.id.tv_postit)).setText(getString(R.string.postit_j1));
		}
		else if(boardView.currentItem == MenuItem.J2){
			((TextView)findViewById(R.id.tv_postit)).setText(getString(R.string.postit_j2));
		}
		else{
			((TextView)findViewById(R.id.tv_postit)).setText(postitMessage);
		}
		
		
		// 30 * 60000 = 1,800,000 ms. Only after half an hour away are the board bitmaps reloaded
		// and the timer restarted.
		if(System.currentTimeMillis() - lastActivityTime > 30*60000){
			/*Si ha pasado mas de 30 minutos, se cambian los tableros */
			if(boardView != null){
				boardView.loadBitmaps();
			}
			lastActivityTime = System.currentTimeMillis();
		}
		boardView.resetInitialAnimation();
		boardView.resetP1Animation();

        // One-shot request from GameConfig: the menu goes back to INICIAL with J1 next, and the
        // flag is cleared so it applies only once.
        if(GameConfig.getInstance().resetMenuPending){
            boardView.currentItem = MenuItem.INICIAL;
            boardView.nextItem = MenuItem.J1;
            boardView.resetMenu();
            GameConfig.getInstance().resetMenuPending = false;
        }
	}
	@Override
    public void onPause(){
    	super.onPause();
    }
	public void startMenuStatusLoop(){
        new Thread(new MenuStatusLoop(this)).start();
	}
	/**
	 * Caches view references, sets the sound icon, hides social buttons for missing apps, then
	 * applies theme colours and binds listeners. The last two steps depend on the fields assigned
	 * above.
	 */
	public void initViews(){
		Typeface font = GameConfig.getInstance().customTypeface;

		TextView tvTitle = (TextView) findViewById(R.id.textview_titulo_app);
		tvTitle.setTypeface(font);
		
		
		boardView = (Menu_Tablero_View)findViewById(R.id.drawTableroView);
		
			
		postitView = (TextView) findViewById(R.id.tv_postit);
		twitterButton = (ImageView) findViewById(R.id.button_twitter);
        facebookButton = (ImageView)findViewById(R.id.button_facebook);
        gplusButton = (ImageView)findViewById(R.id.button_gplus);
        whatsappButton = (ImageView)findViewById(R.id.button_whatsapp);

        starsImage = (ImageView)findViewById(R.id.image_estrellas);
        recordsImage =(ImageView) findViewById(R.id.image_records);
        soundImage = (ImageView) findViewById(R.id.image_sound);

        if(GameConfig.getInstance().soundEnabled){
            soundImage.setBackgroundResource(R.drawable.icono_sonido_on);
        }
        else{
            soundImage.setBackgroundResource(R.drawable.icono_sonido_off);
        }

		// Only the row is hidden; the button inside it still gets its click listener in
		// bindListeners.
		if(!GameConfig.getInstance().isAppInstalled("com.google.android.apps.plus")){
			findViewById(R.id.rl_gplus).setVisibility(View.GONE);


		}

        if(!GameConfig.getInstance().isAppInstalled("com.whatsapp")){
            findViewById(R.id.rl_whatsapp).setVisibility(View.GONE);


        }

		FrameLayout frame = (FrameLayout)findViewById(R.id.frame_postit);
		frame.setOnClickListener(new PostItClickListener(this));
		applyThemeColors();
		bindListeners();
	}
	/**
	 * Animates a value from 0.2 to 1 over 800 ms with a bounce; every frame is passed to
	 * ThemeArrowAnimator along with the direction. The AnimatorSet wraps just this one animator.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void animateThemeArrow(int direccion){
		AnimatorSet set = new AnimatorSet();
		ValueAnimator anim = ValueAnimator.ofFloat(0.2f, 1f);
		anim.setDuration(800);
		anim.setInterpolator(new BounceInterpolator());
		anim.addUpdateListener(new ThemeArrowAnimator(this, direccion));
		set.play(anim);
		set.start();
	}
	public void bindListeners(){
        twitterButton.setOnClickListener(new ShareTwitterClick(this));
		facebookButton.setOnClickListener(new ShareFacebookClick(this));
        gplusButton.setOnClickListener(new SharePlusClick(this));
        whatsappButton.setOnClickListener(new ShareWhatsappClick(this));
        findViewById(R.id.ll_theme_derecha).setOnClickListener(new NextThemeClick(this));
		findViewById(R.id.ll_theme_izquierda).setOnClickListener(new PreviousThemeClick(this));
		starsImage.setOnClickListener(new RateAppClickListener(this));
        recordsImage.setOnClickListener(new RecordsClickListener(this));
		soundImage.setOnClickListener(new SoundToggleListener(this));
	}
	/**
	 * The in-memory flag means the preference is written only on the first theme change, not on
	 * later ones.
	 */
	public void markThemeChanged(){
		if(!themeChanged){
			themeChanged = true;
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			Editor editor = sharedPref.edit();
			editor.putBoolean("change_theme_ejecutado", true);
			editor.commit();
		}
	}
	/**
	 * Decodes the theme's support and frame bitmaps, sampled to the screen width and the top box
	 * height, and sets them as backgrounds through the API 16+ or legacy helper. It then colours
	 * the texts and dividers, and reloads the background and board bitmaps so the board picks up
	 * the new theme.
	 */
	@SuppressLint("NewApi")
	public void applyThemeColors(){
		int boardHeight = (int) GameConfig.getInstance().dpToPx(getResources().getDimension(
				R.dimen.height_recuadro_superior));
		int boardWidth = getWindowManager().getDefaultDisplay().getWidth();
        Bitmap boardSupportBitmap = GameConfig.decodeSampledBitmap(getResources(), GameConfig.getInstance().boardSupportRes, boardWidth, boardHeight);
        Bitmap boardFrameBitmap = GameConfig.decodeSampledBitmap(getResources(), GameConfig.getInstance().boardFrameRes, boardWidth, boardHeight);
		if(android.os.Build.VERSION.SDK_INT >= 16){
            GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_superior), boardSupportBitmap);
            GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_rrss), boardSupportBitmap);
            GameConfig.getInstance().setViewBackground(findViewById(R.id.ll_changetheme), boardFrameBitmap);
		}else{
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_superior), boardSupportBitmap);
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_rrss), boardSupportBitmap);
            GameConfig.getInstance().setLegacyBackground(findViewById(R.id.ll_changetheme), boardFrameBitmap);
		}
        facebookButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        twitterButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        gplusButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);
        whatsappButton.setBackgroundResource(GameConfig.getInstance().piece1x1Res);
		((TextView)findViewById(R.id.tv_theme)).setText(GameConfig.getInstance().themeName);
		((TextView)findViewById(R.id.tv_postit)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));
		((TextView)findViewById(R.id.tv_theme)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));
		((TextView)findViewById(R.id.tv_change_theme)).setTextColor(Color.parseColor(GameConfig.getInstance().themeTextColor));
		
		// Theme indices 0 and 1 share one divider colour, 2 to 4 use white, and any other index
		// falls to the default colour.
		switch (GameConfig.getInstance().themeIndex) {
		case 0:
		case 1:
			findViewById(R.id.divider_1).setBackgroundColor(Color.parseColor("#6c380d"));
			findViewById(R.id.divider_2).setBackgroundColor(Color.parseColor("#6c380d"));	
			findViewById(R.id.divider_3).setBackgroundColor(Color.parseColor("#6c380d"));	
			break;
		case 2:
		case 3:
		case 4:
			findViewById(R.id.divider_1).setBackgroundColor(Color.parseColor("#ffffff"));
			findViewById(R.id.divider_2).setBackgroundColor(Color.parseColor("#ffffff"));	
			findViewById(R.id.divider_3).setBackgroundColor(Color.parseColor("#ffffff"));	
			break;

		default:
			findViewById(R.id.divider_1).setBackgroundColor(Color.parseColor("#4c1e0a"));
			findViewById(R.id.divider_2).setBackgroundColor(Color.parseColor("#4c1e0a"));	
			findViewById(R.id.divider_3).setBackgroundColor(Color.parseColor("#4c1e0a"));	
			break;
		}
		GameConfig.getInstance().applyBackground(findViewById(R.id.ll_fondo));
        // GameConfig loads its board bitmaps before the board view reloads its own.
        GameConfig.getInstance().loadBoardBitmaps();
		boardView.loadBitmaps();

	}

	
	/**
	 * postInvalidate queues the redraw on the UI thread, so it can also be called from a non-UI
	 * thread.
	 */
	public void refreshBoard(){
		boardView.postInvalidate();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is offered to the board view first; returning true consumes it, otherwise the
		// default handling runs, which may finish the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(boardView.handleBackPressed()){
    	       return true;
    	    }
    		return super.onKeyDown(keyCode, event);
		}
    	return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Builds, but does not show, the two-player settings dialog. Each victory-type and seek-bar
	 * listener is attached before its setChecked or setProgress call, so the initial values also
	 * pass through the listeners.
	 */
	public AlertDialog createConfigDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_menu_configuracion_j2, null);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Stored distribution 2 selects "indifferent", 0 (also the default when absent) selects
		// "same boards", and any other value selects "different boards".
		if(preferences.getInt("mj_distribucion_tableros_preference", 0) == 2)
		{
			RadioButton rb = (RadioButton)layout.findViewById(R.id.rb_indiferente_tableros);
			rb.setChecked(true);
		}
		else if(preferences.getInt("mj_distribucion_tableros_preference", 0) == 0)
		{
			RadioButton rb = (RadioButton)layout.findViewById(R.id.rb_mismos_tableros);
			rb.setChecked(true);
		}
		else
		{
			RadioButton rb = (RadioButton)layout.findViewById(R.id.rb_distintos_tableros);
			rb.setChecked(true);
		}
		
		((RadioButton)layout.findViewById(R.id.rb_victoria_clasico)).setOnCheckedChangeListener(new BoardCountToggleListener(this, layout));
		((RadioButton)layout.findViewById(R.id.rb_victoria_time)).setOnCheckedChangeListener(new TimeToggleListener(this, layout));
		
		// Values other than 0 or 1 leave both victory radio buttons unchecked.
		if(preferences.getInt("mj_tipo_victoria_preference", 0) == 0)
		{
			((RadioButton)layout.findViewById(R.id.rb_victoria_clasico)).setChecked(true);
		}
		else if(preferences.getInt("mj_tipo_victoria_preference", 0) == 1)
		{
			((RadioButton)layout.findViewById(R.id.rb_victoria_time)).setChecked(true);
		}
		((SeekBar)layout.findViewById(R.id.seek_num_tableros)).setOnSeekBarChangeListener(new BoardCountSeekListener(this, layout));
		((SeekBar)layout.findViewById(R.id.seek_time_mj)).setOnSeekBarChangeListener(new TimeSeekListener(this, layout));
		
		((SeekBar)layout.findViewById(R.id.seek_time_mj)).setProgress(GameConfig.getInstance().multiTimeIndex);
		((SeekBar)layout.findViewById(R.id.seek_num_tableros)).setProgress(GameConfig.getInstance().multiBoardCount-1);
		((EditText)layout.findViewById(R.id.edit_jugador1)).setText(preferences.getString("nombre_j1_preference", context.getString(R.string.jugador_1)));
		((EditText)layout.findViewById(R.id.edit_jugador2)).setText(preferences.getString("nombre_j2_preference", context.getString(R.string.jugador_2)));
		((EditText)layout.findViewById(R.id.edit_jugador1)).clearFocus();
		((EditText)layout.findViewById(R.id.edit_jugador2)).clearFocus();
		
		// Only the positive button saves, through SaveSettingsListener; the negative button has no
		// listener and just closes the dialog.
		builder.setView(layout)
                .setPositiveButton(context.getString(R.string.ok), new SaveSettingsListener(this, layout))
                .setNegativeButton(context.getString(R.string.cancel), null);


		return builder.create();
	}

    /**
     * Kept in the shareDialog field so that onResume can dismiss it after the user comes back.
     */
    public void showShareDialog(String shareApp){
        shareDialog = createShareDialog(shareApp);
        shareDialog.show();
		GameConfig.getInstance().soundNotification.play(1.0F);

    }

    public Dialog createShareDialog(String shareApp){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_share_social_media, null);
        // The NOMBRE_SM placeholder in the string resource is replaced with the name passed in.
        if(shareApp != "error"){
            ((TextView)layout.findViewById(R.id.tv_share_sm)).setText(getString(R.string.openning_sm).replace("NOMBRE_SM", shareApp));
        }
        else{
            ((TextView)layout.findViewById(R.id.tv_share_sm)).setText(getString(R.string.error_openning_sm));
        }
        ((Button)layout.findViewById(R.id.button_cancelar_sm)).setOnClickListener(new DismissDialogListener(this));
        Dialog dialog = new Dialog(this, R.style.NewDialog_custom_animation_bottom);
        // Not cancelable, so back or an outside tap cannot close it; the cancel button's
        // DismissDialogListener or onResume closes it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }

	/**
	 * Resets dialogType to 0 and returns an empty dialog in the normal style; the caller must set
	 * its content and show it.
	 */
	public Dialog createDialog(){
		dialogType = 0;
		LayoutInflater inflater = getLayoutInflater();
		
		return new Dialog(this, R.style.NewDialog_normal);
	}

	
	
}
