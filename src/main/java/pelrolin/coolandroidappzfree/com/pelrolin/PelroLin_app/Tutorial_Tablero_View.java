/*
 * Interactive tutorial board for a 6x6 puzzle loaded from Activity_Tutorial.currentLevel. Touch
 * down picks the piece under the finger, and moving drags it within the free cells the puzzle
 * reports. Lifting the finger turns the drag into whole-cell moves and counts them on
 * Activity_Tutorial.moveCounter. When the target piece lines up with an exit, it is disabled and
 * slid out by slideSpeed on each onDraw call. The counter is then flagged, which blocks further
 * selection and draws the result text. onMeasure must run before drawing or touch handling, since
 * it sets the sizes and the shared GameConfig scale values used for hit testing.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;

public class Tutorial_Tablero_View extends View {

    private BoardRenderer renderer;

    private float marginX = 0;
    private float gap = 0;
    private float cellSize;
    /**
     * Current drag offset in pixels. ACTION_MOVE clamps it, and slidePiece uses it up as moves are
     * made.
     */
    private float dragDx = 0;
    private float dragDy = 0;
    private float boardSize;
    /**
     * Index into board.blocks of the held piece; -1 means none.
     */
    private int selected = -1;
    /**
     * Exit side copied from the matched exit; animatePiece reads it as 0 up, 1 right, 2 down, 3
     * left.
     */
    private int moveDirection = -1;
    private int movingPiece = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Free cell counts from the puzzle, read as index 0 up, 1 right, 2 down and 3 left by the drag
     * clamp.
     */
    private int[] freeSpaces;
    /**
     * Exit matched by reachesExit; when several match, the last one in the list wins.
     */
    private int exitIndex = 0;

    float downX = -1;
    float downY = -1;
    float touchX;
    float touchY;

    int phase;

    Puzzle board;
    private int gridSize = 6;
    /**
     * Exit side stored at each exit cell, and -1 elsewhere; rebuilt by buildExitGrid.
     */
    int[][] exitGrid;

    private int[] tmpCellA;
    private int[] tmpCellB;

    /**
     * Static, so it is shared by all instances; each construction decodes it again and replaces
     * it.
     */
    public static Bitmap handBitmap;
    int alphaMax;
    int alpha;
    /**
     * Pixels added to the sliding offset on each animatePiece call.
     */
    private float slideSpeed;
    boolean showHand;
    boolean moved;
    boolean sliding;

    public Tutorial_Tablero_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grid is sized with gridSize 6 before loadModel fills it. loadModel runs last and
        // needs Activity_Tutorial.currentLevel to be set already.
        exitGrid = new int[gridSize][gridSize];
        tmpCellA = new int[2];
        tmpCellA[0] = -1;
        tmpCellA[1] = -1;
        tmpCellB = new int[2];
        tmpCellB[0] = -1;
        tmpCellB[1] = -1;
        this.alphaMax = 255;
        alpha = alphaMax;
        this.slideSpeed = GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.velocidad_ficha));
        resetState();
        loadHandBitmap();
        // Reads the "tutorial_modos_juego_preference" preference, with false when it is missing.
        this.showHand = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).getBoolean("tutorial_modos_juego_preference", false);
        this.moved = false;
        this.sliding = false;
        loadModel();
    }

    public void loadHandBitmap() {
        handBitmap = BitmapFactory.decodeResource(GameConfig.appContext.getResources(), R.drawable.dedo);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Built per frame from the sizes computed in onMeasure.
        renderer = new BoardRenderer(c, cellSize, gap, marginX, boardSize);

        // Drawing order sets the layering: highlights, background, grid, doors, frame, pieces, the
        // dragged piece, the sliding piece, then the result text on top.
        renderer.drawHighlights(board.exits);
        renderer.drawBackground(GameConfig.boardFrameBitmap);

        if (GameConfig.getInstance().gridIntensity > 0) {
            renderer.drawGrid(gridSize, GameConfig.getInstance().gridType, GameConfig.getInstance().boardTextColors, false);
        }
        if (GameConfig.getInstance().drawDoorsEnabled) {
            renderer.drawDoors(board.exits);
        }

        renderer.drawBoardFrame(GameConfig.scaleHalfRange, exitGrid);
        renderer.drawPieces(board.blocks, selected, gridSize);
        if (selected != -1) {
            // The held piece is drawn again, shifted by the clamped drag offset.
            renderer.drawDraggedPiece(board, selected, gridSize, dragDx, dragDy);
        }
        if (sliding) {
            animatePiece(renderer);
        }

        if (Activity_Tutorial.moveCounter.isFlagged()) {
            renderer.drawResultText(boardSize, boardSize);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Square view, scaleMax times the display width on each side.
        setMeasuredDimension((int) (GameConfig.scaleMax * display.getWidth()), (int) (GameConfig.scaleMax * display.getWidth()));


        // The margin is 2.5% of the width, split over gridSize + 1 gaps. For example, a width of
        // 1080 gives marginX 27 and gap 27/7, about 3.86.
        marginX = 0.025F * display.getWidth();
        gap = marginX / (gridSize + 1);

        // These are shared static values; findPieceAtTouch, drawBoardFrame and animatePiece all
        // read them after this runs.
        GameConfig.scaleRange = (GameConfig.scaleMax - GameConfig.scaleMin) * display.getWidth();
        GameConfig.scaleHalfRange = GameConfig.scaleRange / 2;

        // The board is 90% of the width: 1080 gives 972, so cellSize is 162.
        boardSize = 9 * display.getWidth() / 10;
        this.gridSize = 6;
        cellSize = boardSize / gridSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX = e.getX();
                downY = touchY = e.getY();
                dragDx = 0;
                dragDy = 0;
                // Once the level is flagged complete, no new piece can be selected.
                if (!Activity_Tutorial.moveCounter.isFlagged()) {
                    // While a piece is sliding out, no new selection is made, so selected keeps
                    // the -1 set on the last ACTION_UP.
                    if (!sliding) selected = findPieceAtTouch();
                    if (selected != -1) {
                        // Free space is taken once at touch down, and the drag clamp below uses
                        // it.
                        freeSpaces = board.getFreeSpaces(selected);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = e.getX();
                touchY = e.getY();

                if (selected != -1) {
                    dragDx = touchX - downX;
                    dragDy = touchY - downY;
                    // Each axis is limited to the free cells plus their gaps. For example, 2 free
                    // cells to the right with cellSize 162 and gap 3.86 cap dragDx at about 331.7.
                    if (dragDx > (freeSpaces[1] * cellSize) + (gap * freeSpaces[1])) {
                        dragDx = (freeSpaces[1] * cellSize) + (gap * freeSpaces[1]);
                    } else if (dragDx < -(freeSpaces[3] * cellSize) - (gap * freeSpaces[3])) {
                        dragDx = -(freeSpaces[3] * cellSize) - (gap * freeSpaces[3]);
                    }
                    if (dragDy < -(freeSpaces[0] * cellSize) - (gap * freeSpaces[0])) {
                        dragDy = -(freeSpaces[0] * cellSize) - (gap * freeSpaces[0]);
                    } else if (dragDy > (freeSpaces[2] * cellSize) + (gap * freeSpaces[2])) {
                        dragDy = (freeSpaces[2] * cellSize) + (gap * freeSpaces[2]);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (selected != -1) {
                    // A move is counted only when at least one cell step succeeded.
                    if (slidePiece()) {
                        Activity_Tutorial.moveCounter.addMoves(1);

                        // Types above 50 step down by one per successful move. findPieceAtTouch
                        // rejects type 50, so such a piece becomes unselectable once it reaches
                        // 50, for example 52 to 51 to 50.
                        if (board.blocks.get(selected).type > 50) board.blocks.get(selected).type--;

                        if (reachesExit()) {
                            // startSlide reads selected, so it must run before selected is cleared
                            // below. Flagging the counter stops further touches and shows the
                            // result text.
                            startSlide(board.exits.get(exitIndex).side);
                            Activity_Tutorial.moveCounter.setFlagged(true);
                        }
                    }
                }
                // Cleared on every release, whether or not anything moved.
                selected = -1;
                break;
        }
        return true;
    }

    public int findPieceAtTouch() {
        int pieceId = -1;

        // Half of scaleRange is taken as the board's offset. For example, scaleRange 54, touchY
        // 400 and cellSize 162 give (400 - 27) / 162 = 2.3, so row 2.
        int row = (int) ((touchY - GameConfig.scaleRange / 2) / cellSize);
        int col = (int) ((touchX - GameConfig.scaleRange / 2) / cellSize);

        if (row > -1 && col > -1 && row < gridSize && col < gridSize) {
            if (board.grid[row][col] != -1) {
                pieceId = board.grid[row][col];
            }
        }
        if (pieceId != -1) {
            // Disabled pieces and pieces of type 2 or 50 cannot be picked.
            if (!board.blocks.get(pieceId).enabled || (board.blocks.get(pieceId).type == 2) || board.blocks.get(pieceId).type == 50)
                pieceId = -1;
        }
        return pieceId;
    }

    /**
     * Each half cell of remaining drag triggers one move attempt, then a full cell is taken off
     * the drag. For example, dragDy -250 with cellSize 162 tries up at -250 and again at -88, then
     * stops at 74. A blocked attempt still uses up its cell. The local moved shadows the field of
     * the same name.
     */
    public boolean slidePiece() {
        boolean moved = false;
        int direction = -1;
        // Vertical pieces use only dragDy, and horizontal pieces use only dragDx.
        if (board.blocks.get(selected).vertical) {
            if (dragDy < 0) {
                direction = 0;
            } else if (dragDy > 0) {
                direction = 2;
            }
            while (Math.abs(dragDy) >= cellSize / 2) {
                if (board.canMove(selected, direction)) {
                    board.moveBlock(selected, direction);
                    moved = true;
                }
                if (direction == 0) {
                    dragDy += cellSize;
                } else {
                    dragDy -= cellSize;
                }
            }
        } else {
            if (dragDx > 0) {
                direction = 1;
            } else if (dragDx < 0) {
                direction = 3;
            }
            while (Math.abs(dragDx) >= cellSize / 2) {
                if (board.canMove(selected, direction)) {
                    board.moveBlock(selected, direction);
                    moved = true;
                }
                if (direction == 3) {
                    dragDx += cellSize;
                } else {
                    dragDx -= cellSize;
                }
            }
        }
        return moved;
    }

    /**
     * Disabling the piece makes findPieceAtTouch reject it while it slides out.
     */
    public void startSlide(int direction) {
        moveDirection = direction;
        sliding = true;
        offsetX = offsetY = 0;
        movingPiece = selected;
        board.blocks.get(movingPiece).enabled = false;
    }

    /**
     * A match needs the exit cell to equal the piece's last row for side 2 or its first row
     * otherwise, and its last column for side 1 or its first column otherwise. Even sides need a
     * vertical piece, odd sides a horizontal one. For example, a horizontal target at row 2,
     * columns 4 to 5, matches an exit at cell (2,5) on side 1.
     */
    public boolean reachesExit() {
        boolean matchFound = false;
        if (board.blocks.get(selected).isTarget) {
            for (int i = 0; i < board.exits.size(); i++) {
                if (board.exits.get(i).cell[0] == (board.exits.get(i).side == 2 ? board.blocks.get(selected).getLastRow() : board.blocks.get(selected).getRow()) && board.exits.get(i).cell[1] == (board.exits.get(i).side == 1 ? board.blocks.get(selected).getLastCol() : board.blocks.get(selected).getCol()) && ((board.exits.get(i).side % 2 == 0 && board.blocks.get(selected).vertical) || (board.exits.get(i).side % 2 == 1 && !board.blocks.get(selected).vertical))) {
                    matchFound = true;
                    exitIndex = i;
                }
            }
        }
        return matchFound;
    }

    public void loadModel() {
        board = Activity_Tutorial.currentLevel;
        buildExitGrid();
    }

    /**
     * Resets every cell to -1 and then writes each exit's side. If two exits share a cell, the
     * later one overwrites the earlier.
     */
    public void buildExitGrid() {
        for (int r = 0; r < gridSize; r++) {
            for (int c = 0; c < gridSize; c++) {
                this.exitGrid[r][c] = -1;
            }
        }
        for (int i = 0; i < board.exits.size(); i++) {
            this.exitGrid[board.exits.get(i).cell[0]][board.exits.get(i).cell[1]] = board.exits.get(i).side;
        }
    }

    /**
     * Advances the offset, draws the piece there, and ends the slide once it has travelled past
     * its own length plus scaleHalfRange. For example, length 2, cellSize 162 and half range 27
     * end it beyond 351 px, which takes 18 calls at slideSpeed 20.
     */
    public void animatePiece(BoardRenderer r) {
        // Directions: 0 up, 1 right, 2 down, 3 left
        switch (moveDirection) {
            case 0:
                offsetY -= slideSpeed;
                break;
            case 1:
                offsetX += slideSpeed;
                break;
            case 2:
                offsetY += slideSpeed;
                break;
            case 3:
                offsetX -= slideSpeed;
                break;
        }
        r.drawPieceBitmap(board.blocks.get(movingPiece), offsetX, offsetY);

        if (Math.abs(offsetX) > (board.blocks.get(movingPiece).length * cellSize) + GameConfig.scaleHalfRange || Math.abs(offsetY) > (board.blocks.get(movingPiece).length * cellSize) + GameConfig.scaleHalfRange) {
            sliding = false;
            // Sets the field moved, not the local in slidePiece, to mark that the slide-out
            // finished.
            moved = true;
        }

    }

    public void resetState() {
        // Returns the tutorial to its first phase, 0.
        phase = 0;
    }
}
