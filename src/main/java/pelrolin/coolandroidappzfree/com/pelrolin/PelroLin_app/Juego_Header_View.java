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
    public Juego_Header_View(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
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

    protected void onDraw(Canvas paramCanvas)
    {
        renderer= new BoardRenderer(paramCanvas,textWidth);
        renderer.drawTitleBar(textWidth, headerHeight, headerText);
        if (GameConfig.getInstance().currentLevel == 1)
        {
            renderer.drawDateCounter(textWidth, headerHeight);
        }
    }

    protected void onMeasure(int paramInt1, int paramInt2)
    {
        super.onMeasure(paramInt1, paramInt2);
        WindowManager localWindowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display localDisplay = localWindowManager.getDefaultDisplay();
        if (GameConfig.getInstance().statusBarEnabled)
        {
            setMeasuredDimension(localDisplay.getWidth(), localDisplay.getWidth() / 7 - GameConfig.getInstance().getStatusBarHeight());
        } else {
            setMeasuredDimension(localDisplay.getWidth(), localDisplay.getWidth() / 7);
        }
        horizontalMargin = GameConfig.getInstance().dpToPx(getResources().getDimension(R.dimen.activity_horizontal_margin) / getResources().getDisplayMetrics().density);
        textWidth = (getMeasuredWidth() - 2.0F * horizontalMargin);
        headerHeight = getMeasuredHeight();
    }
}
