/*
 * Runs the main menu as a sliding-block board: each menu state is a small 5x5 puzzle whose blocks
 * the player drags, and sliding a block against the edge that holds its exit opens the next menu
 * or launches another screen. Touch events pick a block, clamp the drag to its free cells, snap it
 * to whole cells on release, then handleTap checks where it ended and starts a slide-off
 * animation. onDraw layers the board, labels, pieces, the slide and finger hints. When the slide
 * leaves the board, applyCurrentItem either rebuilds the layout through setMenuItem or calls
 * GameConfig to open a screen. Mode and difficulty are read from block columns and saved to the
 * default shared preferences.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.Random;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Segment;

/**
 * View del tablero de menu principal.
 * El tablero de menu tiene siempre el mismo tamaño
 */
public class Menu_Tablero_View extends View {

    // ============ CONSTANTES ============
    private static final int GRID_SIZE = 5;

    /**
     * Direction codes shared by dragBlock, startMove and drawMoveAnimation; the same values index
     * the free-space counts in onTouchEvent (0 up, 1 right, 2 down, 3 left) and match the side
     * numbers given to exits in setMenuItem.
     */
    private static final int FLAG_MOVE_UP = 0;
    private static final int FLAG_MOVE_RIGHT = 1;
    private static final int FLAG_MOVE_DOWN = 2;
    private static final int FLAG_MOVE_LEFT = 3;

    /**
     * Block indices in the INICIAL layout, in the order setMenuItem adds them; handleTap compares
     * selectedBlock against them.
     */
    private static final int SLOT_INITIAL_RED = 0;
    private static final int SLOT_INITIAL_HELP_CAR = 1;
    private static final int SLOT_INITIAL_OPTIONS_CAR = 2;

    private static final int ROW_INITIAL_CAR_P1 = 1;
    private static final int ROW_INITIAL_CAR_P2 = 2;
    private static final int ROW_INITIAL_RED = 3;

    /**
     * Block indices shared by the J1, J2 and OPCIONES layouts: index 0 is the logo block, 1 the
     * mode block and 2 the difficulty block on the selection screens.
     */
    private static final int SLOT_MENU_P1_RED = 0;
    private static final int SLOT_MENU_P1_VERTICAL_CAR = 1;
    private static final int SLOT_MENU_P1_HORIZONTAL_CAR = 2;
    private static final int ROW_MENU_P1_BLUE = 1;
    private static final int ROW_MENU_P1_ORANGE = 2;
    private static final int ROW_MENU_P1_RED = 3;

    private static final int MODE_DAILY = 3;
    /**
     * Highest row or column index on the 5x5 grid; a block whose last cell sits here touches the
     * right or bottom edge.
     */
    private static final int LAST = 4;

    // ============ BITMAPS (static, shared por sesion) ============
    public static Bitmap configBitmap;
    public static Bitmap helpBitmap;
    public static Bitmap playBitmap;
    public static Bitmap rulesBitmap;
    public static Bitmap howToPlayBitmap;
    public static Bitmap dataBitmap;
    public static Bitmap customizeBitmap;
    public static Bitmap dailyBitmap;
    public static Bitmap arcadeBitmap;
    public static Bitmap easyBitmap;
    public static Bitmap mediumBitmap;
    public static Bitmap hardBitmap;
    public static Bitmap veryHardBitmap;
    public static Bitmap normalBitmap;
    public static Bitmap specialBitmap;
    public static Bitmap onePlayerBitmap;
    public static Bitmap twoPlayersBitmap;
    public static Bitmap okBitmap;
    public static Bitmap backBitmap;
    public static Bitmap fingerBitmap;
    /**
     * X of the latest touch, set on down and move and read by findTouchedBlock; the hint
     * animations also overwrite it with the finger position during onDraw.
     */
    float touchOffsetBase;
    /**
     * Y of the latest down or move event, read with touchOffsetBase to find the touched cell.
     */
    float lastTouchY;
    /**
     * Pixels the one-player hint finger travels along its current row before the row ends; set by
     * set_values_fila.
     */
    float animLimit;
    /**
     * Starting x of the one-player hint finger; the finger moves away from it by animOffsetOne in
     * animDirection.
     */
    float animBase;
    /**
     * Raised by handleTap when block 3 of the two-player layout slides out of the top edge.
     */
    boolean showConfigRequest;

    boolean showTurnRequest;

    /**
     * Phase of the one-player finger hint: 0 waits animDelayMs, 1 moves the finger, and -1 draws
     * nothing until resetP1Animation runs.
     */
    int phaseOne;

    /**
     * Phase of the start-screen finger hint, with the same 0, 1 and -1 meanings as phaseOne.
     */
    int phaseInitial;

    /**
     * Random pick from 0 to 2 of the row the one-player hint starts on; drawOnePlayerHint may
     * rewrite it.
     */
    int animIndex;


    /**
     * Block layout of the current menu state, replaced each time setMenuItem runs; touch handling
     * and drawing both read it.
     */
    Puzzle puzzle;

    /**
     * Recreated on every onDraw for that Canvas and handed to the hint and slide helpers.
     */
    private BoardRenderer renderer;

    // ============ ANIMATION STATE (primer jugador) ============
    private long lastTimeOne;
    /**
     * Start times of the two hint wait phases; 0 means the wait has not begun, and the next drawn
     * frame stamps the current time.
     */
    private long lastTimeInitial;


    // ========== Dimensiones calculadas ==========
    private float cellSize;
    /**
     * Layout sizes in pixels, all set by onMeasure from the display width; cellSize stays 0 until
     * then, so hit-testing and hints depend on onMeasure having run.
     */
    private float margin = 0f;
    private float gap = 0f;
    private float boardSize;


    // ========== Constantes de animación ==========
    private float fingerSpeed;
    /**
     * Pixels the slide-off animation advances per drawn frame, converted from a dp resource in the
     * constructor; fingerSpeed also starts from a resource, but onMeasure replaces it with a
     * hundredth of the display width.
     */
    private float pieceSpeed;
    private float menuTextSize;

    // ========== Variables de estado ==========
    private int[] freeSpaces;
    /**
     * Distances the hint fingers have travelled; they are ints, so adding the float fingerSpeed
     * truncates each sum (7 + 10.8 gives 17).
     */
    private int animOffsetOne;
    private int animOffsetInit;
    /**
     * Wait in milliseconds before either hint starts moving.
     */
    private int animDelayMs = 4000;

    /**
     * Index of the block being dragged, or -1; set on ACTION_DOWN and cleared on every ACTION_UP.
     */
    private int selectedBlock = -1;
    /**
     * Direction and index of the block sliding off the board, captured by startMove so the slide
     * continues after selectedBlock is cleared.
     */
    private int moveDirection = -1;
    private int movingBlock = 0;

