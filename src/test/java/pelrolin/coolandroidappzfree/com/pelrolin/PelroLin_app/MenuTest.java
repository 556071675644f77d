/*
 * Tests the main menu, whose pages are chosen by sliding cars on a 5x5 Menu_Tablero_View. slide()
 * drags cars and draws each move until animatingMove clears, while push() leaves the animation
 * running so a test can interrupt it. launch() builds the menu through its lifecycle, waits for
 * GameConfig.assetsLoaded and by default consumes the tutorial intent of the first run, so later
 * getNextStartedActivity calls see only what the test caused. The current page is read from
 * currentItem, and opened screens are checked through the Intents the shadow activity records. The
 * other test classes reuse launch(), menu() and back().
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;

/** Menu: the board's cars open every screen, Back goes up a level, coming back resets the board; its own controls. */
public class MenuTest extends AppTestBase {

    /** Slides cars of the 5x5 menu board, given as (row, col, rows, cols) groups, each drawn until its exit slide ends. */
    static void slide(Menu_Tablero_View board, int... moves) throws InterruptedException {
        // Takes groups of four values, one drag per group.
        for (int i = 0; i < moves.length; i += 4) {
            push(board, moves[i], moves[i + 1], moves[i + 2], moves[i + 3]);
            // Each drag waits for its animation to end so the next starts from a settled board.
            drawUntil(board, () -> !board.animatingMove);
        }
    }

    /** Drags the car at (row, col) by (rows, cols) cells, its exit slide left undrawn. */
    static void push(Menu_Tablero_View board, int row, int col, int rows, int cols) {
        // Five cells span 90% * 0.9725 of the width, the 90% taken in int arithmetic: at 320 px,
        // 288 * 0.9725 / 5 is about 56 px per cell.
        float cell = board.getResources().getDisplayMetrics().widthPixels * 9 / 10 * 0.9725f / 5, o = GameConfig.scaleRange / 2;
        float x = o + (col + 0.5f) * cell, y = o + (row + 0.5f) * cell;
        drag(board, x, y, x + cols * cell, y + rows * cell);
    }

