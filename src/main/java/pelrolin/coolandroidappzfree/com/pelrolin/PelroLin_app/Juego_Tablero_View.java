/*
 * Draws the sliding-block board and lets the player drag pieces along their axis. On touch-down it
 * picks the piece under the finger and asks the Puzzle for its free spaces. Moves clamp the drag
 * to those spaces, and touch-up turns the drag into whole-cell moves, updates the move counts, and
 * either starts the exit slide of a target piece or, in arcade mode, charges a time penalty.
 * onDraw builds a BoardRenderer each frame and chooses between the plain board, a fade or slide
 * transition between previousBoard and board, and pause or result text, based on the entering,
 * leaving and sliding flags and on Activity_Juego's static timer and hint state. onMeasure must
 * run before touches and drawing, because it sets the cell size, the gap and the shared GameConfig
 * offsets they rely on.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;

public class Juego_Tablero_View extends View {
    private float margin = (float) 0.0;
    private float gap = (float) 0.0;
    private float boardSize;
    private float cellSize;
    float touchX, touchY;
    private float dragX = (float) 0.0, dragY = (float) 0.0;
    /**
     * Free cells around the selected piece, as returned by Puzzle.getFreeSpaces; the drag clamp in
     * onTouchEvent reads index 0 as up, 1 as right, 2 as down and 3 as left.
     */
    private int[] dragLimits;
    /**
     * Index into board.blocks of the piece under the finger, or -1; every touch-up sets it back to
     * -1.
     */
    private int selectedPiece = -1;
    /**
     * Direction of the exit slide, using the codes drawMovingPiece applies: 0 lowers y, 1 raises
     * x, 2 raises y and 3 lowers x.
     */
    private int slideDir = -1;
    private int movingPiece = 0;
    /**
     * Pixel offset of the piece leaving the board; because these are ints, each pieceSpeed step
     * loses its fractional part.
     */
    private int slideX = 0, slideY = 0;
    Puzzle board;
    /**
     * Alpha of the old pieces during the fade-in, counted down from 254; the new pieces are drawn
     * at 254 minus this value, so the two always add up to 254.
     */
    private int fadeAlpha;
    private int exitIndex = 0;
    private long frameInterval = 10;
    private long lastFrameTime;
    private long elapsedTime;
    float downX = -1, downY = -1;
    public static Bitmap fingerBitmap;
    private BoardRenderer renderer;
    /**
     * Copy of the board taken in loadBoard just before the new level replaces it; it is drawn only
     * while a transition runs.
     */
    Puzzle previousBoard;
    private float slideStep;
    private float fadeStep;
    boolean sliding;
    private int slideSign;
    /**
     * How far, in pixels, the old board has moved sideways; the slide transitions end once it
     * reaches screenWidth.
     */
    private float slideOffset;
    private float screenWidth;
    boolean movedOut, showBonus, showPenalty, entering, leaving;
    int baseAlpha, maxAlpha, moveCount;
    private int boardCells = 6;
    private float pieceSpeed = GameConfig.getInstance().dpToPx(
            GameConfig.appContext.getResources().getInteger(R.integer.velocidad_ficha)
    );
    private float popupSpeed;
    private float popupWidth;
    private float popupTextSize;
    private float popupX;
    boolean tutorialEnabled, paused;
    int[][] exitGrid;
    private int[] lastPosA, lastPosB;
    /**
     * Reads the popup speed and text size from integer resources in dp, loads the finger bitmap
     * and the tutorial preference, then loads the level with code -2. That code sets neither
     * transition flag, so loadBoard never tries to copy the still-null board.
     */
    public Juego_Tablero_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        popupSpeed = GameConfig.getInstance().dpToPx(context.getResources().getInteger(R.integer.velocidad_letrero_primos));
        popupTextSize = GameConfig.getInstance().dpToPx(context.getResources().getInteger(R.integer.tam_letreros_primos));
        loadFingerBitmap();

        tutorialEnabled = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).getBoolean("tutorial_modos_juego_preference", false);

        set_tablero_nuevo(-2);
    }
    /**
     * Resets the per-board state and picks the transition from modo_origen: 0 fades the new pieces
     * in, 1 and -1 slide the old board out with slideSign equal to that value, and any other value
     * shows the new board at once. loadBoard has to run last because it reads the flags set here.
     */
    public void set_tablero_nuevo(int modo_origen) {
        //iniciamos las variables que permiten gestionar los tableros
        exitGrid = new int[boardCells][boardCells];
        lastPosA=new int[2];
        lastPosA[0] = -1;
        lastPosA[1] = -1;
        lastPosB=new int[2];
        lastPosB[0] =  -1;
        lastPosB[1] =  -1;
        //iniciamos las variables que permiten gestionar las animaciones
        maxAlpha = 255;
        baseAlpha = 255;
        resetMoveCounters();
        movedOut = false;
        sliding = false;
        switch (modo_origen) {
            case 0:
                entering = true;
                leaving = false;
            break;
            case 1:
                entering = false;
                leaving = true;
                slideSign = 1;
            break;
            case -1:
                entering= false;
                leaving = true;
                slideSign = -1;
            break;
            default:
                entering = false;
                leaving = false;
            break;
        }
        if(modo_origen == 0)entering = true;
        loadBoard();
    }
    public void loadFingerBitmap()
    {
        fingerBitmap = BitmapFactory.decodeResource(GameConfig.appContext.getResources(), R.drawable.dedo);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // A new renderer is made each frame because it wraps this frame's canvas together with the
        // current measured sizes.
        renderer=new BoardRenderer(canvas,cellSize,gap,margin,boardSize);
        // During a slide-out the board background moves as two side-by-side copies; otherwise it
        // is drawn in place.
        if(leaving&&previousBoard!=null)drawLoopingBoard();else drawBoard();

        if (Activity_Juego.timerRunning) {
            // Pieces follow the transition: entering fades the old pieces into the new ones and
            // leaving slides them across. Without a previousBoard there is nothing to blend, so
            // the current pieces are drawn directly.
            if((entering||leaving)&&previousBoard!=null){
                if(entering)drawFadeTransition();else drawSlideTransition();}else{
                renderer.drawPieces(board.blocks,selectedPiece,boardCells);
            }
            if(selectedPiece!=-1)renderer.drawDraggedPiece(board,selectedPiece,boardCells,dragX,dragY);
            if(sliding)drawMovingPiece(renderer);
            // In hint mode the next step of the solution path is marked, using the orientation and
            // length of the piece it names plus its target cell, distance and direction.
            if(Activity_Juego.solutionFound&&Activity_Juego.solutionPath.isValid(Activity_Juego.level.blocks.size())){
                renderer.drawHighlight(board.blocks.get(Activity_Juego.solutionPath.getCurrentId()).vertical,
                        Activity_Juego.solutionPath.getCurrentCol(),
                        Activity_Juego.solutionPath.getCurrentRow(),
                        board.blocks.get(Activity_Juego.solutionPath.getCurrentId()).length,
                        Activity_Juego.solutionPath.getCurrentDist(),
                        Activity_Juego.solutionPath.getCurrentDir());
            }
        } else{
            // With the timer stopped, arcade mode shows the result once time is over, the pause
            // text if the timer has been started before, or the ready text otherwise; other modes
            // finish a pending slide-out or show the pause text.
            if(GameConfig.getInstance().arcadeMode){
                if(GameConfig.getInstance().timeOver)renderer.drawResultText(boardSize,boardSize);else if (Activity_Juego.timerStarted)
                renderer.drawPauseText(boardSize,boardSize);else renderer.drawReadyText(boardSize,boardSize);
            }else if(leaving)drawSlideOut();else renderer.drawPauseText(boardSize,boardSize);
        }
        if(GameConfig.getInstance().arcadeMode)drawBonusText(renderer);
        // Touch-up sets this flag when a target piece reaches an exit, so the result text then
        // covers every later frame.
        if(Activity_Juego.gameStats.isFlagged())renderer.drawResultText(boardSize,boardSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The view is a square whose side is scaleMax times the display width.
        setMeasuredDimension((int)(GameConfig.scaleMax*display.getWidth()),(int)(GameConfig.scaleMax*display.getWidth()));
        screenWidth = display.getWidth();
        // Both transitions take 20 steps: slideStep is a twentieth of the screen width and
        // fadeStep is 255/20 = 12.75. fadeAlpha is an int, so each subtraction truncates: 254,
        // then 241, then 228, and so on.
        slideStep = screenWidth / (float) 20.0;
        fadeStep=255/(float)20.0;
        // For a 1000 px wide display: margin 50, gap 50/7 ≈ 7.14, boardSize 900 and cellSize
        // 0.9725 × 900 / 6 ≈ 145.9.
        margin=(float)0.05*display.getWidth();
        gap=margin/(boardCells+1);
        // These statics are half of the extra width between scaleMax and scaleMin. This view and
        // the level selection view both subtract scaleHalfRange as the board's offset from the
        // view edge when mapping touches to cells.
        GameConfig.scaleRange = display.getWidth()*(GameConfig.scaleMax-GameConfig.scaleMin);
        GameConfig.scaleHalfRange = GameConfig.scaleRange /2;
        boardSize=display.getWidth()*9.0F/10.0F;
        boardCells = 6;
        cellSize= (float)0.9725*boardSize/boardCells;
        popupWidth = 4*boardSize/5;

    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN :
                downX = touchX = event.getX();
                downY = touchY = event.getY();
                dragX = dragY = 0;
                // Touches are ignored once the game is flagged as finished, and no new piece is
                // picked while another one slides out.
                if(!Activity_Juego.gameStats.isFlagged()) {
                    if (!sliding) selectedPiece = pieceAtTouch();
                    // In hint mode only the piece the solution path points at can be picked up.
                    if(selectedPiece != -1 && Activity_Juego.solutionFound && Activity_Juego.solutionPath.isValid(Activity_Juego.level.blocks.size())) {
                    Log.d("DIAPIL","juego tablero view modo pistas activado es "+Activity_Juego.solutionFound+" solucion encontrado es "+Activity_Juego.solutionPath.isValid(Activity_Juego.level.blocks.size())+"ficha mov es "+Activity_Juego.solutionPath.getCurrentId() );
                        if (selectedPiece!=Activity_Juego.solutionPath.getCurrentId())selectedPiece = -1;}
                    // Free spaces are fetched once per touch, so every move event clamps against
                    // the board as it stood at touch-down.
                    if(selectedPiece !=-1) dragLimits = board.getFreeSpaces( selectedPiece);}
                break;
            case MotionEvent.ACTION_UP:
                if(selectedPiece != -1){
                    if(slidePieceByDrag()){
                        if(Activity_Juego.solutionFound  && Activity_Juego.solutionPath.isValid(Activity_Juego.level.blocks.size())) Activity_Juego.solutionPath.recordMove(board.blocks.get( selectedPiece));
                        // A completed move counts as one, updates the puzzle weight for that piece
                        // and lowers any type above 50 by one. For example, a type 52 piece moved
                        // twice drops to 50 and can no longer be picked up.
                        Activity_Juego.gameStats.addMoves(1); board.adjustWeight( selectedPiece);
                        if( board.blocks.get( selectedPiece).type>50)  board.blocks.get( selectedPiece).type--;
                        // Reaching an exit ends hint mode, flags the game as finished and hands
                        // the piece to the exit slide, moving in the direction given by that
                        // exit's side.
                        if(reachesExit()){
                            Activity_Juego.solutionFound = false;
                            Activity_Juego.gameStats.setFlagged(true);
                            startSlide( board.exits.get(exitIndex).side);}
                        else if(GameConfig.getInstance().arcadeMode && Activity_Juego.gameStats.getMoveCount() > board.difficulty) {
                            GameConfig.getInstance().movePenaltySeconds = Activity_Juego.gameStats.getMoveCount() - board.difficulty;
                            GameConfig.getInstance().timeLimit -= (GameConfig.getInstance().movePenaltySeconds * 1000);
                            showTimeBonus(false);
                        }
                    }}
                selectedPiece = -1;
            break;

        case MotionEvent.ACTION_MOVE:
            touchX = event.getX();
            touchY = event.getY();
                // Drags are ignored during transitions. The offset from the touch-down point is
                // clamped to the free cells on that side, each worth cellSize plus one gap: with
                // two free cells to the right, cellSize 145 and gap 7, dragX stops at 304.
                if(selectedPiece !=-1&&!leaving&&!entering){
                    dragX=touchX-downX;
                    dragY=touchY-downY;
                    if(dragX>0&&dragX>dragLimits[1]* cellSize+ gap *dragLimits[1])
                        dragX=dragLimits[1]* cellSize+ gap *dragLimits[1];
                    else if(dragX<0&&-dragX>dragLimits[3]* cellSize+ gap *dragLimits[3])
                        dragX=-dragLimits[3]* cellSize- gap *dragLimits[3];
                    if(dragY<0&&-dragY> dragLimits[0]* cellSize+ gap *dragLimits[0])
                        dragY=- dragLimits[0]* cellSize- gap *dragLimits[0];
                    else if(dragY>0&&dragY> dragLimits[2]* cellSize+ gap *dragLimits[2])
                        dragY= dragLimits[2]* cellSize+ gap *dragLimits[2];}
            break;
        }
        return true;
    }
    public int pieceAtTouch(){
        // Removes the board offset and divides by cellSize, ignoring gaps. The cast to int
        // truncates toward zero, so a point less than one cell left of or above the board still
        // maps to index 0.
        int pieceId=pieceIdAt((int)((touchX-GameConfig.scaleHalfRange)/ cellSize),(int)((touchY-GameConfig.scaleHalfRange)/ cellSize));
        // inactive pieces and pieces of type 2 or 50 cannot be picked up
        if(pieceId!=-1&&(!board.blocks.get(pieceId).enabled || board.blocks.get(pieceId).type==2|| board.blocks.get(pieceId).type==50))return -1;
        return pieceId;
    }
    public  int pieceIdAt(int x, int y){
    // Returns the piece id stored at grid[row][column], or -1 for an empty cell or for indices
    // outside 0..boardCells-1.
    return ((!(x > -1&&y > -1&&x<boardCells&&y<boardCells)||  board.grid[y][x] == -1)? -1:  board.grid[y][x]);}
    /**
     * Turns the drag into whole-cell steps along the piece's axis, rounding at half a cell. Each
     * loop pass tries one step and removes one cell from the remaining drag: dragX 220 with
     * cellSize 145 gives two passes (220, then 75) and stops at -70. A blocked step still uses up
     * its cell. Returns whether any step was taken.
     */
    public boolean slidePieceByDrag(){
        boolean moved = false;
        int dir=-1;
        if( board.blocks.get(selectedPiece).vertical) {
            if(dragY<0)dir=0;else if(dragY>0)dir=2;
            while(Math.abs(dragY)>= cellSize /2){
            if( board.canMove(selectedPiece,dir)) {
                moved=true;
                 board.moveBlock(selectedPiece,dir);
            }
                if (dir == 0)dragY += cellSize; else dragY -= cellSize;
            }
        } else {
            if(dragX>0)dir=1;else if(dragX<0)dir=3;
            while(Math.abs(dragX)>= cellSize /2){
                if( board.canMove(selectedPiece,dir)) {
                    moved=true;
                     board.moveBlock(selectedPiece,dir);
                }
            if(dir==3)dragX+= cellSize;else dragX-= cellSize;}
        }
        return moved;
    }
    /**
     * Starts the exit animation from zero offset and disables the piece in the model, so
     * pieceAtTouch can no longer pick it.
     */
    public void startSlide(int direct){
        slideDir=direct;
        sliding=true;
        slideY=0;
        slideX=0;
        movingPiece=selectedPiece;
         board.blocks.get(movingPiece).enabled=false;
    }
    /**
     * Checks whether the selected target piece sits on an exit. The exit cell must match the
     * piece's row and column, using its last row for side 2 and its last column for side 1, and
     * the piece must lie along the exit's axis: vertical for even sides, horizontal for odd ones.
     * If several exits match, exitIndex keeps the last one.
     */
    public boolean reachesExit(){
        if( board.blocks.get(selectedPiece).isTarget){
            boolean hasMatch=false;
            for(int i=0;i< board.exits.size();i++){
                if( board.exits.get(i).cell[0]== (board.exits.get(i).side==2 ? board.blocks.get(selectedPiece).getLastRow() : board.blocks.get(selectedPiece).getRow())&& board.exits.get(i).cell[1]==
                         (board.exits.get(i).side==1 ? board.blocks.get(selectedPiece).getLastCol() : board.blocks.get(selectedPiece).getCol())&&(
                         board.exits.get(i).side%2==0&& board.blocks.get(selectedPiece).vertical||
                         board.exits.get(i).side%2==1&&! board.blocks.get(selectedPiece).vertical)){
                    exitIndex=i;
                    hasMatch=true;
                }
            }
            return hasMatch;
        }
        return false;
    }
    /**
     * When a transition is pending, copies the current board into previousBoard and restarts the
     * fade and slide counters before taking Activity_Juego.level as the new board; rebuildGrid
     * then refreshes the exit map from it.
     */
    public void  loadBoard() {
        if(entering||leaving){
            fadeAlpha = 254;
            lastFrameTime=System.currentTimeMillis();
            previousBoard = new Puzzle(board);
            slideOffset=0;
        }
        board=Activity_Juego.level;
        rebuildGrid();
    }
    /**
     * After this, exitGrid holds -1 in every cell except exit cells, which store that exit's side;
     * when exits share a cell, the last side written wins.
     */
    public void rebuildGrid() {
        for (int y = 0; y < boardCells; ++y)
            for (int x = 0; x < boardCells; ++x)
                exitGrid[y][x] = -1;
        for (int i = 0; i< board.exits.size(); ++i)
        {
            exitGrid[board.exits.get(i).cell[0]][ board.exits.get(i).cell[1]] =  board.exits.get(i).side;
        }
    }
    /**
     * Advances slideOffset by slideStep at most once per frameInterval ms and draws the board
     * twice, the second copy one screen width further along. With slideSign 1, width 1000 and
     * offset 300, the copies sit at -300 and 700. Only this method moves slideOffset, so the piece
     * and pause slides share its progress.
     */
    public void drawLoopingBoard(){
        if((System.currentTimeMillis()-lastFrameTime)>frameInterval){
            slideOffset+=slideStep;
            lastFrameTime=System.currentTimeMillis();}
        if(slideOffset<screenWidth){
            renderer.canvas.save();
            renderer.canvas.translate(-slideOffset*slideSign,0);
            drawBoard();
            renderer.canvas.translate(screenWidth*slideSign,0);
            drawBoard();
            renderer.canvas.restore();
        } else drawBoard();

    }
    public void drawBoard(){
        renderer.drawHighlights( board.exits);
        renderer.drawBackground(GameConfig.boardFrameBitmap);
        if(GameConfig.getInstance().gridIntensity>0)renderer.drawGrid(boardCells,GameConfig.getInstance().gridType,GameConfig.getInstance().boardTextColors,false);
        if(GameConfig.getInstance().drawDoorsEnabled)renderer.drawDoors(board.exits);
        renderer.drawBoardFrame(GameConfig.scaleHalfRange,exitGrid);
    }
    public boolean isTransitioning(){
        return entering||leaving;}
    /**
     * The timer-stopped version of the slide: the old pieces move out while the pause text comes
     * in from the other side. Once a full width is covered, only the pause text remains and
     * leaving is cleared.
     */
    public void drawSlideOut(){
        if(slideOffset<screenWidth){
            renderer.canvas.save();
            renderer.canvas.translate(-slideOffset*slideSign,0);
            renderer.drawPieces( previousBoard.blocks,-1,boardCells);
            renderer.canvas.translate(screenWidth*slideSign,0);
            renderer.drawPauseText(boardSize,boardSize);
            renderer.canvas.restore();
        } else {renderer.drawPauseText(boardSize,boardSize);leaving=false;}
    }
    /**
     * Slides the old pieces out and the new ones in, one screen width apart; at full width only
     * the new pieces are drawn and leaving is cleared.
     */
    public void drawSlideTransition(){
        if(slideOffset<screenWidth){
            renderer.canvas.save();
            renderer.canvas.translate(-slideOffset*slideSign,0);
            renderer.drawPieces(previousBoard.blocks,-1,boardCells);
            renderer.canvas.translate(screenWidth*slideSign,0);
            renderer.drawPieces(board.blocks,-1,boardCells);
            renderer.canvas.restore();
        } else {renderer.drawPieces(board.blocks,-1,boardCells);leaving=false;}
    }
    /**
     * Cross-fades the old pieces into the new ones at most once per frameInterval ms; once
     * fadeAlpha reaches zero or below, only the new pieces are drawn and entering is cleared.
     */
    public void drawFadeTransition(){
        if((System.currentTimeMillis()-lastFrameTime)>frameInterval){
            fadeAlpha-=fadeStep;
            lastFrameTime=System.currentTimeMillis();
        }
        if(fadeAlpha>0){
            renderer.drawPiecesAlpha(previousBoard.blocks,-1,boardCells,fadeAlpha);
            renderer.drawPiecesAlpha(board.blocks,-1,boardCells,254-fadeAlpha);
        } else {
            renderer.drawPiecesAlpha(board.blocks,-1, boardCells,254);
            entering = false;
        }
    }

    /**
     * Moves the exiting piece by pieceSpeed per frame in slideDir. The slide ends, and movedOut is
     * set, once either offset passes the piece length in cells plus the board offset.
     */
    public void drawMovingPiece(BoardRenderer renderer){
        switch(slideDir){
            case 0: slideY-=pieceSpeed; break;
            case 1: slideX+=pieceSpeed; break;
            case 2: slideY+=pieceSpeed; break;
            case 3: slideX-=pieceSpeed; break;
        }
        renderer.drawPieceBitmap( board.blocks.get(movingPiece),slideX,slideY);
        if(Math.abs(slideX)>board.blocks.get(movingPiece).length* cellSize+GameConfig.scaleHalfRange ||
                Math.abs(slideY)>board.blocks.get(movingPiece).length* cellSize+GameConfig.scaleHalfRange){
            sliding=false;
            movedOut =true;
        }
    }
    public void resetMoveCounters(){
        elapsedTime=0;
        moveCount=0;}
    /**
     * The penalty text scrolls left until popupX passes -popupWidth/2, and the bonus text scrolls
     * right until it passes boardSize + popupWidth/2. Both advance only while the timer runs and
     * the game is not finished.
     */
    public void drawBonusText(BoardRenderer renderer){
        if(!Activity_Juego.gameStats.isFlagged()&&Activity_Juego.timerRunning) {
            if (showPenalty) {
                popupX -= popupSpeed;
                if (popupX < -popupWidth / 2)showPenalty = false;
                renderer.drawUpperText(boardSize,false,popupX,popupTextSize,"-"+GameConfig.getInstance().movePenaltySeconds+" "+GameConfig.appContext.getString(R.string.segundos));}
            else if (showBonus) {
                popupX += popupSpeed;
                if (popupX > boardSize + popupWidth / 2) showBonus = false;
                renderer.drawUpperText(boardSize,true,popupX,popupTextSize,"+"+GameConfig.getInstance().bonusSeconds +" "+GameConfig.appContext.getString(R.string.segundos));}
        }
    }
    /**
     * With right true, starts the bonus popup 100 dp left of the board; otherwise starts the
     * penalty popup half a popup width right of the board. Only one of the two is shown at a time.
     */
    public void showTimeBonus(boolean right){
        if (right) {
            showBonus = true;
            showPenalty = false;
            popupX = -popupWidth/2;
            popupX = -GameConfig.getInstance().dpToPx((float) 100);}
        else{
            showBonus = false;
            showPenalty = true;
            popupX = boardSize + popupWidth/2;
       }
    }

}
