/*
 * Drives the two-player game end to end through the menu and the customise screen. solution asks
 * the solver for a board's moves, and move turns each move into a finger drag on that player's
 * view, mirrored for player 2. start opens the settings dialog from the menu board, fills it in,
 * starts the game and hands back the multiplayer activity. The tests then check the static game
 * state of Activity_Juego_Multijugador, the GameConfig singleton and the on-screen labels as
 * boards are solved, the clock runs and the game is replayed or left.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Solver;

/** Two players: from the menu's 2-player page, both players' touches solve boards on their halves of the split screen. */
public class MultiTest extends AppTestBase {

    /** The moves ("car,dir,dist") of a shortest solution of the board a player has now. */
    static String[] solution(Juego_Multi_Tablero_View v) {
        // The solver gets the current blocks, weights and exits, so the moves start from the
        // position on screen, not from the board's start.
        String s = Solver.solve(v.board.serializeBlocks(), v.board.serializeWeights(), v.board.exits);
        // The solver's first output line is dropped, and each line after it is one move. If the
        // output has no newline, indexOf gives -1 and the whole string is kept.
        return s.substring(s.indexOf('\n') + 1).split("\n");
    }

    /** Drags one move on a player's board, touching where that player sees the car (player 2's board is turned round). */
    static void move(Juego_Multi_Tablero_View v, String line) {
        String[] m = line.split(",");
        Car car = v.board.blocks.get(Integer.parseInt(m[0]));
        int dir = Integer.parseInt(m[1]), dist = Integer.parseInt(m[2]);
        // A cell is one sixth of the board width scaled down by GameConfig.scaleMax and the two
        // fixed factors. For example, if width / scaleMax were 1000, the cell would be 1000 × 0.9
        // × 0.9725 / 6 ≈ 145.9 px. o shifts every point by half of scaleRange.
        float cell = v.getWidth() / GameConfig.scaleMax * 0.9f * 0.9725f / 6, o = GameConfig.scaleRange / 2;
        // The drag starts at the centre of the car's top-left cell.
        float x = o + (car.col + 0.5f) * cell, y = o + (car.row + 0.5f) * cell;
        // Direction codes: 0 up (−y), 1 right (+x), 2 down (+y), 3 left (−x). For example, dir 3
        // with dist 2 ends two cells to the left, at x − 2·cell.
        float x1 = x + (dir == 1 ? dist : dir == 3 ? -dist : 0) * cell, y1 = y + (dir == 2 ? dist : dir == 0 ? -dist : 0) * cell;
        // Both ends are mirrored through the view's centre, (x, y) → (W − x, H − y). A rightward
        // board move therefore becomes a leftward drag on screen.
        if (v.playerNumber == 2) drag(v, v.getWidth() - x, v.getHeight() - y, v.getWidth() - x1, v.getHeight() - y1);
        else drag(v, x, y, x1, y1);
    }

    /** Opens the 2-player settings from the menu, sets them as a user would, and starts the game. */
    static Activity_Juego_Multijugador start(ActivityController<Activity_Menu> phone, int distribution, int victory, int progress) throws Exception {
        Activity_Menu menu = phone.get();
        // This fixed sequence of slides on the menu board opens the two-player settings dialog.
        MenuTest.slide(menu.boardView, 1, 1, -1, 0, 2, 2, 0, -2, 1, 4, -1, 0);
        // The dialog appears only after the main looper runs, so the test waits for it.
        idleUntil(() -> menu.configDialog != null && menu.configDialog.isShowing());
        AlertDialog d = (AlertDialog) menu.configDialog;
        ((EditText) d.findViewById(R.id.edit_jugador1)).setText("Ana");
        ((EditText) d.findViewById(R.id.edit_jugador2)).setText("Bob");
        ((RadioButton) d.findViewById(distribution)).setChecked(true);
        ((RadioButton) d.findViewById(victory)).setChecked(true);
        ((SeekBar) d.findViewById(victory == R.id.rb_victoria_time ? R.id.seek_time_mj : R.id.seek_num_tableros)).setProgress(progress);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the settings are confirmed, a further slide on the menu board starts the game.
        MenuTest.slide(menu.boardView, 4, 1, 0, 2);
        // The menu is paused, as when another activity opens over it; the first test later resumes
        // it.
        phone.pause();
        return startNext(menu, Activity_Juego_Multijugador.class);
    }

