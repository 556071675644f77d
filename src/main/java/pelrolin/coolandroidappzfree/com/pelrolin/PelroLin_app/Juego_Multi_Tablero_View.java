/*
 * Draws one player's board in a two-player sliding-block puzzle and turns that player's touches
 * into block moves. onMeasure sizes a square board from half the screen height and stores shared
 * scale values in GameConfig. onDraw builds a new BoardRenderer each frame and picks what to draw
 * from the static game flags in Activity_Juego_Multijugador. A press picks a block, a drag moves
 * it within its free cells, and a release commits whole-cell moves; a target block that lines up
 * with its exit then slides off the board. For player 2 the canvas is turned 180 degrees and touch
 * points are mirrored, so the same cell logic serves both players.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;

public class Juego_Multi_Tablero_View extends View {

    /**
     * Static, so every instance shares one bitmap, and each constructor decodes it again.
     */
    public static Bitmap fingerBitmap; // indical de drop del objeto de la ficha seleccionado
    /**
     * Set in onMeasure and zero until the view is measured; cellGap is the margin split into 7
     * gaps, one each side of 6 cells.
     */
    private float boardMargin = 0.0f;
    private float cellGap = 0.0f;
    /**
     * Pixel offset of the drag from the ACTION_DOWN point, clamped in ACTION_MOVE to the block's
     * free cells.
     */
    private float dragOffsetX = 0.0f;
    private float dragOffsetY = 0.0f;
    /**
     * Left at 1 while the constructor runs, so the first loadBoard always reads tablerosPropios; 2
     * rotates drawing, mirrors touches and reads tablerosOponente.
     */
    public int playerNumber = 1;
    /**
     * Cross-fade alpha that starts at 254 and drops by fadeStep until it reaches zero or below.
     */
    public int fadeAlpha = 254;
    /**
     * False by default, so the constructor's loadBoard takes no snapshot; set_tablero_nuevo turns
     * it on.
     */
    boolean showIntro;
    /**
     * Copy of the previous board, drawn fading out while the new board fades in.
     */
    Puzzle introBoard;
    long lastFadeTime;
    private float fadeStep;
    private BoardRenderer renderer;
    Puzzle board;
    private int selectedPiece = -1;
    /**
     * Exit side used by drawSlide: 0 up, 1 right, 2 down, 3 left.
     */
    private int slideDirection = -1;
    private int slidingPiece = 0;
    /**
     * Ints, so adding the float slideSpeed truncates toward zero on each step, e.g. 0 - 3.5 stores
     * -3.
     */
    private int slideOffsetX = 0;
    private int slideOffsetY = 0;
    private int targetIndex = 0;
    private float cellSize;
    private float boardSize;
    /**
     * Free cells around the selected block from getFreeSpaces: [0] up, [1] right, [2] down, [3]
     * left.
     */
    private int[] moveLimits;
    float downX = -1.0f;
    float downY = -1.0f;
    /**
     * Milliseconds that must pass before the cross-fade takes its next step.
     */
    long fadeInterval = 10;
    private int gridSize = 6;
    private int[] startCell = {-1,-1};
    private int[] endCell = {-1,-1};
    /**
     * Local 6x6 map that holds an exit's side in its cell and -1 elsewhere; only drawBoardFrame
     * reads it.
     */
    int[][] grid = new int[gridSize][gridSize];
    float touchX;
    float touchY;
    int tileAlpha = 255;
    int ghostAlpha = 255;
    /**
     * Pixels added to the exit slide on each frame, converted from a dp integer resource.
     */
    private float slideSpeed = GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.velocidad_ficha));
    boolean tutorialEnabled;
    boolean slideFinished; // true if a piece finished sliding to an exit
    boolean isSliding; // true when a block is sliding to an exit after drop,

    /**
     * The static board arrays in Activity_Juego_Multijugador must be filled before this runs,
     * since loadBoard reads them right away.
     */
    public Juego_Multi_Tablero_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadFingerBitmap();
        tutorialEnabled = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).getBoolean("tutorial_modos_juego_preference", false);
        slideFinished = false;
        isSliding = false;

        loadBoard();
    }

    public void loadFingerBitmap() {
        //Bitmaps indicacion drop de fichas
        fingerBitmap = BitmapFactory.decodeResource(GameConfig.appContext.getResources(), R.drawable.dedo);
    }

    /**
     * Puts showIntro on before loadBoard, so loadBoard copies the old board for the cross-fade
     * before it swaps in the next one; board must already be loaded.
     */
    public void set_tablero_nuevo()
    {/* Nuevo tablero de tadas sus variables */
        grid = new int[gridSize][gridSize];

        startCell = new int[]{-1,-1};

        endCell   = new int[]{-1,-1};

        tileAlpha = 255;
        ghostAlpha = 255;
        slideFinished = false;
        isSliding = false;
        showIntro = true;

        loadBoard(); //se Invoca nuevo tablero con sus fichas.
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Rebuilt on every frame so it always uses the sizes from the latest onMeasure.
        renderer = new BoardRenderer(canvas, cellSize, cellGap, boardMargin, boardSize);

        // Turns about the point halfway along the board side plus the scale margins, which makes
        // the opponent's board read the right way up from the far side.
        if (playerNumber == 2) //Rotar para el 2 jugador = Oponente
                canvas.rotate(180.0f,(boardSize + GameConfig.scaleRange + GameConfig.scaleHalfRange)/2, (boardSize + GameConfig.scaleRange + GameConfig.scaleHalfRange)/2);

        renderer.drawHighlights(board.exits); //Draw Floor
        renderer.drawBackground(GameConfig.boardFrameBitmap);
        //Lines ---> grillas
        if(GameConfig.getInstance().gridIntensity > 0)
            renderer.drawGrid(gridSize, GameConfig.getInstance().gridType, GameConfig.getInstance().boardTextColors, false);
        //Doors ---> Rutas para salida
        if(GameConfig.getInstance().drawDoorsEnabled && playerNumber == 1)
            renderer.drawRoundedShapesTinted(board.exits, GameConfig.getInstance().player1Color);

        if(GameConfig.getInstance().drawDoorsEnabled && playerNumber != 1)
            renderer.drawRoundedShapesTinted(board.exits, GameConfig.getInstance().player2Color);

        renderer.drawBoardFrame(GameConfig.scaleHalfRange, grid);

        // Three states: the game running draws blocks, before start shows the ready text, and
        // after game over shows the result text.
        if(Activity_Juego_Multijugador.gameActive) {
            if(showIntro && introBoard != null)
                drawIntro();
            else //draw blocks (except one being slid/dragged)
                renderer.drawPieces(board.blocks, selectedPiece, gridSize);

            //Drop draw (only if a fichas are selecteds)
            if(selectedPiece != -1)
                renderer.drawDraggedPiece(board, selectedPiece, gridSize, dragOffsetX, dragOffsetY);

            // Drawn last so the block leaving the board sits on top of the others.
            if(isSliding)
                drawSlide(renderer);
        }
        else if(!Activity_Juego_Multijugador.gameOver){
            renderer.drawReadyText(boardSize, boardSize);
        }else{ //Tablero completado
            renderer.drawResultText(boardSize, boardSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(getResources().getDisplayMetrics());

        // 255/20 = 12.75, so the fade from 254 takes about 20 steps.
        fadeStep = (float) 255 / 20; //Hardcoded...

        // On API 17 and above, real metrics include the system bars, so the board is sized from
        // the full screen height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            updateRealMetrics(display, metrics);
        }

        // Half the height of the button and clock strip, taken off this player's half of the
        // screen.
        float marginTop = GameConfig.appContext.getResources().getDimension(R.dimen.height_soporte_gui) / 2f; //Se elimina layout donde estan los botones y relojes

        // The square's side is scaleMax times the base length (heightPixels / 2) - marginTop, with
        // integer halving. For height 1920 and marginTop 60 the base is 900, giving boardMargin
        // 45, cellGap about 6.43, boardSize 810 and cellSize 810 * 0.9725 / 6, about 131.3.
        setMeasuredDimension((int) (GameConfig.scaleMax*((metrics.heightPixels / 2) - marginTop)),(int) (GameConfig.scaleMax*((metrics.heightPixels / 2) - marginTop)));

        boardMargin = ((metrics.heightPixels / 2) - marginTop) * 0.05f; //Margen interno del tablero (5%)
        cellGap = boardMargin / (6 + 1); //cellGap entre celdas.

        // Written to a static GameConfig field, so the last view to be measured sets the value
        // both views and the renderer use.
        GameConfig.scaleRange = (GameConfig.scaleMax - GameConfig.scaleMin) * ((metrics.heightPixels / 2) - marginTop);

        GameConfig.scaleHalfRange = GameConfig.scaleRange * 0.5f;

        boardSize = (((metrics.heightPixels / 2) - marginTop) * 9.0f / 10.0f); //90% tamaño layout
        // Only the count is reset; the grid array keeps its size from creation.
        gridSize = 6;
        cellSize = boardSize * 0.9725f / gridSize; //tamaño de celda -- 97.25% para margen real w/gaps (entre celdas)
    }

    @TargetApi(17)
    public void updateRealMetrics(Display display, DisplayMetrics metrics) {
        display.getRealMetrics(metrics);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (playerNumber == 1) {
                    downX = touchX = event.getX();
                    downY = touchY = event.getY();
                }else{
                    // Mirrors the point through the view's centre, matching the 180 degree canvas
                    // turn, so both players use the same cell maths.
                    downX = touchX = getWidth() - event.getX();
                    downY = touchY = getHeight() - event.getY();
                }
                dragOffsetX = 0.0f;
                dragOffsetY = 0.0f;
                //Control mensajes
                if(!Activity_Juego_Multijugador.gameActive || (playerNumber == 1 ? Activity_Juego_Multijugador.player1State : Activity_Juego_Multijugador.player2State).isFlagged());
                else {
                    // During an exit slide the selection is left as it is, normally -1 after the
                    // last release.
                    if(!isSliding)
                        selectedPiece = findPieceAtTouch();

                    if (selectedPiece != -1) {
                        // Must be read before any ACTION_MOVE, because the drag clamp indexes this
                        // array.
                        moveLimits = board.getFreeSpaces(selectedPiece); //(int[]) retorna las celdas are free [0] up, [1] right, [2] down, [3] left)
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // Only a release that moved the block by at least one whole cell counts as a move.
                if(playerNumber == 1) {

                    if (selectedPiece != -1 && slidePiece()) {
                        Activity_Juego_Multijugador.player1State.addMoves(1);

                        // A type above 50 loses one per move; at 50 findPieceAtTouch refuses it,
                        // so a type of 53 allows three more moves before the block locks.
                        if (board.blocks.get(selectedPiece).type > 50)
                            board.blocks.get(selectedPiece).type--;

                        // The player is flagged first, so later touches select nothing while the
                        // target block slides out.
                        if (findTargetIndex()) {
                            Activity_Juego_Multijugador.player1State.setFlagged(true);

                            startSlide(board.exits.get(targetIndex).side);
                        }
                    }

                }else if (playerNumber == 2) {

                    if (selectedPiece != -1 && slidePiece()) {
                        Activity_Juego_Multijugador.player2State.addMoves(1);

                        if (board.blocks.get(selectedPiece).type > 50)
                            board.blocks.get(selectedPiece).type--;

                        if (findTargetIndex()) {
                            Activity_Juego_Multijugador.player2State.setFlagged(true);

                            startSlide(board.exits.get(targetIndex).side);
                        }
                    }
                }

                // Clears the selection even when nothing moved, so the block is drawn back at its
                // cell with no offset.
                selectedPiece = -1; //Stop drag
                break;
            case MotionEvent.ACTION_MOVE:
                if(playerNumber == 1) {

                    touchX = event.getX();
                    touchY = event.getY();
                } else {
                    touchX = getWidth() - event.getX();
                    touchY = getHeight() - event.getY();
                }
                // Drags are ignored during the cross-fade so a block cannot move while the old
                // board is still showing.
                if(selectedPiece != -1 && !showIntro) {

                    //---------------------Refresh valores movimiento pieza (drop o sliding)
                    dragOffsetX = touchX - downX;
                    dragOffsetY = touchY - downY;

                    //Limitar desplazamiento horizontal a las celdas libres
                    if (dragOffsetX > moveLimits[1]*cellSize+(cellGap*moveLimits[1]))
                        dragOffsetX = moveLimits[1]*cellSize+(cellGap*moveLimits[1]);
                    else if (dragOffsetX < -moveLimits[3]*cellSize-(cellGap*moveLimits[3])) //wall
                        dragOffsetX = -moveLimits[3]*cellSize-(cellGap*moveLimits[3]);

                    //Limitar desplazamiento vertical a las celdas libres
                    if (dragOffsetY < -moveLimits[0]*cellSize-(cellGap*moveLimits[0]))
                        dragOffsetY = -moveLimits[0]*cellSize-(cellGap*moveLimits[0]);
                    else if (dragOffsetY > moveLimits[2]*cellSize+(cellGap*moveLimits[2]))
                        dragOffsetY = moveLimits[2]*cellSize+(cellGap*moveLimits[2]);
                    //---------------------Fin refresh dragPiece value
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Maps the touch to a cell by removing the half scale margin and dividing by cellSize;
     * board.grid is read as [row][col], and the (int) cast truncates toward zero, so an offset
     * just below 0 still gives index 0.
     */
    public int findPieceAtTouch(){
        //Celda tocada
        int indexY = (int) ((touchY-(GameConfig.scaleRange/2f))/cellSize);
        int indexX = (int) ((touchX-(GameConfig.scaleRange/2f))/cellSize);

        int selected;
        selected = (indexY > -1 && indexX > -1 && indexY < gridSize && indexX < gridSize && board.grid[indexY][indexX] != -1) ? board.grid[indexY][indexX] : -1;

        // Disabled blocks, such as one sliding out, and blocks of type 2 or 50 cannot be picked.
        if(selected != -1 && (!board.blocks.get(selected).enabled || board.blocks.get(selected).type == 2 || board.blocks.get(selected).type == 50))
            selected = -1;

        return selected;
    }

    /**
     * Turns the drag offset into whole-cell moves, one for each half cell or more of drag.
     * Dragging up by -200 px with cellSize 131 moves up, leaving -69, then moves again, leaving
     * 62, which stops the loop: two cells. Each pass uses up one cell of offset even if canMove
     * refuses, so the loop always ends. An offset of exactly 0 leaves dir at -1 and never enters
     * the loop.
     */
    public boolean slidePiece() {

        boolean didMove = false;
        int dir = - 1;
        if (board.blocks.get(selectedPiece).vertical) {
            if(dragOffsetY < 0) //up
                dir = 0;
            else if (dragOffsetY > 0) //down
                dir = 2;

            while(Math.abs(dragOffsetY) >= cellSize /2f) { //mover una celda por cada media celda arrastrada
                if(board.canMove(selectedPiece, dir)) { //Mover hacia y
                    board.moveBlock(selectedPiece, dir);
                    didMove = true;
                }
                if(dir == 0)
                    dragOffsetY += cellSize;
                else
                    dragOffsetY -= cellSize;
            }

        } else {

            if(dragOffsetX > 0) //right
                dir = 1;
            else if (dragOffsetX < 0) //left
                dir = 3;

            while(Math.abs(dragOffsetX) >= cellSize / 2f) {
                if(board.canMove(selectedPiece, dir)) { //Mover hacia x
                    board.moveBlock(selectedPiece, dir);
                    didMove = true;
                }
                if(dir == 3)
                    dragOffsetX += cellSize;
                else
                    dragOffsetX -= cellSize;
            }
        }
        return didMove;
    }

    //animate end
    public void startSlide(int dir){
        slideDirection = dir;

        isSliding = true;
        slideOffsetX = slideOffsetY = 0;
        slidingPiece = selectedPiece;
        board.blocks.get(slidingPiece).enabled = false;
    }

    /**
     * Only a target block can exit. An exit matches when its cell is the block's first row and
     * column, using the last row for side 2 and the last column for side 1, and when even sides go
     * with a vertical block and odd sides with a horizontal one. If several match, the last one
     * wins.
     */
    public boolean findTargetIndex() {

        boolean foundTarget = false;
        if (board.blocks.get(selectedPiece).isTarget) { //Color pieza

            for (int i = 0; i < board.exits.size(); i++) { //Todas las flechas en tablero
                if (board.exits.get(i).cell[0] == (board.exits.get(i).side == 2 ? board.blocks.get(selectedPiece).getLastRow() : board.blocks.get(selectedPiece).getRow()) && //Loc x ficha vs Loc x flecha
                board.exits.get(i).cell[1] == (board.exits.get(i).side == 1 ? board.blocks.get(selectedPiece).getLastCol() : board.blocks.get(selectedPiece).getCol()) && //Loc y ficha vs Loc y flecha
                ((board.exits.get(i).side % 2 == 0 && board.blocks.get(selectedPiece).vertical) || //Si % == 0 y es vertical
                (board.exits.get(i).side % 2 == 1 && !board.blocks.get(selectedPiece).vertical))) { //Si % == 1 y es horizontal
                    targetIndex = i;
                    foundTarget = true;
                }
            }
        }
        return foundTarget;
    }

    /**
     * Takes the snapshot before board is replaced; board then refers straight to the array entry,
     * so moves change the stored puzzle itself.
     */
    public void loadBoard() {

        //Set fade
        if(showIntro) {
            fadeAlpha = 254; //init/reset
            lastFadeTime = System.currentTimeMillis();
            introBoard = new Puzzle(board); //end of last level
        }

        //Llamado a Lista tablero
        if(playerNumber == 1)
            board = Activity_Juego_Multijugador.tablerosPropios[Activity_Juego_Multijugador.player1BoardIndex]; //Seleccion nuevo tablero segun el nivel del jugador
        else if(playerNumber == 2)
            board = Activity_Juego_Multijugador.tablerosOponente[Activity_Juego_Multijugador.player2BoardIndex]; //Llamado a Lista tablero oponente

        fillGrid();
    }

    /**
     * Clears every cell before marking exits; the loop writes grid[x][y], which reaches every cell
     * because the grid is square.
     */
    public void fillGrid() {

        for(int y = 0; y < gridSize; y++) {
            for(int x = 0; x < gridSize; x++) {
                grid[x][y] = -1;
            }
        }

        for(int i = 0; i < board.exits.size(); i++) {
            grid[board.exits.get(i).cell[0]][board.exits.get(i).cell[1]] = board.exits.get(i).side;
        }
    }

    /**
     * Each step after more than fadeInterval ms takes fadeStep off, truncated to int: 254 becomes
     * 241. The old blocks are drawn at fadeAlpha and the new ones at 254 - fadeAlpha. Once the
     * alpha reaches zero or below, only the new board is drawn and the intro ends.
     */
    public void drawIntro() {

        //Draw last frame as faded
            if (System.currentTimeMillis() - lastFadeTime > fadeInterval) {
                fadeAlpha -= fadeStep;
                lastFadeTime = System.currentTimeMillis();
            }

            if (fadeAlpha > 0) {
                renderer.drawPiecesAlpha(introBoard.blocks, -1, gridSize, fadeAlpha);
                renderer.drawPiecesAlpha(board.blocks, -1, gridSize, 254 - fadeAlpha);
            } else {
                renderer.drawPiecesAlpha(board.blocks, -1, gridSize, 254);
                showIntro = false;
        }
    }

    /**
     * Moves the sliding block one slideSpeed step on each frame. It stops once the offset is more
     * than the block's length in cells plus the half scale margin, which puts it fully outside the
     * board.
     */
    public void drawSlide(BoardRenderer renderer) {
        switch (slideDirection) {
            case 0:
                slideOffsetY -= slideSpeed;
                break;
            case 1:
                slideOffsetX += slideSpeed;
                break;
            case 2:
                slideOffsetY += slideSpeed;
                break;
            case 3:
                slideOffsetX -= slideSpeed;
                break;
        }

        renderer.drawPieceBitmap(board.blocks.get(slidingPiece), slideOffsetX, slideOffsetY);

        //La ficha termina al salir completamente del tablero
        if ((Math.abs(slideOffsetX) > cellSize * board.blocks.get(slidingPiece).length + GameConfig.scaleHalfRange) || (Math.abs(slideOffsetY) > cellSize * board.blocks.get(slidingPiece).length + GameConfig.scaleHalfRange)) {
            isSliding = false;
            slideFinished = true;
        }
    }

}
