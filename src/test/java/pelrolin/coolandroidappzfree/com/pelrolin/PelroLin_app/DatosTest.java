/*
 * Checks the game-data screen end to end. It saves boards in several modes and states, seeds the
 * primes record and the month counts, and has RecordsWebTask reach the local RecordsServer through
 * a proxy. It then opens the screen from the menu and confirms or cancels the deletion with
 * different boxes and spinner choices. After each step it counts what is left in the database, the
 * preferences and on the server, covering the cancel path, the offline primes delete and the
 * return to the menu.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.coolandroidappzfree.unblockme.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleLoader;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;
import records.RecordsServer;

/** Game data: each ticked box, once confirmed, deletes its saved data here and the primes record on the server. */
public class DatosTest extends AppTestBase {
    HttpServer server;

    /**
     * The proxy properties are cleared here so later tests do not send HTTP through a stopped
     * server.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Every saved game has 5 moves and 1000 of elapsed time. done sets the Achievement's flag.
     * Mode 3 is saved with saveDailyGame, and the other modes with saveGame.
     */
    static void save(GameDao dao, Puzzle p, int mode, int number, int index, boolean done) {
        LevelId id = new LevelId();
        id.setMode(mode);
        id.setNumber(number);
        id.setIndex(index);
        Achievement a = new Achievement();
        a.addMoves(5);
        a.updateElapsed(1000);
        a.setFlagged(done);
        if (mode == 3) dao.saveDailyGame(a, p, id);
        else dao.saveGame(a, p, id);
    }

    /** Ticks the boxes (boards, primes record, months) and the spinners, presses Delete and answers the dialog. */
    static void delete(Activity_Datos_Partida d, boolean boards, boolean primes, boolean months, int type, int mode, int level, int button) {
        d.saveCheck.setChecked(boards);
        d.primosCheck.setChecked(primes);
        d.mesesCheck.setChecked(months);
        d.typeSpinner.setSelection(type);
        d.modeSpinner.setSelection(mode);
        d.levelSpinner.setSelection(level);
        d.findViewById(R.id.button_borrar_datos).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(GameDao dao, String mode, char state) {
        // "*" and '*' act as match-all: after the cancel, "*" with '*' counts 3 of the 4 saved
        // boards, while "diario" counts the mode-3 board separately.
        return dao.countGamesByModeState(mode, -1, state);
    }

    @Test
    public void tickedDataIsDeletedAfterConfirmingAndCancelClearsTheBoxes() throws Exception {
        ActivityController<Activity_Menu> phone = MenuTest.launch(false);
        Activity_Menu menu = phone.get();
        GameDao dao = new GameDao(menu);
        Puzzle p = new PuzzleLoader(new LevelId()).getPuzzle();
        save(dao, p, 0, 0, 0, false);
        save(dao, p, 0, 1, 1, true);
        save(dao, p, 1, 0, 0, false);
        save(dao, p, 3, 0, 0, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        prefs.edit().putInt("record_primos", 7).putInt("record_primos_time", 3).putString("iniciales_reto_primos_preference", "ABC")
                .putInt("reto_meses_perfectos", 2).putInt("reto_meses_completados", 3).commit();
        server = RecordsServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        new RecordsWebTask().execute(0);
        // Waits until the primes server id is stored, so the later primes delete has a server
        // record to act on.
        idleUntil(() -> prefs.getInt("id_server_primos", -1) != -1);

        // The menu-board gesture opens the data screen. The menu is paused as if the phone had
        // left it.
        MenuTest.slide(menu.boardView, 1, 1, -1, 0, 2, 2, 0, -1, 3, 3, -3, 0, 1, 1, -1, 0, 2, 2, 0, -2);
        phone.pause();
        Activity_Datos_Partida d = startNext(menu, Activity_Datos_Partida.class);
        d.findViewById(R.id.button_borrar_datos).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Cancel unticks every box but deletes nothing: 3 boards remain and the record is still 7.
        delete(d, true, true, true, 2, 0, 0, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.saveCheck.isChecked() || d.primosCheck.isChecked() || d.mesesCheck.isChecked());
        assertEquals(3, count(dao, "*", '*'));
        assertEquals(7, prefs.getInt("record_primos", 0));

        // Spinner type 0 with mode 1 removes the in-progress normal board only. The finished
        // normal board and the in-progress especial board stay.
        delete(d, true, false, false, 0, 1, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(dao, "normal", 'p'));
        assertEquals(1, count(dao, "normal", '*'));
        assertEquals(1, count(dao, "especial", 'p'));
        // Type 2 clears the remaining non-daily boards, and the daily board survives.
        delete(d, true, false, false, 2, 0, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(dao, "*", '*'));
        assertEquals(1, count(dao, "diario", '*'));

        // The month box removes the daily board and zeroes both month counts, but leaves the
        // primes record.
        delete(d, false, false, true, 0, 0, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(dao, "diario", '*'));
        assertEquals(0, prefs.getInt("reto_meses_perfectos", -1) + prefs.getInt("reto_meses_completados", -1));
        assertEquals(7, prefs.getInt("record_primos", 0));

        // Clearing arcadeRecords first lets the test wait for the refreshed list that the delete
        // fetches.
        GameConfig.getInstance().arcadeRecords = null;
        delete(d, false, true, false, 0, 0, 0, AlertDialog.BUTTON_POSITIVE);
        // The primes delete resets the initials to AAA and the record and time to 0. The server
        // then lists no records.
        assertEquals("AAA 0 0", prefs.getString("iniciales_reto_primos_preference", "") + " " + prefs.getInt("record_primos", -1) + " " + prefs.getInt("record_primos_time", -1));
        idleUntil(() -> GameConfig.getInstance().arcadeRecords != null);
        GameConfig.getInstance().arcadeRecords = null;
        new RecordsWebTask().execute(5);
        idleUntil(() -> GameConfig.getInstance().arcadeRecords != null);
        assertEquals(0, GameConfig.getInstance().arcadeRecords.records.size());

        prefs.edit().putInt("record_primos", 9).commit();
        shadowOf((ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the primes delete only shows a toast and the record of 9 stays.
        delete(d, false, true, false, 0, 0, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(d.getString(R.string.internet_needed_arcade), ShadowToast.getTextOfLatestToast());
        assertEquals(9, prefs.getInt("record_primos", 0));

        d.finish();
        // Back on the menu, the board is on item J1.
        phone.resume();
        assertEquals(MenuItem.J1, menu.boardView.currentItem);
    }
}
