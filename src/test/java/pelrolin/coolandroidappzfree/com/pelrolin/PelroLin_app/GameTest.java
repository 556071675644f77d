/*
 * Tests single-player play: each test opens a shipped board through its selection screen with
 * open(), then drives it with drag gestures that move() builds from cell coordinates. Game state
 * lives in static fields of Activity_Juego (level, gameStats, timerRunning) and in GameConfig's
 * shared options, so the tests read those directly rather than the views where they can. Results
 * that outlive the screen are checked through GameDao: loadStates for each board's state letter
 * and loadStats for the saved moves of a LevelId. Gestures are followed by drawUntil or idleUntil
 * so animations and timers have run before the asserts.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.coolandroidappzfree.unblockme.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;

/** One player: a board picked on the selection screen is played by dragging, solved, saved, resumed; arrows, pause, give up, help. */
public class GameTest extends AppTestBase {

    /** Opens a shipped board as a player does: the selection screen of its mode and difficulty, then a tap on its cell. */
    static ActivityController<Activity_Juego> open(Activity_Menu menu, int mode, int difficulty, int index) throws InterruptedException {
        // Mode and difficulty go into the shared options before the selection screen is asked for.
        GameConfig.getInstance().gameOptions.setMode(mode);
        GameConfig.getInstance().gameOptions.setNumber(difficulty);
        GameConfig.getInstance().openBoardSelection();
        Activity_Seleccion_Tablero selection = startNext(menu, Activity_Seleccion_Tablero.class);
        Seleccion_Tablero_View cells = selection.boardView;
        // A cell is a quarter of 90% of the screen width, the first product divided as int: at 320
        // px, 320 * 9 / 10 = 288 and 288 / 4f = 72, so index 5 (column 1, row 1) is tapped at o +
        // 1.5 * 72 on both axes.
        float cell = cells.getResources().getDisplayMetrics().widthPixels * 9 / 10 / 4f, o = GameConfig.scaleHalfRange;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP at the cell's centre is the tap fed to the selection view.
        cells.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, o + (index % 4 + .5f) * cell, o + (index / 4 + .5f) * cell, 0));
        ActivityController<Activity_Juego> game = launchNext(selection, Activity_Juego.class);
        // a running clock has counted some time before the first move, as a player's would
        idleUntil(() -> !Activity_Juego.timerRunning || Activity_Juego.gameStats.getCurrentTime() > 0);
        return game;
    }

    /** Drags cars of the 6x6 board, given as (row, col, rows, cols) groups. */
    static void move(Juego_Tablero_View board, int... moves) {
        // Six cells span 90% * 0.9725 of the width: at 320 px about 46.7 px each, offset by half
        // of scaleRange.
        float cell = board.getResources().getDisplayMetrics().widthPixels * 0.9f * 0.9725f / 6, o = GameConfig.scaleRange / 2;
        for (int i = 0; i < moves.length; i += 4) {
            // x comes from the column and y from the row, each at its cell's centre; the drag ends
            // rows and cols cells away.
            float x = o + (moves[i + 1] + 0.5f) * cell, y = o + (moves[i] + 0.5f) * cell;
            drag(board, x, y, x + moves[i + 3] * cell, y + moves[i + 2] * cell);
        }
    }

    static int moves() {
        return Activity_Juego.gameStats.getMoveCount();
    }

    static char savedState(Activity_Juego game, int index) {
        // States are loaded for 20 boards and indexed by the board's position.
        return new GameDao(game).loadStates(20)[index];
    }

    /**
     * Solutions of boards 0 and 1 of mode 0, difficulty 0, three (row, col, rows, cols) drags
     * each; board 0's minimum shows as "/3".
     */
    static final int[] NORMAL_0_0 = {4, 2, 0, 1, 2, 2, 1, 0, 2, 0, 0, 4}, NORMAL_0_1 = {0, 2, 0, 1, 1, 2, -1, 0, 2, 0, 0, 4};

    @Test
    public void aBoardPickedOnTheSelectionIsSolvedByDraggingCountedAndSaved() throws Exception {
        ActivityController<Activity_Juego> c = open(MenuTest.menu(), 0, 0, 0);
        Activity_Juego game = c.get();
        Juego_Tablero_View board = game.boardView;
        assertEquals("/3", text(game, R.id.tv_juego_movs_min_value));
        // Two drags that must be refused: the car at (2, 0) pushed four columns right, and the one
        // at (3, 4) one row up.
        move(board, 2, 0, 0, 4, 3, 4, -1, 0);
        assertEquals("blocked, and across its axis", 0, moves());
        move(board, NORMAL_0_0);
        assertTrue(Activity_Juego.gameStats.isFlagged());
        drawUntil(board, () -> board.movedOut);
        // The next-level button appears only once the win handling has run.
        idleUntil(() -> game.nextLevelButton.getVisibility() == View.VISIBLE);
        assertEquals("3", text(game, R.id.tv_juego_movs_value));
        assertEquals("3", text(game, R.id.tv_movs_completado));
        game.findViewById(R.id.buttonMenu).performClick();
        assertTrue(game.isFinishing());
        c.pause().stop().destroy();
        // After the menu button and a full teardown, board 0 is saved as 'c' and its stats keep
        // the three moves.
        assertEquals('c', savedState(game, 0));
        assertEquals(3, new GameDao(game).loadStats(new LevelId(GameConfig.getInstance().gameOptions)).getMoveCount());
    }

    @Test
    public void aHalfPlayedBoardIsSavedOnLeavingAndResumesPausedWithItsCarsMovesAndTime() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        ActivityController<Activity_Juego> c = open(menu, 0, 1, 5);
        Activity_Juego game = c.get();
        move(game.boardView, 1, 2, -1, 0);
        // Waits past one second so the restored time is clearly nonzero.
        idleUntil(() -> Activity_Juego.gameStats.getCurrentTime() > 1000);
        String cars = Activity_Juego.level.serializeBlocks();
        MenuTest.back(game);
        c.pause().stop().destroy();
        // Read after teardown, so this is the time saved with the board.
        long time = Activity_Juego.gameStats.getCurrentTime();
        assertEquals('p', savedState(game, 5));

        // Reopening board 5 of difficulty 1 restores the cars, the move count and the time, with
        // the clock stopped until play is pressed.
        game = open(menu, 0, 1, 5).get();
        assertEquals(cars, Activity_Juego.level.serializeBlocks());
        assertEquals("1", text(game, R.id.tv_juego_movs_value));
        assertEquals(time, Activity_Juego.gameStats.getCurrentTime());
        // The shown time counts whole seconds: 1450 ms passes formatTime 1.
        assertEquals(GameConfig.getInstance().formatTime((int) (time / 1000), false), text(game, R.id.tv_juego_time_value));
        assertFalse(Activity_Juego.timerRunning);
        game.playButton.performClick();
        idleUntil(() -> Activity_Juego.gameStats.getCurrentTime() > time + 100);
        game.pauseButton.performClick();
        assertEquals(View.VISIBLE, game.playButton.getVisibility());
        long paused = Activity_Juego.gameStats.getCurrentTime();
        // While paused, 300 ms of real sleep must not reach getCurrentTime.
        Thread.sleep(300);
        assertEquals(paused, Activity_Juego.gameStats.getCurrentTime());
    }

    @Test
    public void nextAndPreviousArrowsOpenTheNeighbourBoardsAndLeaveAtTheFirst() throws Exception {
        Activity_Juego game = open(MenuTest.menu(), 0, 0, 0).get();
        Juego_Tablero_View board = game.boardView;
        move(board, NORMAL_0_0);
        idleUntil(() -> game.nextLevelButton.getVisibility() == View.VISIBLE);
        // Next level saves board 0 as 'c' and loads board 1 fresh, with six cars and no moves.
        game.nextLevelButton.performClick();
        assertEquals('c', savedState(game, 0));
        assertEquals(1, GameConfig.getInstance().gameOptions.getIndex());
        assertEquals(6, Activity_Juego.level.blocks.size());
        assertEquals(0, moves());
        // Waits for the board's transition to end before dragging.
        drawUntil(board, () -> !board.isTransitioning());
        move(board, NORMAL_0_1);
        idleUntil(() -> game.leftPanel.getVisibility() == View.VISIBLE);
        // Going back reloads board 0 in its solved state, flagged and with its 3 moves.
        game.findViewById(R.id.buttonPrevNivel).performClick();
        assertEquals(0, GameConfig.getInstance().gameOptions.getIndex());
        assertTrue(Activity_Juego.gameStats.isFlagged());
        assertEquals(3, moves());
        drawUntil(board, () -> !board.isTransitioning());
        idleUntil(() -> game.leftPanel.getVisibility() == View.VISIBLE);
        // On the first board the previous arrow closes the game screen instead.
        game.findViewById(R.id.buttonPrevNivel).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void giveUpAsksFirstUntilDontAskAgainIsTickedAndRestartsTheBoard() throws Exception {
        Activity_Juego game = open(MenuTest.menu(), 0, 0, 0).get();
        Juego_Tablero_View board = game.boardView;
        String fresh = Activity_Juego.level.serializeBlocks();
        move(board, 4, 2, 0, 1);
        game.findViewById(R.id.buttonReset).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        // Cancelling keeps the board as it is, with its one move.
        sure.findViewById(R.id.button_modo_anterior).performClick();
        assertFalse(sure.isShowing());
        assertEquals(1, moves());

        game.findViewById(R.id.buttonReset).performClick();
        sure = ShadowDialog.getLatestDialog();
        ((CheckBox) sure.findViewById(R.id.cb_ask_again)).setChecked(true);
        sure.findViewById(R.id.button_modo_ok).performClick();
        assertEquals(0, moves());
        assertEquals(fresh, Activity_Juego.level.serializeBlocks());
        assertTrue(Activity_Juego.timerRunning);

        drawUntil(board, () -> !board.isTransitioning());
        move(board, 4, 2, 0, 1);
        game.findViewById(R.id.buttonReset).performClick();
        // With the box ticked, a later give-up resets at once without a new dialog, so the latest
        // dialog is still the old one.
        assertSame(sure, ShadowDialog.getLatestDialog());
        assertEquals(0, moves());
        assertEquals(fresh, Activity_Juego.level.serializeBlocks());
    }

    @Test
    public void specialPiecesKeepTheirRulesAndHelpShowsThem() throws Exception {
        // Board 12 of mode 1, difficulty 1 holds the special pieces; opening help stops the clock,
        // so play is pressed after closing it.
        Activity_Juego game = open(MenuTest.menu(), 1, 1, 12).get();
        game.helpButton.performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, help.findViewById(R.id.tv_reglas_modo_especial).getVisibility());
        assertFalse(Activity_Juego.timerRunning);
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.playButton.performClick();

        Juego_Tablero_View board = game.boardView;
        String start = Activity_Juego.level.serializeBlocks();
        // the target is blocked, the fixed piece has room on its left, the one-way piece (left only) has room on its right
        move(board, 2, 1, 0, 1, 1, 4, 0, -1, 4, 3, 0, 1);
        // None of the three refused drags changes the serialized cars.
        assertEquals(start, Activity_Juego.level.serializeBlocks());
        // the piece with one move left goes up, then can no longer be picked
        move(board, 2, 3, -1, 0, 1, 3, 1, 0);
        // Only the first drag counts; block 6 ends one row up, at row 1.
        assertEquals(1, moves());
        assertEquals(1, Activity_Juego.level.blocks.get(6).row);
    }
}