    /**
     * Pixel offset of the sliding block; ints, so pieceSpeed is truncated onto them each frame.
     */
    private int slideX = 0;
    private int slideY = 0;
    /**
     * Touch-down point; the drag offsets are measured from it.
     */
    float downX = -1;
    float downY = -1;
    /**
     * +1 moves the one-player hint finger right, -1 moves it left.
     */
    int animDirection = 1;  //left or right

    private int gridSize = GRID_SIZE;
    /**
     * Per-cell exit sides for drawBoardFrame: -1 where no exit is, otherwise the side code of the
     * exit on that cell; filled by syncCellGrid.
     */
    int[][] cellGrid = new int[gridSize][gridSize];

    /**
     * currentItem is the menu state on screen, nextItem the state chosen by handleTap and applied
     * once the slide ends, and previousItem the state that applyCurrentItem replaced.
     */
    MenuItem previousItem;
    MenuItem currentItem;
    MenuItem nextItem;
    private int[] moveStart;
    private int[] moveEnd;
    int alphaBottom;
    int alphaTop;

    /**
     * Drag offset of the selected block, clamped to its free cells while moving and consumed by
     * dragBlock on release.
     */
    private float dragDx = 0f, dragDy = 0f;




    /**
     * Label grid drawn over the board for the current state; it always points at one of the final
     * arrays below.
     */
    private String[][] currentMenu;
    private final String[][] menuMain;

    private final String[][] menuTutorial;

    private final String[][] menuModes;

    private final String[][] menuPreferences;

    private final String[][] menuOnePlayer;

    private final String[][] menuTwoPlayers;


    /**
     * Row and column of the block the one-player hint is animating; rows 1, 3 and 4 are the mode,
     * difficulty and logo rows.
     */
    private int animRow = 4;
    private int animCol = 1;
    /**
     * Read once from preferences in the constructor; later changes to that preference are not seen
     * by this instance.
     */
    boolean tutorialEnabled;

    // ============ MOVE ANIMATION ============
    boolean animatingMove;

    /**
     * setMenuItem runs here while the pixel sizes are still 0, which works because it only places
     * blocks on grid coordinates.
     */
    public Menu_Tablero_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Label grids indexed like the board cells; drawMenu receives whichever grid currentMenu
        // points to, and empty strings mark cells without text.
        menuMain = new String[][]{{"", "", "", GameConfig.appContext.getString(R.string.settings), ""},
                {"", "", "", "", ""},
                {GameConfig.appContext.getString(R.string.player2), "", "", "",
                        GameConfig.appContext.getString(R.string.player1)},
                {"", "", "", "", ""},
                {"", GameConfig.appContext.getString(R.string.help), "", "", ""}};
        menuTutorial = new String[][]{{"", "", "", GameConfig.appContext.getString(R.string.tutorial), ""},
                {"", "", "", "", GameConfig.appContext.getString(R.string.rules)},
                {"", "", "", "", ""}, {"", "", "", "", ""}, {"<", "", "", "", ""}};
        menuModes = new String[][]{{"", "", GameConfig.appContext.getString(R.string.daily_challenge_menu)},
                {GameConfig.appContext.getString(R.string.player2), "",
                        GameConfig.appContext.getString(R.string.player1)},
                {"", "", GameConfig.appContext.getString(R.string.arcade_mode_menu)}};
        menuPreferences = new String[][]{{"", "", GameConfig.appContext.getString(R.string.preferences), "", ""},
                {"", "", "", "", ""},
                {GameConfig.appContext.getString(R.string.reset_data), "", "", "", ""},
                {"", "", "", "", ""}, {"<", "", "", "", ""}};
        menuOnePlayer = new String[][]{{"", "", "", "", ""}, {"", "", "", "", ""}, {"", "", "", "", ""},
                {"", "", "", "", ""},
                {"<", "", "", "", GameConfig.appContext.getString(R.string.ok)}};
        menuTwoPlayers = new String[][]{{"", "", "", "", GameConfig.appContext.getString(R.string.options)},
                {"", "", "", "", ""}, {"", "", "", "", ""}, {"", "", "", "", ""},
                {"<", "", "", "", GameConfig.appContext.getString(R.string.ok)}};

        // Builds the puzzle before anything reads it; onDraw and the touch handlers both
        // dereference puzzle.
        setMenuItem(MenuItem.INICIAL);
        currentItem = MenuItem.INICIAL;
        previousItem = MenuItem.INICIAL;

        moveStart = new int[2];
        moveStart[0] = -1;
        moveStart[1] = -1;
        moveEnd = new int[2];
        moveEnd[0] = -1;
        moveEnd[1] = -1;

        alphaBottom = 255;
        alphaTop = 255;

