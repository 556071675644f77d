/*
 * Exercises the daily-challenge screen end to end under Robolectric, driving the menu, the month's
 * selection screen and the game screen through their ActivityControllers by hand. Each test
 * reaches the daily screen through open(), which makes the request on GameConfig's shared
 * singleton while the menu is resumed and then takes the activity the menu started. The expected
 * cell, day index and percentages all derive from NOW, so the checks follow whatever calendar day
 * the run happens on. State passes between screens through GameConfig, the default
 * SharedPreferences and GameDao, which the tests read back after each screen is torn down.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.SeleccionTableroTest.save;
import static pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.SeleccionTableroTest.tap;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;

/** Daily challenge: today's board is played from the month's screen; the post-it, the percentages and the month counters follow it. */
public class DiarioTest extends AppTestBase {

    // "today" as the code computes it
    static final Calendar NOW = Calendar.getInstance();
    /**
     * Example: on day 20 of a 31-day month CARD is 19 % 16 = 3, so today's cell is column 3 (CARD
     * % 4), row 0 (CARD / 4) of the second page, which lists days 17 to 31. NOW is read once when
     * the class loads.
     */
    static final int DAY = NOW.get(Calendar.DAY_OF_MONTH), DAYS = NOW.getActualMaximum(Calendar.DAY_OF_MONTH), CARD = (DAY - 1) % 16;

    /**
     * The menu is resumed so it can act on the request, then paused as when another screen comes
     * to the front; the controller returned belongs to the daily screen the menu started.
     */
    static ActivityController<Activity_Seleccion_Tablero_Diario> open(ActivityController<Activity_Menu> menu) {
        menu.resume();
        GameConfig.getInstance().openDailyChallenge();
        menu.pause();
        return launchNext(menu.get(), Activity_Seleccion_Tablero_Diario.class);
    }

    /** Drags the cars of the game's board along a shortest solution. */

