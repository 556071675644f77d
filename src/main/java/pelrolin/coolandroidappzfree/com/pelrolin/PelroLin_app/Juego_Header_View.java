/*
 * A custom view that draws the title bar above the game board. set_text_nuevo builds the title
 * string from GameConfig's mode flags, and onMeasure fixes the view size and stores the drawable
 * text width and height. onDraw passes those stored values to a new BoardRenderer each time the
 * view is drawn. It relies on measurement having run before drawing.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.coolandroidappzfree.unblockme.R;

public class Juego_Header_View extends View
{
    // Vista que dibuja las letras que van en el título del tablero
    private float  textWidth, horizontalMargin, headerHeight;
    private String headerText;
    private BoardRenderer renderer;
    public Juego_Header_View(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        headerText="";
        set_text_nuevo();
    }
    /**
     *
     * ESTE MÉTODO HACE LO SIGUIENTE:
     *  - Actualiza el texto que aparece en el header
     *
     */
    public void set_text_nuevo(){

        // Checks run in priority order: arcade mode shows the mode name, then daily mode adds the
        // daily puzzle's mode in parentheses, then currentLevel above 1 appends the difficulty and
        // the jugadores2 string, and otherwise the title is mode plus difficulty.
        if (GameConfig.getInstance().arcadeMode)
        {
            headerText= GameConfig.getInstance().getCurrentModeName();
        } else if (GameConfig.getInstance().dailyMode)
        {
            headerText=GameConfig.getInstance().getCurrentModeName() + " (" + GameConfig.getInstance().getModeName(GameConfig.getInstance().dailyPuzzleMode) + ")";
        } else if (GameConfig.getInstance().currentLevel > 1)
        {
            headerText= GameConfig.getInstance().getCurrentModeName() + " - " + GameConfig.getDifficultyName(GameConfig.getInstance().gameOptions.getNumber()) + "   " + GameConfig.appContext.getString(R.string.jugadores2);
        } else
        {
            headerText= GameConfig.getInstance().getCurrentModeName() + " - " + GameConfig.getDifficultyName(GameConfig.getInstance().gameOptions.getNumber());
        }
    }

    protected void onDraw(Canvas canvas)
    {
        // textWidth and headerHeight come from onMeasure; before the first measure they are still
        // 0.
        renderer= new BoardRenderer(canvas,textWidth);
        renderer.drawTitleBar(textWidth, headerHeight, headerText);
        // The date counter is drawn only when currentLevel is exactly 1.
        if (GameConfig.getInstance().currentLevel == 1)
        {
            renderer.drawDateCounter(textWidth, headerHeight);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (GameConfig.getInstance().statusBarEnabled)
        {
            // The height is one seventh of the display width, using integer division, less the
            // status bar height when the bar is shown. A 1080 px wide display gives 154 px.
            setMeasuredDimension(display.getWidth(), display.getWidth() / 7 - GameConfig.getInstance().getStatusBarHeight());
        } else {
            setMeasuredDimension(display.getWidth(), display.getWidth() / 7);
        }
        // The margin dimension, already in pixels, is divided by density and passed back through
        // dpToPx.
        horizontalMargin = GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.activity_horizontal_margin) / getResources().getDisplayMetrics().density);
        // The title gets the full measured width minus a margin on each side.
        textWidth = (getMeasuredWidth() - 2.0F * horizontalMargin);
        headerHeight = getMeasuredHeight();
    }
}
