/*
 * Tests the customise screen: a row's dialog is opened by a click, its widgets are set, and OK or
 * Cancel is pressed. Each test then checks the default shared preferences, the GameConfig
 * singleton and what the boards draw. drawn captures a view's drawing on a Canvas subclass that
 * records the paint colour of each path and line, so a setting's effect shows as a colour present
 * or absent. argb builds the same colours from an alpha and an RGB triple for comparison.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.coolandroidappzfree.unblockme.R;

/** Customise: a row's dialog saves its setting on OK, GameConfig holds it and the boards draw it. */
public class PersonalizarTest extends AppTestBase {

    Activity_Menu menu;
    Activity_Personalizar screen;
    /**
     * These are the app's default preferences, where the dialogs store their settings under string
     * keys.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Menu, then options → customise as the menu board opens it (the first run's tutorial intent set aside). */
    void openCustomize() throws InterruptedException {
        menu = startMenu();
        shadowOf(menu).getNextStartedActivity();
        GameConfig.getInstance().openCustomize();
        // Customise is reached through GameConfig's openCustomize, then started as the menu's next
        // activity.
        screen = startNext(menu, Activity_Personalizar.class);
    }

    AlertDialog tap(int row) {
        screen.findViewById(row).performClick();
        // The clicked row's dialog is the newest alert dialog shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the main looper lets work posted by the click finish before the test checks any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colours of the paths and lines a view draws. */
    static List<Integer> drawn(View view) {
        List<Integer> colours = new ArrayList<>();
        // Math.max keeps the bitmap at least 1 × 1, since Bitmap.createBitmap rejects a zero width
        // or height. Only drawPath and drawLine are recorded, in draw order and with repeats;
        // other drawing such as text or rects is left out.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override public void drawPath(Path path, Paint paint) { colours.add(paint.getColor()); }
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { colours.add(paint.getColor()); }
        });
        return colours;
    }

    static int argb(int alpha, int[] rgb) {
        return Color.argb(alpha, rgb[0], rgb[1], rgb[2]);
    }

    @Test
    public void doorsToggleShowsTheDrawnStateCancelKeepsItOkHidesTheDoors() throws Exception {
        openCustomize();
        // Open doors are drawn in the first exit's colour at alpha 100.
        int door = argb(100, menu.boardView.puzzle.exits.get(0).color);
        AlertDialog dialog = tap(R.id.ll_paint_salida);
        ToggleButton toggle = dialog.findViewById(R.id.toogle_iluminar);
        assertTrue(toggle.isChecked() && drawn(menu.boardView).contains(door));
        toggle.performClick();
        // Cancel after a toggle leaves doors enabled and writes no preference key.
        press(dialog, BUTTON_NEGATIVE);
        assertTrue(GameConfig.getInstance().drawDoorsEnabled && !prefs.contains("dibujar_puertas_preference"));

        dialog = tap(R.id.ll_paint_salida);
        ((ToggleButton) dialog.findViewById(R.id.toogle_iluminar)).performClick();
        press(dialog, BUTTON_POSITIVE);
        // OK stores false, and getBoolean's default of true would mask a missing key, so the key
        // must be present.
        assertFalse(prefs.getBoolean("dibujar_puertas_preference", true) || GameConfig.getInstance().drawDoorsEnabled);
        assertFalse(drawn(menu.boardView).contains(door));
    }

    @Test
    public void exitColourPickerTicksTheDrawnColourAndOkPaintsTheTutorialExit() throws Exception {
        openCustomize();
        AlertDialog dialog = tap(R.id.ll_color_salida);
        // The white radio is ticked because it matches the exit colour currently in use.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_blanco)).isChecked());
        dialog.findViewById(R.id.rb_rojo).performClick();
        press(dialog, BUTTON_POSITIVE);
        int[] red = GameConfig.getInstance().colorRed;
        // The preference keeps the colour's name, while GameConfig holds its RGB array.
        assertEquals("ROJO", prefs.getString("color_salida_preference", null));
        assertArrayEquals(red, GameConfig.getInstance().exitColor);

        GameConfig.getInstance().openTutorial();
        Activity_Tutorial tutorial = startNext(screen, Activity_Tutorial.class);
        // The tutorial board's exit is drawn in the new red at alpha 100.
        assertTrue(drawn(tutorial.boardView).contains(argb(100, red)));
    }

    @Test
    public void gridIntensitySeekBarLabelsTheValueAndOkDrawsTheGridAtIt() throws Exception {
        openCustomize();
        AlertDialog dialog = tap(R.id.ll_intensidad_grid);
        ((SeekBar) dialog.findViewById(R.id.seek_intensidad)).setProgress(4);
        // The label updates as the bar moves, before OK; level 4 reads as high.
        assertEquals(screen.getString(R.string.alta), ((TextView) dialog.findViewById(R.id.tv_dialog_intensidad)).getText().toString());
        press(dialog, BUTTON_POSITIVE);
        assertEquals(4, prefs.getInt("intensidad_grid_preference", 0));
        assertEquals(4, GameConfig.getInstance().gridIntensity);
        assertEquals(screen.getString(R.string.alta), screen.intensityText.getText().toString());
        // At intensity 4, grid lines use the board text colour at alpha 180.
        assertTrue(drawn(menu.boardView).contains(argb(180, GameConfig.getInstance().boardTextColors)));
    }

    @Test
    public void restoreDefaultsAfterConfirmTakesEffectAtOnce() throws Exception {
        // These non-default values are committed before the menu starts, so the screens open with
        // them.
        prefs.edit().putInt("intensidad_grid_preference", 3).putBoolean("dibujar_puertas_preference", false)
                .putBoolean("iluminar_ficha_preference", false).putBoolean("status_bar_preference", false)
                .putString("tipo_grid_preference", "SIN_GRID").commit();
        openCustomize();
        // At intensity 3, the grid is drawn at alpha 120.
        int grid = argb(120, GameConfig.getInstance().boardTextColors);
        int door = argb(100, menu.boardView.puzzle.exits.get(0).color);
        // The SIN_GRID type leaves the grid sample drawing no paths or lines.
        assertTrue(!drawn(menu.boardView).contains(door) && drawn(screen.gridTypeView).isEmpty());

        press(tap(R.id.button_restaurar), BUTTON_POSITIVE);
        GameConfig config = GameConfig.getInstance();
        // After confirming, the door key is true and the intensity key is 0; the defaults passed
        // to getBoolean and getInt would fail the check if either key were missing.
        assertTrue(prefs.getBoolean("dibujar_puertas_preference", false) && prefs.getInt("intensidad_grid_preference", 3) == 0);
        assertTrue(config.drawDoorsEnabled && config.highlightPieceEnabled && config.statusBarEnabled && config.gridIntensity == 0);
        assertEquals(screen.getString(R.string.sin_grid), screen.intensityText.getText().toString());
        assertFalse(drawn(screen.gridTypeView).isEmpty());
        // With the status bar enabled again, the window gets FLAG_FORCE_NOT_FULLSCREEN straight
        // away.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
        List<Integer> board = drawn(menu.boardView);
        // Intensity 0 removes the alpha-120 grid colour, while the doors return.
        assertTrue(board.contains(door) && !board.contains(grid));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void gridTypeSampleFillsItsBoxWithinTheMarginOnADenseScreen() throws Exception {
        openCustomize();
        View view = screen.gridTypeView;
        float[] bottom = {0};
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            // bottom keeps the largest y of any line's end point, which is the lowest point drawn.
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { bottom[0] = Math.max(bottom[0], Math.max(y0, y1)); }
        });
        // The lowest line must fall at the view height minus the margin, within half a pixel.
        assertEquals(view.getHeight() - screen.getResources().getDimension(R.dimen.activity_horizontal_margin), bottom[0], 0.5f);
    }
}
