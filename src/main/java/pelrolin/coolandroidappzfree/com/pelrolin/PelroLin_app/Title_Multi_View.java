/*
 * Custom view that draws the app title turned a quarter turn about its center. Orientation 1
 * rotates it counter-clockwise in player 1's color, 2 rotates it clockwise in player 2's color,
 * and any other value draws nothing. onMeasure sizes the view from the display and sets the text
 * size that onDraw then uses, so measurement must come before drawing. Touches are consumed
 * without any effect.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.coolandroidappzfree.unblockme.R;

public class Title_Multi_View extends View {

    /**
     * Read on each draw: 1 or 2 selects the rotation and color; other values leave the view blank.
     */
    public int orientation = 1;

    private BoardRenderer canvasRenderer;

    private float viewWidth;
    private float viewHeight;
    /**
     * Starting text size taken from a resource; onMeasure replaces it with two thirds of the
     * measured width.
     */
    private float textSize = GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.text_size_menu_canvas));

    public Title_Multi_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas c) {
        // A new renderer is built for each draw, because the canvas passed in may differ between
        // calls.
        this.canvasRenderer = new BoardRenderer(c, this.viewWidth);


        // save and restore keep the rotation from affecting anything drawn on this canvas later.
        c.save();
        if (orientation == 1) {
            c.rotate(-90, viewWidth / 2, viewHeight / 2);
            // The canvas is rotated about the view's center. The title is anchored a quarter of
            // the width below the center in the rotated frame.
            canvasRenderer.drawAppTitle(viewWidth / 2, viewHeight / 2 + viewWidth / 4, textSize, GameConfig.getInstance().player1Color);
        } else if (orientation == 2) {
            c.rotate(90, viewWidth / 2, viewHeight / 2);
            canvasRenderer.drawAppTitle(viewWidth / 2, viewHeight / 2 + viewWidth / 4, textSize, GameConfig.getInstance().player2Color);
        }

        c.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width below comes from display.getWidth(), while the heights come from the metrics
        // object.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics display_metrics = new DisplayMetrics();
        display_metrics.setTo(getResources().getDisplayMetrics());

        // On API 17 and later, the metrics are overwritten with the real display size, system bars
        // included. Older versions keep the app's display metrics.
        if (Build.VERSION.SDK_INT >= 17) {
            readRealMetrics(display, display_metrics);
        }

        // Half of the height_soporte_gui dimension, subtracted from half the screen height below.
        float soporteAltura = GameConfig.appContext.getResources().getDimension(R.dimen.height_soporte_gui) / 2;
        // Example: width 1080, heightPixels 1920, soporteAltura 50, scaleMax 0.5 and margin 20.
        // That gives (1080 - 0.5*(960-50))/2 - 40 = 272.5, truncated to 272.
        int medidaAncho = (int) (((display.getWidth() - GameConfig.scaleMax * (display_metrics.heightPixels / 2 - soporteAltura)) / 2) - GameConfig.appContext.getResources().getDimension(R.dimen.margin_texto_recuadro) * 2);
        // Same example: (960 - 50) * 0.5 = 455 px tall.
        int medidaAlto = (int) ((display_metrics.heightPixels / 2 - soporteAltura) * GameConfig.scaleMax);

        setMeasuredDimension(medidaAncho, medidaAlto);

        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();

        // Ties the font to the measured width; a width of 272 gives about 181 px.
        this.textSize = 2 * this.viewWidth / 3;

    }

    @TargetApi(17)
    public void readRealMetrics(Display display, DisplayMetrics display_metrics) {
        display.getRealMetrics(display_metrics);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true consumes every touch without acting on it.
        return true;
    }

}