    static void back(Activity activity) {
        // A down then an up event make one full Back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The launcher activity, its lifecycle in hand; the tutorial of the first run is left unstarted unless told. */
    static ActivityController<Activity_Menu> launch(boolean tutorial) throws InterruptedException {
        ActivityController<Activity_Menu> controller = Robolectric.buildActivity(Activity_Menu.class).setup();
        idleUntil(() -> GameConfig.assetsLoaded);
        // Taking the first started activity drops the first-run tutorial; with tutorial true it
        // stays queued for the test.
        if (!tutorial) shadowOf(controller.get()).getNextStartedActivity();
        return controller;
    }

    static Activity_Menu menu() throws InterruptedException {
        return launch(false).get();
    }

    @Test
    public void onePlayerPageOpensBoardSelectionByModeAndDifficultyArcadeAndDaily() throws Exception {
        Activity_Menu menu = menu();
        Menu_Tablero_View board = menu.boardView;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        // The car at (2, 2) one column right selects the one-player page.
        slide(board, 2, 2, 0, 1);
        assertEquals(MenuItem.J1, board.currentItem);
        // Back while the red car drives out goes up a level, and its screen does not open after all
        push(board, 4, 1, 0, 2);
        back(menu);
        drawUntil(board, () -> !board.animatingMove);
        assertEquals(MenuItem.INICIAL, board.currentItem);
        // The interrupted move started no screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        slide(board, 2, 2, 0, 1);
        // Two more drags pick difficulty 2 and drive out; the Intent carries mode 0 and difficulty
        // 2, and the default difficulty is saved.
        slide(board, 3, 0, 0, 2, 4, 1, 0, 2);
        Intent selection = next(menu, Activity_Seleccion_Tablero.class);
        assertEquals(0, selection.getIntExtra("modo", -1));
        assertEquals(2, selection.getIntExtra("dificultad", -1));
        assertEquals(2, prefs.getInt("dificultad_defecto", -1));

        back(menu);
        assertEquals(MenuItem.INICIAL, board.currentItem);
        slide(board, 2, 2, 0, 1, 1, 0, 0, 2, 4, 1, 0, 2);
        // Another path on the one-player page starts the game directly, in arcade mode.
        next(menu, Activity_Juego.class);
        assertTrue(GameConfig.getInstance().arcadeMode);

        back(menu);
        slide(board, 2, 2, 0, 1, 1, 2, 0, 1, 4, 1, 0, 2);
        next(menu, Activity_Seleccion_Tablero_Diario.class);
        // The daily path saves 3 as the default game mode.
        assertEquals(3, prefs.getInt("modo_juego_defecto", -1));

        back(menu);
        // From the top page, a second Back finishes the menu.
        back(menu);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void twoPlayerPageOpensItsSettingsDialogAndTheGame() throws Exception {
        Activity_Menu menu = menu();
        Menu_Tablero_View board = menu.boardView;
        // Two drags reach the two-player page; the car at (1, 4) opens the settings dialog without
        // leaving the page, and block 3 stays enabled.
        slide(board, 1, 1, -1, 0, 2, 2, 0, -2);
        assertEquals(MenuItem.J2, board.currentItem);
        slide(board, 1, 4, -1, 0);
        idleUntil(() -> menu.configDialog != null && menu.configDialog.isShowing());
        assertEquals(MenuItem.J2, board.currentItem);
        assertTrue(board.puzzle.blocks.get(3).enabled);
        menu.configDialog.dismiss();

        slide(board, 1, 0, 0, 1, 4, 1, 0, 2);
        // Driving out starts the two-player game in mode 1, saved as its default.
        next(menu, Activity_Juego_Multijugador.class);
        assertEquals(1, GameConfig.getInstance().gameOptions.getMode());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(menu).getInt("modo_juego_multi_defecto", -1));
    }

    @Test
    public void helpAndOptionsPagesOpenTheirScreens() throws Exception {
        Activity_Menu menu = menu();
        Menu_Tablero_View board = menu.boardView;
        // Sliding (1, 1) two rows down opens the help page; one path from there starts the about
        // screen, another the tutorial.
        slide(board, 1, 1, 2, 0);
        assertEquals(MenuItem.AYUDA, board.currentItem);
        slide(board, 1, 3, 1, 0, 1, 1, 0, 2);
        next(menu, Activity_Acerca_De.class);
        back(menu);
        slide(board, 1, 1, 2, 0, 1, 3, -1, 0);
        next(menu, Activity_Tutorial.class);

        back(menu);
        // Three drags reach the options page; one path opens customisation, a longer one the
        // game-data screen.
        slide(board, 1, 1, -1, 0, 2, 2, 0, -1, 3, 3, -3, 0);
        assertEquals(MenuItem.OPCIONES, board.currentItem);
        slide(board, 2, 2, 0, 1, 3, 2, -3, 0);
        next(menu, Activity_Personalizar.class);
        back(menu);
        slide(board, 1, 1, -1, 0, 2, 2, 0, -1, 3, 3, -3, 0, 1, 1, -1, 0, 2, 2, 0, -2);
        next(menu, Activity_Datos_Partida.class);
    }

    @Test
    public void comingBackFromAScreenResetsTheBoard() throws Exception {
        // The tutorial intent is kept here so startNext can pick up that screen.
        ActivityController<Activity_Menu> phone = launch(true);
        Activity_Menu menu = phone.get();
        Menu_Tablero_View board = menu.boardView;
        phone.pause();
        Activity_Tutorial tutorial = startNext(menu, Activity_Tutorial.class);
        // Back on the tutorial's dialog finishes the tutorial, and the resumed menu is on the top
        // page.
        tutorial.tutorialDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tutorial.isFinishing());
        phone.resume();
        assertEquals(MenuItem.INICIAL, board.currentItem);

        slide(board, 1, 1, 2, 0, 1, 3, -1, 0);
        // The car used to open the tutorial is disabled by the slide; after returning it is
        // enabled again, back at row 1, on the help page.
        assertFalse(board.puzzle.blocks.get(1).enabled);
        phone.pause();
        startNext(menu, Activity_Tutorial.class).finish();
        phone.resume();
        assertEquals(MenuItem.AYUDA, board.currentItem);
        assertTrue(board.puzzle.blocks.get(1).enabled);
        assertEquals(1, board.puzzle.blocks.get(1).row);

        slide(board, 1, 3, 1, 0, 1, 1, 0, 2);
        phone.pause();
        startNext(menu, Activity_Acerca_De.class).finish();
        phone.resume();
        // Returning from the about screen also keeps the help page and re-enables that car.
        assertEquals(MenuItem.AYUDA, board.currentItem);
        assertTrue(board.puzzle.blocks.get(1).enabled);
    }

