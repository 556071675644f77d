/*
 * Drives the board-selection screen through Robolectric: save writes games straight through
 * GameDao as the game screen would, open puts mode and difficulty on the shared GameConfig
 * singleton and launches the screen from the menu, and tap turns a card position into a touch on
 * the board view. The tests then read the view's state arrays, its labels and the reset and help
 * dialogs. Because GameConfig is a singleton, open must set the options before launching, and
 * later steps of the same test inherit whatever it holds.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleLoader;

/** Board selection: pages of 16 boards with their saved states, arrows, percentages, reset, help, a tap opens the board. */
public class SeleccionTableroTest extends AppTestBase {

    /** Saves a game as the game screen does; against world limits 10 ms / 10 moves: 0 moves 0 ms is 'o', 0 moves 99 ms 'e', 99 moves 0 ms 't', 99/99 'c'. */
    static void save(GameDao dao, int mode, int number, int index, String state, int moves, long time, int hints) {
        // The three setters fill a fresh id, and the same id keys the saved row, so index counts
        // from 0 across pages: index 17 is the second card of page two.
        LevelId id = new LevelId();
        id.setMode(mode);
        id.setNumber(number);
        id.setIndex(index);
        // For mode 3 the puzzle comes from a default LevelId rather than from id, while the row is
        // still saved under id; the two trailing 10s are the world limits the states are judged
        // against.
        dao.saveGame(new Achievement(moves, time, state, hints, 10, 10), new PuzzleLoader(mode == 3 ? new LevelId() : id).getPuzzle(), id);
    }

    /**
     * Mode and difficulty go into the shared options before openBoardSelection and the launch, so
     * the screen that launchNext starts from the menu shows them, as the tests' labels check.
     */
    static ActivityController<Activity_Seleccion_Tablero> open(Activity_Menu menu, int mode, int difficulty) {
        GameConfig.getInstance().gameOptions.setMode(mode);
        GameConfig.getInstance().gameOptions.setNumber(difficulty);
        GameConfig.getInstance().openBoardSelection();
        return launchNext(menu, Activity_Seleccion_Tablero.class);
    }

    /** A finger lifted over the card at (col, row) of the 4x4 page. */
    static void tap(Seleccion_Tablero_View view, int col, int row) {
        // The page is 9/10 of the screen width split into four cards, and widthPixels * 9 / 10 is
        // integer division before the float one: a 480 px screen gives 432 / 4 = 108 px per card,
        // with scaleHalfRange shifting the grid in from the view's edge.
        float cell = view.getResources().getDisplayMetrics().widthPixels * 9 / 10 / 4f, o = GameConfig.scaleHalfRange;
        // Start and end are the same point, the card's centre, so the drag acts as a tap; with 108
        // px cards, (1, 0) lands at o + 162, o + 54.
        drag(view, o + (col + 0.5f) * cell, o + (row + 0.5f) * cell, o + (col + 0.5f) * cell, o + (row + 0.5f) * cell);
    }

    @Test
    public void pageShowsTheSavedStatesAndTheArrowsTurnPages() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        GameDao dao = new GameDao(menu);
        // Indexes 0 to 3 are all completed but differ in moves and time, giving the four states
        // 'o', 'e', 't', 'c', and index 3 also used a hint; index 4 is in progress and 17 sits on
        // the second page.
        save(dao, 0, 0, 0, "c", 0, 0, 0);
        save(dao, 0, 0, 1, "c", 0, 99, 0);
        save(dao, 0, 0, 2, "c", 99, 0, 0);
        save(dao, 0, 0, 3, "c", 99, 99, 1);
        save(dao, 0, 0, 4, "p", 3, 0, 0);
        save(dao, 0, 0, 17, "c", 99, 99, 0);
        Activity_Seleccion_Tablero s = open(menu, 0, 0).get();
        Seleccion_Tablero_View view = s.boardView;
        // Renders the page once into an off-screen bitmap of the view's own size so the drawing
        // code runs over the loaded states; no pixel is checked.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals("Normal", text(s, R.id.tv_seleccion_modo_juego));
        assertEquals(s.getString(R.string.easy), text(s, R.id.tv_seleccion_dificultad));
        // The easy Normal file has 20 boards (pages 1 - 16 and 17 - 20): five completed make
        // 25.0%, and the single 'o' makes 5.0%.
        assertEquals("25.0%", text(s, R.id.tv_porcentaje_completados));
        assertEquals("5.0%", text(s, R.id.tv_porcentaje_perfectos));
        // levelStates holds one char per card, one array per row of four; a board never saved
        // reads as 'n'.
        assertEquals("oetc", new String(view.levelStates[0]));
        assertEquals("pnnn", new String(view.levelStates[1]));
        assertTrue(view.levelBoards[0].isStarred && view.levelBoards[1].isStarred);
        assertTrue(view.levelBoards[3].isHintUsed && !view.levelBoards[3].isStarred);
        assertEquals(16, view.levelBoards.length);
        // currentCell is (column, row) of the first board not completed, here index 4, which is in
        // progress: column 0, row 1.
        assertEquals(0, view.currentCell[0]);
        assertEquals(1, view.currentCell[1]);
        assertEquals("1 - 16", text(s, R.id.paginacion_recuadro));
        assertEquals(View.INVISIBLE, s.findViewById(R.id.paginacion_izquierda).getVisibility());

