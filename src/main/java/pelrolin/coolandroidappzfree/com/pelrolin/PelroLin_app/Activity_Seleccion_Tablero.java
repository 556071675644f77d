/*
 * Shows the level-selection screen for one game mode and difficulty, with a paged grid of sixteen
 * puzzles per page and the share of puzzles completed and finished perfectly. onCreate loads the
 * board state from GameDao into the shared GameConfig singleton, inflates and themes the layout,
 * then picks the starting page and fills the board view. onResume uses GameConfig.screenState to
 * choose the transition animation and, after returning from a game or the daily board, reloads the
 * data so the grid and percentages reflect new results. Most state (board, gameOptions,
 * currentPage, pageCount) lives in GameConfig rather than in this activity, so other screens and
 * the click listeners share it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Board;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleLoader;

public class Activity_Seleccion_Tablero extends Activity {
	Seleccion_Tablero_View boardView;
	GameDao helper;
	private Button pageButton;
	ImageView nextArrow;
	private ImageView prevArrow;
	private RelativeLayout configButton;
	private RelativeLayout helpButton;
	private int difficulty;
	private Intent intent;
	private TextView difficultyText;
	private Context context;

	boolean resumed;
	long resumeTime;
	/**
	 * Not read anywhere in the code shown here.
	 */
	long delayMillis = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The singleton gets this activity as its context before loadBoard, which runs before
		// setContentView; loadBoard only touches GameConfig and the DAO, not views.
		GameConfig.getInstance().attachContext(Activity_Seleccion_Tablero.this);
		this.context = this;
		intent = getIntent();
		helper = new GameDao(this);
		loadBoard();

		setContentView(R.layout.activity_seleccion_tablero);
		GameConfig.getInstance().screenState = ScreenState.SELECCION_TABLERO;
		// configureWindow uses findViewById, so it has to run after setContentView.
		configureWindow();

		// bindViews fills the view fields that setClickListeners then uses, and computePage must
		// set currentPage before loadBoardView calls updatePagination, so this order matters.
		bindViews();
		setClickListeners();

		computePage();
		loadBoardView();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		int fingerAnimationCount = sharedPref.getInt("num_veces_animacion_dedo_1p", 0);
		// Two counters in the default preferences: the first grows on each creation until it
		// reaches 20, and the second grows only during those same creations, stopping at 5. After
		// the 20th creation neither one changes.
		if (fingerAnimationCount < 20) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt("num_veces_animacion_dedo_1p", sharedPref.getInt("num_veces_animacion_dedo_1p", 0) + 1);
			if (sharedPref.getInt("num_veces_animacion_dedo_inicial", 0) < 5) {
				editor.putInt("num_veces_animacion_dedo_inicial", sharedPref.getInt("num_veces_animacion_dedo_inicial", 0) + 1);
			}
			editor.commit();
		}
	}

	/**
	 * Applies fullscreen or forced-non-fullscreen flags from GameConfig.statusBarEnabled and picks
	 * the matching header text sizes and margins from integer resources. Without the status bar
	 * the header also gets a top margin; with it, only a bottom margin.
	 */
	public void configureWindow() {
		// Si la opcion de la barra de estado esta habilitada quiere decir que
		// el titulo es visible
		if (!GameConfig.getInstance().statusBarEnabled) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((TextView) findViewById(R.id.tv_seleccion_modo_juego)).setTextSize(getResources().getInteger(R.integer.text_size_seleccion_modo_sin_barra));
			((TextView) findViewById(R.id.tv_seleccion_dificultad)).setTextSize(getResources().getInteger(R.integer.text_size_seleccion_nivel_sin_barra));
			LinearLayout headerText = (LinearLayout) findViewById(R.id.ll_header_seleccion_normal);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
			params.setMargins(0, getResources().getInteger(R.integer.margin_top_seleccion_sin_barra), 0, getResources().getInteger(R.integer.margin_bottom_seleccion_sin_barra));
			headerText.setLayoutParams(params);

		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			((TextView) findViewById(R.id.tv_seleccion_modo_juego)).setTextSize(getResources().getInteger(R.integer.text_size_seleccion_modo_con_barra));
			((TextView) findViewById(R.id.tv_seleccion_dificultad)).setTextSize(getResources().getInteger(R.integer.text_size_seleccion_nivel_con_barra));
			LinearLayout headerText = (LinearLayout) findViewById(R.id.ll_header_seleccion_normal);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
			params.setMargins(0, 0, 0, getResources().getInteger(R.integer.margin_bottom_seleccion_con_barra));
			headerText.setLayoutParams(params);
		}
		// Both branches keep the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onResume() {
		super.onResume();

		GameConfig.getInstance().attachContext(Activity_Seleccion_Tablero.this);
		// The previous screenState tells where the user came from: INICIAL slides in from the
		// left, JUEGO slides from the right and reloads, the daily selection zooms and reloads,
		// and anything else zooms without reloading. Each branch leaves the state as
		// SELECCION_TABLERO.
		if (GameConfig.getInstance().screenState == ScreenState.INICIAL) {
			GameConfig.getInstance().screenState = ScreenState.SELECCION_TABLERO;
			overridePendingTransition(R.anim.left_in, R.anim.left_out);// con efecto slide desde la izquierda
		} else if (GameConfig.getInstance().screenState == ScreenState.JUEGO) {
			GameConfig.getInstance().screenState = ScreenState.SELECCION_TABLERO;
			overridePendingTransition(R.anim.right_in, R.anim.right_out);// con efecto slide desde la derecha
			loadBoard();
			loadBoardView();
		} else if (GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO_DIARIO) {
			GameConfig.getInstance().screenState = ScreenState.SELECCION_TABLERO;
			overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);// efecto zoom
			loadBoard();
			loadBoardView();
		} else {
			overridePendingTransition(R.anim.zoom_forward_in, R.anim.zoom_forward_out);// efecto zoom
			GameConfig.getInstance().screenState = ScreenState.SELECCION_TABLERO;
		}

		// Records when and that the activity resumed, then starts a new BoardSelectionLoop thread
		// on every resume.
		resumeTime = System.currentTimeMillis();
		resumed = true;
		startBackgroundTask();
		// The post-it text depends on whether the DAO reports a daily game.
		updateProgress();
		((TextView) findViewById(R.id.tv_postit)).setText(GameConfig.getInstance().getPostitText(helper.hasDailyGame()));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Percentages are count * 100 / size with one decimal; for example 12 completed out of 80
	 * gives "15.0%".
	 */
	public void updateProgress() {
		((TextView) findViewById(R.id.tv_porcentaje_completados)).setText(String.format("%.1f", ((float) GameConfig.getInstance().board.getCompletedCount() * 100) / (float) GameConfig.getInstance().board.getSize()) + "%");
		((TextView) findViewById(R.id.tv_porcentaje_perfectos)).setText(String.format("%.1f", ((float) GameConfig.getInstance().board.getPerfectCount() * 100) / (float) GameConfig.getInstance().board.getSize()) + "%");
	}

	public void startBackgroundTask() {
		new Thread(new BoardSelectionLoop(this)).start();
	}

	public void bindViews() {
		boardView = (Seleccion_Tablero_View) findViewById(R.id.drawSeleccionTableroView);
		pageButton = (Button) findViewById(R.id.paginacion_recuadro);
		nextArrow = (ImageView) findViewById(R.id.paginacion_derecha);
		prevArrow = (ImageView) findViewById(R.id.paginacion_izquierda);
		configButton = (RelativeLayout) findViewById(R.id.seleccionButtonConfig);
		helpButton = (RelativeLayout) findViewById(R.id.seleccionButtonHelp);
		// The difficulty comes from the launching intent's "dificultad" extra and is read as an
		// Integer.
		difficulty = (Integer) intent.getExtras().get("dificultad");
		difficultyText = (TextView) findViewById(R.id.tv_seleccion_dificultad);
		difficultyText.setText(GameConfig.getDifficultyName(difficulty));

		((TextView) findViewById(R.id.tv_seleccion_modo_juego)).setText(GameConfig.getInstance().getCurrentModeName());
		applyTheme();
	}

	public void setClickListeners() {
		nextArrow.setOnClickListener(new IncrementCounterClickListener(this));
		prevArrow.setOnClickListener(new DecrementCounterClickListener(this));
		configButton.setOnClickListener(new TableroResetClickListener(this));
		helpButton.setOnClickListener(new TableroHelpClickListener(this));
	}

	/**
	 * The support bitmap is decoded to the screen width and the top box height, with the dimension
	 * first passed through dpToPx. Below Jelly Bean the top box uses setLegacyBackground instead,
	 * and the lower box uses setViewBackground on every version.
	 */
	public void applyTheme() {
		int sHeight = (int) GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.height_recuadro_superior));
		int sWidth = getWindowManager().getDefaultDisplay().getWidth();
		Bitmap boardSupport = GameConfig.getInstance().decodeSampledBitmap(getResources(), GameConfig.boardSupportRes, sWidth, sHeight);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_superior), boardSupport);
			GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_seleccion_inf), boardSupport);
		} else {
			GameConfig.getInstance().setLegacyBackground(findViewById(R.id.fl_recuadro_superior), boardSupport);
			GameConfig.getInstance().setViewBackground(findViewById(R.id.fl_recuadro_seleccion_inf), boardSupport);
		}
		findViewById(R.id.ficha_config).setBackgroundResource(GameConfig.piece1x1Res);
		findViewById(R.id.ficha_help).setBackgroundResource(GameConfig.piece1x1Res);

		((ImageView) findViewById(R.id.paginacion_derecha)).setImageResource(GameConfig.arrowRightRes);
		((ImageView) findViewById(R.id.paginacion_izquierda)).setImageResource(GameConfig.arrowLeftRes);
		((TextView) findViewById(R.id.tv_postit)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView) findViewById(R.id.tv_completado)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView) findViewById(R.id.tv_porcentaje_completados)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView) findViewById(R.id.tv_perfecto)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		((TextView) findViewById(R.id.tv_porcentaje_perfectos)).setTextColor(Color.parseColor(GameConfig.themeTextColor));
		GameConfig.getInstance().applyBackground(findViewById(R.id.ll_fondo));
		// Loads the board piece bitmaps after the theme resources are set.
		GameConfig.getInstance().loadBoardBitmaps();
	}

	/**
	 * The dialog title comes from the reset_title string by replacing the "Modo_Juego" and
	 * "Nivel_Dificultad" placeholders with the texts currently shown in the header, so the header
	 * must already be filled by bindViews.
	 */
	public AlertDialog createResetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_configuracion_seleccion_tablero, null);
		((TextView) v.findViewById(R.id.tv_modo_juego_dialog)).setText((context.getString(R.string.reset_title)).replace("Modo_Juego", ((TextView) findViewById(R.id.tv_seleccion_modo_juego)).getText().toString()).replace(
				"Nivel_Dificultad", ((TextView) findViewById(R.id.tv_seleccion_dificultad)).getText().toString()));
		builder.setView(v).setCustomTitle(inflater.inflate(R.layout.title_configuracion, null)).setPositiveButton(context.getString(R.string.reset), new RestartBoardsDialogListener(this, v))
				.setNegativeButton(context.getString(R.string.cancel), new TableroNoOpDialogListener(this));
		return builder.create();
	}

	public AlertDialog createHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_ayuda_seleccion_tablero, null);
		builder.setView(v).setCustomTitle(inflater.inflate(R.layout.title_ayuda, null)).setPositiveButton(context.getString(R.string.ok), new TableroCancelDialogListener(this));
		v.findViewById(R.id.tv_explicacion_seleccion).setVisibility(View.VISIBLE);
		v.findViewById(R.id.tv_explicacion_seleccion_title).setVisibility(View.VISIBLE);

		// Only mode 1 shows the extra special-mode rules section; every other mode keeps it
		// hidden.
		switch (GameConfig.getInstance().gameOptions.getMode()) {
		case 1:
			((TextView) v.findViewById(R.id.tv_reglas_modo_especial_title)).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.tv_reglas_modo_especial)).setVisibility(View.VISIBLE);
			break;
		}
		return builder.create();
	}

	/**
	 * postInvalidate lets this be called from threads other than the UI thread, such as the
	 * background loop.
	 */
	public void refreshBoard() {
		boardView.postInvalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/* CountA es el control de la pagina en la que estoy (se controla al hacer click en las flechas de paginacion) */
	/* CountB es el control de la ultima pagina disponible (se calcula en updatePagination) */

	public void updatePagination() {
		// Pages hold 16 puzzles, so pageCount is the size rounded up to whole pages; for example
		// size 40 gives 40/16 = 2 plus one for the remainder of 8, so 3 pages.
		GameConfig.getInstance().pageCount = (int) Math.floor(GameConfig.getInstance().board.getSize() / 16);
		if (GameConfig.getInstance().board.getSize() % 16 != 0) {
			GameConfig.getInstance().pageCount++;
		}

		// The next arrow shows while currentPage is below pageCount, and the previous arrow shows
		// from page 2 onward.
		if (GameConfig.getInstance().pageCount > GameConfig.getInstance().currentPage) {
			nextArrow.setVisibility(View.VISIBLE);
		} else {
			nextArrow.setVisibility(View.INVISIBLE);
		}

		if (GameConfig.getInstance().currentPage > 1) {
			prevArrow.setVisibility(View.VISIBLE);
		} else {
			prevArrow.setVisibility(View.INVISIBLE);
		}

		// Ponemos los valores correctos en texto paginacion
		if (GameConfig.getInstance().board.getSize() != (GameConfig.getInstance().pageCount * 16) && GameConfig.getInstance().currentPage == GameConfig.getInstance().pageCount) {
			pageButton.setText(((GameConfig.getInstance().currentPage - 1) * 16 + 1) + " - " + ((GameConfig.getInstance().currentPage * 16) - ((GameConfig.getInstance().pageCount * 16) - GameConfig.getInstance().board.getSize())));
		} else {
			pageButton.setText(((GameConfig.getInstance().currentPage - 1) * 16 + 1) + " - " + (GameConfig.getInstance().currentPage * 16));
		}

	}

	/**
	 * Rebuilds GameConfig.board from scratch. If it comes out empty, gameOptions is replaced with
	 * a new LevelId and the board is built again. The DAO then fills the cell states and the
	 * counts stored with state codes 'c' and 'o' for the current mode name and number, which
	 * updateProgress shows as completed and perfect.
	 */
	public void loadBoard() {
		GameConfig.getInstance().board = new Board();

		if (GameConfig.getInstance().board.getSize() == 0) {
			GameConfig.getInstance().gameOptions = new LevelId();
			GameConfig.getInstance().board = new Board();
		}
		if (GameConfig.getInstance().gameOptions == null) {
			GameConfig.getInstance().gameOptions = new LevelId();
		}
		if (GameConfig.getInstance().board.getSize() != 0) {
			GameConfig.getInstance().board.setCells(helper.loadStates(GameConfig.getInstance().board.getSize()));
			GameConfig.getInstance().board.setCompletedCount(helper.countGamesByDifficultyState(GameConfig.getInstance().gameOptions.getModeName(), GameConfig.getInstance().gameOptions.getNumber(), 'c'));
			GameConfig.getInstance().board.setPerfectCount(helper.countGamesByDifficultyState(GameConfig.getInstance().gameOptions.getModeName(), GameConfig.getInstance().gameOptions.getNumber(), 'o'));
		}
	}

	public void loadBoardView() {
		// Pagination runs first so the arrows and range label match currentPage before the grid is
		// filled.
		updatePagination();
		PuzzleLoader loadPuzzles = new PuzzleLoader(GameConfig.getInstance().gameOptions);
		boardView.levelBoards = loadPuzzles.puzzles;
		// The raw puzzle list from PuzzleLoader is immediately replaced by the list the DAO
		// returns, which is built from those puzzles and the current options.
		boardView.levelBoards = helper.loadGames(loadPuzzles.puzzles, GameConfig.getInstance().gameOptions);
		boardView.resetAnimation();
	}

	/**
	 * Opens the page holding the first free level number, capped at the last index; for example
	 * firstFree 20 with size 40 gives 20/16 + 1 = page 2, and firstFree 50 is capped to 39, giving
	 * page 3.
	 */
	public void computePage() {
		int firstFree = helper.findFirstFreeNumber(GameConfig.getInstance().gameOptions.getModeName(), GameConfig.getInstance().gameOptions.getNumber());
		GameConfig.getInstance().currentPage = (int) Math.floor(Math.min(firstFree, GameConfig.getInstance().board.getSize() - 1) / 16) + 1;
	}

	/**
	 * Runs a value from 0.8 to 1.0 over 800 ms with a bounce curve, and each frame is passed to
	 * BoardScaleAnimatorListener.
	 */
	@TargetApi(11)
	public void startBounceAnimation() {
		AnimatorSet bouncer = new AnimatorSet();
		ValueAnimator bounceAnim = ValueAnimator.ofFloat(0.8f, 1.0f);
		bounceAnim.setDuration(800);
		bounceAnim.setInterpolator(new BounceInterpolator());
		bounceAnim.addUpdateListener(new BoardScaleAnimatorListener(this));
		bouncer.play(bounceAnim);
		bouncer.start();
	}
}
