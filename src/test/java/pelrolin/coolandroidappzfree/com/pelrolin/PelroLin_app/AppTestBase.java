package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts each test with a fresh GameConfig, as a new process would, and stops the app's loops after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Clears GameConfig's singleton and its static fields, so nothing from an earlier test
     * survives.
     */
    @Before
    public void freshProcess() throws Exception {
        Field instance = GameConfig.class.getDeclaredField("instance");
        // setAccessible lets the field be written whatever its declared access.
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
        GameConfig.appContext = null;
        GameConfig.assetsLoaded = false;
    }

    @After
    public void stopLoops() throws InterruptedException {
        // Clearing screenState stops the app's loops. The 100 ms sleep gives their threads time to
        // notice before the next test resets GameConfig.
        GameConfig.getInstance().screenState = null;
        Thread.sleep(100);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so it gives up after roughly 5 s. The sleep lets
        // background threads post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever was posted during the final sleep, before the verdict.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** Starts the launcher activity, the menu, as Android does. */
    static Activity_Menu startMenu() throws InterruptedException {
        Activity_Menu menu = Robolectric.buildActivity(Activity_Menu.class).setup().get();
        // The menu is not usable until the assets have loaded in the background.
        idleUntil(() -> GameConfig.assetsLoaded);
        return menu;
    }

    /** A finger down at (x0, y0), moved to (x1, y1) and lifted, in the view's coordinates. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // All events share downTime t and are 50 ms apart, so they form one gesture. The middle
        // MOVE goes halfway.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Draws the view's frames, as the screen would, until the condition holds (animations advance on draw). */
    static void drawUntil(View view, BooleanSupplier condition) throws InterruptedException {
        // Math.max(1, ...) is needed because a view that has not been laid out has size 0, and
        // createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // At most 500 frames about 5 ms apart. Each draw advances the animations, and the idle
        // runs whatever they post.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            view.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached while drawing");
    }

    /** The intent of the activity the app itself started last, checked to name the expected one. */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Falls back to the application's record for activities started through the application
        // context rather than the activity.
        if (intent == null) intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app itself started last, as Android would, its lifecycle in hand. */
    static <T extends Activity> ActivityController<T> launchNext(Activity from, Class<T> expected) {
        // setup() takes the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(expected, next(from, expected)).setup();
    }

    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        return launchNext(from, expected).get();
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