        // The last page shows only boards 16 to 19, so the fifth card is null and the next arrow
        // hides; the cursor moves to board 16, the first unsolved there.
        s.nextArrow.performClick();
        assertEquals("17 - 20", text(s, R.id.paginacion_recuadro));
        assertEquals("ncnn", new String(view.levelStates[0]));
        assertTrue(view.levelBoards[3] != null && view.levelBoards[4] == null);
        assertEquals(View.INVISIBLE, s.nextArrow.getVisibility());
        assertEquals(0, view.currentCell[0]);
        s.findViewById(R.id.paginacion_izquierda).performClick();
        assertEquals("1 - 16", text(s, R.id.paginacion_recuadro));
        assertEquals('o', view.levelStates[0][0]);
        // a page asked for without the file's boards still gets the saved ones
        assertTrue(dao.loadGames(null, GameConfig.getInstance().gameOptions)[0].isStarred);
    }

    @Test
    public void tapOpensThatBoardInTheGameAndTheReturnShowsItsState() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        ActivityController<Activity_Seleccion_Tablero> selection = open(menu, 0, 0);
        Activity_Seleccion_Tablero s = selection.get();
        s.nextArrow.performClick();
        // On page two, card (1, 0) is board 16 + 1 = 17, which the tap stores as the index the
        // game opens.
        tap(s.boardView, 1, 0);
        assertEquals(17, GameConfig.getInstance().gameOptions.getIndex());
        // The selection is paused while the game covers it and resumed only after the game is
        // destroyed, so the states read after resume reflect the game just left.
        selection.pause();
        ActivityController<Activity_Juego> game = launchNext(s, Activity_Juego.class);
        Activity_Juego j = game.get();
        assertEquals(17, j.levelIndex);
        // The game's block layout must equal the card's, so the tap and the selection page load
        // the same puzzle.
        assertEquals(s.boardView.levelBoards[1].serializeBlocks(), j.boardView.board.serializeBlocks());

        MenuTest.back(j);
        game.pause().stop().destroy();
        selection.resume();
        // Returning keeps page two, and the cursor stays on board 16, still the first unsolved.
        assertEquals("17 - 20", text(s, R.id.paginacion_recuadro));
        assertEquals('p', s.boardView.levelStates[0][1]);
        assertEquals(0, s.boardView.currentCell[0]);
    }

    /**
     * Opens the reset dialog, checks the radio button choice, sets the spinner to scope and
     * presses button; the main looper is idled so the click's posted work, the dismissal included,
     * runs before the closed dialog is asserted.
     */
    static void reset(Activity_Seleccion_Tablero s, int choice, int scope, int button) {
        s.findViewById(R.id.seleccionButtonConfig).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        ((Spinner) dialog.findViewById(R.id.spinner_dialog_configuracion)).setSelection(scope);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetDeletesTheChosenSavedGamesAndRedraws() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        GameDao dao = new GameDao(menu);
        // The saves span two Normal difficulties and one special board so each reset's reach can
        // be measured; easy Normal holds 'o', 'c', 'p'.
        save(dao, 0, 0, 0, "c", 0, 0, 0);
        save(dao, 0, 0, 1, "c", 99, 99, 0);
        save(dao, 0, 0, 2, "p", 3, 0, 0);
        save(dao, 0, 1, 0, "c", 99, 99, 0);
        save(dao, 0, 1, 1, "p", 3, 0, 0);
        save(dao, 1, 0, 0, "c", 99, 99, 0);
        Activity_Seleccion_Tablero s = open(menu, 0, 0).get();
        s.findViewById(R.id.seleccionButtonConfig).performClick();
        assertEquals("Which Normal boards (Easy) do you want to reset?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_modo_juego_dialog)).getText().toString());

        // The negative button cancels, so nothing is deleted.
        reset(s, R.id.rb_reiniciar_todos, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("ocp", new String(s.boardView.levelStates[0], 0, 3));
        // Scope 0 with the in-progress choice turns only the easy 'p' into 'n'; '*' counts every
        // state, and difficulty 1 still holds both of its games.
        reset(s, R.id.rb_reiniciar_procesos, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("ocn", new String(s.boardView.levelStates[0], 0, 3));
        assertEquals(2, dao.countGamesByDifficultyState("normal", 1, '*'));

        // Scope 1 with the completed choice drops the easy 'c' yet keeps the 'o', and empties
        // Normal difficulty 1 while the special board stays; the one 'o' left of 20 gives 5.0%.
        reset(s, R.id.rb_reiniciar_completados, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("onn", new String(s.boardView.levelStates[0], 0, 3));
        assertEquals("5.0%", text(s, R.id.tv_porcentaje_completados));
        assertEquals(0, dao.countGamesByDifficultyState("normal", 1, '*'));
        assertEquals(1, dao.countGamesByDifficultyState("especial", 0, '*'));

        // Resetting all at scope 0 clears the 'o' too, and its star with it, while the special
        // board is still untouched.
        reset(s, R.id.rb_reiniciar_todos, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals('n', s.boardView.levelStates[0][0]);
        assertEquals("0.0%", text(s, R.id.tv_porcentaje_perfectos));
        assertFalse(s.boardView.levelBoards[0].isStarred);
        assertEquals(1, dao.countGamesByDifficultyState("especial", 0, '*'));
    }

    @Test
    public void helpShowsTheRulesOfTheModeAndBackReturnsToTheMenu() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        save(new GameDao(menu), 0, 0, 0, "c", 0, 0, 0);
        Activity_Seleccion_Tablero s = open(menu, 0, 0).get();
        // For Normal the help shows the selection explanation and the basic rules but hides the
        // special rules.
        s.findViewById(R.id.seleccionButtonHelp).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, help.findViewById(R.id.tv_explicacion_seleccion).getVisibility());
        assertEquals(s.getString(R.string.reglas_basicas), ((TextView) help.findViewById(R.id.tv_reglas_basicas)).getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.tv_reglas_modo_especial).getVisibility());
        // Closing help changes no saved state; Back then finishes the selection screen.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
        assertEquals('o', s.boardView.levelStates[0][0]);
        MenuTest.back(s);
        assertTrue(s.isFinishing());

        // Reopened on the special mode at difficulty 2, the same help shows the special rules.
        s = open(menu, 1, 2).get();
        assertEquals(s.getString(R.string.especial), text(s, R.id.tv_seleccion_modo_juego));
        s.findViewById(R.id.seleccionButtonHelp).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_reglas_modo_especial).getVisibility());
    }

    @Test
    public void opensOnThePageOfTheFirstUnsolvedBoardOrTheLastPage() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        GameDao dao = new GameDao(menu);
        // Easy Normal gets all of page one plus board 16 completed, so it opens on page two with
        // the cursor on board 17 at column 1; difficulty 1 gets all 16 of its boards completed, so
        // it opens on its only, last page with no next arrow and 100.0%.
        for (int i = 0; i < 17; i++) save(dao, 0, 0, i, "c", 99, 99, 0);
        for (int i = 0; i < 16; i++) save(dao, 0, 1, i, "c", 99, 99, 0);
        Activity_Seleccion_Tablero s = open(menu, 0, 0).get();
        assertEquals("17 - 20", text(s, R.id.paginacion_recuadro));
        assertEquals(1, s.boardView.currentCell[0]);
        MenuTest.back(s);
        s = open(menu, 0, 1).get();
        assertEquals("1 - 16", text(s, R.id.paginacion_recuadro));
        assertEquals(View.INVISIBLE, s.nextArrow.getVisibility());
        assertEquals("100.0%", text(s, R.id.tv_porcentaje_completados));
    }
}