        menuTextSize = GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.text_size_menu_canvas));
        fingerSpeed = GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.velocidad_dedo_desplazamiento));
        pieceSpeed = GameConfig.getInstance().dpToPx(GameConfig.appContext.getResources().getInteger(R.integer.velocidad_ficha));

        // Puts both hints in their wait phase; resetP1Animation computes animLimit from cellSize,
        // still 0 here, but set_values_fila replaces it before the finger moves.
        resetP1Animation();
        resetInitialAnimation();

        currentMenu = menuMain;

        loadBitmaps();

        tutorialEnabled = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).getBoolean("tutorial_modos_juego_preference",false);
        animatingMove = false;
    }

    /**
     * Decodes every menu board bitmap for the current theme into the static fields: themes 0 and 1
     * take the brown set, 2 to 4 the white set. Any other themeIndex leaves the themed fields as
     * they were, so they keep an earlier theme or stay null. The finger bitmap is loaded whatever
     * the theme.
     */
    public void loadBitmaps() {
        /*
        Create bitmaps to avoid creating them at runtime at onDraw().
         */
        Context c = GameConfig.appContext;
        switch (GameConfig.getInstance().themeIndex) {
            case 0:
            case 1:
                configBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_config_brown);
                helpBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_help_brown);
                playBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_play_brown);
                rulesBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_reglas_brown);
                howToPlayBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_como_jugar_brown);
                customizeBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_personaliza_brown);
                dataBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_datos_brown);
                dailyBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_diario_brown);
                arcadeBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_arcade_brown);
                easyBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_facil_brown);
                mediumBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_medio_brown);
                hardBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_dificil_brown);
                veryHardBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_muy_dificil_brown);
                normalBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_normal_brown);
                specialBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_especiall_brown);
                onePlayerBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_1_jugador_brown);
                twoPlayersBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_2_jugadores_brown);
                okBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_ok_brown);
                backBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_back_brown);
                break;
            case 2:
            case 3:
            case 4:
                configBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_config_white);
                helpBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_help_white);
                playBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_play_white);
                rulesBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_reglas_white);
                howToPlayBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_como_jugar_white);
                customizeBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_personaliza_white);
                dataBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_datos_white);
                dailyBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_diario_white);
                arcadeBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_arcade_white);
                easyBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_facil_white);
                mediumBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_medio_white);
                hardBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_dificil_white);
                veryHardBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_muy_dificil_white);
                normalBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_normal_white);
                specialBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_especiall_white);
                onePlayerBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_1_jugador_white);
                twoPlayersBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_2_jugadores_white);
                okBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_ok_white);
                backBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.tablero_back_white);
                break;
        }
        fingerBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.dedo);
    }

    /**
     * Clears cellGrid to -1, then writes each exit's side code into its cell; if two exits share a
     * cell, the later one in puzzle.exits wins. It needs puzzle to exist, so setMenuItem calls it
     * after building the puzzle.
     */
    public void syncCellGrid() {
        for (int i = 0; i < gridSize; i++) for (int j = 0; j < gridSize; j++) cellGrid[i][j] = -1;
        for (int i = 0; i < puzzle.exits.size(); i++)
            cellGrid[puzzle.exits.get(i).cell[0]][puzzle.exits.get(i).cell[1]] = puzzle.exits.get(i).side;
    }

    /**
     * Draws back to front: background, optional grid, doors, frame, labels, resting pieces, the
     * dragged piece, the sliding block, then finger hints, so each later layer covers the earlier
     * ones. The slide and the hints advance one step per call.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        renderer = new BoardRenderer(canvas, cellSize, gap, margin, boardSize);

        // Background
        renderer.drawBackground(GameConfig.boardFrameBitmap);

        // Grid
        if (GameConfig.getInstance().gridIntensity > 0) {
            // Only the J1 and J2 selection screens pass true to drawGrid.
            boolean isSelectionScreen = currentItem == MenuItem.J1 || currentItem == MenuItem.J2;
            renderer.drawGrid(gridSize, GameConfig.getInstance().gridType,
                    GameConfig.getInstance().boardTextColors, isSelectionScreen);
        }

        // Salidas
        if (GameConfig.getInstance().drawDoorsEnabled) {
            renderer.drawDoors(puzzle.exits);
        }

        // Marco del tablero
        renderer.drawBoardFrame(GameConfig.scaleHalfRange, cellGrid);

        // Menú (overlay)
        renderer.drawMenu(currentItem, currentMenu, menuTextSize);

        // Piezas
        renderer.drawPieces(puzzle.blocks, selectedBlock, gridSize);

        // Coche seleccionado (drag)
        if (selectedBlock != -1) {
            renderer.drawDraggedPiece(puzzle, selectedBlock, gridSize, dragDx, dragDy);
        }

        // Each drawn frame moves the slide on; when the block has left the board,
        // drawMoveAnimation applies nextItem.
        if (animatingMove) {
            drawMoveAnimation(renderer);
        }

        // The finger hints run only on the one-player screen and the start screen.
        if (currentItem == MenuItem.J1) {
            drawOnePlayerHint(renderer);
        }
        if (currentItem == MenuItem.INICIAL) {
            drawInitialHint(renderer);
        }
    }

    /**
     * Sizes the view to a square whose side is GameConfig.scaleMax times the display width and
     * derives every pixel size from that width. Example for a 1000 px wide display: margin 50, gap
     * 50 / 6 ≈ 8.33, boardSize 900, cellSize 900 × 0.9725 / 5 = 175.05, fingerSpeed 10. It also
     * writes the shared GameConfig.scaleRange and scaleHalfRange, which hit-testing and the
     * slide-off end test read.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the full display width, not from the measure specs, so the dimensions
        // set by the super call are overridden.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        setMeasuredDimension((int) (GameConfig.scaleMax * display.getWidth()), (int) (GameConfig.scaleMax * display.getWidth()));
        fingerSpeed = display.getWidth() / 100.0F;

        /*Dependen de display*/
        margin = display.getWidth() * 0.05f;
        gap = margin / (gridSize + 1);
        GameConfig.scaleRange = (GameConfig.scaleMax - GameConfig.scaleMin) * display.getWidth();
        GameConfig.scaleHalfRange = GameConfig.scaleRange / 2;
        // Integer arithmetic: width × 9 is divided by 10 before the float conversion, so the
        // remainder is dropped (1085 gives 976).
        boardSize = display.getWidth() * 9 / 10;

        gridSize = GRID_SIZE;
        cellSize = (boardSize * 0.9725f) / gridSize;
    }

    /**
     * Down picks the block under the finger and its free cells; move tracks and clamps the drag
     * and, on the selection screens, updates mode or difficulty live; up snaps the block to cells,
     * checks for a menu exit and stores the selection. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX;
        float touchY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchOffsetBase = touchX;
                touchY = event.getY();
                lastTouchY = touchY;
                downX = touchX;
                downY = touchY;
                dragDx = 0;
                dragDy = 0;

                // No new block can be picked while a slide-off is running.
                if (!animatingMove)
                    selectedBlock = findTouchedBlock();

                if (selectedBlock != -1) {
                    // One free-cell count per direction code, used by the move case to limit the
                    // drag.
                    freeSpaces = puzzle.getFreeSpaces(selectedBlock);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchOffsetBase = touchX;
                touchY = event.getY();
                lastTouchY = touchY;
                if (selectedBlock != -1) {
                    // The drag is capped at n cells plus n gaps per direction, n being that
                    // direction's free count; 2 free cells right with cellSize 175 and gap 8.33
                    // cap dragDx at 366.66.
                    dragDx = touchOffsetBase - downX;
                    dragDy = lastTouchY - downY;

                    // Limitar el arrastre a los huecos libres
                    if (dragDx > ((freeSpaces[1] * cellSize) + (gap * (freeSpaces[1]))))
                        dragDx = (freeSpaces[1] * cellSize) + (gap * (freeSpaces[1]));
                    else if (dragDx < (-(freeSpaces[3] * cellSize) - (gap * (freeSpaces[3]))))
                        dragDx = (-(freeSpaces[3] * cellSize) - (gap * (freeSpaces[3])));
                    if (dragDy < (-(freeSpaces[0] * cellSize) - gap * (freeSpaces[0])))
                        dragDy = (-(freeSpaces[0] * cellSize) - gap * (freeSpaces[0]));
                    else if (dragDy > ((freeSpaces[2] * cellSize) + gap * (freeSpaces[2]))) {
                        dragDy = ((freeSpaces[2] * cellSize) + gap * (freeSpaces[2]));
                    }
                    // In the J1 and J2 layouts block 1 is the mode block and block 2 the
                    // difficulty block.
                    if (currentItem == MenuItem.J1 || currentItem == MenuItem.J2) {
                        if (selectedBlock == 1)
                            updateModeSelection();
                        else if (selectedBlock == 2)
                            updateDifficultySelection();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (selectedBlock != -1) {
                    // Order matters: dragBlock commits the block to whole cells first, so
                    // handleTap and the save methods read its final row and column.
                    dragBlock();
                    handleTap();
                    if (currentItem == MenuItem.J1 || currentItem == MenuItem.J2) {
                        if (selectedBlock == 1)
                            saveModeSelection();
                        else if (selectedBlock == 2)
                            saveDifficultySelection();
                    }
                }
                selectedBlock = -1;
                break;
        }
        return true;
    }

    /**
     * Maps the touch to a cell by removing the half border scaleRange / 2 and dividing by
     * cellSize, then looks the cell up in puzzle.grid. Returns -1 for empty cells, points off the
     * grid, disabled blocks and blocks of type 2. Example: cellSize 175, scaleRange 40, touch x
     * 400 gives column (400 − 20) / 175 = 2.17, truncated to 2.
     */
    public int findTouchedBlock() {
        int row = (int) ((lastTouchY - GameConfig.scaleRange / 2.0F) / cellSize);
        int col = (int) ((touchOffsetBase - GameConfig.scaleRange / 2.0F) / cellSize);
        int blockId;
        if (row > -1 && col > -1 && row < gridSize && col < gridSize && puzzle.grid[row][col] != -1)
            blockId = puzzle.grid[row][col];
        else blockId = -1;
        if (blockId != -1 && (!puzzle.blocks.get(blockId).enabled || puzzle.blocks.get(blockId).type == 2))
            return -1;
        return blockId;
    }

    /**
     * Turns the pixel drag into whole-cell moves, rounding to the nearest cell: each pass moves
     * one cell if canMove allows and pulls the offset one cellSize back toward zero, stopping once
     * it is under half a cell. With cellSize 100, dragDy −160 moves up twice (−160, −60, then 40),
     * while −40 moves nothing. A zero drag leaves direction -1 and skips the loop.
     */
    public void dragBlock() {
        int direction = -1;
        if (puzzle.blocks.get(selectedBlock).vertical) {
            if (dragDy < 0)
                direction = FLAG_MOVE_UP;
            else if (dragDy > 0)
                direction = FLAG_MOVE_DOWN;
            // A refused move still consumes one cell of offset, so the loop always ends.
            while (Math.abs(dragDy) >= cellSize / 2) {
                if (puzzle.canMove(selectedBlock, direction)) {
                    puzzle.moveBlock(selectedBlock, direction);
                }
                if (direction == FLAG_MOVE_UP)
                    dragDy += cellSize;
                else
                    dragDy -= cellSize;
            }
        } else {
            if (dragDx > 0)
                direction = FLAG_MOVE_RIGHT;
            else if (dragDx < 0)
                direction = FLAG_MOVE_LEFT;
            while (Math.abs(dragDx) >= cellSize / 2) {
                if (puzzle.canMove(selectedBlock, direction)) {
                    puzzle.moveBlock(selectedBlock, direction);
                }
                if (direction == FLAG_MOVE_LEFT)
                    dragDx += cellSize;
                else
                    dragDx -= cellSize;
            }
        }
    }

    /**
     * Estimates the mode block's column from its resting column plus the live drag, rounded to the
     * nearest cell: col 1, cellSize 100, gap 5, dragDx 120 gives (105 + 120 + 50) / 105 = 2.6, so
     * 2. On the one-player screen columns 0 to 3 become gameMode and columns above 1 disable the
     * difficulty block; on the two-player screen only columns 0 and 1 count, as multiMode.
     */
    public void updateModeSelection() {
        int newCol;
        newCol = (int) ((puzzle.blocks.get(1).col * (cellSize + gap) + (int) dragDx + cellSize / 2) / (cellSize + gap));
        // currentLevel 1 marks the one-player screen and 2 the two-player screen;
        // openOnePlayerMenu and openTwoPlayerMenu set it.
        if (GameConfig.getInstance().currentLevel == 1) {
            if (newCol < 4) {
                Activity_Menu.gameMode = newCol;
                if (newCol > 1) {
                    puzzle.blocks.get(2).enabled = false;
                } else {
                    puzzle.blocks.get(2).enabled = true;
                    GameConfig.getInstance().dailyMode = false;
                }
            }
        } else {
            if (newCol < 2)
                Activity_Menu.multiMode = newCol;
        }
    }

    /**
     * Uses the block's committed column after dragBlock, applies it to gameOptions and stores it
     * under a separate preference key for each player count. On the one-player screen columns 2
     * and 3 disable the difficulty block, while 0 and 1 re-enable it and clear the daily and
     * arcade flags.
     */
    public void saveModeSelection() {
        if (GameConfig.getInstance().currentLevel == 1) {
            if (puzzle.blocks.get(1).col < 4) {
                Activity_Menu.gameMode = puzzle.blocks.get(1).col;
                GameConfig.getInstance().gameOptions.setMode(Activity_Menu.gameMode);
                if (puzzle.blocks.get(1).col > 1) {
                    puzzle.blocks.get(2).enabled = false;
                } else {
                    puzzle.blocks.get(2).enabled = true;
                    GameConfig.getInstance().dailyMode = false;
                    GameConfig.getInstance().arcadeMode = false;
                }
                SharedPreferences.Editor savedOptions = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).edit();
                savedOptions.putInt("modo_juego_defecto", Activity_Menu.gameMode);
                // commit writes the preference synchronously before returning.
                savedOptions.commit();
            }
        } else {
            if (puzzle.blocks.get(1).col < 2) {
                Activity_Menu.multiMode = puzzle.blocks.get(1).col;
                GameConfig.getInstance().gameOptions.setMode(Activity_Menu.multiMode);
                SharedPreferences.Editor savedOptions = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).edit();
                savedOptions.putInt("modo_juego_multi_defecto", Activity_Menu.multiMode);
                savedOptions.commit();
            }
        }
    }
    /**
     * When the saved default game mode is 1 this jumps straight to the one-player menu; for any
     * other value applyCurrentItem reapplies whatever nextItem already holds, and does nothing if
     * it is null.
     */
    public void applyDefaultMode() {
        switch (GameConfig.getInstance().defaultGameMode) {
            case 1:
                nextItem = MenuItem.J1;
                Activity_Menu.gameMode = 1;
                break;
            default:
                break;
        }
        applyCurrentItem();
    }

    /**
     * Same nearest-column estimate as updateModeSelection, applied to the difficulty block;
     * columns 0 to 4 become Activity_Menu.difficulty.
     */
    public void updateDifficultySelection() {
        int newCol;
        newCol = (int) ((puzzle.blocks.get(2).col * (cellSize + gap) + (int) dragDx + cellSize / 2) / (cellSize + gap));
        if (newCol < 5)
            Activity_Menu.difficulty = newCol;
    }

    /**
     * Stores the committed difficulty column in gameOptions, in defaultDifficulty and in the
     * preferences.
     */
    public void saveDifficultySelection() {
        if (puzzle.blocks.get(2).col < 5) {
            Activity_Menu.difficulty = puzzle.blocks.get(2).col;
            GameConfig.getInstance().gameOptions.setNumber(Activity_Menu.difficulty);
            GameConfig.getInstance().defaultDifficulty = Activity_Menu.difficulty;
            SharedPreferences.Editor savedOptions = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).edit();
            savedOptions.putInt("dificultad_defecto", Activity_Menu.difficulty);
            savedOptions.commit();
        }
    }

    /**
     * Switches to the two-player state and resets gameOptions to the stored defaults without
     * rebuilding the layout; applyCurrentItem calls setMenuItem afterwards.
     */
    public void openTwoPlayerMenu() {
        GameConfig.getInstance().currentLevel = 2;
        currentItem = MenuItem.J2;
        currentMenu = menuTwoPlayers;
        GameConfig.getInstance().gameOptions.setMode(GameConfig.getInstance().defaultGameMode);
        GameConfig.getInstance().gameOptions.setNumber(GameConfig.getInstance().defaultDifficulty);
    }

    /**
     * One-player counterpart of openTwoPlayerMenu; the layout is rebuilt by applyCurrentItem as
     * well.
     */
    public void openOnePlayerMenu() {
        GameConfig.getInstance().currentLevel = 1;
        currentItem = MenuItem.J1;
        currentMenu = menuOnePlayer;
        GameConfig.getInstance().gameOptions.setMode(GameConfig.getInstance().defaultGameMode);
        GameConfig.getInstance().gameOptions.setNumber(GameConfig.getInstance().defaultDifficulty);
        if (!tutorialEnabled) {

        }
    }

    /**
     * Begins the slide-off of the selected block: copies its index into movingBlock, since
     * selectedBlock is cleared on release, and disables the block so findTouchedBlock cannot pick
     * it up again.
     */
    public void startMove(int setDirection) {
        moveDirection = setDirection;
        animatingMove = true;
        slideY = 0;
        slideX = 0;
        movingBlock = selectedBlock;
        puzzle.blocks.get(movingBlock).enabled = false;
    }

    /**
     * Runs on release after dragBlock. A menu action fires only when the chosen block rests
     * against the edge that leads out: last column or row equal to LAST for right or down, column
     * or row 0 for left or up. The block then slides out that way, and nextItem records where to
     * go when the slide ends; any other block or position does nothing.
     */
    public void handleTap() {
        switch (currentItem) {
            case INICIAL:
                /*Click en logo p1(mover a la derecha)*/
                if (selectedBlock == SLOT_INITIAL_RED) {
                    if (puzzle.blocks.get(SLOT_INITIAL_RED).getLastCol() == LAST) {
                        startMove(FLAG_MOVE_RIGHT);
                        nextItem = MenuItem.J1;
                    }
                    /*Click en logo p2(mover a la izquierda)*/
                    else if (puzzle.blocks.get(SLOT_INITIAL_RED).getCol() == 0) {
                        startMove(FLAG_MOVE_LEFT);
                        nextItem = MenuItem.J2;
                    }
                }
                /*Click en la flecha(mover abajo)*/
                else if (selectedBlock == SLOT_INITIAL_HELP_CAR) {
                    if (puzzle.blocks.get(SLOT_INITIAL_HELP_CAR).getLastRow() == LAST) {
                        startMove(FLAG_MOVE_DOWN);
                        nextItem = MenuItem.AYUDA;
                    }
                }
                /*Click en la bandera(mover a arriba)*/
                else if (selectedBlock == SLOT_INITIAL_OPTIONS_CAR) {
                    if (puzzle.blocks.get(SLOT_INITIAL_OPTIONS_CAR).getRow() == 0) {
                        startMove(FLAG_MOVE_UP);
                        nextItem = MenuItem.OPCIONES;
                    }
                }
                break;




            case J1:
            case J2:
                /*Click en logo (mover a la derecha)*/
                if (selectedBlock == SLOT_MENU_P1_RED) {
                    if (puzzle.blocks.get(SLOT_MENU_P1_RED).getLastCol() == LAST) {
                        startMove(FLAG_MOVE_RIGHT);
                        if (currentItem == MenuItem.J1) {
                            // On the one-player screen the mode block's column picks the launch: 3
                            // opens the daily challenge, 2 turns on arcade mode and starts a game
                            // directly, anything else goes to board selection.
                            if (puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).getCol() == 3)
                                nextItem = MenuItem.EMPEZAR_SELECCION_DIARIO;
                            else if (puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).getCol() == 2) {
                                GameConfig.getInstance().arcadeMode = true;
                                nextItem = MenuItem.EMPEZAR_PRIMOS;
                            } else nextItem = MenuItem.EMPEZAR_SELECCION;
                        } else {
                            GameConfig.getInstance().currentLevel = 2;
                            nextItem = MenuItem.EMPEZAR_MULTIJUGADOR;
                        }
                    }
                    /*Click en logo (mover a la izquierda)*/
                    else if (puzzle.blocks.get(SLOT_MENU_P1_RED).getCol() == 0) {
                        startMove(FLAG_MOVE_LEFT);
                        nextItem = MenuItem.INICIAL;
                    }
                }
                /*Click en la bandera (mover a arriba)*/
                else if (selectedBlock == 3) {
                    if (puzzle.blocks.get(3).getRow() == 0) {
                        startMove(FLAG_MOVE_UP);
                        nextItem = MenuItem.J2;
                        showConfigRequest = true;
                    }
                }
                break;




            case AYUDA:
                /*Click en logo (volver al menu inicial)*/
                if (selectedBlock == 0) {
                    if (puzzle.blocks.get(0).getCol() == 0) {
                        startMove(FLAG_MOVE_LEFT);
                        nextItem = MenuItem.INICIAL;
                    }
                }
                /*Click en coche (mover a la derecha)*/
                else if (selectedBlock == 2) {
                    if (puzzle.blocks.get(2).getLastCol() == LAST) {
                        startMove(FLAG_MOVE_RIGHT);
                        nextItem = MenuItem.EMPEZAR_REGLAS;
                    }
                }
                /*Click en coche vertical (mover a arriba)*/
                else if (selectedBlock == 1) {

                    if (puzzle.blocks.get(1).getRow() == 0) {
                        startMove(FLAG_MOVE_UP);
                        nextItem = MenuItem.EMPEZAR_TUTORIAL;
                    }
                }
                break;




            case OPCIONES:
                /*Click en logo (volver al menu inicial)*/
                if (selectedBlock == SLOT_MENU_P1_RED) {
                    if (puzzle.blocks.get(SLOT_MENU_P1_RED).getCol() == 0) {
                        startMove(FLAG_MOVE_LEFT);
                        nextItem = MenuItem.INICIAL;
                    }
                }
                /*Click en coche horizontal (mover a la izq.)*/
                else if (selectedBlock == SLOT_MENU_P1_HORIZONTAL_CAR) {
                    if (puzzle.blocks.get(SLOT_MENU_P1_HORIZONTAL_CAR).getCol() == 0) {
                        startMove(FLAG_MOVE_LEFT);
                        nextItem = MenuItem.EMPEZAR_DATOS;
                    }
                }
                /*Click en coche vertical (mover a arriba)*/
                else if (selectedBlock == SLOT_MENU_P1_VERTICAL_CAR) {
                    if (puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).getRow() == 0) {
                        startMove(FLAG_MOVE_UP);
                        nextItem = MenuItem.EMPEZAR_PERSONALIZAR;
                    }
                }
                break;
        }
    }

    /**
     * A launch leaves nextItem equal to currentItem (set at the end of applyCurrentItem), so this
     * usually reapplies the current menu and rebuilds its layout, bringing the slid-out block
     * back. The rules, customize and data cases map a still pending launch to its parent menu
     * instead of launching it.
     */
    public void resetMenu() {
        /*Cuando se termino la animacion y se va a ir de un menu a otro,
        cambio al menu intermedio*/
        if (nextItem != null) {
            switch (nextItem) {
                case EMPEZAR_REGLAS:
                    currentItem = MenuItem.AYUDA;
                    nextItem = MenuItem.AYUDA;
                    break;
                case EMPEZAR_PERSONALIZAR:
                case EMPEZAR_DATOS:
                    currentItem = MenuItem.OPCIONES;
                    nextItem = MenuItem.OPCIONES;
                    break;
            }
            applyCurrentItem();
        }
    }

    /**
     * Applies nextItem in two steps: the switch sets the label grid or opens another screen
     * through GameConfig, and the tail either makes nextItem the shown state and rebuilds its
     * layout, or, after a launch, keeps the menu and sets nextItem back to currentItem so a later
     * call stays here. Nothing happens while nextItem is null.
     */
    public void applyCurrentItem() {
        if (nextItem != null) {
            switch (nextItem) {
                case INICIAL:
                    currentMenu = menuMain;
                    break;
                case J1:
                    openOnePlayerMenu();
                    break;
                case J2:
                    openTwoPlayerMenu();
                    break;
                case AYUDA:
                    currentMenu = menuTutorial;
                    break;
                case OPCIONES:
                    currentMenu = menuPreferences;
                    break;
                case EMPEZAR_REGLAS:
                    GameConfig.getInstance().openAbout();
                    break;
                case EMPEZAR_DATOS:
                    GameConfig.getInstance().openGameData();
                    break;
                case EMPEZAR_PERSONALIZAR:
                    GameConfig.getInstance().openCustomize();
                    break;
                case EMPEZAR_SELECCION:
                    // Launches that depend on the selection first save the committed mode and
                    // difficulty, so the launched screen sees them.
                    saveModeSelection();
                    saveDifficultySelection();
                    GameConfig.getInstance().openBoardSelection();
                    break;
                case EMPEZAR_SELECCION_DIARIO:
                    saveModeSelection();
                    saveDifficultySelection();
                    GameConfig.getInstance().openDailyChallenge();
                    break;
                case EMPEZAR_PRIMOS:

                    saveModeSelection();
                    saveDifficultySelection();
                    GameConfig.getInstance().startGame(true);
                    break;
                case EMPEZAR_MULTIJUGADOR:
                    saveModeSelection();
                    saveDifficultySelection();
                    // Multiplayer also resets the shared game state and both players' board
                    // indexes before opening.
                    GameConfig.getInstance().initGameState();
                    Activity_Juego_Multijugador.player1BoardIndex = 0;
                    Activity_Juego_Multijugador.player2BoardIndex = 0;
                    GameConfig.getInstance().unusedMultiSetting = GameConfig.getInstance().unusedMultiCounter = 0;
                    GameConfig.getInstance().openMultiplayer();
                    break;
                case EMPEZAR_TUTORIAL:
                    GameConfig.getInstance().openTutorial();
                    break;
            }
            // Only menu states become the shown state; every launch value is listed here so the
            // board keeps its current menu behind the launched screen.
            if (nextItem != MenuItem.EMPEZAR_SELECCION && nextItem != MenuItem.EMPEZAR_SELECCION_DIARIO && nextItem != MenuItem.EMPEZAR_REGLAS && nextItem != MenuItem.EMPEZAR_DATOS && nextItem != MenuItem.EMPEZAR_PERSONALIZAR
                    && nextItem != MenuItem.EMPEZAR_PRIMOS && nextItem != MenuItem.EMPEZAR_MULTIJUGADOR && nextItem != MenuItem.EMPEZAR_TUTORIAL) {
                /*Actualizar valores*/
                previousItem = currentItem;
                currentItem = nextItem;
                setMenuItem(currentItem);
            } else {
                nextItem = currentItem;
            }
        }
    }

    /**
     * Builds a fresh Puzzle for a menu state from its blocks and exits, then builds its grid and
     * refreshes cellGrid. In J1 and J2 the mode and difficulty blocks are built from
     * Activity_Menu.gameMode or multiMode and difficulty, the values the save methods take from
     * those blocks' columns. Values other than the five menu states add nothing and only rebuild
     * the grid of the existing puzzle.
     */
    public void setMenuItem(MenuItem menustate) {
        ArrayList<Car> blockSlots = new ArrayList<>();
        ArrayList<Segment> exits = new ArrayList<>();
        switch (menustate) {
            case INICIAL:
                blockSlots.add(new Car(SLOT_INITIAL_RED, 2, 2, 2, 0, false));       //logo
                blockSlots.add(new Car(SLOT_INITIAL_HELP_CAR, 2, 1, 1, 1, true));    //flecha
                blockSlots.add(new Car(SLOT_INITIAL_OPTIONS_CAR, 2, 3, 3, 1, true));    //flag
                // Exit side codes follow the direction codes: 0 top, 3 left, 1 right, 2 bottom.
                exits.add(new Segment(new int[]{0, 3}, GameConfig.getInstance().colorOrange, 0));   //arriba
                exits.add(new Segment(new int[]{2, 0}, GameConfig.getInstance().colorCeleste, 3));   //izquierda
                exits.add(new Segment(new int[]{2, 4}, GameConfig.getInstance().colorGreen, 1));     //derecha
                exits.add(new Segment(new int[]{4, 1}, GameConfig.getInstance().colorBlue, 2));      //abajo
                puzzle = new Puzzle(gridSize, blockSlots, exits);
                break;
            case J1:
                blockSlots.add(new Car(SLOT_MENU_P1_RED, 2, 4, 1, 0, false));        //logo1P
                blockSlots.add(new Car(SLOT_MENU_P1_VERTICAL_CAR, 2, 1, Activity_Menu.gameMode, 1, false));     //modo de juego
                blockSlots.add(new Car(SLOT_MENU_P1_HORIZONTAL_CAR, 2, 3, Activity_Menu.difficulty, 1, false));     //dificultad
                exits.add(new Segment(new int[]{4, 0}, GameConfig.getInstance().colorRed, 3));       //izquierda
                exits.add(new Segment(new int[]{4, 4}, GameConfig.getInstance().colorGreen, 1));     //derecha
                // Same rule as the mode selection: only modes 0 and 1 leave the difficulty block
                // draggable.
                if (Activity_Menu.gameMode != 1 && Activity_Menu.gameMode != 0)
                    blockSlots.get(SLOT_MENU_P1_HORIZONTAL_CAR).enabled = false;
                puzzle = new Puzzle(gridSize, blockSlots, exits);
                break;
            case J2:
                blockSlots.add(new Car(SLOT_MENU_P1_RED, 2, 4, 1, 0, false));        //logo2J
                blockSlots.add(new Car(SLOT_MENU_P1_VERTICAL_CAR, 2, 1, Activity_Menu.multiMode, 1, false));     //modo multijugador
                blockSlots.add(new Car(SLOT_MENU_P1_HORIZONTAL_CAR, 2, 3, Activity_Menu.difficulty, 1, false));     //dificultad
                blockSlots.add(new Car(3, 2, 1, 4, 1, true));     //flag
                blockSlots.add(new Car(4, 1, 1, 3, 2, true));     //flechaAbajo
                exits.add(new Segment(new int[]{4, 0}, GameConfig.getInstance().colorRed, 3));       //izquierda
                exits.add(new Segment(new int[]{4, 4}, GameConfig.getInstance().colorGreen, 1));     //derecha
                exits.add(new Segment(new int[]{0, 4}, GameConfig.getInstance().colorOrange, 0));    //arriba
                puzzle = new Puzzle(gridSize, blockSlots, exits);
                break;
            case AYUDA:
                blockSlots.add(new Car(0, 2, 4, 2, 0, false));
                blockSlots.add(new Car(1, 2, 1, 3, 1, true));
                blockSlots.add(new Car(2, 2, 1, 1, 1, false));
                blockSlots.add(new Car(3, 2, 3, 1, 1, true));
                exits.add(new Segment(new int[]{4, 0}, GameConfig.getInstance().colorRed, 3));   //izquierda
                exits.add(new Segment(new int[]{0, 3}, GameConfig.getInstance().colorGreen, 0)); //arriba
                exits.add(new Segment(new int[]{1, 4}, GameConfig.getInstance().colorBlue, 1));   //derecha
                puzzle = new Puzzle(gridSize, blockSlots, exits);
                break;
            case OPCIONES:
                blockSlots.add(new Car(SLOT_MENU_P1_RED, 2, 4, 3, 0, false));
                blockSlots.add(new Car(1, 2, 3, 2, 1, true));
                blockSlots.add(new Car(2, 2, 2, 2, 1, false));
                blockSlots.add(new Car(3, 2, 1, 1, 1, true));
                exits.add(new Segment(new int[]{4, 0}, GameConfig.getInstance().colorRed, 3));   //izquierda
                exits.add(new Segment(new int[]{0, 2}, GameConfig.getInstance().colorBlue, 0));  //arriba
                exits.add(new Segment(new int[]{2, 0}, GameConfig.getInstance().colorPurple, 3));//izquierda
                puzzle = new Puzzle(gridSize, blockSlots, exits);
                break;
        }
        puzzle.buildGrid();
        syncCellGrid();
    }

    /**
     * Returns false only on INICIAL, so the caller can handle back itself; from J1, J2, AYUDA or
     * OPCIONES it jumps straight to INICIAL, cancels any slide, rebuilds the layout and returns
     * true. Any other state returns true without change.
     */
    public boolean handleBackPressed() {
        /*Handle del back button (toggle action)*/
        if (currentItem == MenuItem.J1 || currentItem == MenuItem.J2 || currentItem == MenuItem.AYUDA || currentItem == MenuItem.OPCIONES) {
            currentItem = MenuItem.INICIAL;
            currentMenu = menuMain;
            animatingMove = false;
            setMenuItem(currentItem);
        } else if (currentItem == MenuItem.INICIAL) {
            return false;
        }
        return true;
    }

    /**
     * Start-screen finger hint, advanced once per onDraw. Phase 0 stamps a start time and, after
     * animDelayMs, moves to phase 1 unless the start-screen hint counter in preferences has
     * reached 5, which sets phase -1 and stops the hint. Phase 1 draws the target-piece image
     * shifted right by animOffsetInit with the finger on top, growing the offset by fingerSpeed
     * per frame until it reaches 1.25 cells, then resets to waiting.
     */
    public void drawInitialHint(BoardRenderer r) {
        switch (phaseInitial) {
            case 0:
                /*Esperar*/
                if (lastTimeInitial == 0)
                    lastTimeInitial = System.currentTimeMillis();
                else if (System.currentTimeMillis() - lastTimeInitial > animDelayMs) {
                    phaseInitial++;
                    if (PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).getInt("num_veces_animacion_dedo_inicial", 0) >= 5)
                        phaseInitial = -1;
                }
                break;
            case 1:// avanza
                if (!(animOffsetInit < cellSize + (cellSize / 4)))
                    resetInitialAnimation();
                else {
                    animOffsetInit += fingerSpeed;
                    // Finger x starts half a cell into the fourth column, 3.5 cells plus the
                    // offset; cellSize 100 and offset 40 put it at 390.
                    touchOffsetBase = (cellSize * 3) + cellSize / 2 + (animOffsetInit);
                    r.drawPieceImage(GameConfig.targetPieceBitmap, 2, 2, false, 2, animOffsetInit, 0);
                    r.drawBitmapAt(fingerBitmap, touchOffsetBase, (cellSize * 2) + (cellSize / 3));
                }
                break;
        }
    }


    /**
     * Prepares one row of the one-player hint: direction, finger start x (animBase) and travel
     * distance (animLimit). A block at column 3 can only go left and one at column 0 only right;
     * otherwise the direction is random. Going right starts at the centre of column col + 1 and
     * travels 3 − col cells; going left starts at the centre of column col and travels col cells.
     * With cellSize 100 and the block at column 1: right gives base 250, limit 200; left gives
     * base 150, limit 100.
     */
    public void set_values_fila(int row) {
        switch (row) {
            case 1: //modo de juego
                /*De derecha a izquierda*/
                if (puzzle.blocks.get(1).col == 3)
                    animDirection = -1;
                    /*De izquierda a derecha*/
                else if (puzzle.blocks.get(1).col == 0)
                    animDirection = 1;
                    /*Al azar*/
                else {
                    // nextInt() can be negative, so % 2 yields -1, 0 or 1; mapping 0 to -1 keeps
                    // the result at ±1, with left coming out about three times as often as right.
                    animDirection = new Random().nextInt() % 2;
                    if (animDirection == 0) animDirection = -1;
                }
                if (animDirection == 1) {
                    animBase = (puzzle.blocks.get(1).col + 1) * cellSize + cellSize / 2;
                    animLimit = (4 - puzzle.blocks.get(1).col - 1) * cellSize;
                } else {
                    animBase = (puzzle.blocks.get(1).col + 1) * cellSize - cellSize / 2;
                    animLimit = puzzle.blocks.get(1).col * cellSize;
                }
                break;
            case 3: //dificultad
                /*De derecha a izquierda*/
                if (puzzle.blocks.get(2).col == 3)
                    animDirection = -1;
                    /*De izquierda a derecha*/
                else if (puzzle.blocks.get(2).col == 0)
                    animDirection = 1;
                    /*Al azar*/
                else {
                    animDirection = new Random().nextInt() % 2;
                    if (animDirection == 0) animDirection = -1;
                }
                if (animDirection == 1) {
                    animLimit = (4 - puzzle.blocks.get(2).col - 1) * cellSize;
                    animBase = (puzzle.blocks.get(2).col + 1) * cellSize + cellSize / 2;
                } else {
                    animLimit = puzzle.blocks.get(2).col * cellSize;
                    animBase = (puzzle.blocks.get(2).col + 1) * cellSize - cellSize / 2;
                }
                break;
            case 4: //logo
                animDirection = 1;
                // The logo row always animates rightward, toward the edge that launches a game.
                animLimit = (4 - puzzle.blocks.get(SLOT_MENU_P1_RED).col - 1) * cellSize;
                animBase = (puzzle.blocks.get(SLOT_MENU_P1_RED).col + 1) * cellSize + cellSize / 2;

                break;
        }
    }

    /**
     * One-player finger hint, one step per onDraw. After the animDelayMs wait, and unless the
     * one-player hint counter in preferences has reached 20, it picks a starting row at random and
     * then walks the rows in order (mode, then difficulty if the mode allows it, then logo) before
     * resetting to wait.
     */
    public void drawOnePlayerHint(BoardRenderer r) {
        switch (phaseOne) {
            case 0:
                /*Esperar*/
                if ((lastTimeOne == 0)) {
                    lastTimeOne = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - lastTimeOne > animDelayMs) {
                    phaseOne++;
                    if (PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext).getInt("num_veces_animacion_dedo_1p", 0) >= 20)
                        phaseOne = -1;
                    else {
                        // Pick 0 starts on the mode row and 2 on the logo row; 1 starts on the
                        // difficulty row, or, when the mode column is above 1 and difficulty is
                        // disabled, flips a coin between the logo and mode rows.
                        animIndex = new Random().nextInt(3);
                        switch (animIndex) {
                            case 0:
                                {
                                animRow = 1;
                                animCol = puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).col;
                                break;
                            }
                            case 1:
                                if (puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).col > 1) {
                                    if (new Random().nextInt() % 2 == 0) {
                                        animRow = 4;
                                        animIndex = 2;
                                        animCol = puzzle.blocks.get(SLOT_MENU_P1_RED).col;
                                    } else {
                                        animRow = 1;
                                        animIndex = 0;
                                        animCol = puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).col;
                                    }
                                } else {
                                    animRow = 3;
                                    animCol = puzzle.blocks.get(SLOT_MENU_P1_HORIZONTAL_CAR).col;
                                }
                                break;
                            case 2:
                                animRow = 4;
                                animCol = puzzle.blocks.get(SLOT_MENU_P1_RED).col;
                                break;
                        }
                        set_values_fila(animRow);
                    }
                }
                break;






            case 1:// avanza
                // Row finished: the mode row leads to difficulty, or to the logo when the mode
                // column is above 1; difficulty leads to the logo; the logo ends the cycle and
                // resets to waiting.
                if (!(animOffsetOne < animLimit)) {
                    animIndex++;
                    switch (animRow) {
                        case 1:
                            if (puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).col > 1) {
                                animRow = 4;
                                animCol = puzzle.blocks.get(SLOT_MENU_P1_RED).col;
                            } else {
                                animRow = 3;
                                animCol = puzzle.blocks.get(SLOT_MENU_P1_HORIZONTAL_CAR).col;
                            }
                            animOffsetOne = 0;
                            set_values_fila(animRow);
                            break;
                        case 3:
                            animRow = 4;
                            animCol = puzzle.blocks.get(SLOT_MENU_P1_RED).col;
                            animOffsetOne = 0;
                            set_values_fila(animRow);
                            break;
                        case 4:
                            resetP1Animation();
                            break;
                    }
                } else {
                    animOffsetOne += fingerSpeed;
                    touchOffsetBase = animOffsetOne;
                    // The difficulty row is not drawn while the mode column is 2 or more, matching
                    // the disabled difficulty block, but the offset still grows so the sequence
                    // moves on.
                    if (!(animRow == 4 || animRow == 1 || (animRow == 3 && puzzle.blocks.get(SLOT_MENU_P1_VERTICAL_CAR).col < 2)))
                        break;

                    // The logo row shows the target-piece image, the other rows the two-cell piece
                    // image, shifted by the signed offset.
                    if (animRow == 4)
                        r.drawPieceImage(GameConfig.targetPieceBitmap, animRow, animCol, false, 2, animDirection * animOffsetOne, 0);
                    else
                        r.drawPieceImage(GameConfig.piece2x1Bitmap, animRow, animCol, false, 2, animDirection * animOffsetOne, 0);
                    // The finger moves away from animBase in the hint's direction, at the row's
                    // height plus a third of a cell.
                    if (animDirection == 1)
                        r.drawBitmapAt(fingerBitmap, animBase + touchOffsetBase, animRow * cellSize + cellSize / 3);
                    else
                        r.drawBitmapAt(fingerBitmap, animBase - touchOffsetBase, animRow * cellSize + cellSize / 3);
                }
                break;
        }
    }




    /**
     * Moves the sliding block by pieceSpeed per drawn frame in moveDirection and draws it. The
     * slide ends once the offset passes the block's length times cellSize plus scaleHalfRange
     * (length 2, cellSize 175, scaleHalfRange 20 means past 370 px); then animatingMove is cleared
     * and nextItem applied.
     */
    public void drawMoveAnimation(BoardRenderer r) {
        switch (moveDirection) {
            case FLAG_MOVE_UP:
                slideY -= pieceSpeed;
                break;
            case FLAG_MOVE_LEFT:
                slideX -= pieceSpeed;
                break;
            case FLAG_MOVE_RIGHT:
                slideX += pieceSpeed;
                break;
            case FLAG_MOVE_DOWN:
                slideY += pieceSpeed;
                break;
        }
        r.drawPieceBitmap(puzzle.blocks.get(movingBlock), slideX, slideY);
        /*Terminar la animacion cuando la pieza pasa completamente los límites de tablero*/
        if (Math.abs(slideX) > puzzle.blocks.get(movingBlock).length * cellSize + GameConfig.scaleHalfRange || Math.abs(slideY) > puzzle.blocks.get(movingBlock).length * cellSize + GameConfig.scaleHalfRange) {
            animatingMove = false;
            applyCurrentItem();
        }
    }

    /**
     * Returns the one-player hint to its wait phase; the 2.25-cell animLimit is a default that
     * set_values_fila replaces before phase 1 runs.
     */
    public void resetP1Animation() {
        lastTimeOne = 0;
        phaseOne = 0;
        animOffsetOne = 0;
        animLimit = cellSize * 2 + (cellSize / 4);
    }

    /**
     * Returns the start-screen hint to its wait phase with a zero offset.
     */
    public void resetInitialAnimation() {
        lastTimeInitial = 0;
        phaseInitial = 0;
        animOffsetInit = 0;
    }

}
