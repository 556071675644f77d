/*
 * Draws a sample of one board grid style, chosen in XML or through setGridType, in the board text
 * colours or in the dark grey colour.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.coolandroidappzfree.unblockme.R;


public class Personalizar_Tipo_Grid_View extends View {
    private float gridSize, margin;
    private BoardRenderer renderer;
    private int gridType;
    private boolean useAltColor;

    public Personalizar_Tipo_Grid_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TipoGridView, 0, 0);
        try {
            gridType = a.getInteger(R.styleable.TipoGridView_tipo_grid, GameConfig.getInstance().gridType);
            useAltColor = a.getBoolean(R.styleable.TipoGridView_tipo_grid_gris, false);
            // A value of -2 in XML means the grid style currently set in GameConfig; -1, checked
            // in onDraw, draws nothing.
            if(gridType==-2)gridType = GameConfig.getInstance().gridType;
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer=new BoardRenderer(canvas,gridSize);
        if(gridType!=-1){
            if(useAltColor)renderer.drawGridSample(gridType,GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.grosor_grid)),margin,gridSize,GameConfig.getInstance().colorGrayDark);
            else renderer.drawGridSample(gridType,GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.grosor_grid)),margin,gridSize,GameConfig.getInstance().boardTextColors);
        }
    }
    /**
     * postInvalidate schedules a redraw and can be called from threads other than the UI thread.
     */
    public void setGridType(int type){
        gridType=type;
        postInvalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float density=getResources().getDisplayMetrics().density;
        // The horizontal margin dimension is converted back to dp and then to pixels with dpToPx;
        // gridSize is the measured height minus one margin on each side.
        float xPad=getResources().getDimension(R.dimen.activity_horizontal_margin)/density;
        margin=GameConfig.getInstance().dpToPx(xPad);
        gridSize=getMeasuredHeight()-2*margin;
    }

}
