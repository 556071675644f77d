/*
 * Drives the primes challenge through the real activities against the local records server: a run
 * started from the menu, levels cleared with helpers that find and play the solution, wasted moves
 * that drain the clock until time runs out, and the Top-100 dialog that follows. The tests cover
 * the stored record and time left, the growing penalty for extra moves, the limit on pauses, how
 * initials are entered and uploaded, and the offline retry path.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Primes challenge: the timed run on puzzles/primos.txt, its record, the upload and the Top-100 with the player's initials. */
public class ArcadeTest extends RecordsServerTestBase {

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Drags the first car of the solution there and back, n moves in all. */
    static void wiggle(Juego_Tablero_View v, int n) {
        // Uses the first move of the solution and alternates its direction, so after an even n the
        // car is back where it started. Each drag still counts as a move.
        String m = solution(v)[0];
        for (int i = 0; i < n; i++) move(v, m, i % 2 == 0 ? 1 : -1);
    }

    static void nextLevel(Activity_Juego g, int level) throws InterruptedException {
        // Frames are drawn because the level transition advances on draw. The wait ends once the
        // new level is loaded, unsolved and settled.
        drawUntil(g.boardView, () -> g.levelIndex == level && !Activity_Juego.gameStats.isFlagged()
                && g.boardView.board == Activity_Juego.level && !g.boardView.isTransitioning());
    }

    /** Starts a run from the menu, pauses and resumes it the given times, then clears its first level. */
    static Activity_Juego clearFirstLevelAfterPauses(int pauses) throws InterruptedException {
        // Each pause and play pair below counts as one pause in the run.
        Activity_Menu menu = MenuTest.menu();
        GameConfig.getInstance().startGame(true);
        Activity_Juego g = startNext(menu, Activity_Juego.class);
        g.playButton.performClick();
        for (int i = 0; i < pauses; i++) {
            g.pauseButton.performClick();
            g.playButton.performClick();
        }
        solve(g.boardView);
        nextLevel(g, 1);
        return g;
    }

    @Test
    public void runFromTheMenuClearsALevelTimesOutKeepsAndUploadsTheRecordAndShowsTheTop100() throws Exception {
        get("add_your_prime_record.php?initials=BOB&prime_number=5&time_extra=3000");
        Activity_Menu menu = MenuTest.menu();
        MenuTest.slide(menu.boardView, 2, 2, 0, 1, 1, 0, 0, 2, 4, 1, 0, 2);
        Activity_Juego g = startNext(menu, Activity_Juego.class);
        assertFalse(Activity_Juego.timerRunning);
        assertEquals(View.VISIBLE, g.playButton.getVisibility());
        // Before play the clock shows the starting 10 s.
        assertEquals("00:10", g.timeView.getText().toString());
        g.playButton.performClick();
        solve(g.boardView);
        nextLevel(g, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(g);
        assertEquals(2, prefs.getInt("record_primos", 0));
        int left = prefs.getInt("record_primos_time", 0);
        // After the first level the saved time left falls between 4 and 10 s. The limit then
        // becomes that time plus 5 s.
        assertTrue(left > 4000 && left < 10000);
        assertEquals(left + 5000, GameConfig.getInstance().timeLimit);
        // the record goes up as the next level starts, and the ranking comes back with the player second
        idleUntil(() -> g.topRecords != null && g.topRecords.user_position == 2);
        // Eight wasted moves cost more in penalties than the time left, so the run ends and the
        // Top-100 dialog appears.
        wiggle(g.boardView, 8);
        idleUntil(() -> g.alertDialog != null && g.alertDialog.isShowing());
        assertTrue(GameConfig.getInstance().timeOver);
        // Two rows, one for BOB and one for the player, whose initials start as AAA.
        assertEquals(2, ((TableLayout) g.alertDialog.findViewById(R.id.table_top100_primos)).getChildCount());
        TextView mine = g.alertDialog.findViewById(R.id.tv_user_initials_prime);
        assertEquals("AAA", mine.getText().toString());
        assertEquals("2º", ((TextView) ((TableRow) mine.getParent()).getChildAt(0)).getText().toString());
        assertEquals(g.getString(R.string.arcade_new_record), text(g.alertDialog, R.id.tv_primos_nuevo_record));
        ((EditText) g.alertDialog.findViewById(R.id.edit_iniciales_primos)).setText("xyzw");
        assertEquals("XYZ", mine.getText().toString());
        assertEquals("XYZ", prefs.getString("iniciales_reto_primos_preference", ""));
        idleUntilServer("get_records_list.php", "\"initials\":\"XYZ\",\"number\":2");
    }

    @Test
    public void penaltiesGrowPerExtraMoveThreePausesKeepTheRecordAndTheLastLevelSavesTheTimeLeftThenShowsTheList() throws Exception {
        Activity_Juego g = clearFirstLevelAfterPauses(3);
        // level 2, minimum 3: the 4th move costs 1 s, the 5th 2 s
        long limit = GameConfig.getInstance().timeLimit;
        String m = solution(g.boardView)[0];
        // Running penalty after each move. Moves 1 to 3 are free; move 4 costs 1 s and move 5
        // costs 2 s more, 3 s in all.
        long[] cost = {0, 0, 0, 1000, 3000};
        for (int i = 0; i < 5; i++) {
            move(g.boardView, m, i % 2 == 0 ? 1 : -1);
            assertEquals(limit - cost[i], GameConfig.getInstance().timeLimit);
        }
        assertTrue(g.boardView.showPenalty);
        for (int level = 1; level < 4; level++) {
            solve(g.boardView);
            nextLevel(g, level + 1);
        }
        // After the fifth level loads, its difficulty is 11, and that is the record once it is
        // solved.
        assertEquals(11, Activity_Juego.level.difficulty);
        long budget = GameConfig.getInstance().timeLimit;
        Thread.sleep(1000);
        solve(g.boardView);
        idleUntil(() -> g.alertDialog != null && g.alertDialog.isShowing() && g.alertDialog.findViewById(R.id.tv_user_initials_prime) != null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(g);
        assertEquals(11, prefs.getInt("record_primos", 0));
        int left = prefs.getInt("record_primos_time", 0);
        // About one second passes before solving, so the saved time left is at least 1 s under the
        // budget and less than 5 s under it.
        assertTrue(left <= budget - 1000 && left > budget - 5000);
        String[] clock = g.timeView.getText().toString().split(":");
        assertTrue(Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]) >= left / 1000);
    }

