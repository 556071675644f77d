/*
 * Plays the tutorial through Robolectric with real touch drags: play turns (row, col, rows, cols)
 * groups into drags across the 6x6 board view, then draws frames until the static tutorialStep has
 * risen by one with the dialog open, and text checks the open dialog's message. The tests walk the
 * basic and special courses, the backward controls and the pause behaviour of the static
 * moveCounter clock. Because tutorialStep is static, play reads it before dragging and compares
 * against that value.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Tutorial: both courses are played from the menu to their ends by dragging the cars; OK, previous, the left arrow and Back. */
public class TutorialTest extends AppTestBase {

    /** Plays one board of the 6x6 tutorial: drags the cars given as (row, col, rows, cols) groups, then draws until the next text opens. */
    static void play(Activity_Tutorial t, int... moves) throws InterruptedException {
        Tutorial_Tablero_View board = t.boardView;
        // The board spans 9/10 of the width in six cells, integer division first, so a 480 px
        // screen gives 72 px per cell; o, half of scaleRange, is the offset to the first cell.
        float cell = board.getResources().getDisplayMetrics().widthPixels * 9 / 10 / 6f, o = GameConfig.scaleRange / 2;
        int step = Activity_Tutorial.tutorialStep;
        // Drags are only taken between texts, so the dialog must be closed.
        assertFalse(t.tutorialDialog.isShowing());
        for (int i = 0; i < moves.length; i += 4) {
            // A group starts at the centre of cell (row, col) and moves by cols and rows whole
            // cells: 1, 3, -1, 0 drags the car at row 1, column 3 up one row.
            float x = o + (moves[i + 1] + 0.5f) * cell, y = o + (moves[i] + 0.5f) * cell;
            drag(board, x, y, x + moves[i + 3] * cell, y + moves[i + 2] * cell);
        }
        // The moves animate only as frames are drawn, so drawing goes on until the next text
        // opens.
        drawUntil(board, () -> Activity_Tutorial.tutorialStep == step + 1 && t.tutorialDialog.isShowing());
    }

    static void text(Activity_Tutorial t, int text) {
        assertTrue(t.tutorialDialog.isShowing());
        assertEquals(t.getString(text), ((TextView) t.tutorialDialog.findViewById(R.id.tv_tuto)).getText().toString());
    }

    /**
     * Three drags that solve the first basic board, shown afterwards as 3 moves.
     */
    static final int[] BOARD_1 = {1, 3, -1, 0, 2, 4, 2, 0, 2, 0, 0, 4};

    @Test
    public void basicCourseIsPlayedThroughAndEndsOnTheOnePlayerMenu() throws Exception {
        // The menu from launch(true) starts the tutorial, which startNext opens; the menu stays
        // paused under it and is resumed at the end to show the one-player item.
        ActivityController<Activity_Menu> menu = MenuTest.launch(true);
        menu.pause();
        Activity_Tutorial t = startNext(menu.get(), Activity_Tutorial.class);
        text(t, R.string.tutorial_1_1);
        t.okButton.performClick();
        text(t, R.string.tutorial_1_2);
        t.okButton.performClick();
        play(t, BOARD_1);
        text(t, R.string.tutorial_1_3);
        assertEquals("3", ((TextView) t.findViewById(R.id.tv_juego_movs_value)).getText().toString());
        t.okButton.performClick();
        text(t, R.string.tutorial_1_4);
        assertEquals("/6", ((TextView) t.findViewById(R.id.tv_juego_movs_min_value)).getText().toString());
        t.okButton.performClick();
        // Six drag groups, matching the "/6" minimum shown before this board.
        play(t, 4, 2, 0, -2, 2, 3, 1, 0, 0, 2, 3, 0, 0, 3, 0, -2, 1, 4, -1, 0, 2, 0, 0, 4);
        text(t, R.string.tutorial_1_5);
        // On the last text OK reads as the game-menu button and finishes the tutorial.
        assertEquals(t.getString(R.string.tutorial_game_menu), t.okButton.getText().toString());
        t.okButton.performClick();
        assertTrue(t.isFinishing());
        menu.resume();
        assertEquals(MenuItem.J1, menu.get().boardView.currentItem);
    }

