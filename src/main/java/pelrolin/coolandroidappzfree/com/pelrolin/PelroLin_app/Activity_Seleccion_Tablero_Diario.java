/*
 * Shows the daily-challenge level grid for the current month, split into two pages of 16 days,
 * with the percentage of completed and perfect levels. Creation builds the shared GameConfig board
 * from GameDao states and counts, lays out the themed views, picks the page that holds today and
 * loads the level boards into the selection view. Each resume reloads as the previous screen
 * requires, starts a stats thread and, on the month's last day, records a completed or perfect
 * month once. State is shared through the GameConfig singleton (board, gameOptions, currentPage,
 * pageCount, screenState), so init and computePageIndex must run before refreshBoard and
 * updatePagination read it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import java.util.GregorianCalendar;
import java.util.Locale;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Board;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleLoader;

public class Activity_Seleccion_Tablero_Diario extends Activity {
	
	// Members.
	private ImageView rightArrow;
	private ImageView leftArrow;
	private Button pageButton;
	private RelativeLayout helpLayout;
	
	Seleccion_Tablero_View tableroView;
	GameDao diarioManager;
	/**
	 * Most recently created mode dialog, or null if none has been made yet; the back key checks it
	 * so the options are only reset when no dialog is on screen.
	 */
	Dialog dialog;
	/**
	 * Set to this activity in onCreate and used for strings in the help dialog.
	 */
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Attached here and again in onResume, so the singleton is handed this activity each time
		// the screen comes back.
		GameConfig.getInstance().attachContext(this);
		context = this;
		diarioManager = new GameDao(this);
		
		// init only touches GameConfig and GameDao, not views, so it can run before
		// setContentView; applyWindowFlags and initViews call findViewById and must come after it.
		init();
		
		setContentView(R.layout.activity_seleccion_tablero);
		
		applyWindowFlags();

		initViews();
		setListeners();
		
		// Must run before refreshBoard, whose updatePagination reads currentPage to set the arrows
		// and the day-range label.
		computePageIndex();
		
		refreshBoard();
		
		// Tutorial.
		boolean dailyTutorialSeen = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("tutorial_diario_preference", false);
		
		// The tutorial shows on every creation until this preference is true; the shown code of
		// this class never writes it.
		if (!dailyTutorialSeen){
			dialog = createModeDialog(0);
			dialog.show();
			GameConfig.getInstance().soundNotification.play(1F);
		}
	}
	
	public void applyWindowFlags() {
		// Both branches set the same text sizes; they differ only in the fullscreen flag and in
		// the header margins, which gain a top margin only when the status bar is hidden.
		if (!GameConfig.getInstance().statusBarEnabled){
			// Oculta barra de notificaciones.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			((TextView)findViewById(R.id.tv_modo)).setTextSize(getResources().getInteger(R.integer.text_size_diario_modo));
			((TextView)findViewById(R.id.tv_mes)).setTextSize(getResources().getInteger(R.integer.text_size_diario_mes));
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_header_seleccion_normal);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
		    params.setMargins(0, getResources().getInteger(R.integer.margin_top_seleccion_sin_barra), 0,
		    		getResources().getInteger(R.integer.margin_bottom_seleccion_sin_barra));
	        ll.setLayoutParams(params);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
			((TextView)findViewById(R.id.tv_modo)).setTextSize(getResources().getInteger(R.integer.text_size_diario_modo));
			((TextView)findViewById(R.id.tv_mes)).setTextSize(getResources().getInteger(R.integer.text_size_diario_mes));
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_header_seleccion_normal);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
		    params.setMargins(0, 0, 0, getResources().getInteger(R.integer.margin_bottom_seleccion_con_barra));
	        ll.setLayoutParams(params);
		}
		
		// Para que no se apague la pantalla.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameConfig.getInstance().attachContext(this);
		
		// Animación de entrada en función de la anterior pantalla.
		if (GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO){
        	overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);
        } else if (GameConfig.getInstance().screenState == ScreenState.JUEGO){
        	overridePendingTransition(R.anim.right_in, R.anim.right_out);
        	init();
        	refreshBoard();
        } else{
        	overridePendingTransition(R.anim.left_in, R.anim.left_out);
        	refreshBoard();
        }	        
		
		// Actualiza estado de la pantalla.
		GameConfig.getInstance().screenState = ScreenState.SELECCION_TABLERO_DIARIO;
		
		// A new DiarioSelectionLoop thread is started on every resume; nothing here stops or
		// reuses an earlier one.
		startStatsLoad();
		// Reads the counts set by init, so after a return from JUEGO it shows the reloaded values.
		// The count is multiplied by 100F, making the division float: 8 completed of 32 cells
		// shows 25.0%, and a size of 0 gives NaN rather than an exception. String.format uses the
		// default locale, so the decimal separator may be a comma.
		updatePercentages();
		
		// Comprobamos si se ha completado el mes.
		if (diarioManager.hasDailyGame()){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			int today = GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH);
			// getActualMaximum gives the real length of the current month, 28 to 31, so the check
			// passes only on the final day, for example the 30th in a 30-day month.
			int lastDayInMonth = GregorianCalendar.getInstance().getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
			if (today == lastDayInMonth){
				boolean registrado = prefs.getBoolean("registrado_mes_completado", false);
				if (!registrado){
					// A status of 'c' adds one to the completed-month counter and shows dialog
					// type 1; 'o' adds one to the perfect-month counter and shows type 2; any
					// other value increments nothing and shows no dialog.
					char mensualState = diarioManager.getDailyStatus();
					SharedPreferences.Editor editor = prefs.edit();
					if (mensualState == 'c'){
						// Incrementa meses completados.
						editor.putInt("reto_meses_completados", prefs.getInt("reto_meses_completados", 0) + 1);
						// Muestra diálogo.
						dialog = createModeDialog(1);
						dialog.show();
					}
					else if (mensualState == 'o'){
						// Incrementa meses perfectos.
						editor.putInt("reto_meses_perfectos", prefs.getInt("reto_meses_perfectos", 0) + 1);
						// Muestra diálogo.
						dialog = createModeDialog(2);
						dialog.show();
					}
					
					// Written whatever the status was, so while the flag stays true later resumes
					// skip this whole block; commit writes synchronously before onResume
					// continues.
					editor.putBoolean("registrado_mes_completado", true);
					editor.commit();
				}
			}
		}
		
		// Actualiza texto del post-it.
		((TextView)findViewById(R.id.tv_postit)).setText(GameConfig.getInstance().getPostitText(diarioManager.hasDailyGame()));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Actualiza los porcentajes de completados y perfectos.
	 */
	public void updatePercentages(){
		((TextView)findViewById(R.id.tv_porcentaje_completados)).
			setText(String.format("%.1f", GameConfig.getInstance().board.getCompletedCount() * 100F / GameConfig.getInstance().board.getSize()) + "%");

		((TextView)findViewById(R.id.tv_porcentaje_perfectos)).
			setText(String.format("%.1f", GameConfig.getInstance().board.getPerfectCount() * 100F / GameConfig.getInstance().board.getSize()) + "%");	
	}
	
	public void startStatsLoad(){
		new Thread(new DiarioSelectionLoop(this)).start();
	}
	
	public void initViews(){
		// Inicializa las views.
		tableroView = (Seleccion_Tablero_View) findViewById(R.id.drawSeleccionTableroView);
		helpLayout = (RelativeLayout) findViewById(R.id.seleccionButtonHelp);
		pageButton = (Button) findViewById(R.id.paginacion_recuadro);
		rightArrow = (ImageView) findViewById(R.id.paginacion_derecha);
		leftArrow = (ImageView) findViewById(R.id.paginacion_izquierda);
		
		// The daily header replaces the normal one; the config button is made INVISIBLE rather
		// than GONE, so it keeps its space in the layout.
		findViewById(R.id.seleccionButtonConfig).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_header_seleccion_normal).setVisibility(View.GONE);
		findViewById(R.id.ll_header_diario).setVisibility(View.VISIBLE);
		
		// Especifica el mes.
		String mesString = GregorianCalendar.getInstance().getDisplayName(GregorianCalendar.MONTH, GregorianCalendar.LONG, Locale.getDefault());
		((TextView)findViewById(R.id.tv_mes)).setText(mesString);
		
		setupBoardBackground();
	}
	
	public void setupBoardBackground(){
		// The height from a dimension resource through dpToPx and the full display width form the
		// target size for decodeSampledBitmap; the single decoded bitmap is reused for both
		// frames.
		int reqHeight = (int) GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.height_recuadro_superior));
		int reqWidth = getWindowManager().getDefaultDisplay().getWidth();
		Bitmap boardSupport = GameConfig.decodeSampledBitmap(getResources(), GameConfig.boardSupportRes, 
				reqWidth, reqHeight);
		
		// API 16 and later use setViewBackground; older versions take the legacy path with the
		// same bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_superior), boardSupport);
			GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_seleccion_inf), boardSupport);
		} else{
			GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_superior), boardSupport);
			GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_seleccion_inf), boardSupport);
		}
		
		// Below, themeTextColor is parsed with Color.parseColor for each text view, which throws
		// IllegalArgumentException if the string is not a recognised color.
		findViewById(R.id.ficha_help).setBackgroundResource(GameConfig.piece1x1Res);
		
		// Flechas.
		((ImageView)findViewById(R.id.paginacion_derecha)).setImageResource(GameConfig.arrowRightRes);
		((ImageView)findViewById(R.id.paginacion_izquierda)).setImageResource(GameConfig.arrowLeftRes);
		
		((TextView)findViewById(R.id.tv_postit)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView)findViewById(R.id.tv_completado)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView)findViewById(R.id.tv_porcentaje_completados)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView)findViewById(R.id.tv_perfecto)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView)findViewById(R.id.tv_porcentaje_perfectos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		
		// Fondo.
		GameConfig.getInstance().applyBackground(findViewById(R.id.ll_fondo));
		
		// Vuelve a cargar los bitmaps del tablero.
		GameConfig.getInstance().loadBoardBitmaps();
	}
	
	public void setListeners(){
		// Each listener receives this activity; these fields are filled by initViews, which must
		// run first or setOnClickListener would throw NullPointerException.
		rightArrow.setOnClickListener(new DiarioIncrementListener(this));
		leftArrow.setOnClickListener(new DiarioDecrementListener(this));
		helpLayout.setOnClickListener(new DiarioHelpClickListener(this));
	}
	
	/**
	 * Crea un diálogo para explicar las reglas.
	 * @return El diálogo de ayuda.
	 */
	public AlertDialog createHelpDialog(){
		// Reuses the general help layout but hides the basic rules and shows only the
		// daily-challenge rules and the daily selection explanation.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_ayuda_seleccion_tablero, null); 
		// Inflate and set the view.
		builder.setView(view)
			   .setCustomTitle(inflater.inflate(R.layout.title_ayuda, null))
			   
	           .setPositiveButton(context.getString(R.string.ok), new DiarioNoOpDialogListener(this));

		// Ocultamos las relgas básicas y mostramos únicamente las relativas al reto diario.
		((TextView)view.findViewById(R.id.tv_reglas_basicas_title)).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.tv_reglas_basicas)).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.tv_reglas_reto_diario_title)).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.tv_reglas_reto_diario)).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_explicacion_seleccion_diario).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_explicacion_seleccion_diario_title).setVisibility(View.VISIBLE);

		return builder.create();
	}
	
	/**
	 * Crea un diálogo con el tutorial o con el aviso de mes completado o perfecto.
	 */
	public Dialog createModeDialog(int dialogType){
		View contentView = getLayoutInflater().inflate(R.layout.dialog_modos_juego, null);
        // Not cancelable, so the back key and outside touches do not close it; the only exit is
        // the OK button, whose listener is given the dialogType.
        Dialog modeDialog = new Dialog(this, R.style.NewDialog_custom_animation_95);
        modeDialog.setCancelable(false);
		modeDialog.setContentView(contentView);
		
		// Types 0, 1 and 2 choose the tutorial, month-completed or month-perfect text; any other
		// value leaves the layout's default text.
		if (dialogType == 0){
			// ~Tutorial.
			((TextView)contentView.findViewById(R.id.tv_tuto)).setText(getString(R.string.rules_daily_challenge_summary));
		} else if (dialogType == 1){
			// ~Mes completado.
			((TextView)contentView.findViewById(R.id.tv_tuto)).setText(getString(R.string.dialog_mes_completo));
		} else if (dialogType == 2){
			// ~Mes perfecto.
			((TextView)contentView.findViewById(R.id.tv_tuto)).setText(getString(R.string.dialog_mes_perfecto));
		}
		
		// Cambiamos el texto del botón.
		((Button)contentView.findViewById(R.id.button_modo_ok)).setText(getString(R.string.ok));
		// Establecemos el listener al botón de aceptar.
		((Button)contentView.findViewById(R.id.button_modo_ok)).setOnClickListener(new DailyBoardDialogListener(this, dialogType));
        
        // Returned unshown; callers store it in the dialog field before showing it, which lets
        // onKeyDown see it.
        return modeDialog;
	}
	
	/*----------------------------------------------------------------------*/
	/*---------------------------- Tablero ---------------------------------*/
	/*----------------------------------------------------------------------*/
	
	/**
	 * Actualiza únicamente el tablero.
	 */
	public void invalidateTablero(){
		// postInvalidate queues a redraw on the UI thread and, unlike invalidate, may be called
		// from a background thread.
		tableroView.postInvalidate();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
		switch (keyCode){
			// Back.
			case KeyEvent.KEYCODE_BACK:
				// Si no hay diálogo visible devolvemos el estado inicial de las opciones.
				if (dialog == null || !dialog.isShowing()){
					// Only when no dialog is showing are the default difficulty and mode restored
					// and dailyMode cleared, before the default back handling runs.
					GameConfig.getInstance().gameOptions.setNumber(GameConfig.getInstance().defaultDifficulty);
					GameConfig.getInstance().gameOptions.setMode(GameConfig.getInstance().defaultGameMode);
					GameConfig.getInstance().dailyMode = false;	
				}
				
				result =  super.onKeyDown(keyCode, event);
				break;
				
			default:
				result =  super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	public void init(){
		// A fresh Board is built on every call. If it has no cells, gameOptions is replaced with a
		// new LevelId and the board is built once more; if it is still empty, its cells and counts
		// stay unloaded.
		GameConfig.getInstance().board = new Board();
		
		if (GameConfig.getInstance().board.getSize() == 0){
			GameConfig.getInstance().gameOptions = new LevelId();
			GameConfig.getInstance().board = new Board();
		}
			
		if (GameConfig.getInstance().board.getSize() != 0){
			// loadStates is asked for exactly size entries. The completed ('c') and perfect ('o')
			// counts are filtered by the current mode name and number and later feed
			// updatePercentages.
			GameConfig.getInstance().board.setCells(diarioManager.loadStates(GameConfig.getInstance().board.getSize()));
			
			// Cargamos los estados del tablero.
			GameConfig.getInstance().board.setCompletedCount(diarioManager.countGamesByDifficultyState(
					GameConfig.getInstance().gameOptions.getModeName(), GameConfig.getInstance().gameOptions.getNumber(), 'c'));
			GameConfig.getInstance().board.setPerfectCount(diarioManager.countGamesByDifficultyState(
					GameConfig.getInstance().gameOptions.getModeName(), GameConfig.getInstance().gameOptions.getNumber(), 'o'));
		}
	}
	
	public void refreshBoard(){
		// Pagination runs first so the arrows and label match currentPage before the grid's
		// animation is reset and its boards replaced.
		updatePagination();
		
		// Cargamos los estados del tablero.
		tableroView.resetAnimation();
		
		// Puzzles are loaded for the current gameOptions, and loadGames combines them with saved
		// games into the view's levelBoards.
		PuzzleLoader loader = new PuzzleLoader(GameConfig.getInstance().gameOptions);
		tableroView.levelBoards = diarioManager.loadGames(loader.puzzles, GameConfig.getInstance().gameOptions);
	}
	
	public void updatePagination(){
		// Fixed at two pages of 16 days, 32 slots in all, enough for any month.
		GameConfig.getInstance().pageCount = 2;
		
		// With pageCount at 2, the right arrow shows while currentPage is below 2 and the left
		// arrow while it is above 1, so each page shows exactly one arrow.
		if (GameConfig.getInstance().pageCount > GameConfig.getInstance().currentPage){
			rightArrow.setVisibility(View.VISIBLE);
		} else{
			rightArrow.setVisibility(View.INVISIBLE);
		}
		
		if (GameConfig.getInstance().currentPage > 1){
			leftArrow.setVisibility(View.VISIBLE);
		} else{
			leftArrow.setVisibility(View.INVISIBLE);
		}
		
		// Si el último día del mes no corresponde a pestaña de 16.
		if (GregorianCalendar.getInstance().getActualMaximum(GregorianCalendar.DAY_OF_MONTH) != GameConfig.getInstance().pageCount * 16 &&
				// Y nos encontramos en la última página.
				GameConfig.getInstance().currentPage == GameConfig.getInstance().pageCount){
			// Calculamos el número real de días de esa pestaña.
			pageButton.setText(((GameConfig.getInstance().currentPage - 1) * 16) + 1 + " - " +
					(GameConfig.getInstance().currentPage * 16 - (GameConfig.getInstance().pageCount * 16 - GregorianCalendar.getInstance().getActualMaximum(GregorianCalendar.DAY_OF_MONTH))));
		} else{
			// The label starts at (currentPage-1)*16+1. No month has 32 days, so on page 2 the
			// branch above always trims the end to currentPage*16-(32-lastDay): a 30-day month
			// gives 17 - 30 and a 28-day month 17 - 28. Page 1 takes this branch and shows 1 - 16.
			pageButton.setText(((GameConfig.getInstance().currentPage - 1) * 16) + 1 + " - " + GameConfig.getInstance().currentPage * 16);
		}
	}
	
	public void computePageIndex(){
		// Today's day of month picks the page: the 16th stays on page 1 and the 17th moves to page
		// 2.
		int fechaActual = GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH);
		// Determinamos que pestaña se muestra.
		// Si hemos superado el 16 entonces se cargará la segunda página.
		if (fechaActual <= 16){
			GameConfig.getInstance().currentPage = 1;
		} else{
			GameConfig.getInstance().currentPage = 2;
		}
	}
}