    @Test
    public void themeArrowsSwitchAmongFiveThemesSavedAndShown() throws Exception {
        Activity_Menu menu = menu();
        TextView theme = menu.findViewById(R.id.tv_theme);
        // The right arrow goes from theme 0 to 1; two left arrows go to 0 and then wrap to 4.
        menu.findViewById(R.id.ll_theme_derecha).performClick();
        assertEquals(menu.getString(R.string.madera2), theme.getText().toString());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(menu).getInt("theme_actual", -1));
        menu.findViewById(R.id.ll_theme_izquierda).performClick();
        menu.findViewById(R.id.ll_theme_izquierda).performClick();
        assertEquals(menu.getString(R.string.tetris), theme.getText().toString());
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(menu).getInt("theme_actual", -1));
        // A theme change also sets "change_theme_ejecutado".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("change_theme_ejecutado", false));
    }

    @Test
    public void soundIconSwitchesSoundSavedAndShown() throws Exception {
        Activity_Menu menu = menu();
        View sound = menu.findViewById(R.id.image_sound);
        sound.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("sonido_preference", true));
        // The icon is checked by the resource its background was built from.
        assertEquals(R.drawable.icono_sonido_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        sound.performClick();
        assertTrue(GameConfig.getInstance().soundEnabled);
        assertEquals(R.drawable.icono_sonido_on, shadowOf(sound.getBackground()).getCreatedFromResId());
    }

    @Test
    public void postItFollowsTheStateAndATapDoesWhatItSays() throws Exception {
        ActivityController<Activity_Menu> phone = launch(false);
        Activity_Menu menu = phone.get();
        TextView postit = menu.findViewById(R.id.tv_postit);
        assertEquals(menu.getString(R.string.postit_daily), postit.getText().toString());
        // The daily offer's tap opens the daily screen.
        menu.findViewById(R.id.frame_postit).performClick();
        next(menu, Activity_Seleccion_Tablero_Diario.class);

        slide(menu.boardView, 2, 2, 0, 1);
        // Waits until the one-player page's offer shows on the post-it.
        idleUntil(() -> postit.getText().toString().equals(menu.getString(R.string.postit_j1)));
        back(menu);

        LevelId daily = new LevelId();
        daily.setMode(3);
        // With a daily game saved as done, a pause and resume switch the post-it to the special
        // offer, whose tap lands on the one-player page with block 1 at column 1.
        menu.gameDao.saveDailyGame(new Achievement(0, 0, "c", 0, 0, 0), menu.boardView.puzzle, daily);
        phone.pause().resume();
        assertEquals(menu.getString(R.string.postit_especial), postit.getText().toString());
        menu.findViewById(R.id.frame_postit).performClick();
        assertEquals(MenuItem.J1, menu.boardView.currentItem);
        assertEquals(1, menu.boardView.puzzle.blocks.get(1).col);

        // once the special course is done, the post-it offers the primes challenge, two players or rating
        back(menu);
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("tutorial_especial_preference", true).commit();
        List<String> offers = Arrays.asList(menu.getString(R.string.postit_arcade),
                menu.getString(R.string.postit_multijugador), menu.getString(R.string.postit_evaluanos));
        // Each resume picks one of the three offers; up to 50 resumes are tried until the
        // two-player one shows, and every text seen must be one of the three.
        for (int i = 0; i < 50 && !postit.getText().toString().equals(offers.get(1)); i++) {
            phone.pause().resume();
            assertTrue(offers.contains(postit.getText().toString()));
        }
        menu.findViewById(R.id.frame_postit).performClick();
        assertEquals(MenuItem.J2, menu.boardView.currentItem);
        // the tap compares the text read off the post-it by its content
        assertEquals(2, GameConfig.getInstance().handlePostit(new String(offers.get(1))));
    }

    @Test
    public void shareButtonsSendTheShareTextAndTheStarsOpenTheStore() throws Exception {
        // Registering a package with this name makes the menu show its share row while the other
        // row stays hidden.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new android.content.pm.ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Activity_Menu menu = menu();
        assertEquals(View.GONE, menu.findViewById(R.id.rl_gplus).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_whatsapp).getVisibility());
        String store = GameConfig.getInstance().webStoreUrl;

        menu.findViewById(R.id.button_twitter).performClick();
        assertTrue(menu.shareDialog.isShowing());
        assertEquals(menu.getString(R.string.openning_sm).replace("NOMBRE_SM", "Twitter"),
                ((TextView) menu.shareDialog.findViewById(R.id.tv_share_sm)).getText().toString());
        // The share intent starts alongside the dialog; its text ends with the store URL and
        // equals the query's text parameter.
        Intent twitter = shadowOf(menu).getNextStartedActivity();
        assertTrue(twitter.getDataString().startsWith("https://twitter.com/intent/tweet"));
        assertTrue(twitter.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        assertEquals(twitter.getStringExtra(Intent.EXTRA_TEXT), twitter.getData().getQueryParameter("text"));
        menu.shareDialog.findViewById(R.id.button_cancelar_sm).performClick();
        assertFalse(menu.shareDialog.isShowing());

        menu.findViewById(R.id.button_facebook).performClick();
        // This button opens a sharer URL carrying the store link; the next one sends ACTION_SEND
        // to the registered package.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + store, shadowOf(menu).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.button_whatsapp).performClick();
        Intent send = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        menu.findViewById(R.id.image_estrellas).performClick();
        // The stars open the market URL.
        assertEquals(GameConfig.getInstance().marketUrl, shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