    @Test
    public void classicGameIsWonByTheFirstThroughItsBoardsThenReplayedAndQuit() throws Exception {
        ActivityController<Activity_Menu> phone = MenuTest.launch(false);
        // Progress 1 on the board-count bar gives a two-board match, as the "1 / 2" and "2 / 2"
        // labels below show.
        Activity_Juego_Multijugador g = start(phone, R.id.rb_mismos_tableros, R.id.rb_victoria_clasico, 1);
        Juego_Multi_Tablero_View p1 = g.player1Board, p2 = g.player2Board;
        // With the same-boards distribution, both players start from identical layouts.
        assertEquals(p1.board.serializeBlocks(), p2.board.serializeBlocks());
        assertEquals("Ana", text(g, R.id.tv_nombre_j1));
        assertEquals("Bob", text(g, R.id.tv_nombre_j2));
        g.findViewById(R.id.buttonPause).performClick();
        String[] s1 = solution(p1), s2 = solution(p2);
        // Because the boards are identical, both solutions have the same length. The players
        // alternate, and each drag's slide must end before the next move reads a settled position.
        for (int i = 0; i < s1.length; i++) {
            move(p1, s1[i]);
            drawUntil(p1, () -> !p1.isSliding);
            move(p2, s2[i]);
            drawUntil(p2, () -> !p2.isSliding);
        }
        // Advancing shows in two places, the labels and the static board indexes, and both must
        // reach the second board.
        idleUntil(() -> text(g, R.id.tv_tableros_j1).equals("1 / 2") && text(g, R.id.tv_tableros_j2).equals("1 / 2")
                && Activity_Juego_Multijugador.player1BoardIndex == 1 && Activity_Juego_Multijugador.player2BoardIndex == 1);
        // The shared distribution still holds on the second board.
        assertEquals(p1.board.serializeBlocks(), p2.board.serializeBlocks());
        // The drags wait for the new board's intro to end.
        drawUntil(p1, () -> !p1.showIntro);
        // Only player 1 plays the second board, so player 1 reaches 2 of 2 first and player 2
        // stays at 1 of 2.
        for (String m : solution(p1)) move(p1, m);
        drawUntil(p1, () -> g.resultPanel.getVisibility() == View.VISIBLE);
        TextView result = g.findViewById(R.id.tv_resultado_mj);
        assertEquals("Ana wins!", result.getText().toString());
        // The result text takes player 1's configured colour.
        assertEquals(g.colorOf(GameConfig.getInstance().player1Color), result.getCurrentTextColor());
        assertEquals("2 / 2", text(g, R.id.tv_tableros_j1));
        assertEquals("1 / 2", text(g, R.id.tv_tableros_j2));

        // Replay hides the result, resets the board counts and clears gameOver.
        g.findViewById(R.id.buttonReplay).performClick();
        assertEquals(View.GONE, g.resultPanel.getVisibility());
        assertEquals("0 / 2", text(g, R.id.tv_tableros_j1));
        assertFalse(Activity_Juego_Multijugador.gameOver);
        // The menu button finishes the game activity, and the resumed menu board is back on item
        // J1.
        g.findViewById(R.id.buttonMenu).performClick();
        assertTrue(g.isFinishing());
        phone.resume();
        assertEquals(MenuItem.J1, phone.get().boardView.currentItem);
    }