    @Test
    public void todaysBoardIsSolvedAndShownDoneHereAndOnThePostit() throws Exception {
        // With no daily game saved, the menu's post-it offers the daily challenge.
        ActivityController<Activity_Menu> menu = MenuTest.launch(false);
        assertEquals(menu.get().getString(R.string.postit_daily), text(menu.get(), R.id.tv_postit));
        ActivityController<Activity_Seleccion_Tablero_Diario> daily = open(menu);
        Activity_Seleccion_Tablero_Diario d = daily.get();
        // The first visit shows the rules dialog; OK records the tutorial preference, which the
        // other tests set beforehand to skip it.
        assertTrue(d.dialog.isShowing());
        assertEquals(d.getString(R.string.rules_daily_challenge_summary), ((TextView) d.dialog.findViewById(R.id.tv_tuto)).getText().toString());
        d.dialog.findViewById(R.id.button_modo_ok).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(d).getBoolean("tutorial_diario_preference", false));
        assertEquals(NOW.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), text(d, R.id.tv_mes));
        // The configuration button is hidden on the daily screen.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.seleccionButtonConfig).getVisibility());
        // Today's cell is preselected: column CARD % 4, row CARD / 4.
        assertEquals(CARD % 4, d.tableroView.currentCell[0]);
        assertEquals(CARD / 4, d.tableroView.currentCell[1]);
        assertEquals(d.getString(R.string.postit_diario_no_superado), text(d, R.id.tv_postit));

        // The daily screen is paused before its started game is taken, the same order as a real
        // switch.
        tap(d.tableroView, CARD % 4, CARD / 4);
        daily.pause();
        ActivityController<Activity_Juego> game = launchNext(d, Activity_Juego.class);
        Activity_Juego j = game.get();
        // The level index is zero-based, so day DAY plays level DAY - 1.
        assertEquals(DAY - 1, j.levelIndex);
        RecordsServerTestBase.solve(j.boardView);
        assertTrue(Activity_Juego.gameStats.isFlagged());
        // Frames are drawn until movedOut is set, so the win handling has run before the menu
        // button is pressed.
        drawUntil(j.boardView, () -> j.boardView.movedOut);
        j.findViewById(R.id.buttonMenu).performClick();
        // The game is torn down completely before the daily screen resumes, so the checks below
        // read what it stored.
        game.pause().stop().destroy();

        daily.resume();
        // Exactly one game of this month with state 'c' is counted under "diario".
        assertEquals(1, new GameDao(d).countGamesByDifficultyState("diario", NOW.get(Calendar.MONTH), 'c'));
        // Today's board cell holds one of the letters in "oetc", whichever the result earned.
        assertTrue("oetc".indexOf(GameConfig.getInstance().board.getCell(DAY - 1)) >= 0);
        // One solved day out of DAYS: for 31 days 100f / 31 formats as "3.2%", for 30 days as
        // "3.3%".
        assertEquals(String.format("%.1f", 100f / DAYS) + "%", text(d, R.id.tv_porcentaje_completados));
        // A solved day is no longer preselected.
        assertEquals(-1, d.tableroView.currentCell[0]);
        assertEquals(d.getString(R.string.postit_diario_superado), text(d, R.id.tv_postit));
        MenuTest.back(d);
        // Leaving the daily screen restores the default game mode and clears dailyMode.
        assertEquals(GameConfig.getInstance().defaultGameMode, GameConfig.getInstance().gameOptions.getMode());
        assertFalse(GameConfig.getInstance().dailyMode);
        daily.pause();
        menu.resume();
        // Back on the menu, the post-it no longer offers the daily challenge once today is done.
        assertFalse(menu.get().getString(R.string.postit_daily).equals(text(menu.get(), R.id.tv_postit)));
    }

    @Test
    public void todayNeedsTheNetworkAndIsNotDoneUntilSolved() throws Exception {
        ActivityController<Activity_Menu> menu = MenuTest.launch(false);
        PreferenceManager.getDefaultSharedPreferences(menu.get()).edit().putBoolean("tutorial_diario_preference", true).commit();
        ActivityController<Activity_Seleccion_Tablero_Diario> daily = open(menu);
        Activity_Seleccion_Tablero_Diario d = daily.get();
        // With the tutorial preference set beforehand, no rules dialog is created at all.
        assertNull(d.dialog);
        // Days are split into pages of 16: on day 20 of a 31-day month the label reads "17 - 31";
        // the arrow pointing at the other page switches to it and the opposite arrow comes back.
        String page = DAY <= 16 ? "1 - 16" : "17 - " + DAYS;
        assertEquals(page, text(d, R.id.paginacion_recuadro));
        d.findViewById(DAY <= 16 ? R.id.paginacion_derecha : R.id.paginacion_izquierda).performClick();
        assertEquals(DAY <= 16 ? "17 - " + DAYS : "1 - 16", text(d, R.id.paginacion_recuadro));
        // The other page has no preselected cell, since today is not on it.
        assertEquals(-1, d.tableroView.currentCell[0]);
        d.findViewById(DAY <= 16 ? R.id.paginacion_izquierda : R.id.paginacion_derecha).performClick();
        assertEquals(page, text(d, R.id.paginacion_recuadro));

        // The daily help dialog shows the daily rules and hides the basic ones.
        d.findViewById(R.id.seleccionButtonHelp).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_reglas_basicas).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_reglas_reto_diario).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // The current network info is kept so it can be restored after the offline tap.
        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, tapping today only shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(d.tableroView, CARD % 4, CARD / 4);
        assertEquals(d.getString(R.string.necesitas_internet_diario), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The next cell, wrapping from the 16th to the first, is another day; the null check below
        // covers both this tap and the offline one, so neither started a screen.
        tap(d.tableroView, (CARD + 1) % 4, (CARD + 1) % 16 / 4);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(d.tableroView, CARD % 4, CARD / 4);
        daily.pause();
        ActivityController<Activity_Juego> game = launchNext(d, Activity_Juego.class);
        MenuTest.back(game.get());
        game.pause().stop().destroy();
        daily.resume();
        // Leaving today's game unsolved marks its cell 'p' and the post-it stays at not done.
        assertEquals('p', GameConfig.getInstance().board.getCell(DAY - 1));
        assertEquals(d.getString(R.string.postit_diario_no_superado), text(d, R.id.tv_postit));
    }

    @Test
    public void monthCountersGrowOnceOnTheLastDayOfACompletedMonth() throws Exception {
        ActivityController<Activity_Menu> menu = MenuTest.launch(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu.get());
        prefs.edit().putBoolean("tutorial_diario_preference", true).commit();
        GameDao dao = new GameDao(menu.get());
        // Indices 1 to DAYS - 1 are saved as "c" and index 0 left out, giving status 'n'; saving
        // index 0 with 99, 99 turns it to 'c', and saving it again with zeros to 'o'.
        for (int i = 1; i < DAYS; i++) save(dao, 3, NOW.get(Calendar.MONTH), i, "c", 0, 0, 0);
        assertEquals('n', dao.getDailyStatus());
        save(dao, 3, NOW.get(Calendar.MONTH), 0, "c", 99, 99, 0);
        assertEquals('c', dao.getDailyStatus());
        save(dao, 3, NOW.get(Calendar.MONTH), 0, "c", 0, 0, 0);
        assertEquals('o', dao.getDailyStatus());

        // The month counters and their dialog only change when the run falls on the last day of
        // the month, so each check below expects 1 or a dialog only then.
        boolean last = DAY == DAYS;
        Activity_Seleccion_Tablero_Diario d = open(menu).get();
        // Every day of the month is saved, so the perfect share reads "100.0%".
        assertEquals("100.0%", text(d, R.id.tv_porcentaje_perfectos));
        assertEquals(last, d.dialog != null && d.dialog.isShowing());
        assertEquals(last ? 1 : 0, prefs.getInt("reto_meses_perfectos", 0));
        if (last) assertEquals(d.getString(R.string.dialog_mes_perfecto), ((TextView) d.dialog.findViewById(R.id.tv_tuto)).getText().toString());
        MenuTest.back(d);
        // Reopening must neither show the dialog again nor count the perfect month a second time.
        d = open(menu).get();
        assertNull(d.dialog);
        assertEquals(last ? 1 : 0, prefs.getInt("reto_meses_perfectos", 0));

        MenuTest.back(d);
        save(dao, 3, NOW.get(Calendar.MONTH), 0, "c", 99, 99, 0);
        // Clearing "registrado_mes_completado" after index 0 is saved again with 99, 99 lets the
        // completed-month count run once more, while the perfect count stays where it was.
        prefs.edit().putBoolean("registrado_mes_completado", false).commit();
        d = open(menu).get();
        assertEquals(last ? 1 : 0, prefs.getInt("reto_meses_completados", 0));
        assertEquals(last ? 1 : 0, prefs.getInt("reto_meses_perfectos", 0));
        if (last) assertEquals(d.getString(R.string.dialog_mes_completo), ((TextView) d.dialog.findViewById(R.id.tv_tuto)).getText().toString());
    }
}
