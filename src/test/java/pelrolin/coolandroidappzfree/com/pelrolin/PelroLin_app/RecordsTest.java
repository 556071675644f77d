/*
 * Checks the records screen against games saved with GameDao and counts written to the
 * preferences. It then checks the world ranking shown through the local records server. Each
 * on-screen figure is found by building a view id name at runtime, and figures compares each count
 * and its percentage of a board total.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelCounts;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleLoader;

/** Records screen: its figures from save_games.db and the preferences, the mode tabs and difficulty bar, the world ranking. */
public class RecordsTest extends RecordsServerTestBase {
    /**
     * These names are in the same order as the counts that figures expects.
     */
    static final String[] TOTALS = {"tableros_perfectos", "tableros_completados", "tableros_proceso", "total_estrellas",
            "total_trofeos_master", "total_trofeos_estrellas", "total_trofeos_rayo"};

    /**
     * The view is found by its name, "tv_" plus id, resolved through getIdentifier.
     */
    static String text(Activity_Records r, String id) {
        return ((TextView) r.findViewById(r.getResources().getIdentifier("tv_" + id, "id", r.getPackageName()))).getText().toString();
    }

    /** The counts shown (perfect, completed, in progress, stars, master, star, lightning), each with its % of the boards. */
    static void figures(Activity_Records r, String prefix, int boards, int... counts) {
        for (int i = 0; i < counts.length; i++) {
            // With a prefix, "total_" is removed and "trofeos_estrellas" becomes singular. For
            // example, "parcial_" and "total_trofeos_estrellas" give "parcial_trofeos_estrella",
            // and "total_estrellas" gives "parcial_estrellas".
            String id = prefix.isEmpty() ? TOTALS[i] : prefix + TOTALS[i].replace("total_", "").replace("trofeos_estrellas", "trofeos_estrella");
            assertEquals(id, counts[i] + "", text(r, id + "_value"));
            // The percentage is count × 100 / boards with two decimals; for example, 1 of 400
            // boards gives "0.25%".
            assertEquals(id, String.format("%.2f%%", counts[i] * 100f / boards), text(r, id + "_porcentaje"));
        }
    }

    /** Saves a board as the game does: moves, ms, and the world average it was judged against. */
    static void save(GameDao dao, int mode, int difficulty, int index, boolean done, int moves, long time, long average, int averageMoves) {
        LevelId id = new LevelId();
        id.setMode(mode);
        id.setNumber(difficulty);
        id.setIndex(index);
        // "c" marks a completed board and "p" one in progress.
        dao.saveGame(new Achievement(moves, time, done ? "c" : "p", 0, average, averageMoves), new PuzzleLoader(id).getPuzzle(), id);
    }

    static String time(long ms) {
        // ms / 1000 is long division, so the value is already whole seconds before Math.floor.
        return GameConfig.getInstance().formatTime(Math.floor(ms / 1000), true);
    }