    @Test
    public void specialCourseIsPlayedThroughFromTheHelpMenu() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        MenuTest.slide(menu.boardView, 1, 1, 2, 0, 1, 3, -1, 0);
        Activity_Tutorial t = startNext(menu, Activity_Tutorial.class);
        // Previous on the opening text switches courses, here to the special course's first text,
        // as the next test also shows.
        t.previousButton.performClick();
        text(t, R.string.tutorial_2_1);
        t.okButton.performClick();
        // Each special board is a chain of drags, and the step must rise by exactly one after
        // each.
        play(t, 4, 1, 0, -1, 1, 2, 2, 0, 2, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, -1, 2, 3, -2, 0, 2, 1, 0, 3);
        text(t, R.string.tutorial_2_2);
        t.okButton.performClick();
        play(t, 2, 2, 0, 1, 3, 0, -3, 0, 3, 1, 0, -1, 0, 2, 2, 0, 1, 3, 0, -1, 2, 5, -2, 0, 2, 3, 0, 1);
        text(t, R.string.tutorial_2_3);
        t.okButton.performClick();
        play(t, 0, 2, 3, 0, 2, 0, 0, 1, 0, 0, 0, 1, 4, 0, -4, 0, 2, 1, 0, -1, 3, 2, -2, 0, 4, 3, 0, -3, 1, 2, 2, 0, 0, 3, 3, 0, 2, 0, 0, 4);
        text(t, R.string.tutorial_2_4);
        // On the special course's last text previous is hidden; OK finishes, asks for the menu to
        // reset and records the special tutorial as seen in the default preferences.
        assertEquals(View.INVISIBLE, t.previousButton.getVisibility());
        t.okButton.performClick();
        assertTrue(t.isFinishing());
        assertTrue(GameConfig.getInstance().resetMenuPending);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(t).getBoolean("tutorial_especial_preference", false));
    }

    @Test
    public void previousAndTheLeftArrowGoBackAStepAndBackLeaves() throws Exception {
        Activity_Tutorial t = startNext(MenuTest.launch(true).get(), Activity_Tutorial.class);
        t.okButton.performClick();
        // Previous from the second text returns to the first, and on the first it swaps between
        // the two courses' opening texts; coming back reloads the basic first board with its 3
        // cars and minimum 3.
        t.previousButton.performClick();
        text(t, R.string.tutorial_1_1);
        t.previousButton.performClick();
        text(t, R.string.tutorial_2_1);
        t.previousButton.performClick();
        text(t, R.string.tutorial_1_1);
        assertEquals("/3", ((TextView) t.findViewById(R.id.tv_juego_movs_min_value)).getText().toString());
        assertEquals(3, t.boardView.board.blocks.size());

        t.okButton.performClick();
        t.okButton.performClick();
        // Two OKs close the dialog for play; the left arrow then reopens the text before the
        // board.
        t.findViewById(R.id.buttonPrevNivel).performClick();
        text(t, R.string.tutorial_1_2);
        t.okButton.performClick();
        play(t, BOARD_1);
        // Previous on the text after a board returns to that board, which can be played again to
        // reach the same text.
        t.previousButton.performClick();
        play(t, BOARD_1);
        text(t, R.string.tutorial_1_3);

        t.okButton.performClick();
        t.okButton.performClick();
        MenuTest.back(t);
        assertTrue(t.isFinishing());
    }

    @Test
    public void theClockStopsWhilePausedAndRunsAgainOnResume() throws Exception {
        Activity_Menu menu = MenuTest.launch(true).get();
        // Built through a controller from the intent the menu started, so the test can pause and
        // resume it.
        ActivityController<Activity_Tutorial> c = Robolectric.buildActivity(Activity_Tutorial.class, shadowOf(menu).getNextStartedActivity()).setup();
        Activity_Tutorial t = c.get();
        t.okButton.performClick();
        t.okButton.performClick();
        idleUntil(() -> Activity_Tutorial.moveCounter.getCurrentTime() > 0);
        c.pause();
        long paused = Activity_Tutorial.moveCounter.getCurrentTime();
        // A real two-second wait: the clock must gain under 100 ms while paused, and after resume
        // it runs again yet stays below paused + 2000, so the wait was not counted.
        Thread.sleep(2000);
        assertTrue(Activity_Tutorial.moveCounter.getCurrentTime() - paused < 100);
        c.resume();
        idleUntil(() -> Activity_Tutorial.moveCounter.getCurrentTime() > paused + 100);
        assertTrue(Activity_Tutorial.moveCounter.getCurrentTime() < paused + 2000);
    }
}