    @Test
    public void aFourthPauseKeepsNoRecordAndTheTop100SaysSo() throws Exception {
        // Four pauses, one more than the three that still kept the record, mean no record is
        // stored.
        Activity_Juego g = clearFirstLevelAfterPauses(4);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(g).getInt("record_primos", 0));
        wiggle(g.boardView, 8);
        idleUntil(() -> g.alertDialog != null && g.alertDialog.isShowing());
        assertEquals(View.VISIBLE, g.alertDialog.findViewById(R.id.tv_no_guardamos_primos).getVisibility());
        assertEquals(View.GONE, g.alertDialog.findViewById(R.id.include_iniciales).getVisibility());
    }

    @Test
    public void offlineTheEndOffersRetryWhichShowsThatThePlayerIsOutsideTheTop() throws Exception {
        // One hundred entries with prime 7 fill the Top-100, and AAA with 2 sits below them.
        for (int i = 0; i < 100; i++) get("add_your_prime_record.php?initials=P" + i + "&prime_number=7&time_extra=1000");
        get("add_your_prime_record.php?initials=AAA&prime_number=2&time_extra=1000");
        Activity_Menu menu = MenuTest.menu();
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("id_server_primos", 101).commit();
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With the network off, the run ends after six wasted moves and no ranking can load.
        shadowOf(cm).setActiveNetworkInfo(null);
        GameConfig.getInstance().startGame(true);
        Activity_Juego g = startNext(menu, Activity_Juego.class);
        g.playButton.performClick();
        wiggle(g.boardView, 6);
        idleUntil(() -> g.alertDialog != null && g.alertDialog.isShowing());
        AlertDialog noData = g.alertDialog;
        assertEquals(View.VISIBLE, noData.findViewById(R.id.ll_no_datos_primos).getVisibility());
        View retry = noData.findViewById(R.id.button_reintentar_datos_primos);
        retry.performClick();
        // A retry while offline only shows a toast.
        assertEquals(g.getString(R.string.necesitas_internet), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(g.getString(R.string.cargando), text(noData, R.id.tv_no_datos_primos));
        // Once online, the retry shows a loading text and then opens a new dialog that replaces
        // the old one.
        idleUntil(() -> g.alertDialog != noData && g.alertDialog.isShowing());
        assertFalse(noData.isShowing());
        assertEquals(100, ((TableLayout) g.alertDialog.findViewById(R.id.table_top100_primos)).getChildCount());
        // The player is 101st, so the list shows 100 rows and a note with NUMERO_MAX_TOP replaced
        // by 100.
        assertEquals(g.getString(R.string.not_in_top_arcade).replace("NUMERO_MAX_TOP", "100"), text(g.alertDialog, R.id.tv_no_entra_top));
        ((EditText) g.alertDialog.findViewById(R.id.edit_iniciales_primos)).setText("BCD");
        idleUntilServer("get_records_list.php?id_user=101", "\"user_record\":{\"id\":101,\"initials\":\"BCD\"");
    }
}