    @Test
    public void figuresMatchTheSavedGamesAndFollowTheModeTabsAndDifficultyBar() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        GameDao dao = new GameDao(menu);
        save(dao, 0, 0, 0, true, 3, 20000, 60000, 10);         // perfect, master
        // This time exceeds Integer.MAX_VALUE, so it is passed as a long.
        save(dao, 0, 0, 1, false, 5, 3000000000L, 0, 0);        // in progress, 34 days of play
        save(dao, 0, 2, 4, true, 30, 90000, 60000, 40);         // star trophy
        save(dao, 1, 1, 0, true, 50, 10000, 60000, 40);         // lightning
        save(dao, 1, 3, 2, true, 50, 90000, 60000, 40);         // completed
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("record_primos", 7)
                .putInt("reto_meses_completados", 2).putInt("reto_meses_perfectos", 1).commit();
        menu.recordsImage.performClick();
        Activity_Records r = startNext(menu, Activity_Records.class);
        assertEquals("7", text(r, "record_reto_primos_value"));
        assertEquals("2", text(r, "meses_completados_value"));
        assertEquals("1", text(r, "meses_perfectos_value"));
        LevelCounts boards = GameConfig.getInstance().gameStats;
        assertEquals(boards.getTotalBoards() + "", text(r, "tableros_total_value"));
        figures(r, "", boards.getTotalBoards(), 1, 4, 1, 1, 1, 1, 1);
        // The total time is 20000 + 3000000000 + 90000 + 10000 + 90000 = 3000210000 ms, and the
        // moves are 3 + 5 + 30 + 50 + 50 = 138.
        assertEquals(time(3000210000L), text(r, "tiempo_jugado_value"));
        assertEquals("138", text(r, "num_movs_totales_value"));
        // Mode 0 counts as "normal" and -1 covers all difficulties. Its games are the difficulty-0
        // and difficulty-2 saves, whose time is 20000 + 3000000000 + 90000 = 3000110000 ms.
        figures(r, "parcial_", boards.getLevelBoards("normal", -1), 1, 2, 1, 1, 1, 1, 0);
        assertEquals(time(3000110000L), text(r, "parcial_tiempo_jugado_value"));
        r.findViewById(R.id.tv_modo_simple).performClick();
        // The mode-1 tab shows the two "especial" games, 50 + 50 = 100 moves, with one lightning
        // trophy.
        figures(r, "parcial_", boards.getLevelBoards("especial", -1), 0, 2, 0, 0, 0, 0, 1);
        assertEquals("100", text(r, "parcial_num_movs_totales_value"));
        ((SeekBar) r.findViewById(R.id.seek_estadisticas_nivel)).setProgress(4);
        assertEquals(r.getString(R.string.veryhard), text(r, "estadisticas_nivel"));
        figures(r, "parcial_", boards.getLevelBoards("especial", 3), 0, 1, 0, 0, 0, 0, 0);
        assertEquals(boards.getLevelBoards("especial", 3) + "", text(r, "parcial_tableros_total_value"));
        r.findViewById(R.id.tv_modo_normal).performClick();
        // Switching back to normal keeps difficulty 3, where mode 0 has no saves, so every count
        // is 0.
        figures(r, "parcial_", boards.getLevelBoards("normal", 3), 0, 0, 0, 0, 0, 0, 0);
    }

    @Test
    public void checkShowsTheWorldRankingOrSaysWhyItCannot() throws Exception {
        Activity_Menu menu = MenuTest.menu();
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        menu.recordsImage.performClick();
        Activity_Records r = startNext(menu, Activity_Records.class);
        r.checkButton.performClick();
        // With no active network, the check shows a toast.
        assertEquals(r.getString(R.string.necesitas_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back but the server stopped, the request fails. The button reads as
        // loading until the failure toast appears, then returns to its check text.
        server.stop(0);
        r.checkButton.performClick();
        assertEquals(r.getString(R.string.cargando), r.checkButton.getText().toString());
        idleUntil(() -> r.getString(R.string.no_podido_conexion).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(r.getString(R.string.comprobar), r.checkButton.getText().toString());

        // A new server gets a new port, and startServer points the proxy properties at it again.
        startServer();
        get("add_your_prime_record.php?initials=BOB&prime_number=11&time_extra=5000");
        get("add_your_prime_record.php?initials=CAT&prime_number=7&time_extra=2500");
        get("add_your_prime_record.php?initials=ANN&prime_number=7&time_extra=1000");
        // id_server_primos holds the user's record id on the server.
        PreferenceManager.getDefaultSharedPreferences(r).edit().putInt("id_server_primos", 2).commit();
        r.checkButton.performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TableLayout table = dialog.findViewById(R.id.table_top100_primos);
        // All three posted records appear, one row each.
        assertEquals(3, table.getChildCount());
        TableRow second = (TableRow) table.getChildAt(1);
        // The second row holds rank, initials, prime and extra time; 2500 is shown as +2.50.
        assertEquals("2º CAT 7 +2.50", ((TextView) second.getChildAt(0)).getText() + " " + ((TextView) second.getChildAt(1)).getText()
                + " " + ((TextView) second.getChildAt(2)).getText() + " " + ((TextView) second.getChildAt(3)).getText());
        // The user's initials view is the one in the row matching the stored id 2.
        assertEquals(second.getChildAt(1), dialog.findViewById(R.id.tv_user_initials_prime));
    }
}