    @Test
    public void timedGameIsWonByMostBoardsWhenTheRoundTimeRunsOut() throws Exception {
        ActivityController<Activity_Menu> phone = MenuTest.launch(false);
        // Progress 0 on the time bar gives a 00:30 round. The customise test's progress 5 gives
        // 03:00, consistent with 30 s plus 30 s per step.
        Activity_Juego_Multijugador g = start(phone, R.id.rb_distintos_tableros, R.id.rb_victoria_time, 0);
        Juego_Multi_Tablero_View p1 = g.player1Board, p2 = g.player2Board;
        // With distinct boards, the two layouts differ.
        assertFalse(p1.board.serializeBlocks().equals(p2.board.serializeBlocks()));
        assertEquals("00:30", text(g, R.id.tv_tiempo_j1));
        g.findViewById(R.id.buttonPause).performClick();
        // Only player 2 solves a board, so the final score is 1 to 0.
        for (String m : solution(p2)) move(p2, m);
        drawUntil(p2, () -> Activity_Juego_Multijugador.player2BoardIndex == 1);

        // Opening help shows a dialog and clears gameActive.
        g.findViewById(R.id.buttonHelp).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(Activity_Juego_Multijugador.gameActive);
        // Real time passes and the looper runs while help is open.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String paused = text(g, R.id.tv_tiempo_j1), blocks = p1.board.serializeBlocks();
        // A drag made while the game is inactive must leave player 1's blocks as they were.
        move(p1, solution(p1)[0]);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // After 1.5 s, player 2's clock still shows the value read from player 1's clock when the
        // game stopped.
        assertEquals(paused, text(g, R.id.tv_tiempo_j2));
        assertEquals(blocks, p1.board.serializeBlocks());
        // Pressing pause again lets the game run, and the loop then waits up to 600 × 100 ms = 60
        // s of real time, past the 30 s round.
        g.findViewById(R.id.buttonPause).performClick();

        for (int i = 0; i < 600 && g.resultPanel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView result = g.findViewById(R.id.tv_resultado_mj);
        assertEquals("Bob wins!", result.getText().toString());
        assertEquals(g.colorOf(GameConfig.getInstance().player2Color), result.getCurrentTextColor());
        // In timed mode the board labels show a bare count, not "n / total".
        assertEquals("0", text(g, R.id.tv_tableros_j1));
        assertEquals("1", text(g, R.id.tv_tableros_j2));
        assertEquals("00:00", text(g, R.id.tv_tiempo_j2));
    }

    /** Opens a row's dialog of the customise screen, lets the user set it, and presses OK. */
    static void row(Activity_Personalizar screen, int row, Consumer<AlertDialog> set) {
        // Each row's click shows its own dialog, and the newest one shown is the dialog to set.
        screen.findViewById(row).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        set.accept(d);
        PersonalizarTest.press(d, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The test sets each two-player row on the customise screen, then opens a game and checks that
     * the game reads those settings.
     */
    @Test
    public void customiseRowsSetTheTwoPlayerGame() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        GameConfig.getInstance().openCustomize();
        Activity_Personalizar screen = startNext(menu, Activity_Personalizar.class);
        row(screen, R.id.ll_nombres_jugadores, d -> {
            ((EditText) d.findViewById(R.id.edit_jugador1)).setText("Cy");
            ((EditText) d.findViewById(R.id.edit_jugador2)).setText("Di");
        });
        row(screen, R.id.ll_victoria, d -> ((RadioButton) d.findViewById(R.id.rb_victoria_time)).setChecked(true));
        row(screen, R.id.ll_distribucion_tableros, d -> ((RadioButton) d.findViewById(R.id.rb_distintos_tableros)).setChecked(true));
        row(screen, R.id.ll_tiempo_ronda, d -> ((SeekBar) d.findViewById(R.id.seek_time_mj)).setProgress(5));
        row(screen, R.id.ll_num_tableros, d -> ((SeekBar) d.findViewById(R.id.seek_num_tableros)).setProgress(2));
        // The screen is finished and the game state reset before the game opens, so the game
        // starts from the saved settings.
        screen.finish();
        GameConfig.getInstance().initGameState();
        GameConfig.getInstance().openMultiplayer();
        Activity_Juego_Multijugador g = startNext(menu, Activity_Juego_Multijugador.class);
        assertEquals("Cy", text(g, R.id.tv_nombre_j1));
        assertEquals("Di", text(g, R.id.tv_nombre_j2));
        assertEquals("03:00", text(g, R.id.tv_tiempo_j1));
        assertEquals("0", text(g, R.id.tv_tableros_j1));
        assertFalse(g.player1Board.board.serializeBlocks().equals(g.player2Board.board.serializeBlocks()));
        // Progress 2 gives three boards; with progress 1 giving two in the classic test, the count
        // is progress + 1.
        assertEquals(3, GameConfig.getInstance().multiBoardCount);
    }
}
