/*
 * Starts the app as the launcher does: the package manager's launch intent names the activity,
 * Robolectric builds it with that intent and runs setup, and the test renders the whole window to
 * a PNG, then checks the menu board, the title and the tutorial started on a first run.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.coolandroidappzfree.unblockme.R;

/** Start: the launcher activity opens as Android starts it, draws its menu and, on the first run, opens the tutorial. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheMenuBoardAndTheTutorialOnFirstRun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by the name in the intent, so the test follows whichever activity
        // the manifest marks as launcher.
        Activity menu = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(menu instanceof Activity_Menu);

        View decor = menu.getWindow().getDecorView();
        // Native graphics mode and the fixed 360x640 dp qualifier give a real render at a known
        // size; target is created first so the PNG can be written there.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen-menu.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Menu_Tablero_View board = ((Activity_Menu) menu).boardView;
        assertTrue(board.getWidth() > 0 && board.getHeight() > 0);
        assertEquals(MenuItem.INICIAL, board.currentItem);
        assertEquals(3, board.puzzle.blocks.size());
        assertEquals(context.getString(R.string.app_title_juego), ((TextView) menu.findViewById(R.id.textview_titulo_app)).getText().toString());
        // On a first run the menu starts the tutorial at once, so it is the next started activity.
        assertEquals(Activity_Tutorial.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
