/*
 * Shows one page of 16 levels as a 4 by 4 board and opens the level the player taps.
 * loadLevelStates reads the current page's state characters from GameConfig's board. It also finds
 * the cell the finger icon points at: in daily mode the unplayed cell for today's day of the
 * month, otherwise the first cell in state 'n' or 'p'. Touch-up maps the finger to a cell and
 * starts the game through GameConfig. drawCurrentIcon runs a timed shrink-and-grow finger
 * animation that restarts itself by reloading the states.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.coolandroidappzfree.unblockme.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;

public class Seleccion_Tablero_View extends View {
    private float gridMargin = (float) 0.0;
    private float cellGap = (float) 0.0;
    /**
     * Cell the finger icon points at, stored as [column, row], or -1 when no cell qualifies.
     */
    public int[] currentCell;
    private float boardSize;
    private float cellSize;
    int[][] cellGrid;
    float touchX, touchY;
    public Puzzle[] levelBoards;
    char[][] levelStates;
    /**
     * Tapped cell, stored as [row, column], the reverse of currentCell's order.
     */
    private int[] selectedCell = new int[2];
    private int[] pressedCell;
    float downX = -1, downY = -1;
    private int gridSize;
    /**
     * 0 idle, 1 shrinking, 2 growing, 3 finished and waiting to reset, 4 no current cell to point
     * at.
     */
    private int animState=0;
    private int levelPage;
    /**
     * Milliseconds of waiting before each finger animation cycle begins drawing.
     */
    private long animDelay=5000;
    private long animStart=0;
    private int iconOffsetX, iconOffsetY;
    private Bitmap iconFinger;
    public static Bitmap starBadgeIcon,cornerMarkT,cornerMarkO,cornerMarkE,hintUsedBadgeIcon,completedLevelIcon,pausedLevelIcon;
    float iconScale=(float) 1.0;
    private BoardRenderer renderer;
    public static ArrayList<int[]> cellHistory;
    public Seleccion_Tablero_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedCell[0]=-1;
        selectedCell[1]=-1;
        pressedCell=new int[2];
        pressedCell[0]=-1;
        pressedCell[1]=-1;
        currentCell=new int[2];
        currentCell[0]=-1;
        currentCell[1]=-1;
        cellHistory=new ArrayList<>();
        if (GameConfig.getInstance().dailyMode) {
            gridSize = 6;
            // gridSize is 4 in either mode, so each page holds 16 levels, the constant the page
            // offsets below rely on.
            gridSize = (int) Math.sqrt(16);}
        else {
            gridSize = (int) Math.sqrt(16);}
        cellGrid=new int[gridSize][gridSize];
        for (int y = 0; y < gridSize; ++y)for (int x = 0; x < gridSize; ++x) cellGrid[y][x] = -1;
        iconFinger= BitmapFactory.decodeResource(context.getResources(), R.drawable.dedo);
        starBadgeIcon =BitmapFactory.decodeResource(context.getResources(),GameConfig.selectionStarRes);
        hintUsedBadgeIcon=BitmapFactory.decodeResource(context.getResources(),GameConfig.trackOffIconRes);
        cornerMarkE =BitmapFactory.decodeResource(context.getResources(),GameConfig.trophyStarRes);
        cornerMarkT =BitmapFactory.decodeResource(context.getResources(),GameConfig.trophyLightningRes);
        cornerMarkO =BitmapFactory.decodeResource(context.getResources(),GameConfig.trophyMasterRes);
        completedLevelIcon =BitmapFactory.decodeResource(context.getResources(),R.drawable.icono_seleccion_completado);
        pausedLevelIcon =BitmapFactory.decodeResource(context.getResources(),R.drawable.icono_seleccion_pausa);
        if (GameConfig.getInstance().dailyMode) levelBoards = new Puzzle[16];
        else levelBoards = new Puzzle[16];
        loadLevelStates();
    }
    public void loadLevelStates()
    {
        levelStates = new char[gridSize][gridSize];
        levelPage= GameConfig.getInstance().currentPage;
        for(int y = 0; y < gridSize; ++y)
        {
            for(int x = 0; x < gridSize; ++x)
            {
                // Only cells that map to an existing level take a stored state, read at
                // (page-1)*16 + x + y*gridSize; page 2, x 1, y 2 reads entry 25. An empty char and
                // cells past the last level both read as 'n'.
                if(gridSize*y+x<(GameConfig.getInstance().board.getSize()-(levelPage-1)*gridSize*gridSize)) {
                    if (GameConfig.getInstance().board.getCell((levelPage - 1) * 16 + x + y * gridSize) != '\0')
                        levelStates[y][x] = GameConfig.getInstance().board.getCell((levelPage - 1) * 16 + x + y * gridSize);
                    else levelStates[y][x] = 'n';
                    if (GameConfig.getInstance().dailyMode && currentCell[0] == -1) {
                        // A cell's day number is x + 1 + 4y + (page-1)*16, so on page 1 the cell
                        // at x 3, y 2 is day 12.
                        if (gridSize * y + x + 1 + (GameConfig.getInstance().currentPage - 1) * 16 == GregorianCalendar.getInstance().get(Calendar.DAY_OF_MONTH) && levelStates[y][x] == 'n') {
                            currentCell[0] = x;
                            currentCell[1] = y;
                        }
                    } else {
                        if (currentCell[0] == -1 && (levelStates[y][x] == 'n' || levelStates[y][x] == 'p')) {
                            currentCell[0] = x;
                            currentCell[1] = y;
                        }
                    }
                }
                else levelStates[y][x] = 'n';
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer=new BoardRenderer(canvas,cellSize,cellGap,gridMargin,boardSize);
        renderer.drawBackground(GameConfig.boardFrameBitmap);
        renderer.drawBoardFrame(GameConfig.scaleHalfRange,cellGrid);
        renderer.drawLevelGrid(levelBoards,levelStates,gridSize);
        // In daily mode the finger is drawn only when today falls on this page or an earlier one;
        // page 1 covers days up to 16, so on day 20 the icon is hidden there.
        if(!GameConfig.getInstance().dailyMode||(GameConfig.getInstance().dailyMode &&(GregorianCalendar.getInstance().get(Calendar.DAY_OF_MONTH)<=GameConfig.getInstance().currentPage*16)))drawCurrentIcon(renderer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Context context = getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        setMeasuredDimension((int)(GameConfig.scaleMax*display.getWidth()),(int)(GameConfig.scaleMax*display.getWidth()));
        gridMargin=(float)0.025*display.getWidth();
        cellGap= gridMargin /(gridSize +1);
        // display.getWidth() is an int, so 9/10 truncates before the conversion to float: width
        // 1085 gives boardSize 976 and cellSize 244.
        boardSize=display.getWidth()*9/10;
        cellSize=(boardSize)/ gridSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            // Only touch-up is handled. The tap point picks a cell and its level may open; then
            // all touch and selection state is cleared so the next tap starts fresh.
            case MotionEvent.ACTION_UP:
                downX = touchX = event.getX();
                downY = touchY = event.getY();
                selectCellAtTouch();
                if(selectedCell[0]!=-1) {
                    // levelIndex counts row-major within the page. Outside daily mode, 16 is added
                    // for each earlier page, so page 2, row 1, column 2 opens level 22, and only
                    // if that level exists.
                    int levelIndex = selectedCell[1] + selectedCell[0] * gridSize;
                    if (GameConfig.getInstance().dailyMode) {
                        // Only today's cell opens, and only with a network connection; the day
                        // number, not levelIndex, is passed to gameOptions.
                        int dia = selectedCell[0] * gridSize + selectedCell[1] + 1 + ((GameConfig.getInstance().currentPage - 1) * 16);
                        if (dia == GregorianCalendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                            if (GameConfig.getInstance().isNetworkConnected()) {
                                GameConfig.getInstance().gameOptions.setIndex( dia);
                                GameConfig.getInstance().levelSelected = true;
                                GameConfig.getInstance().openGame();
                            } else Toast.makeText(GameConfig.appContext, GameConfig.appContext.getString(R.string.necesitas_internet_diario), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        levelIndex += (levelPage - 1) * 16;
                        if (levelIndex < GameConfig.getInstance().board.getSize()) {
                            GameConfig.getInstance().gameOptions.setIndex( levelIndex);
                            GameConfig.getInstance().levelSelected = true;
                            GameConfig.getInstance().openGame();
                        }}}touchX = downX = touchY = downY = -1;
                pressedCell[1] = pressedCell[0] = selectedCell[0] = selectedCell[1] = -1;
                break;
        }
        return true;
    }
    public void selectCellAtTouch()
    {
        // Cell under the finger after removing the board offset shared with the game view; it is
        // kept only if it falls inside the grid.
        int newY=(int)((touchY-GameConfig.scaleHalfRange)/cellSize);
        int newX=(int)((touchX-GameConfig.scaleHalfRange)/cellSize);
        if(newY>-1&&newY<gridSize&&newX>-1&&newX<gridSize) {
            if(selectedCell[0]==-1) {
                selectedCell[0]=newY;
                selectedCell[1]=newX;
            }
        }
    }
    /**
     * Restarts the finger cycle from scratch and reloads the states, so the current cell is looked
     * up again with fresh progress.
     */
    public void resetAnimation(){
        currentCell[1] = currentCell[0]=-1;
        loadLevelStates();
        iconScale = 1;
        iconOffsetX=iconOffsetY=0;
        animState=0;
        animStart = 0;
    }
    /**
     * The first call records the start time. After animDelay ms the finger shrinks by 0.015 per
     * frame while drifting, about 11 frames until the scale drops below 0.85, then grows back the
     * same way; the icon is drawn only during this phase. Once the scale passes 1, state 3 makes
     * the next frame call resetAnimation, so another 5000 ms pause follows. Without a current
     * cell, state 4 keeps the scale at 1 and nothing is drawn.
     */
    public void drawCurrentIcon(BoardRenderer renderer){
        if(animStart==0){animStart=System.currentTimeMillis();animState=1;}
        if((System.currentTimeMillis()-animStart)>animDelay&&iconScale<=1){
            if(animState==1){
                iconScale-=(float)0.015;
                iconOffsetY+=GameConfig.getInstance().dpToPx((float)0.5);
                iconOffsetX+=GameConfig.getInstance().dpToPx((float)1.5);
                if(iconScale<0.85)animState=2;}
            else if(animState==2) {
                iconScale+=(float)0.015;
                iconOffsetY-=GameConfig.getInstance().dpToPx((float)0.5);
                iconOffsetX-=GameConfig.getInstance().dpToPx((float)1.5);}
            if(currentCell[0]!=-1) renderer.drawBitmapScaled(iconFinger,(cellSize/2)+cellSize*currentCell[0]-(cellSize/10)-iconOffsetY,(cellSize/6)+cellSize*currentCell[1]+iconOffsetX,iconScale);
            else animState=4;
            if(iconScale>1)animState=3;}
        else if(animState==3) resetAnimation();
    }
}
