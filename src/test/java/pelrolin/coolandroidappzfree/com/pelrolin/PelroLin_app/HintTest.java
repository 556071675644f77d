/*
 * Tests the hint button on board 3 of mode 0, difficulty 0, and on board 12 of mode 1, difficulty
 * 1. The hinted move is read from Activity_Juego's static solutionPath and solutionFound, and
 * assertHint compares all five of its fields as one string so a mismatch shows them together.
 * menu() sets "primera_vez_pista" to false so the explanation dialog is skipped, while the first
 * test opens a plain menu to see it. Dialogs are reached as ShadowDialog's latest dialog.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameTest.moves;
import static pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameTest.move;
import static pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameTest.open;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.MoveLog;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;

/** Hint: the first tap explains; then the solver's next move is shown, only its car moves, it follows the player; no way out; hint off. */
public class HintTest extends AppTestBase {

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tuto)).getText().toString();
    }

    static void assertHint(int car, int row, int col, int dir, int dist) {
        MoveLog hint = Activity_Juego.solutionPath;
        assertTrue(Activity_Juego.solutionFound);
        // Joined as "car row,col dir dist", e.g. "3 1,5 0 1" for car 3 at row 1, column 5.
        assertEquals(car + " " + row + "," + col + " " + dir + " " + dist, hint.getCurrentId() + " " + hint.getCurrentRow() + ","
                + hint.getCurrentCol() + " " + hint.getCurrentDir() + " " + hint.getCurrentDist());
    }

    /** A menu whose player has already seen the hint's explanation. */
    static Activity_Menu menu() throws InterruptedException {
        Activity_Menu menu = MenuTest.menu();
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("primera_vez_pista", false).commit();
        return menu;
    }

    @Test
    public void firstTapExplainsThenTheHintShowsTheNextMoveAndFollowingItSolvesInTheMinimum() throws Exception {
        // A plain menu, so the first hint tap shows the explanation instead of a hint.
        ActivityController<Activity_Juego> c = open(MenuTest.menu(), 0, 0, 3);
        Activity_Juego game = c.get();
        game.hintOnButton.performClick();
        assertEquals(game.getString(R.string.pista_explicacion_primera_vez), dialogText());
        assertFalse(Activity_Juego.solutionFound);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_modo_ok).performClick();

        game.hintOnButton.performClick();
        assertHint(3, 1, 5, 0, 1);
        assertEquals(View.VISIBLE, game.hintOffButton.getVisibility());
        move(game.boardView, 5, 4, 0, -1);
        // The car at (5, 4) is not the hinted one, so dragging it counts no move.
        assertEquals("only the hinted car can be picked", 0, moves());
        // Follows the hint at most ten times, stopping once solved, so a hint that never solves
        // fails the asserts below rather than looping.
        for (int i = 0; i < 10 && !Activity_Juego.gameStats.isFlagged(); i++) {
            MoveLog hint = Activity_Juego.solutionPath;
            Car car = Activity_Juego.level.blocks.get(hint.getCurrentId());
            // Each hint must start where its car currently is.
            assertEquals(car.row + "," + car.col, hint.getCurrentRow() + "," + hint.getCurrentCol());
            // Directions with dir % 3 == 0 (0 and 3) move by -dist, the others by +dist: the first
            // hint, dir 0 dist 1 for car 3, becomes -1 along the car's axis.
            int dist = hint.getCurrentDir() % 3 == 0 ? -hint.getCurrentDist() : hint.getCurrentDist();
            move(game.boardView, car.row, car.col, car.vertical ? dist : 0, car.vertical ? 0 : dist);
        }
        assertTrue(Activity_Juego.gameStats.isFlagged());
        // Following every hint solves in exactly the level's difficulty count, and the saved stats
        // record that a hint was used.
        assertEquals(Activity_Juego.level.difficulty, moves());
        c.pause();
        assertTrue(new GameDao(game).loadStats(new LevelId(GameConfig.getInstance().gameOptions)).usedHint());
    }

    @Test
    public void theHintReAimsWhenThePlayerMovesOtherwiseHintOffFreesTheOtherCarsAndItRestsBeforeTheNext() throws Exception {
        Activity_Juego game = open(menu(), 0, 0, 3).get();
        game.hintOnButton.performClick();
        // Moving car 3 a row the other way re-aims the hint from its new row: 2 back from (2, 5).
        move(game.boardView, 1, 5, 1, 0);
        assertHint(3, 2, 5, 0, 2);
        move(game.boardView, 2, 5, -2, 0);
        assertHint(5, 5, 4, 3, 2);
        game.hintOffButton.performClick();
        assertFalse(Activity_Juego.solutionFound);
        assertEquals(View.VISIBLE, game.hintOnButton.getVisibility());
        move(game.boardView, 3, 0, -1, 0);
        // With the hint off another car can move, making three moves so far.
        assertEquals(3, moves());
        game.hintOnButton.performClick();
        // Right after switching off, a tap finds no hint; once hintReady is set, the next tap
        // shows one again from the same position.
        assertFalse("the hint rests 3 seconds", Activity_Juego.solutionFound);
        idleUntil(() -> game.hintReady);
        game.hintOnButton.performClick();
        assertHint(5, 5, 4, 3, 2);
        // Two hints counted: the first tap and the one after the rest.
        assertEquals(2, Activity_Juego.gameStats.getHintsUsed());
    }

    @Test
    public void aPositionWithNoWayOutSaysSo() throws Exception {
        Activity_Juego game = open(menu(), 1, 1, 12).get();
        // the piece with one move left blocks the target's row for good
        move(game.boardView, 2, 3, -1, 0);
        game.hintOnButton.performClick();
        // With no way out, the tap shows the no-solution dialog and the hint-on button stays in
        // place.
        assertEquals(game.getString(R.string.not_solution_found), dialogText());
        assertFalse(Activity_Juego.solutionFound);
        assertEquals(View.VISIBLE, game.hintOnButton.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
