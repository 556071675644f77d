/*
 * Draws every visual layer of a sliding-block puzzle screen onto one Android Canvas: the board
 * frame with openings at the exits, exit overlays, grid lines, blocks at rest or being dragged,
 * menu cells with icons and labels, level-selection cards and banner texts. Almost every position
 * comes from one cell formula, left = scaleHalfRange + col*cellSize + (col+1)*gap, and top
 * likewise from the row, so a cell at index k sits behind k+1 gaps. Board-wide sizes, bitmaps,
 * colors and the settings singleton come from GameConfig through the static import, while
 * cellSize, gap, marginTop and offset are fixed per instance. No method clears the canvas, so the
 * caller's call order decides what is painted over what. The shared paint field is replaced by
 * many methods, so its text size, color and alignment last only until the next helper that builds
 * a new one.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Segment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance wraps a single Canvas and holds no board data; every method receives the blocks,
 * exits or grid it draws.
 */
public class BoardRenderer {
    Canvas canvas;
    /**
     * Added to scaleRange to reach the far edges of the frame and background; also part of the
     * pivot about which the frame sides are rotated.
     */
    float offset;
    /**
     * Side of one board cell in pixels, multiplied by the row or column index in every position
     * formula.
     */
    float cellSize;
    /**
     * Extra shift for exits on the bottom and right sides, added together with scaleRange to reach
     * the far side of the board.
     */
    float marginTop;
    /**
     * Spacing between neighbouring cells; a cell at index k is preceded by k+1 of these, since
     * there is one before the first cell.
     */
    float gap;
    /**
     * Reused by most drawing methods and reassigned by many of them; drawCenteredText and
     * drawTextAt read whatever paint is current, so callers set its size and style right before
     * calling them.
     */
    Paint paint;
    /**
     * Width of the text as measured at the 48 px reference size during the latest fitTextSize
     * call, not its width at the fitted size.
     */
    float lastTextWidth;
    /**
     * Alpha used by drawCenteredText; drawMenu draws its fixed text and icons only while this
     * equals 255.
     */
    int textAlpha;
    int shadowAlpha;
    int fillAlpha;
    int strokeAlpha;
    /**
     * Full constructor for board and menu screens: all layout values are set, and all four alpha
     * fields start at 255, so drawMenu's fixed sections are drawn.
     */
    public BoardRenderer(Canvas canvas, float cellSize, float gap, float marginTop, float offset) {
        this.canvas = canvas;
        this.cellSize = cellSize;
        this.offset = offset;
        textAlpha = shadowAlpha = fillAlpha = strokeAlpha = 255;
        this.gap = gap;
        this.marginTop = marginTop;
    }
    /**
     * Lighter constructor for screens that only need the canvas and offset; Java leaves cellSize,
     * gap, marginTop and every alpha at 0 and paint null until a method creates one, so with
     * textAlpha 0 drawMenu skips its fixed sections.
     */
    public BoardRenderer(Canvas canvas, float offset) {
        this.canvas = canvas;
        this.offset = offset;
    }

    /**
     * Draws one side of the border along the top edge of the current canvas coordinates, from y 0
     * to halfCell. Cells whose value differs from tipo get a border segment; cells equal to tipo
     * are left open as exits, and each neighbour of an opening gets a short cap so the border ends
     * cleanly beside it. drawBoardFrame rotates the canvas so this one routine serves all four
     * sides. size is the board width and is compared with i to find the last cell.
     */
    public void drawBlockRun(int[] array, int tipo, float halfCell, int size) {
        for (int i = 0; i< array.length; i++){
            // Only non-exit cells are painted; an exit cell gets nothing, so the background shows
            // through as the opening.
            if (array[i] != tipo) {
                // The last cell reaches one extra gap to the right, so its segment covers the
                // space up to the frame corner.
                if (i == size-1){
                    // When the previous cell is an opening, the segment starts one gap later so it
                    // stays out of the exit; otherwise it starts at i*(cellSize+gap).
                    if (i-1 > -1 && array[i-1] == tipo){
                        // Example with cellSize 100, gap 10, scaleHalfRange 50 and i 5 right after
                        // an exit: left 5*100+6*10+50 = 610, right 5*100+100+7*10+50 = 720.
                        canvas.drawBitmap(borderHorizontalBitmap, null, new RectF(i*cellSize + (i+1)*gap + scaleHalfRange, 0, i*cellSize+cellSize + (i+2)*gap + scaleHalfRange, halfCell), null);
                    }
                    else
                        canvas.drawBitmap(borderHorizontalBitmap, null, new RectF(i*cellSize + i*gap + scaleHalfRange, 0, i*cellSize+cellSize + (i+2)*gap + scaleHalfRange, halfCell), null);
                }
                else
                if (i-1 > -1 && array[i-1] == tipo)
                    canvas.drawBitmap(borderHorizontalBitmap, null, new RectF(i*cellSize + (i+1)*gap + scaleHalfRange, 0, i*cellSize+cellSize + (i+1)*gap + scaleHalfRange, halfCell), null);
                else
                if (i+1 < size && array[i+1] != tipo)
                    canvas.drawBitmap(borderHorizontalBitmap, null, new RectF(i*cellSize + i*gap + scaleHalfRange, 0, i*cellSize+cellSize + (i+1)*gap + scaleHalfRange+1, halfCell), null);
                else
                    canvas.drawBitmap(borderHorizontalBitmap, null, new RectF(i*cellSize + i*gap + scaleHalfRange, 0, i*cellSize+cellSize + (i+1)*gap + scaleHalfRange, halfCell), null);
                // Right-hand cap when the next cell is an opening; it covers the last fifth of
                // this cell plus its gap, because (cellSize+gap)/1.25 = 0.8*(cellSize+gap). With
                // cellSize 100 and gap 10 it starts 88 px into the 110 px span and is 22 px wide.
                if (i+1 < array.length && array[i+1] == tipo){
                    canvas.drawBitmap(borderTerminatorBitmap, null,  new RectF(i*cellSize + i*gap+(cellSize+gap)/1.25f  + scaleHalfRange, 0, i*cellSize+cellSize + (i+1)*gap + scaleHalfRange, halfCell), null);
                }
                // Left-hand cap when the previous cell is an opening, starting one gap after the
                // cell's left edge; its width is 0.2*cellSize+0.2*gap, 22 px with the same
                // numbers, matching the right cap.
                if (i-1 > -1 && array[i-1] == tipo) {
                    canvas.drawBitmap(borderTerminatorLeftBitmap, null, new RectF(i * cellSize + (i + 1) * gap + scaleHalfRange, 0, i * cellSize + i * gap + 0.2f * cellSize + 1.2f * gap + scaleHalfRange, halfCell), null);
                }
            }
        }
    }
    /**
     * Draws the corner bitmap in the square at x offset+scaleRange, y 0, with side scaleHalfRange;
     * under a rotation this square lands on a different corner of the board.
     */
    public void drawEdgeStart(){
        canvas.drawBitmap(borderCornerBitmap, null, new RectF(offset+scaleRange, (float)0,offset+scaleRange + scaleHalfRange, (float)0+scaleHalfRange), null);
    }
    /**
     * Same square as drawEdgeStart but with the terminator bitmap, used where the border beside a
     * corner ends at an opening.
     */
    public void drawEdgeEnd(){
        canvas.drawBitmap(borderTerminatorBitmap, null, new RectF(offset+scaleRange, (float)0,offset+scaleRange + scaleHalfRange, (float)0+scaleHalfRange), null);
    }
    /**
     * Draws the whole border: the four sides through drawBlockRun, then the four corners. exitGrid
     * is read as square, using exitGrid[0].length for both dimensions, and each cell holds the
     * number of the side whose exit it is, matched as 0 top, 1 right, 2 bottom and 3 left. Each
     * rotation turns the canvas 90 degrees clockwise about the center of the square that
     * drawBackground fills, so each side in turn lies along the top edge.
     */
    public void drawBoardFrame(float halfCell, int[][] exitGrid){
        // Each array lists one side's cells in the order they appear along the top edge once that
        // side has been rotated there: right column top to bottom, bottom row right to left, left
        // column bottom to top.
        int[] boardArrayRight = new int[exitGrid[0].length];
        int[] boardArrayDown= new int[exitGrid[0].length];
        int[] boardArrayLeft= new int[exitGrid[0].length];

        // Example on a 6 by 6 grid: boardArrayDown[0] is exitGrid[5][5] and boardArrayDown[5] is
        // exitGrid[5][0], so the bottom-right cell comes first, because it sits at the top left
        // after a 180 degree turn.
        for (int i = 0; i< exitGrid[0].length; i++){
            boardArrayRight[i] = exitGrid[i][exitGrid[0].length-1];
            boardArrayDown[i] = exitGrid[exitGrid[0].length-1][exitGrid[0].length-1-i];
            boardArrayLeft[i] = exitGrid[exitGrid[0].length-1-i][0];
        }

        // The top side needs no rotation and reads row 0 directly.
        drawBlockRun(exitGrid[0], 0, halfCell, exitGrid[0].length);
        // The three rotations add up to 270 degrees; save and restore undo them all before the
        // corners are drawn.
        canvas.save();
        canvas.rotate(90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
        drawBlockRun(boardArrayRight, 1, halfCell, exitGrid[0].length);
        canvas.rotate(90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
        drawBlockRun(boardArrayDown, 2, halfCell, exitGrid[0].length);
        canvas.rotate(90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
        drawBlockRun(boardArrayLeft, 3, halfCell, exitGrid[0].length);
        canvas.restore();
        // Top-right corner: if the top-right cell is a top exit, the border beside it ends in a
        // cap drawn in the rotated frame; otherwise the plain corner bitmap goes there.
        if (exitGrid[0][exitGrid[0].length - 1] == 0) {
            // This rotation lies outside a save block, so the matching rotate by -90 below is what
            // returns the canvas to its unrotated state before the next step.
            canvas.rotate(90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
            canvas.drawBitmap(borderTerminatorLeftBitmap, null, new RectF(0, 0, scaleHalfRange + gap, scaleHalfRange), null);
            canvas.rotate(-90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
        }
        else {
            drawEdgeStart();
        }
        // The other three corners are drawn in one saved block, each after a further 90 degree
        // turn, so that drawEdgeStart's top-right square falls on the next corner clockwise.
        canvas.save();
        // Bottom-right corner: a right-side exit in the bottom-right cell gets a cap. Theme 4
        // draws it as the left cap turned 180 degrees, and other themes draw the terminator in the
        // bottom-right square without rotating. Either way the canvas is then turned 90 degrees,
        // so the turn count matches the else path.
        if (exitGrid[exitGrid[0].length-1][exitGrid[0].length-1] == 1) {
            if (GameConfig.getInstance().themeIndex == 4){
                canvas.rotate(180, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
                canvas.drawBitmap(borderTerminatorLeftBitmap, null, new RectF(-gap, 0, scaleHalfRange, scaleHalfRange), null);
                canvas.rotate(-180, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
            }
            else
                canvas.drawBitmap(borderTerminatorBitmap, null, new RectF(offset+scaleRange-gap,offset+ scaleRange, offset+ scaleRange + scaleHalfRange,offset+ scaleRange + scaleHalfRange), null);
            canvas.rotate(90, (offset + scaleRange + scaleHalfRange) / 2, (offset + scaleRange + scaleHalfRange) / 2);
        }
        else {
            // No exit here: after one turn the top-right square is the bottom-right corner on
            // screen, where the corner bitmap goes.
            canvas.rotate(90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
            drawEdgeStart();
        }
        // Now at 180 degrees, the top-right square covers the bottom-left corner of the board.
        canvas.rotate(90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
        // A left-side exit in the bottom-left cell gets the terminator, widened one gap to the
        // left; any other value gets the corner bitmap.
        if (exitGrid[exitGrid[0].length-1][0] == 3) {
            canvas.drawBitmap(borderTerminatorBitmap, null, new RectF(offset+scaleRange-gap,0,offset + scaleRange + scaleHalfRange, scaleHalfRange), null);
        }
        else {
            drawEdgeStart();
        }
        // At 270 degrees the top-right square covers the board's top-left corner; a top exit in
        // the top-left cell gets the terminator and anything else the corner.
        canvas.rotate(90, (offset+scaleRange + scaleHalfRange)/2, (offset+scaleRange + scaleHalfRange)/2);
        if (exitGrid[0][0] == 0)
            drawEdgeEnd();
        else {
            drawEdgeStart();
        }
        // Undoes the turns made since the save and leaves the canvas unrotated for later drawing.
        canvas.restore();
    }
    /**
     * Paints boardFrameBitmap over each exit's slot outside the board, one cellSize rectangle per
     * exit. cell[0] and cell[1] serve as row and column: exits on sides 0 and 2 take x from the
     * column and sit in a horizontal strip, while exits on sides 1 and 3 take y from the row and
     * sit in a vertical strip.
     */
    public void drawHighlights(ArrayList<Segment> exits){
        paint = new Paint();
        paint.setColor(Color.rgb(getInstance().exitColor[0],getInstance().exitColor[1],getInstance().exitColor[2]));
        paint.setAlpha(60);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        for (int i = 0; i < exits.size(); i++) {
            // Side 0 places the image at y cell[0]*cellSize, so a row-0 exit is drawn from y 0 to
            // cellSize.
            if (exits.get(i).side == 0) {
                canvas.drawBitmap(boardFrameBitmap, null, new RectF(scaleHalfRange+exits.get(i).cell[1]*cellSize + (exits.get(i).cell[1]+1)*gap,
                                (float)exits.get(i).cell[0]*cellSize,
                                scaleHalfRange+exits.get(i).cell[1]*cellSize + cellSize + (exits.get(i).cell[1]+1)*gap,
                exits.get(i).cell[0]*cellSize + cellSize), null);
            }
            else if (exits.get(i).side == 2) {
                // Side 2 moves the same column-aligned box down by marginTop+scaleRange.
                canvas.drawBitmap(boardFrameBitmap, null, new RectF(scaleHalfRange+exits.get(i).cell[1]*cellSize + (exits.get(i).cell[1]+1)*gap,
                                marginTop+scaleRange + (float)exits.get(i).cell[0]*cellSize,
                                scaleHalfRange+exits.get(i).cell[1]*cellSize + cellSize + (exits.get(i).cell[1]+1)*gap,
                                marginTop+scaleRange + (float)exits.get(i).cell[0]*cellSize + cellSize), null);
            }
            else if (exits.get(i).side == 3) {
                // Side 3 is always drawn from x 0 to cellSize, with y aligned to the exit's row
                // the same way rows are aligned inside the board.
                canvas.drawBitmap(boardFrameBitmap, null, new RectF(0,
                                scaleHalfRange+(float)exits.get(i).cell[0]*cellSize + (exits.get(i).cell[0]+1)*gap,
                                cellSize + 0,
                                scaleHalfRange+(float)exits.get(i).cell[0]*cellSize + cellSize + (exits.get(i).cell[0]+1)*gap), null);
            }
            else if (exits.get(i).side == 1) {
                // Side 1 moves the row-aligned box right by marginTop+scaleRange plus
                // cell[1]*cellSize.
                canvas.drawBitmap(boardFrameBitmap, null, new RectF(marginTop+scaleRange + (float)exits.get(i).cell[1]*cellSize,
                                scaleHalfRange+(float)exits.get(i).cell[0]*cellSize + (exits.get(i).cell[0]+1)*gap,
                                marginTop+scaleRange + (float)exits.get(i).cell[1]*cellSize + cellSize,
                                scaleHalfRange+(float)exits.get(i).cell[0]*cellSize + cellSize + (exits.get(i).cell[0]+1)*gap), null);
            }
        }

    }
    /**
     * Fills each exit's outer slot with that exit's own color at alpha 100, as a rectangle whose
     * two corners on the board side are rounded, so the colored shape reads as a door attached to
     * the board. Positions match drawRoundedShapesTinted, but the shape comes from
     * roundedRectPath.
     */
    public void drawDoors(ArrayList<Segment> exits) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        for (int i = 0; i < exits.size(); i++) {
            paint.setColor(Color.argb(100, exits.get(i).color[0], exits.get(i).color[1], exits.get(i).color[2]));
            if (exits.get(i).side == 0) {
                // Top exit: a strip scaleRange high with its bottom corners rounded by the value
                // 72, which roundedRectPath turns into 36 px curves.
                Path p = roundedRectPath(new RectF(scaleHalfRange + exits.get(i).cell[1] * cellSize + (exits.get(i).cell[1] + 1) * gap,
                        exits.get(i).cell[0] * cellSize,
                        cellSize + scaleHalfRange + exits.get(i).cell[1] * cellSize + (exits.get(i).cell[1] + 1) * gap,
                        exits.get(i).cell[0] * cellSize + scaleRange
                ), 0, 0, 72, 72);
                canvas.drawPath(p, paint);
            } else if (exits.get(i).side == 2) {
                // Bottom exit: the strip's top edge is cell[0]*cellSize + marginTop + cellSize,
                // because scaleRange is added and subtracted and cancels out; the top corners are
                // rounded.
                Path p = roundedRectPath(new RectF(scaleHalfRange + exits.get(i).cell[1] * cellSize + (exits.get(i).cell[1] + 1) * gap,
                        scaleRange + exits.get(i).cell[0] * cellSize + marginTop + cellSize - scaleRange,
                        scaleHalfRange + exits.get(i).cell[1] * cellSize + cellSize + (exits.get(i).cell[1] + 1) * gap,
                        scaleRange + scaleRange + exits.get(i).cell[0] * cellSize + marginTop + cellSize - scaleRange
                ), 72, 72, 0, 0);
                canvas.drawPath(p, paint);
            } else if (exits.get(i).side == 3) {
                // Left exit: a strip scaleRange wide starting at x cell[1]*cellSize, with the
                // right corners rounded.
                Path p = roundedRectPath(new RectF(exits.get(i).cell[1] * cellSize,
                        scaleHalfRange + exits.get(i).cell[0] * cellSize + (exits.get(i).cell[0] + 1) * gap,
                        scaleRange + exits.get(i).cell[1] * cellSize,
                        scaleHalfRange + cellSize + exits.get(i).cell[0] * cellSize + (exits.get(i).cell[0] + 1) * gap
                ), 0, 72, 72, 0);
                canvas.drawPath(p, paint);
            } else if (exits.get(i).side == 1) {
                // Right exit: a strip starting at marginTop + cell[1]*cellSize + cellSize, with
                // the left corners rounded.
                Path p = roundedRectPath(new RectF(scaleRange + exits.get(i).cell[1] * cellSize + marginTop + cellSize - scaleRange,
                        scaleHalfRange + exits.get(i).cell[0] * cellSize + (exits.get(i).cell[0] + 1) * gap,
                        scaleRange + exits.get(i).cell[1] * cellSize + marginTop + cellSize - scaleRange + scaleRange,
                        scaleHalfRange + exits.get(i).cell[0] * cellSize + cellSize + (exits.get(i).cell[0] + 1) * gap
                ), 72, 0, 0, 72);
                canvas.drawPath(p, paint);
            }
        }
    }
    /**
     * Builds a closed rectangle path with a separate curve at each corner. Each corner value is
     * halved: the straight edges stop value/2 short of the corner, and a quadratic curve with its
     * control point on the corner joins them. Negative values count as 0, which gives a sharp
     * corner. Example: rect (0, 0, 200, 100) with both bottom values 72 gives a bottom edge from x
     * 36 to 164 and a right edge that ends at y 64.
     */
    public static Path roundedRectPath(RectF rect, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Path path = new Path();

        if (topLeft < 0)
            topLeft = 0;
        if (topRight < 0)
            topRight = 0;
        if (bottomLeft < 0)
            bottomLeft = 0;
        if (bottomRight < 0)
            bottomRight = 0;

        // Drawing starts just right of the top-left curve and runs clockwise, so the last quadTo
        // ends back at the start point before close.
        path.moveTo(rect.left+topLeft/2, rect.top);
        path.lineTo(rect.right-topRight/2, rect.top);
        path.quadTo(rect.right, rect.top, rect.right, rect.top+topRight/2);
        path.lineTo(rect.right, rect.bottom-bottomRight/2);
        path.quadTo(rect.right, rect.bottom, rect.right-bottomRight/2, rect.bottom);
        path.lineTo(rect.left+bottomLeft/2, rect.bottom);
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom-bottomLeft/2);
        path.lineTo(rect.left, rect.top+topLeft/2);
        path.quadTo(rect.left, rect.top, rect.left+topLeft/2, rect.top);
        path.close();

        return path;
    }
    /**
     * Same exit slots as drawDoors, but every exit uses the single rgbColor given, at alpha 100,
     * and all four corners get drawRoundedRect's 12 px radius.
     */
    public void drawRoundedShapesTinted(ArrayList<Segment> exits, int [] rgbColor) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        for (int i = 0; i < exits.size(); i++) {
            // The color does not depend on the exit, so every pass sets the same paint.
            paint.setColor(Color.argb(100, rgbColor[0], rgbColor[1], rgbColor[2]));
            if (exits.get(i).side == 0) {
                // Top and bottom exits are cellSize wide and scaleRange high; left and right exits
                // swap these two sizes.
                drawRoundedRect(scaleHalfRange + exits.get(i).cell[1] * cellSize + (exits.get(i).cell[1] + 1) * gap,
                        cellSize * exits.get(i).cell[0],
                        cellSize, scaleRange, 12, paint);
            } else if (exits.get(i).side == 2) {
                drawRoundedRect(scaleHalfRange + exits.get(i).cell[1] * cellSize + (exits.get(i).cell[1] + 1) * gap,
                        exits.get(i).cell[0] * cellSize + scaleRange + marginTop + cellSize - scaleRange,
                        cellSize, scaleRange, 12, paint);
            } else if (exits.get(i).side == 3) {
                drawRoundedRect(exits.get(i).cell[1] * cellSize,
                        scaleHalfRange + exits.get(i).cell[0] * cellSize + (exits.get(i).cell[0] + 1) * gap,
                        scaleRange, cellSize, 12, paint);
            } else if (exits.get(i).side == 1) {
                drawRoundedRect(scaleRange + exits.get(i).cell[1] * cellSize + marginTop + cellSize - scaleRange,
                        scaleHalfRange + exits.get(i).cell[0] * cellSize + (exits.get(i).cell[0] + 1) * gap,
                        scaleRange, cellSize, 12, paint);
            }
        }
    }
    /**
     * Draws the lines between cells in one of several styles. gridType picks the dash lengths and
     * the number of dash passes per cell, and then either full solid lines (type 0) or dashed rows
     * are drawn. Only the boardSize-1 inner lines in each direction are drawn, not the outer
     * border. The color takes the configured grid intensity as alpha, and the stroke width is the
     * grosor_grid integer resource converted from dp to px. arrows leaves openings in some
     * vertical lines.
     */
    public void drawGrid(int boardSize, int gridType, int [] rgbColor, boolean arrows){
        // These starting values equal type 2 and remain in force for any gridType the switch does
        // not list.
        float shortLine = 3*cellSize/10;
        float bigLine = cellSize/5;
        int lines = 1;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(getInstance().getGridIntensityValue(),rgbColor[0],rgbColor[1],rgbColor[2]));
        paint.setStrokeWidth(getInstance().dpToPx((float) GameConfig.appContext.getResources().getInteger(R.integer.grosor_grid)));
        // In each dash pass a cell's span holds bigLine/2 of space, a dash of shortLine, bigLine
        // of space and a second dash. For type 2 with cellSize 100 the dashes run from 10 to 40
        // and from 60 to 90 px into the cell.
        switch (gridType) {
            case -1: //invisible lines (solo esquinas)
                // With lines at 0 the dash loop below runs no passes, so this type draws nothing
                // here.
                lines = 0;
                break;
            case 0: //solid lines
                shortLine = cellSize/2;
                bigLine = 0;
                lines = 1;
                break;
            // Two passes of two 12.5 px dashes (cellSize 100) give four equal dashes per cell,
            // since the second pass shifts by cellSize/2: 6.25 to 18.75, 31.25 to 43.75, 56.25 to
            // 68.75 and 81.25 to 93.75.
            case 1: //dashed lines
                shortLine = cellSize/8;
                bigLine = cellSize/8;
                lines = 2;
                break;
            case 2: //connect the dots
                shortLine = 3*cellSize/10;
                bigLine = cellSize/5;
                lines = 1;
                break;
            case 3: //Reverse connect the dots
                shortLine = cellSize/5;
                bigLine = 3*cellSize/10;
                lines = 1;
                break;
        }
        // The solid style draws each inner line once across the whole board instead of dashing it
        // cell by cell.
        if (gridType == 0) {
            for (int i = 0; i < boardSize-1; i++) {//horizontal
                drawHorizontalLine(i, boardSize, paint);
                //vertical
                drawVerticalLine(i, boardSize, paint, arrows);
            }
        }
        else {
            for (int j = 0; j< lines; j++) {
                for (int i = 0; i < boardSize-1; i++) {
                    // Line i runs between row i and row i+1: top is (i+1)*cellSize, and
                    // drawGridLineRowH adds the middle of the gap between them. The pass index j
                    // shifts the dashes along the line by j*cellSize/lines.
                    drawGridLineRowH(0+j*(cellSize/lines), i*cellSize + cellSize, shortLine, bigLine, boardSize, paint, i);
                    // Vertical counterpart with x and y swapped; it also receives arrows, so
                    // chosen segments can be left out.
                    drawGridLineRowV(i * cellSize + cellSize, 0 + j * (cellSize / lines), shortLine, bigLine, boardSize, paint, i, arrows);
                }
            }
        }
    }
    public void drawGridLineRowH(float left, float top, float smallLine, float bigLine, int boardSize, Paint paint, int lineIndex){
        for (int i = 0; i < boardSize; i++){
            // Each cell's dashes start at i*cellSize + gap*(i+1), the cell's own left edge, plus
            // the pass offset carried in left.
            canvas.drawLine(left + i * cellSize + bigLine / 2 + scaleHalfRange + gap * (i + 1),
                    scaleHalfRange + top + (int) (gap * (lineIndex + 1.5)),
                    left + i * cellSize + bigLine / 2 + smallLine + scaleHalfRange + gap * (i + 1),
                    scaleHalfRange + top + (int) (gap * (lineIndex + 1.5)), paint);
            canvas.drawLine(left + i * cellSize + bigLine / 2 + smallLine + bigLine + scaleHalfRange + gap * (i + 1),
                    scaleHalfRange + top + (int) (gap * (lineIndex + 1.5)),
                    left + i * cellSize + bigLine / 2 + smallLine + bigLine + smallLine + scaleHalfRange + gap * (i + 1),
                    scaleHalfRange + top + (int) (gap * (lineIndex + 1.5)), paint);
        }
    }
    /**
     * Vertical twin of drawGridLineRowH: the line sits in the gap right of column lineIndex, and
     * each cell along it gets two dashes. With arrows set, some segments of the lines after
     * columns 1 and 2 are skipped.
     */
    public void drawGridLineRowV(float left, float top, float smallLine, float bigLine, int boardSize, Paint paint, int lineIndex, boolean arrows){
        for (int i = 0; i < boardSize; i++){
            if (!arrows || i != 0 && (i != 2 || getInstance().currentLevel != 2 && (getInstance().currentLevel != 1 || Activity_Menu.gameMode != 0 && Activity_Menu.gameMode != 1))
                    || lineIndex != 1 && lineIndex != 2){
            canvas.drawLine(scaleHalfRange+left+(int) (gap * (lineIndex + 1.5)), top + i * cellSize + bigLine / 2 + scaleHalfRange + gap * (i + 1),
                    scaleHalfRange+left+(int) (gap * (lineIndex + 1.5)), top + i * cellSize + bigLine / 2 + smallLine + scaleHalfRange + gap * (i + 1), paint);
            canvas.drawLine(scaleHalfRange+left+(int) (gap * (lineIndex + 1.5)), top + i * cellSize + bigLine / 2 + smallLine + bigLine + scaleHalfRange + gap * (i + 1),
                    scaleHalfRange+left+(int) (gap * (lineIndex + 1.5)), top + i * cellSize + bigLine / 2 + smallLine + bigLine + smallLine + scaleHalfRange + gap * (i + 1), paint);
            }
        }
    }
    /**
     * Solid horizontal line in the gap below row i, from two gaps in to the right edge of the last
     * cell; y uses the same gap midpoint as drawGridLineRowH.
     */
    public void drawHorizontalLine(int i, int boardSize, Paint paint){
        canvas.drawLine(gap * 2 + scaleHalfRange, (i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, gap * (boardSize - 1) + cellSize * boardSize + scaleHalfRange,
                (i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, paint);
    }
    /**
     * Solid vertical line in the gap right of column i. With arrows on, the lines after columns 1
     * and 2 are split: the upper piece runs from the gap midpoint between rows 0 and 1 to the one
     * between rows 1 and 2, which leaves row 0 open. The lower piece ends at y 5*cellSize +
     * (int)(4.5*gap), a fixed bound that does not come from boardSize.
     */
    public void drawVerticalLine(int i, int boardSize, Paint paint, boolean arrows){
        if (arrows && (i==1 || i==2)){
            canvas.drawLine((i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, (int) (gap * 1.5) + scaleHalfRange + cellSize,
                    (i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, cellSize * 2 + (int) (gap * 2.5) + scaleHalfRange, paint);
            // In game modes 0 and 1 the lower piece starts one row later, at the gap between rows
            // 2 and 3, so row 2 is also left open; in other modes only row 0 stays open.
            if (Activity_Menu.gameMode==0 || Activity_Menu.gameMode==1)
                canvas.drawLine((i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, cellSize * 3 + (int) (gap * 3.5) + scaleHalfRange,
                        (i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, cellSize * 5 + (int) (gap * 4.5) + scaleHalfRange, paint);
            else
                canvas.drawLine((i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, cellSize * 2 + (int) (gap * 2.5) + scaleHalfRange,
                        (i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, cellSize * 5 + (int) (gap * 4.5) + scaleHalfRange, paint);
        }
        else {
            // Without openings the line runs from two gaps below the top to the bottom of the last
            // row.
            canvas.drawLine((i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, gap * 2 + scaleHalfRange,
                    (i + 1) * cellSize + (int) (gap * (i + 1.5)) + scaleHalfRange, cellSize * boardSize + gap * (boardSize - 1) + scaleHalfRange, paint);
        }
    }
    /**
     * Draws a preview square of one grid style: four sides of length scale, with the left side at
     * x scale/2 and the top at y top, in the given stroke width and an opaque color. Each side is
     * one cell's worth of dashes from the helpers, called with boardSize 1, so the cellSize field
     * never affects the result.
     */
    public void drawGridSample(int gridType, float grosor, float top, float scale, int[] rgbColor){
        float shortLine = 3*scale/10;
        float bigLine = scale/5;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(grosor);
        paint.setColor(Color.rgb(rgbColor[0],rgbColor[1],rgbColor[2]));
        // Same proportions as drawGrid, scaled to the sample size; gridType -1 and any unlisted
        // value keep the type 2 values set above.
        switch (gridType) {
            case 0: //solid lines
                shortLine = scale/2;
                bigLine = 0;
                break;
            case 1: //dashed lines
                shortLine = scale/8;
                bigLine = shortLine;
                break;
            case 2: //connect the dots
                shortLine = 3*scale/10;
                bigLine = scale/5;
                break;
            case 3: //Reverse connect the dots
                shortLine = scale/5;
                bigLine = 3*scale/10;
                break;
        }
        // gridType -2 draws no sample at all.
        if (gridType!=-2) {
            drawHorizontalDashes(scale / 2, top, shortLine, bigLine, 1, paint);//top
            drawHorizontalDashes(scale / 2, top + scale, shortLine, bigLine, 1, paint);//bottom
            drawVerticalDashes(scale / 2 + scale, top, shortLine, bigLine, 1, paint);//right
            drawVerticalDashes(scale / 2, top, shortLine, bigLine, 1, paint);//left
        }
        // The dashed style adds a second pass offset by half a side, like drawGrid's two passes.
        if (gridType==1) {
            drawHorizontalDashes(scale, top, shortLine, bigLine, 1, paint);//top
            drawHorizontalDashes(scale, top + scale, shortLine, bigLine, 1, paint);//bottom
            drawVerticalDashes(scale / 2 + scale, top + scale / 2, shortLine, bigLine, 1, paint);//right
            drawVerticalDashes(scale / 2, top + scale / 2, shortLine, bigLine, 1, paint);//left
        }
    }
    /**
     * Draws two dashes per cell along a horizontal line at height top, starting at left; with type
     * 2 sizes over a 100 px span, the dashes cover 10 to 40 and 60 to 90.
     */
    public void drawHorizontalDashes(float left, float top, float shortLine, float bigLine, int boardSize, Paint paint){
        for (int i = 0; i < boardSize; i++){
            canvas.drawLine(left + i * cellSize + bigLine / 2,
                    top,
                    left + i * cellSize + bigLine / 2 + shortLine,
                    top, paint);
            canvas.drawLine(left + i * cellSize + bigLine / 2 + shortLine + bigLine,
                    top,
                    left + i * cellSize + bigLine / 2 + shortLine + bigLine + shortLine,
                    top, paint);
        }
    }
    /**
     * Vertical version of drawHorizontalDashes, with x fixed at left.
     */
    public void drawVerticalDashes(float left, float top, float shortLine, float bigLine, int boardSize, Paint paint){
        for (int i = 0; i < boardSize; i++){
            canvas.drawLine(left, bigLine / 2 + (i * cellSize + top),
                left, top + i * cellSize + bigLine / 2 + shortLine, paint);
            canvas.drawLine(left, top + i * cellSize + bigLine / 2 + shortLine + bigLine,
                left, top + i * cellSize + bigLine / 2 + shortLine + bigLine + shortLine, paint);
        }
    }
    public void drawBackground(Bitmap b){
        // Stretches the bitmap over the square from the origin to scaleRange+scaleHalfRange+offset
        // on both axes; drawBoardFrame rotates about the center of this square.
        canvas.drawBitmap(b, null, new RectF(0, 0, scaleRange+scaleHalfRange+offset, scaleRange+scaleHalfRange+offset), null);
    }
    /**
     * Draws one menu screen laid out on the board grid: first a fixed section chosen by screen,
     * then the letters grid, where each non-empty cell gets its icon first and its text after. The
     * icon helpers replace the shared paint with one at alpha 120 and no text settings, so text
     * size and bold are set again between the icons and the text. Both loops over letters are
     * bounded by letters[0].length, so the grid is read as square.
     */
    public void drawMenu (MenuItem screen, String[][] letters, float textSize){
        int[] rgbDark;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);

        // A lighter variant of the dark board color for inactive labels: every channel is raised
        // by 130 and capped at 244.
        rgbDark = tintColor(getInstance().boardColorDark,130);

        switch (screen){
            // Fixed section of the first screen: the text comes first, while paint still carries
            // the size set here, and the icons after it, because drawPlayIcon and drawLabelIcon
            // replace paint.
            case JUGAR:
                if (textAlpha == 255){
                    paint.setTextSize(textSize);
                    drawCenteredText(appContext.getString(R.string.play),1,1,getInstance().rgbCurrentColors);
                    drawCenteredText(appContext.getString(R.string.help),0,1,rgbDark);
                    drawCenteredText(appContext.getString(R.string.settings),2,1,rgbDark);
                    drawPlayIcon(1,1);
                    drawLabelIcon(appContext.getString(R.string.help),0,1);
                    drawLabelIcon(appContext.getString(R.string.settings),2,1);
                }
                break;
            case AYUDA:
                if (textAlpha == 255){
                }
                break;
            case OPCIONES:
                if (textAlpha == 255) {
                }
                break;
            // Game settings summary for one player: mode and difficulty icons in column 2,
            // headings fitted to one cell width, then the values at the given textSize. Difficulty
            // appears only in game modes 0 and 1.
            case J1:

                // drawLabelIcon leaves paint as a fresh Paint, so the fitTextSize and drawTextAt
                // calls below work on it; drawTextAt sets its own color and center alignment.
                drawLabelIcon(getInstance().getModeName(Activity_Menu.gameMode), 0, 2);
                if (Activity_Menu.gameMode==0 || Activity_Menu.gameMode==1) {
                    drawLabelIcon(getDifficultyMenuName(Activity_Menu.difficulty), 2, 2);
                }
                // Sizes the heading paint so the gamemode label fills one cell width; the
                // difficulty heading reuses that size.
                fitTextSize(paint, cellSize,appContext.getString(R.string.gamemode));
                drawTextAt(appContext.getString(R.string.gamemode), getInstance().rgbCurrentColors, cellSize/2+2*cellSize+scaleHalfRange+3*gap, cellSize/3+scaleHalfRange);
                if (Activity_Menu.gameMode==0 || Activity_Menu.gameMode==1) {
                    drawTextAt(appContext.getString(R.string.difficulty), getInstance().rgbCurrentColors, cellSize / 2 + 2 * cellSize + scaleHalfRange + 3 * gap, 2 * cellSize + cellSize / 5 + scaleHalfRange+scaleHalfRange);
                }
                // Values are drawn at the caller's size rather than the fitted heading size.
                paint.setTextSize(textSize);
                if (Activity_Menu.gameMode==0 || Activity_Menu.gameMode==1) {
                    drawTextAt(getDifficultyName(Activity_Menu.difficulty), getInstance().rgbCurrentColors, cellSize / 2 + 2 * cellSize + scaleHalfRange + 3 * gap, 1 * cellSize + 2 * cellSize / 5 + cellSize + scaleHalfRange + 3 * gap + scaleHalfRange);
                }
                drawTextAt(getInstance().getModeName(Activity_Menu.gameMode), getInstance().rgbCurrentColors, cellSize / 2 + 2 * cellSize + scaleHalfRange + 3 * gap, 0 * cellSize + 3 * cellSize / 5 + scaleHalfRange);

                break;
            // Same layout as J1, but the mode comes from multiMode and the difficulty rows are
            // drawn in every mode.
            case J2:

                drawLabelIcon(getInstance().getModeName(Activity_Menu.multiMode), 0, 2);
                drawLabelIcon(getDifficultyMenuName(Activity_Menu.difficulty), 2, 2);
                fitTextSize(paint, cellSize,appContext.getString(R.string.gamemode));
                drawTextAt(appContext.getString(R.string.gamemode), getInstance().rgbCurrentColors, cellSize/2+2*cellSize+scaleHalfRange+3*gap, cellSize/3+scaleHalfRange);
                drawTextAt(appContext.getString(R.string.difficulty), getInstance().rgbCurrentColors, cellSize / 2 + 2 * cellSize + scaleHalfRange + 3 * gap, 2 * cellSize + cellSize / 5 + scaleHalfRange+scaleHalfRange);
                paint.setTextSize(textSize);
                drawTextAt(getInstance().getModeName(Activity_Menu.multiMode), getInstance().rgbCurrentColors, cellSize / 2 + 2 * cellSize + scaleHalfRange + 3 * gap, 0 * cellSize + 3 * cellSize / 5 + scaleHalfRange);
                drawTextAt(getDifficultyName(Activity_Menu.difficulty), getInstance().rgbCurrentColors, cellSize / 2 + 2 * cellSize + scaleHalfRange + 3 * gap, 1 * cellSize + 2 * cellSize / 5 + cellSize + scaleHalfRange + 3 * gap + scaleHalfRange);
                break;
            // Both selection screens put the confirm icon at row 2, column 2 and the back icon at
            // row 2, column 0, then rebuild paint for text, since the icon calls left it without
            // bold or alignment.
            case DIFICULTAD:
                if (textAlpha == 255){
                    drawLabelIcon(appContext.getString(R.string.ok), 2, 2);

                    drawLabelIcon("<", 2, 0);
                    paint = new Paint();
                    paint.setFakeBoldText(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(textSize);
                    fitTextSize(paint, 2 * cellSize / 3,appContext.getString(R.string.gamemode));

                    // The options icon is shown only when currentLevel is 2.
                    if (getInstance().currentLevel == 2)
                        drawLabelIcon(appContext.getString(R.string.options), 2, 1);
                }
                break;
            case MODOJUEGO:
                if (textAlpha == 255) {

                    drawLabelIcon(appContext.getString(R.string.ok), 2, 2);
                    drawLabelIcon("<", 2, 0);
                    paint = new Paint();
                    paint.setFakeBoldText(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(textSize);
                    fitTextSize(paint, 2 * cellSize / 3, appContext.getString(R.string.gamemode));
                    if (getInstance().currentLevel == 2) {
                        drawLabelIcon(appContext.getString(R.string.options), 2, 1);
                        paint.setFakeBoldText(true);
                        paint.setTextSize(textSize);
                        drawCenteredText(appContext.getString(R.string.options), 2, 1, rgbDark);
                    }
                }
                break;
            default:
                break;
        }
        // letters is optional; when it is null only the fixed section is drawn.
        if (letters!=null) {
            for (int i = 0; i < letters[0].length; i++) {
                for (int j = 0; j < letters[0].length; j++) {
                    // First pass, icons: the play label gets the centered play bitmap in cell (1,
                    // 1), whichever cell holds it, and any other label goes through drawLabelIcon,
                    // which draws nothing for a label it has no bitmap for.
                    if (letters[i][j] != "") {
                        if (letters[i][j] == appContext.getString(R.string.play)) {
                            drawPlayIcon(1, 1);
                        } else {
                            drawLabelIcon(letters[i][j], i, j);
                        }
                    }
                }
            }
            // paint is now the last Paint made by an icon helper, so text size and bold are
            // applied to it before the text pass.
            paint.setTextSize(textSize);
            paint.setFakeBoldText(true);
            for (int i = 0; i < letters[0].length; i++) {
                for (int j = 0; j < letters[0].length; j++) {
                    // The back label is drawn as a '<' glyph at a fixed spot in the cell at row 4,
                    // column 0, sized so an 'm' fills half a cell, in the current highlight color.
                    if (letters[i][j] == "<") {
                        Paint arrowPaint = new Paint();
                        arrowPaint.setFakeBoldText(true);
                        arrowPaint.setColor(Color.rgb(getInstance().rgbCurrentColors[0], getInstance().rgbCurrentColors[1], getInstance().rgbCurrentColors[2]));
                        arrowPaint.setStyle(Paint.Style.FILL);
                        arrowPaint.setTextAlign(Paint.Align.CENTER);
                        fitTextSize(arrowPaint, cellSize / 2, "m");
                        canvas.drawText("<", cellSize / 2 + scaleHalfRange + gap, cellSize * 4 + 0.695f * cellSize + scaleHalfRange + gap * 5, arrowPaint);
                    } else if (letters[i][j] == appContext.getString(R.string.ok)) {
                        Paint okPaint = new Paint();
                        okPaint.setFakeBoldText(true);
                        okPaint.setStyle(Paint.Style.FILL);
                        okPaint.setTextAlign(Paint.Align.CENTER);
                        fitTextSize(okPaint, cellSize / 2, appContext.getString(R.string.ok));
                        drawTextWithPaint(appContext.getString(R.string.ok), 4, 4, getInstance().rgbCurrentColors, okPaint);
                    } else if (letters[i][j] != "") {
                        // Any other label is drawn as centered text in its own cell, in the menu's
                        // current colors.
                        drawCenteredText(letters[i][j], i, j, getInstance().rgbCurrentColors);
                    }
                }
            }
        }

    }
    /**
     * Draws text, possibly several lines, centered in cell (x, y), where x is the row and y the
     * column. It uses paint's current size with textAlpha as alpha and center alignment; a
     * StaticLayout as wide as the canvas breaks the lines at newlines, and the canvas is
     * translated so the layout's origin sits on the cell's horizontal center.
     */
    public void drawCenteredText(String text, int x, int y, int[] rgbText){
        paint.setColor(Color.argb(textAlpha, rgbText[0], rgbText[1], rgbText[2]));
        paint.setTextAlign(Paint.Align.CENTER);
        TextPaint textPaint = new TextPaint(paint);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        canvas.save();
        // Estimated block height: one text size plus 1.25 text sizes per newline. With size 40 and
        // one newline the height is 90, so the layout starts 45 px above the cell center.
        float textHeight = paint.getTextSize()+countLines(text) * (5.0f * paint.getTextSize() / 4.0f);
        canvas.translate(scaleHalfRange+cellSize / 2 + cellSize * y +gap*(y+1), scaleHalfRange+cellSize * x + cellSize / 2 - textHeight/2 + gap*(x+1));
        staticLayout.draw(canvas);
        canvas.restore();
    }
    /**
     * Like drawCenteredText, but with a caller-supplied paint, an opaque color and a vertical
     * shift of only half the text size, with no allowance for extra lines.
     */
    public void drawTextWithPaint(String text, int x, int y, int[] rgbText, Paint p){
        p.setColor(Color.rgb(rgbText[0], rgbText[1], rgbText[2]));
        TextPaint textPaint = new TextPaint(p);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        canvas.save();
        canvas.translate(cellSize / 2 + cellSize * y +scaleHalfRange+gap*(y+1), cellSize * x + cellSize / 2 - p.getTextSize()/2 +scaleHalfRange+gap*(x+1));
        staticLayout.draw(canvas);
        canvas.restore();
    }
    /**
     * Draws text centered on an arbitrary point (x, y) at paint's current size, using the same
     * height estimate as drawCenteredText to move text with extra lines up by half its height.
     */
    public void drawTextAt(String text, int[] rgbText, float x, float y){
        paint.setColor(Color.rgb(rgbText[0], rgbText[1], rgbText[2]));
        paint.setTextAlign(Paint.Align.CENTER);
        TextPaint textPaint = new TextPaint(paint);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        float textHeight = paint.getTextSize()+countLines(text) * (5.0f * paint.getTextSize() / 4.0f);
        canvas.save();
        canvas.translate(x, y - textHeight/2);
        staticLayout.draw(canvas);
        canvas.restore();
    }
    /**
     * Counts newline characters: text with n lines returns n-1 and empty text returns 0, and the
     * height estimates above add the first line themselves.
     */
    public int countLines(String textComplete){
        Pattern pattern = Pattern.compile("\n");
        Matcher matcher = pattern.matcher(textComplete);
        int countNewLines = 0;
        while (matcher.find())
            countNewLines++;
        return countNewLines;
    }
    /**
     * Draws the app title with its baseline at (x, y), centered horizontally, using the custom
     * typeface when one is loaded.
     */
    public void drawAppTitle(float x, float y, float text_size, int[] rgbTitleColor){
        paint = new Paint();
        paint.setColor(Color.rgb(rgbTitleColor[0], rgbTitleColor[1], rgbTitleColor[2]));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(text_size);
        if (getInstance().customTypeface!=null) {
            paint.setTypeface(getInstance().customTypeface);
        }
        canvas.drawText(appContext.getString(R.string.app_title_juego), x, y, paint);
    }
    /**
     * Builds the rounded rectangle at the origin and then shifts it by (left, top), so the corner
     * math only needs width and height. Unlike roundedRectPath, radius is used in full: with
     * radius 12 and width 100 the top edge runs from 12 to 88.
     */
    private void drawRoundedRect(float left, float top, float width, float height, int radius, Paint paint){
        Path path = new Path();
        path.moveTo(radius, 0); // Top
        path.lineTo(width - radius, 0);
        path.quadTo(width, 0, width, radius); // Top-right corner
        path.lineTo(width, height - radius);
        path.quadTo(width, height, width - radius, height); // Bottom-right corner
        path.lineTo(radius, height);
        path.quadTo(0, height, 0, height - radius); // Bottom-left corner
        path.lineTo(0, radius);
        path.quadTo(0, 0, radius, 0); // Top-left corner
        path.offset(left, top);
        canvas.drawPath(path, paint);
    }
    /**
     * Draws the icon bitmap that belongs to a menu label into cell (row, col), stretched to
     * exactly one cell at alpha 120. A label with no matching bitmap draws nothing.
     */
    public void drawLabelIcon(String letter, int row, int col){
        Bitmap bmpIcon = null;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(120);
        // The settings and options labels share the same bitmap.
        if (letter==appContext.getString(R.string.settings)) {
            bmpIcon = Menu_Tablero_View.configBitmap;
        }
        else
        if (letter==appContext.getString(R.string.play)) {
            bmpIcon = Menu_Tablero_View.playBitmap;
        }
        else
        if (letter==appContext.getString(R.string.help)) {
            bmpIcon = Menu_Tablero_View.helpBitmap;
        }
        else
        if (letter==appContext.getString(R.string.preferences)) {
            bmpIcon = Menu_Tablero_View.customizeBitmap;
        }
        else
        if (letter==appContext.getString(R.string.reset_data)) {
            bmpIcon = Menu_Tablero_View.dataBitmap;
        }
        else
        if (letter==appContext.getString(R.string.daily_challenge)) {
            bmpIcon = Menu_Tablero_View.dailyBitmap;
        }
        else
        if (letter==appContext.getString(R.string.arcade_mode)) {
            bmpIcon = Menu_Tablero_View.arcadeBitmap;
        }
        else
        if (letter==appContext.getString(R.string.rules)) {
            bmpIcon = Menu_Tablero_View.rulesBitmap;
        }
        else
        if (letter==appContext.getString(R.string.tutorial)) {
            bmpIcon = Menu_Tablero_View.howToPlayBitmap;
        }
        else
        if (letter==appContext.getString(R.string.options)) {
            bmpIcon = Menu_Tablero_View.configBitmap;
        }
        else
        if (letter==appContext.getString(R.string.easy_menu)) {
            bmpIcon = Menu_Tablero_View.easyBitmap;
        }
        else
        if (letter==appContext.getString(R.string.medium_menu)) {
            bmpIcon = Menu_Tablero_View.mediumBitmap;
        }
        else
        if (letter==appContext.getString(R.string.hard_menu)) {
            bmpIcon = Menu_Tablero_View.hardBitmap;
        }
        else
        if (letter==appContext.getString(R.string.veryhard_menu)) {
            bmpIcon = Menu_Tablero_View.veryHardBitmap;
        }
        else
        if (letter==appContext.getString(R.string.normal_menu)) {
            bmpIcon = Menu_Tablero_View.normalBitmap;
        }
        else
        if (letter==appContext.getString(R.string.especial)) {
            bmpIcon = Menu_Tablero_View.specialBitmap;
        }
        else
        if (letter==appContext.getString(R.string.player1)) {
            bmpIcon = Menu_Tablero_View.onePlayerBitmap;
        }
        else
        if (letter==appContext.getString(R.string.player2)) {
            bmpIcon = Menu_Tablero_View.twoPlayersBitmap;
        }
        else
        if (letter=="<") {
            bmpIcon = Menu_Tablero_View.backBitmap;
        }
        else
        if (letter==appContext.getString(R.string.ok)) {
            bmpIcon = Menu_Tablero_View.okBitmap;
        }
        // Cell rectangle: left is scaleHalfRange + col*cellSize + (col+1)*gap and the width is
        // cellSize; with cellSize 100, gap 10, scaleHalfRange 50 and col 2, x runs from 280 to
        // 380.
        if (bmpIcon!=null) {
            canvas.drawBitmap(bmpIcon, null, new RectF(scaleHalfRange + (col * cellSize + (col + 1) * gap),
                    scaleHalfRange + (row * cellSize + (row + 1) * gap),
                    scaleHalfRange + (cellSize * (col + 1) + (col + 1) * gap),
                    scaleHalfRange + (cellSize * (row + 1) + (row + 1) * gap)), paint);
        }
    }
    /**
     * Draws the play bitmap at its own pixel size, centered vertically in cell (row, col), with
     * its left edge 9/20 of its width left of the cell center; a 200 px wide bitmap starts 90 px
     * left of center, 10 px right of exact centering.
     */
    public void drawPlayIcon(int row, int col){
        paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bmpPlay = Menu_Tablero_View.playBitmap;
        paint.setAlpha(120);
        canvas.drawBitmap(bmpPlay, scaleHalfRange + (col*cellSize + cellSize / 2) - bmpPlay.getWidth()* 9/20 + gap*(col+1)
                , scaleHalfRange + (row*cellSize + cellSize / 2) - bmpPlay.getHeight()/ 2 + gap*(row+1), paint);
    }
    /**
     * Draws a bitmap unscaled with its top-left corner at (x, y).
     */
    public void drawBitmapAt(Bitmap bm, float x, float y){
        paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bm, x, y, paint);
    }
    /**
     * Draws a bitmap with its top-left corner at (x, y), scaled evenly by scale; scale 0.5 on a
     * 200 by 100 bitmap gives a 100 by 50 box.
     */
    public void drawBitmapScaled(Bitmap bm, float x, float y, float scale){
        paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bm, null, new RectF(x, y, x+scale*bm.getWidth(), y+scale*bm.getHeight()), null);
    }
    /**
     * Draws a block bitmap at alpha 100, with x as the row, y as the column and (offX, offY) as a
     * pixel offset. A vertical block spans pieceSize cells downward and a horizontal one pieceSize
     * cells to the right, including the pieceSize-1 gaps between them.
     */
    public void drawPieceImage(Bitmap bmpPiece, int x, int y, boolean vertical, int pieceSize, int offX, int offY){
        Paint paintAlpha = new Paint();
        paintAlpha.setAlpha(100);
        if (vertical){
            // Example, vertical with x 1, y 2, pieceSize 2, cellSize 100, gap 10, scaleHalfRange
            // 50: left 280, top 170, right 380, bottom 380, which is two cells plus the gap
            // between them.
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange + ( y*cellSize + (y+1)*gap) + offX,
                    scaleHalfRange + (x*cellSize + (x+1)*gap) + offY,
                    scaleHalfRange + ( y*cellSize + cellSize + (y+1)*gap) + offX,
                    scaleHalfRange + (x*cellSize + cellSize*pieceSize + (x+pieceSize)*gap) + offY), paintAlpha);

        }
        else {
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange + ( y*cellSize + (y+1)*gap) + offX,
                    scaleHalfRange + (x*cellSize + (x+1)*gap) + offY,
                    scaleHalfRange + ( y*cellSize + cellSize*pieceSize + (y+pieceSize)*gap) + offX,
                    scaleHalfRange + (x*cellSize + cellSize + (x+1)*gap) + offY), paintAlpha);
        }
    }
    /**
     * Draws one block at its cell plus a drag offset, with its decoration: type 3 gets an arrow on
     * its last cell (down or right), type 4 an arrow on its first cell (up or left), and types 50
     * and above show the number type-50 on the block. When highlightPieceEnabled is set, a
     * translucent yellow rounded box goes on top.
     */
    public void drawPieceCell(Bitmap bmpPiece, int x, int y, boolean vertical, int pieceSize, int offX, int offY, int pieceType){
        if (vertical){
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange + ( y*cellSize + (y+1)*gap) + offX,
                    scaleHalfRange + (x*cellSize + (x+1)*gap) + offY,
                    scaleHalfRange + ( y*cellSize + cellSize + (y+1)*gap) + offX,
                    scaleHalfRange + (x*cellSize + cellSize *pieceSize + (x+pieceSize)*gap) + offY), null);
            // The arrow sits in the last cell, inset cellSize/5 from the sides and cellSize/4 from
            // top and bottom.
            if (pieceType==3) {
                canvas.drawBitmap(arrowDownBitmap, null,
                        new RectF(scaleHalfRange + (y * cellSize + (y + 1) * gap) + offX + cellSize / 5,
                            scaleHalfRange + (x * cellSize + cellSize * (pieceSize - 1) + (x + pieceSize - 1) * gap) + offY + cellSize / 4,
                            scaleHalfRange + (y * cellSize + cellSize + (y + 1) * gap) + offX - cellSize / 5,
                            scaleHalfRange + (x * cellSize + cellSize * pieceSize + (x + pieceSize) * gap) + offY - cellSize / 4), null);
            }
            else if (pieceType==4) {
                canvas.drawBitmap(arrowUpBitmap, null,
                        new RectF(scaleHalfRange + (y * cellSize + (y + 1) * gap) + offX + cellSize / 5,
                                scaleHalfRange + (x * cellSize + (x + 1) * gap) + offY + cellSize / 4,
                                scaleHalfRange + (y * cellSize + cellSize + (y + 1) * gap) + offX - cellSize / 5,
                                scaleHalfRange + (x * cellSize + cellSize + (x + 2) * gap) + offY - cellSize / 4), null);
            }
            else
            if (pieceType>=50){
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(getInstance().customTypeface);
                paint.setColor(Color.argb(250, getInstance().highlightColors[0],getInstance().highlightColors[1],getInstance().highlightColors[2]));
                fitTextSize(paint, 2*cellSize/5, "9");
                // The text size lets a '9' fill 2/5 of a cell, and the baseline moves down by 0.4
                // of the text size so the digits sit around the computed center.
                canvas.drawText(""+(pieceType-50), scaleHalfRange + y*cellSize+(y+1)*gap+cellSize/2+offX,
                        scaleHalfRange + x*cellSize+(x+1)*gap+(cellSize+gap)*pieceSize/2+paint.getTextSize()*0.4f+offY, paint);
            }
            // The highlight starts one gap before the block: (y-2)*cellSize + 2*cellSize reduces
            // to y*cellSize, plus y gaps instead of y+1. Its width, gap*2+cellSize, also reaches
            // one gap past the far side.
            if (getInstance().highlightPieceEnabled) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.YELLOW);
                paint.setAlpha(60);
                paint.setStyle(Paint.Style.FILL);
                drawRoundedRect(scaleHalfRange+(y-2)*cellSize+2*cellSize+y*gap + offX, scaleHalfRange+x*cellSize+x*gap + offY, gap*2+cellSize, gap*(pieceSize+1)+cellSize*pieceSize, 14, paint);
            }
        }
        else {
            // Horizontal blocks use the same formulas with the long axis along x.
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange + ( y*cellSize + (y+1)*gap) + offX,
                    scaleHalfRange + (x*cellSize + (x+1)*gap) + offY,
                    scaleHalfRange + ( y*cellSize + cellSize*pieceSize + (y+pieceSize)*gap) + offX,
                    scaleHalfRange + (x*cellSize + cellSize + (x+1)*gap) + offY), null);

            if (pieceType==3) {
                canvas.drawBitmap(arrowRightBitmap, null,
                        new RectF(scaleHalfRange + ( y*cellSize + cellSize*(pieceSize-1) + (y+pieceSize-1)*gap) + offX + cellSize/4,
                                scaleHalfRange + (x*cellSize + (x+1)*gap) + offY + cellSize/5,
                                scaleHalfRange + ( y*cellSize + cellSize*pieceSize + (y+pieceSize)*gap) + offX - cellSize/4,
                                scaleHalfRange + (x*cellSize + cellSize + (x+1)*gap) + offY - cellSize/5), null);
            }
            else if (pieceType==4) {
                canvas.drawBitmap(arrowLeftBitmap, null,
                        new RectF(scaleHalfRange + ( y*cellSize + (y+1)*gap) + offX + cellSize/4,
                                scaleHalfRange + (x*cellSize + (x+1)*gap) + offY + cellSize/5,
                                scaleHalfRange + ( y*cellSize + cellSize + (y+2)*gap) + offX - cellSize/4,
                                scaleHalfRange + (x*cellSize + cellSize + (x+1)*gap) + offY - cellSize/5), null);
            }
            else
            if (pieceType>=50){
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(getInstance().customTypeface);
                paint.setColor(Color.argb(250, getInstance().highlightColors[0],getInstance().highlightColors[1],getInstance().highlightColors[2]));
                fitTextSize(paint, 2*cellSize/5, "9");
                // For horizontal blocks the number's center moves along x by half of
                // pieceSize*(cellSize+gap).
                canvas.drawText(""+(pieceType-50), scaleHalfRange + y*cellSize+(y+1)*gap+(cellSize+gap)*pieceSize/2+offX, scaleHalfRange + x*cellSize+(x+1)*gap+cellSize/2+paint.getTextSize()*0.4f+offY, paint);
            }
            if (getInstance().highlightPieceEnabled) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.YELLOW);
                paint.setAlpha(60);
                paint.setStyle(Paint.Style.FILL);
                // Same highlight as above with the long side horizontal: pieceSize cells plus
                // pieceSize+1 gaps wide.
                drawRoundedRect(scaleHalfRange+(y-2)*cellSize+2*cellSize+y*gap + offX, scaleHalfRange+x*cellSize+x*gap + offY, gap*(pieceSize+1)+cellSize*pieceSize, gap*2+cellSize, 14, paint);
            }
        }
    }
    /**
     * Draws every enabled block except the one whose id equals p, which the caller draws
     * separately, for example as the dragged block. The target bitmap is checked first, then the
     * fixed bitmap for type 2, then a vertical or horizontal bitmap by length, where any length
     * other than 2 uses the 3-cell bitmap. Types 3 and 4 then get an arrow, and types 50 and above
     * a number.
     */
    public void drawPieces(ArrayList<Car> pieces, int p, int boardSize){
        for (int i = 0; i< pieces.size(); i++){
            if (pieces.get(i).id != p && pieces.get(i).enabled) {
                Bitmap src = pieces.get(i).isTarget() ? targetPieceBitmap :
                        ((pieces.get(i).type == 2) ? fixedPieceBitmap :
                        ((pieces.get(i).vertical ? pieces.get(i).length == 2 ? piece1x2Bitmap : piece1x3Bitmap :
                        pieces.get(i).length == 2 ? piece2x1Bitmap : piece3x1Bitmap)));
                // row and col go in as x and y, and vertical is the flag that makes
                // drawPieceBitmap stretch the image downward.
                drawPieceBitmap(src, pieces.get(i).row, pieces.get(i).col, pieces.get(i).vertical, pieces.get(i).length, null);
                if (pieces.get(i).type==3 || pieces.get(i).type==4) {
                    drawPieceDecoration(pieces.get(i));
                }
                else if (pieces.get(i).type>=50){
                    drawPieceScore(pieces.get(i));
                }
            }
        }
    }
    /**
     * Same as drawPieces, but the block bitmaps are drawn with alpha a, from 0 to 255; arrows and
     * numbers are still drawn opaque.
     */
    public void drawPiecesAlpha(ArrayList<Car> pieces, int p, int boardSize, int a){
        Paint paintAlpha = new Paint();
        paintAlpha.setAlpha(a);
        for (int i = 0; i< pieces.size(); i++){
            if (pieces.get(i).id != p && pieces.get(i).enabled) {
                Bitmap src = pieces.get(i).isTarget() ? targetPieceBitmap :
                        ((pieces.get(i).type == 2) ? fixedPieceBitmap :
                        ((pieces.get(i).vertical ? pieces.get(i).length == 2 ? piece1x2Bitmap : piece1x3Bitmap :
                        pieces.get(i).length == 2 ? piece2x1Bitmap : piece3x1Bitmap)));
                drawPieceBitmap(src, pieces.get(i).row, pieces.get(i).col, pieces.get(i).vertical, pieces.get(i).length, paintAlpha);
                if (pieces.get(i).type==3 || pieces.get(i).type==4) {
                    drawPieceDecoration(pieces.get(i));
                }
                else if (pieces.get(i).type>=50){
                    drawPieceScore(pieces.get(i));
                }
            }
        }
    }
    /**
     * Draws the number type-50 in the highlight color, centered on the block along its long axis,
     * sized so a '9' is 2/5 of a cell wide; type 53, for example, shows 3.
     */
    public void drawPieceScore(Car piece){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(getInstance().customTypeface);
        paint.setColor(Color.argb(250, getInstance().highlightColors[0],getInstance().highlightColors[1],getInstance().highlightColors[2]));
        fitTextSize(paint, 2*cellSize/5,"9");
        if (piece.vertical)
            canvas.drawText(""+(piece.type-50), scaleHalfRange + piece.col*cellSize+(piece.col+1)*gap + cellSize/2, scaleHalfRange + piece.row*cellSize+(piece.row+1)*gap+(cellSize+gap)*piece.length/2+paint.getTextSize()*0.4f, paint);
        else
            canvas.drawText(""+(piece.type-50), scaleHalfRange + piece.col*cellSize+(piece.col+1)*gap + (cellSize+gap)*piece.length/2, scaleHalfRange + piece.row*cellSize+(piece.row+1)*gap + cellSize / 2 + paint.getTextSize()*0.4f, paint);
    }
    /**
     * Draws the arrow of a block at rest: type 3 puts the down or right arrow on the last cell,
     * and any other type the up or left arrow on the first cell.
     */
    public void drawPieceDecoration(Car piece){
        if (piece.vertical){
            if (piece.type == 3) {
                canvas.drawBitmap(arrowDownBitmap, null,
                        new RectF(scaleHalfRange + (piece.col * cellSize + (piece.col + 1) * gap) + cellSize / 5,
                                scaleHalfRange + (piece.row * cellSize + cellSize * (piece.length - 1) + (piece.row + piece.length - 1) * gap) + cellSize / 4,
                                scaleHalfRange + (piece.col * cellSize + cellSize + (piece.col + 1) * gap) - cellSize / 5,
                                scaleHalfRange + (piece.row * cellSize + cellSize * piece.length + (piece.row + piece.length) * gap) - cellSize / 4), null);
            } else {
                canvas.drawBitmap(arrowUpBitmap, null,
                        new RectF(scaleHalfRange + (piece.col * cellSize + (piece.col + 1) * gap) + cellSize / 5,
                                scaleHalfRange + (piece.row * cellSize + (piece.row + 1) * gap) + cellSize / 4,
                                scaleHalfRange + (piece.col * cellSize + cellSize + (piece.col + 1) * gap) - cellSize / 5,
                                scaleHalfRange + (piece.row * cellSize + cellSize + (piece.row + 2) * gap) - cellSize / 4), null);
            }
        }
        else {
            if (piece.type == 3) {
                canvas.drawBitmap(arrowRightBitmap, null,
                        new RectF(scaleHalfRange + (piece.col * cellSize + cellSize * (piece.length - 1) + (piece.col + piece.length - 1) * gap) + cellSize / 4,
                                scaleHalfRange + (piece.row * cellSize + (piece.row + 1) * gap) + cellSize / 5,
                                scaleHalfRange + (piece.col * cellSize + cellSize * piece.length + (piece.col + piece.length) * gap) - cellSize / 4,
                                scaleHalfRange + (piece.row * cellSize + cellSize + (piece.row + 1) * gap) - cellSize / 5), null);
            } else {
                canvas.drawBitmap(arrowLeftBitmap, null,
                        new RectF(scaleHalfRange + (piece.col * cellSize + (piece.col + 1) * gap) + cellSize / 4,
                                scaleHalfRange + (piece.row * cellSize + (piece.row + 1) * gap) + cellSize / 5,
                                scaleHalfRange + (piece.col * cellSize + cellSize + (piece.col + 2) * gap) - cellSize / 4,
                                scaleHalfRange + (piece.row * cellSize + cellSize + (piece.row + 1) * gap) - cellSize / 5), null);
            }
        }
    }
    /**
     * Draws block p shifted by the drag distance along its own axis only. The direction maps to a
     * side number, down 2, up 0, right 1, left 3, and the offset is kept only when state.canMove
     * allows a move to that side; otherwise the block is drawn at rest. The offset is truncated to
     * whole pixels.
     */
    public void drawDraggedPiece(Puzzle state, int p, int boardSize, float finalX, float finalY){
        Bitmap src;
        int offX=0, offY=0;
        if (state.blocks.get(p).vertical){
            int side=-1;
            // When finalY is exactly 0 the side stays -1, but the offset is 0 in either branch.
            if (finalY>0) side = 2;
            else if (finalY<0) side = 0;
            if (state.canMove(p, side)) offY = (int)finalY;
            else offY = 0;
        }
        else {
            int side=-1;
            if (finalX>0) side = 1;
            else if (finalX<0) side = 3;
            if (state.canMove(p, side)) offX = (int)finalX;
            else offX = 0;
        }
        // Unlike drawPieces, type 2 does not pick the fixed bitmap here; every non-target block is
        // chosen by orientation and length.
        src = state.blocks.get(p).isTarget() ? targetPieceBitmap :
                state.blocks.get(p).vertical ? state.blocks.get(p).length == 2 ? piece1x2Bitmap : piece1x3Bitmap :
                state.blocks.get(p).length == 2 ? piece2x1Bitmap : piece3x1Bitmap;
        // drawPieceCell adds the block's decoration and any highlight at the same offset.
        drawPieceCell(src, state.blocks.get(p).row, state.blocks.get(p).col, state.blocks.get(p).vertical, state.blocks.get(p).length, offX, offY, state.blocks.get(p).type);
    }
    /**
     * Draws a block bitmap with x as the row and y as the column; when the flag is true the image
     * spans pieceSize cells downward, otherwise pieceSize cells to the right. drawPieces passes
     * the block's vertical field as the flag, and a null paint draws at full opacity.
     */
    public void drawPieceBitmap(Bitmap bmpPiece, int x, int y, boolean isHorizontal, int pieceSize, Paint paint){
        if (isHorizontal){
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange+y*cellSize+(y+1)*gap,
                    scaleHalfRange+x*cellSize+(x+1)*gap,
                    scaleHalfRange+y*cellSize+cellSize+(int)((y+1)*gap),
                    scaleHalfRange+x*cellSize+cellSize*pieceSize+(x+pieceSize)*gap), paint);

        }
        else {
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange+y*cellSize+(y+1)*gap,
                    scaleHalfRange+x*cellSize+(x+1)*gap,
                    scaleHalfRange+y*cellSize+cellSize*pieceSize+(y+pieceSize)*gap,
                    scaleHalfRange+x*cellSize+cellSize+(x+1)*gap), paint);
        }
    }
    /**
     * Draws a block from its own row, column, orientation and length plus a pixel offset, without
     * decorations, choosing the bitmap the same way drawDraggedPiece does.
     */
    public void drawPieceBitmap(Car piece, int movedX, int movedY){
        Bitmap bmpPiece;
        bmpPiece = piece.isTarget() ? targetPieceBitmap :
                piece.vertical ? piece.length == 2 ? piece1x2Bitmap : piece1x3Bitmap :
                piece.length == 2 ? piece2x1Bitmap : piece3x1Bitmap;
        if (piece.vertical) {
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange+(piece.col*cellSize+(piece.col+1)*gap)+movedX,
                    scaleHalfRange+(piece.row*cellSize+(piece.row+1)*gap)+movedY,
                    scaleHalfRange+(piece.col*cellSize+cellSize+(piece.col+1)*gap)+movedX,
                    scaleHalfRange+(piece.row*cellSize+cellSize*piece.length+(piece.row+piece.length)*gap)+movedY), null);
        }
        else {
            canvas.drawBitmap(bmpPiece, null, new RectF(scaleHalfRange+(piece.col*cellSize+(piece.col+1)*gap)+movedX,
                    scaleHalfRange+(piece.row*cellSize+(piece.row+1)*gap)+movedY,
                    scaleHalfRange+(piece.col*cellSize+cellSize*piece.length+(piece.col+piece.length)*gap)+movedX,
                    scaleHalfRange+(piece.row*cellSize+cellSize+(piece.row+1)*gap)+movedY), null);
        }
    }
    /**
     * Overlays the span a block can slide through as a translucent rounded box at alpha 80,
     * near-white for theme 4 and blue otherwise. isFreeMove gives a vertical box one cell plus two
     * gaps wide; otherwise the box is horizontal. Its length covers movedSquares+movedX cells and
     * one more gap than cells. fixedX 0 moves a vertical box up by movedSquares cells and fixedX 3
     * moves a horizontal box left by the same amount, the values drawDraggedPiece uses for up and
     * left.
     */
    public void drawHighlight(boolean isFreeMove, int freeX, int freeY, int movedX, int movedSquares, int fixedX){
        paint = new Paint();
        paint.setAntiAlias(true);
        if (getInstance().themeIndex == 4){
            paint.setColor(Color.parseColor("#fcfcfc"));
        }
        else
            paint.setColor(Color.parseColor("#1bafea"));
        paint.setAlpha(80);
        paint.setStyle(Paint.Style.FILL);
        if (isFreeMove) {
            // Example: cellSize 100, gap 10, movedSquares 2, movedX 2, fixedX 0 gives height 5*10
            // + 4*100 = 450, with the top moved up by 2*(100+10) = 220 from the cell at freeY.
            if (fixedX==0)
                drawRoundedRect(scaleHalfRange + (freeX-2)*cellSize+2*cellSize+freeX*gap, scaleHalfRange + (freeY*cellSize+freeY*gap-movedSquares*cellSize-movedSquares*gap), gap*2+cellSize, gap*(movedSquares+movedX+1)+cellSize*(movedSquares+movedX), 14, paint);
            else
                drawRoundedRect(scaleHalfRange + (freeX-2)*cellSize+2*cellSize+freeX*gap, scaleHalfRange + (freeY*cellSize) + freeY*gap, gap*2+cellSize, gap*(movedSquares+movedX+1)+cellSize*(movedSquares+movedX), 14, paint);    }
        else {
            if (fixedX==3) {
                drawRoundedRect(scaleHalfRange + (freeX-2)*cellSize+2*cellSize+freeX*gap - movedSquares*cellSize-movedSquares*gap, scaleHalfRange + (freeY*cellSize) + freeY*gap, gap*(movedSquares+movedX+1)+cellSize*(movedSquares+movedX), gap*2+cellSize, 14, paint);
            }
            else
                drawRoundedRect(scaleHalfRange + (freeX-2)*cellSize+2*cellSize+freeX*gap, scaleHalfRange + (freeY*cellSize) + freeY*gap, gap*(movedSquares+movedX+1)+cellSize*(movedSquares+movedX), gap*2+cellSize, 14, paint);
        }
    }
    /**
     * Draws one page of up to 16 level cards in a grid of the given width. Each card gets a
     * two-part frame, a dark inner panel, a miniature of the level's blocks when a board exists, a
     * star or hint badge, a corner mark, a status icon and the level number. In daily mode cards
     * appear for each day of the current month even without boards, and today's card is outlined.
     * levelStatus is read at [i/columns][i%columns] for each card drawn.
     */
    public void drawLevelGrid(Puzzle[] boards, char[][] levelStatus, float columns){
        // Card layout from the cell size: margin is an eighth of a cell and the card keeps
        // cellSize minus two margins, so cellSize 160 gives margin 20 and cardSize 120.
        float margin = cellSize/8;
        float cardSize = cellSize - 2*margin;
        // Miniature scale, shrinking as columns grow: with cardSize 120 and 4 columns, miniGap is
        // 0.025*120/5 = 0.6 and miniCell is 5.275*120/10/4, about 15.8; drawRectCell below gets
        // twice miniGap as its gap.
        float miniGap = 0.025f*cardSize/(1+columns);
        float miniCell = 5.275f*cardSize/10/columns;
        paint = new Paint();
        Paint piecePaint = new Paint();
        Paint numberPaint = new Paint();
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setColor(Color.parseColor(themeTextColor));
        numberPaint.setTextSize(1.4f*margin);
        numberPaint.setTypeface(getInstance().customTypeface);
        int[] rgbCard = new int[3];
        // Nothing is drawn when there are no boards and daily mode is off.
        if (boards != null || getInstance().dailyMode) {
            // A card is drawn when its board exists, or in daily mode when its 0-based index
            // across pages is below the number of days in this month; with 31 days, page 2 shows
            // positions 16 to 30, that is cards 17 to 31.
            for (int i = 0; i < 16; i++) {
                if ((boards != null && boards[i] != null)
                        || getInstance().dailyMode && (getInstance().currentPage-1)*16 + i < GregorianCalendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    // columns is a float, so column and row come from float % and /; with 4
                    // columns, i 6 lands in column 2 and row 1, and the row is cast to int for the
                    // cell term of top and for the levelStatus index.
                    float left = scaleHalfRange + 3*margin/2 + gap*(i % columns) + i % columns * cellSize + margin/4;
                    float top = scaleHalfRange + 3*margin/4 + gap*(i / columns) + (int)(i / columns) * cellSize - margin/8;
                    // The status char picks the card color: 'n', 'o' and 'p' have their own colors
                    // and anything else gets the default.
                    char status = levelStatus[(int)(i / columns)][(int)(i % columns)];
                    switch (status) {
                        case 'n':
                            rgbCard[0] = getInstance().lockedLevelColor[0];
                            rgbCard[1] = getInstance().lockedLevelColor[1];
                            rgbCard[2] = getInstance().lockedLevelColor[2];
                            break;
                        case 'o':
                            rgbCard[0] = getInstance().markedLevelColor[0];
                            rgbCard[1] = getInstance().markedLevelColor[1];
                            rgbCard[2] = getInstance().markedLevelColor[2];
                            break;
                        case 'p':
                            rgbCard[0] = getInstance().specialLevelColor[0];
                            rgbCard[1] = getInstance().specialLevelColor[1];
                            rgbCard[2] = getInstance().specialLevelColor[2];
                            break;
                        default:
                            rgbCard[0] = getInstance().defaultLevelColor[0];
                            rgbCard[1] = getInstance().defaultLevelColor[1];
                            rgbCard[2] = getInstance().defaultLevelColor[2];
                            break;
                    }
                    paint.setColor(Color.rgb(rgbCard[0], rgbCard[1], rgbCard[2]));
                    canvas.drawBitmap(selectionTopBitmap, null, new RectF(left - margin/2 - gap/2, top - margin/2,
                            left + cardSize - margin/2 + gap/2, margin/4 + top + cardSize + gap), null);
                    // Darkens the card color by 45 per channel, floored at 0, for the lower frame
                    // part.
                    rgbCard = tintColor(rgbCard, -45);
                    paint.setColor(Color.rgb(rgbCard[0], rgbCard[1], rgbCard[2]));
                    canvas.drawBitmap(selectionBottomBitmap, null, new RectF(left - 3*margin/4 - margin/4, top + cardSize - margin + gap,
                            left - margin/4 + cardSize + margin/4, top + margin + cardSize + margin/2), null);
                    paint.setColor(Color.parseColor("#000000"));
                    // A black outline with a brown panel over it, inset by half a gap, forms the
                    // card face.
                    canvas.drawRect(left - gap, top - gap/2, left + cardSize + gap - margin, top + cardSize + gap + gap/2 - margin, paint);
                    paint.setColor(Color.parseColor("#3e2f0f"));
                    canvas.drawRect(left - gap/2, top, left + cardSize + gap/2 - margin, top + cardSize + gap - margin, paint);
                    // mark today's level in daily mode
                    if (getInstance().dailyMode && i + 1 + (getInstance().currentPage-1)*16 == GregorianCalendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        // Today's card is the one whose number, i+1 plus 16 per earlier page,
                        // equals today's day of the month; two translucent rounded boxes cover its
                        // upper frame and its lower strip.
                        paint.setColor(Color.parseColor("#d7f0f4"));
                        paint.setAlpha(80);
                        drawRoundedRect(left - margin/2 - 5*gap/4, top - margin/2 - gap/2, margin/2 + cardSize - gap/2,
                                cardSize + margin, (int) getInstance().dpToPx(5), paint);
                        drawRoundedRect(left - 3*margin/4 - margin/4 - gap/2, gap/2 + (top + cardSize - margin), gap + (cardSize + margin),
                                gap*3 + 2*margin, (int) getInstance().dpToPx(5), paint);
                    }
                    // Miniature: each block is a plain rectangle, orange for the target and brown
                    // for the rest, placed with drawRectCell's small cell and gap.
                    if (boards != null && boards[i] != null) {
                        for (int j = 0; j < boards[i].blocks.size(); j++) {
                            if (boards[i].blocks.get(j).isTarget()) {
                                piecePaint.setColor(Color.parseColor("#ec5714"));
                            }
                            else {
                                piecePaint.setColor(Color.parseColor("#715832"));
                            }
                            drawRectCell(miniCell, left - gap/2, top, boards[i].blocks.get(j).row, boards[i].blocks.get(j).col,
                                    boards[i].blocks.get(j).vertical, boards[i].blocks.get(j).length, miniGap*2, piecePaint);
                        }
                        // Starred levels get the star badge; the hint badge appears only when the
                        // level is not starred.
                        if (boards[i].isStarred) {
                            canvas.drawBitmap(Seleccion_Tablero_View.starBadgeIcon, null, new RectF(left - margin/2 - gap, top + cardSize - 0.5f*margin,
                                    left - margin/2 + cellSize/5 - gap, top + cardSize - 0.5f*margin + cellSize/5), null);
                        }
                        else if (boards[i].isHintUsed) {
                            canvas.drawBitmap(Seleccion_Tablero_View.hintUsedBadgeIcon, null, new RectF(left - margin/2 - gap, top + cardSize - 0.5f*margin,
                                    left - margin/2 + cellSize/5 - gap, top + cardSize - 0.5f*margin + cellSize/5), null);
                        }
                    }
                    // Statuses 'e', 'o' and 't' each add their own mark in the card's lower-right
                    // corner; other statuses add none.
                    switch (status) {
                        case 'e':
                            canvas.drawBitmap(Seleccion_Tablero_View.cornerMarkE, null, new RectF(left + cardSize - 1.9f*margin, top + cardSize - 0.45f*margin,
                                    left + cardSize - 1.9f*margin + cellSize*0.19f, top + cardSize - 0.45f*margin + cellSize*0.19f), null);
                            break;
                        case 'o':
                            canvas.drawBitmap(Seleccion_Tablero_View.cornerMarkO, null, new RectF(left + cardSize - 1.9f*margin, top + cardSize - 0.45f*margin,
                                    left + cardSize - 1.9f*margin + cellSize*0.19f, top + cardSize - 0.45f*margin + cellSize*0.19f), null);
                            break;
                        case 't':
                            canvas.drawBitmap(Seleccion_Tablero_View.cornerMarkT, null, new RectF(left + cardSize - 1.9f*margin, top + cardSize - 0.45f*margin,
                                    left + cardSize - 1.9f*margin + cellSize*0.19f, top + cardSize - 0.45f*margin + cellSize*0.19f), null);
                            break;
                        default:
                            break;
                    }
                    // Status 'p' shows the paused icon, any status other than 'n' and the zero
                    // character shows the completed icon, and 'n' or zero-character cards are
                    // greyed out instead.
                    if (status == 'p') {
                        canvas.drawBitmap(Seleccion_Tablero_View.pausedLevelIcon, null, new RectF(cardSize/2 + left - cellSize/5 - 0.5f*margin,
                                cardSize/2 + top - cellSize/5 - 0.5f*margin,
                                cardSize/2 + left + cellSize/5 - 0.5f*margin,
                                cardSize/2 + top + cellSize/5 - 0.5f*margin), null);
                    }
                    else if (status != 'n' && status != '\0') {
                        canvas.drawBitmap(Seleccion_Tablero_View.completedLevelIcon, null, new RectF(cardSize/2 + left - cellSize/5 - 0.5f*margin,
                                cardSize/2 + top - cellSize/5 - 0.5f*margin,
                                cardSize/2 + left + cellSize/5 - 0.5f*margin,
                                cardSize/2 + top + cellSize/5 - 0.5f*margin), null);
                    }
                    else {
                        // grey out unavailable levels
                        paint.setColor(Color.argb(100, 90, 90, 90));
                        canvas.drawRect(left, top, left + cardSize + gap - margin, top + cardSize + gap - margin, paint);
                    }
                    // The level number in brackets counts 16 per page, so i 3 on page 2 prints
                    // [20].
                    canvas.drawText("[" + (i + 1 + (getInstance().currentPage-1)*16) + "]", 0.425f*cardSize + left, top + cardSize + 0.85f*margin, numberPaint);
                }
            }
        }
    }
    /**
     * Rectangle version of the block formula, used for miniatures; the cellSize and gap parameters
     * hide the fields of the same names, so the card scale is used instead of the board's.
     */
    public void drawRectCell(float cellSize, float offX, float offY, int x, int y, boolean vertical, int pieceSize, float gap, Paint paint){
        if (vertical){
            canvas.drawRect(y*cellSize + (y+1)*gap + offX,
                x*cellSize + (x+1)*gap + offY,
                y*cellSize + cellSize + (y+1)*gap + offX,
                x*cellSize + pieceSize*cellSize + (x+pieceSize)*gap + offY, paint);
        }
        else {
            canvas.drawRect(y*cellSize + (y+1)*gap + offX,
                x*cellSize + (x+1)*gap + offY,
                y*cellSize + pieceSize*cellSize + (y+pieceSize)*gap + offX,
                x*cellSize + cellSize + (x+1)*gap + offY, paint);
        }
    }

    /*METODOS PARA ANIMACIONES*/
    public void drawResultText(float cellSize, float fontSize){
        // Draws the end-of-level banner as outlined text in the custom typeface, centered at x
        // scaleHalfRange + cellSize/2, near-white for theme 4 and light blue otherwise. Arcade
        // mode shows a failure text on timeout, a challenge text on its last level and a level
        // text otherwise; daily mode shows the challenge text; other modes show the level text
        // only without a network connection and keep the text empty when connected. cellSize and
        // fontSize here are parameters, not the board's cell size.
        paint = new Paint();
        if (getInstance().themeIndex == 4){
            paint.setColor(Color.parseColor("#fcfcfc"));
        }
        else
            paint.setColor(Color.rgb(0, 160, 198));
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        if (getInstance().customTypeface!=null) {
            paint.setTypeface(getInstance().customTypeface);
        }
        String text="";
        float size=9*cellSize/10;
        if(getInstance().arcadeMode) {
            if(getInstance().timeOver) {
                text = appContext.getString(R.string.reto_fracasado);
            }
            else {
                // The last arcade level is the one whose index equals board.getSize()/10 - 1,
                // using integer division.
                if(getInstance().gameOptions.getIndex() == getInstance().board.getSize()/10-1){
                    text = appContext.getString(R.string.reto_superado);
                }
                else
                    text = appContext.getString(R.string.nivel_superado);
            }
        }
        else{
            if(getInstance().dailyMode) {
                text = appContext.getString(R.string.reto_superado);
            }
            else{
                if(!getInstance().isNetworkConnected()){
                    text = appContext.getString(R.string.nivel_superado);
                }
            }
        }
        // The text is fitted to 9/10 of the given cellSize, and a baseline at fontSize/2 plus a
        // third of the text size centers it in a band fontSize high.
        fitTextSize(paint, size, text);
        canvas.drawText(text, scaleHalfRange + cellSize / 2, fontSize / 2 + paint.getTextSize() / 3, paint);
    }
    /**
     * Draws the pause label as outlined text in the orange highlight, fitted to 3/5 of the given
     * cellSize and placed like drawResultText.
     */
    public void drawPauseText(float cellSize, float fontSize){
        paint = new Paint();
        paint.setColor(Color.rgb(getInstance().highlightOrange[0], getInstance().highlightOrange[1], getInstance().highlightOrange[2]));
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        if (getInstance().customTypeface!=null) {
            paint.setTypeface(getInstance().customTypeface);
        }
        float size;
        size=3*cellSize/5;
        String text = appContext.getString(R.string.pause);
        fitTextSize(paint, size, text);
        canvas.drawText(text, scaleHalfRange + cellSize / 2, fontSize / 2 + paint.getTextSize() / 3, paint);
    }
    /**
     * Draws the header in near-white: the app name on the left half of the title area and the
     * given text beside it. titleSize is cellSize minus fontSize; the name is fitted with room for
     * two extra digits and capped at fontSize-2, and the second text is capped at 4 px less than
     * the name.
     */
    public void drawTitleBar(float cellSize, float fontSize, String text){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#fcfcfc"));
        float titleSize = cellSize-fontSize;
        float size = cellSize/20;
        float y = fontSize/3;
        paint.setTextAlign(Paint.Align.CENTER);
        float textSize;
        String name = appContext.getString(R.string.app_title_name_juego);
        // Example: cellSize 1000 and fontSize 100 give titleSize 900, so '99'+name is fitted to
        // 900/2 - 50 = 400 px, and the name is centered at (450 - 45.45)/2, about 202.
        fitTextSize(paint, titleSize/2-size, "99"+name);
        if (paint.getTextSize() > fontSize-2){
            paint.setTextSize(fontSize-2);
        }
        textSize = paint.getTextSize();
        canvas.drawText(name, (titleSize/2-cellSize/22)/2, fontSize-y, paint);
        // Above level 1 the text may use the rest of the width, cellSize - titleSize/2 = 550 in
        // the example, centered at 275 + 450 = 725; otherwise it gets the same 400 px as the name,
        // centered at 200 + 450 = 650.
        if (getInstance().currentLevel>1){
            fitTextSize(paint, cellSize-titleSize/2, text);
            if (paint.getTextSize() > textSize-4){
                paint.setTextSize(textSize-4);
            }
            canvas.drawText(text, (cellSize-titleSize/2)/2+titleSize/2, fontSize-y, paint);
        }
        else {
            fitTextSize(paint, titleSize / 2 - size, text);
            if (paint.getTextSize() > textSize-4){
                paint.setTextSize(textSize-4);
            }
            canvas.drawText(text, (titleSize / 2 - size) / 2 + titleSize / 2, fontSize - y, paint);
        }
    }
    /**
     * Draws the level counter: an L-shaped dashed corner at x cellSize-fontSize and y fontSize-1,
     * plus a number that is today's day of the month in daily mode and gameOptions index + 1
     * otherwise. The text size lets one, two or three digits fill 3/8, 3/4 or 9/10 of fontSize.
     */
    public void drawDateCounter(float cellSize, float fontSize){
        float titleSize = cellSize-fontSize;
        float y = fontSize-1;
        float x = fontSize/8;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#fcfcfc"));
        // Horizontal dashes of fontSize/4, 3/8 and 1/8 with fontSize/8 gaps between them; with
        // fontSize 80 they are 20, 30 and 10 px with 10 px gaps.
        canvas.drawLine(titleSize, y, titleSize + 2*fontSize/8, y, paint);
        canvas.drawLine(titleSize + 2*fontSize/8 + x, y, titleSize + 2*fontSize/8 + x + 3*fontSize/8, y, paint);
        canvas.drawLine(titleSize + 2*fontSize/8 + x + 3*fontSize/8 + x, y, titleSize + 2*fontSize/8 + x + 3*fontSize/8 + x + fontSize/8, y, paint);
        // Vertical dashes rise from the same corner with lengths of 1/8, 1/4 and 3/8 of fontSize,
        // separated by fontSize/8.
        canvas.drawLine(cellSize-fontSize, y, cellSize-fontSize, y-fontSize/8, paint);
        canvas.drawLine(cellSize-fontSize, y-fontSize/8-x, cellSize-fontSize, y-fontSize/8-x-2*fontSize/8, paint);
        canvas.drawLine(cellSize-fontSize, y-fontSize/8-x-2*fontSize/8-x, cellSize-fontSize, y-fontSize/8-x-2*fontSize/8-x-3*fontSize/8, paint);
        paint.setStyle(Paint.Style.FILL);
        int count = 0;
        if (getInstance().dailyMode){
            count = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        else
            count = getInstance().gameOptions.getIndex()+1;
        float textSize;
        if (count<10){
            textSize = 3*fontSize/8;
            fitTextSize(paint, textSize, "9");
        }
        else if (count<100){
            textSize = 3*fontSize/4;
            fitTextSize(paint, textSize, "99");
        }
        else {
            textSize = 9*fontSize/10;
            fitTextSize(paint, textSize, "999");
        }
        // The paint keeps its default left alignment, so x is fontSize/2 + textSize/2 left of
        // cellSize: with fontSize 80 and two digits, textSize 60 puts x at cellSize - 70.
        canvas.drawText(""+count, cellSize-fontSize/2-textSize/2, fontSize-fontSize/3, paint);

    }
    /**
     * Draws the get-ready label, one string when currentLevel is above 1 and another otherwise,
     * fitted to 4/5 of the given cellSize and placed like drawResultText.
     */
    public void drawReadyText(float cellSize, float fontSize){
        paint = new Paint();
        paint.setColor(Color.rgb(getInstance().highlightOrange[0], getInstance().highlightOrange[1], getInstance().highlightOrange[2]));
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        if (getInstance().customTypeface!=null) {
            paint.setTypeface(getInstance().customTypeface);
        }
        float size;
        size=4*cellSize/5;
        String text;
        if (getInstance().currentLevel>1)
            text = appContext.getString(R.string.preparados);
        else
            text = appContext.getString(R.string.preparado);
        fitTextSize(paint, size, text);
        canvas.drawText(text, scaleHalfRange + cellSize / 2, fontSize / 2 + paint.getTextSize() / 3, paint);
    }
    /**
     * Draws text in upper case as an outline at the fixed size fontSize, centered on x, green or
     * red by the flag, with its baseline at cellSize/2 plus a third of the text size.
     */
    public void drawUpperText(float cellSize, boolean green, float x, float fontSize, String text){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        if (green)
            paint.setColor(Color.rgb(getInstance().highlightGreen[0], getInstance().highlightGreen[1],getInstance().highlightGreen[2]));
        else paint.setColor(Color.rgb(getInstance().highlightRed[0], getInstance().highlightRed[1], getInstance().highlightRed[2]));
        if (getInstance().customTypeface!=null) {
            paint.setTypeface(getInstance().customTypeface);
        }
        paint.setTextSize(fontSize);
        canvas.drawText(text.toUpperCase(), x, cellSize/2 + paint.getTextSize() / 3, paint);
    }
    /**
     * Returns a new array with intensity added to each channel and clamped to 0..244, leaving the
     * input unchanged. Example: (200, 100, 30) becomes (244, 230, 160) with +130 and (155, 55, 0)
     * with -45.
     */
    private int[] tintColor(int[] rgbColors, int intensity){
        int[] rgbTint = new int[3];
        rgbTint [0] = rgbColors[0];
        rgbTint [1] = rgbColors[1];
        rgbTint [2] = rgbColors[2];
        for (int i = 0; i< rgbTint.length; i++){
            rgbTint[i]+=intensity;
            if (rgbTint[i]<0)
                rgbTint[i]=0;
            else if (rgbTint[i]>244)
                rgbTint[i]=244;
        }
        return rgbTint;
    }
    /**
     * Sets paint's text size so the text is maxWidth wide, by measuring it at 48 px and scaling
     * linearly: text 96 px wide at 48 px with maxWidth 60 gets size 48*60/96 = 30.
     */
    public void fitTextSize(Paint paint, float maxWidth, String text) {
        float defaultTextSize = 48;

        // Set the temporary text size
        paint.setTextSize(defaultTextSize);

        // Measure the text width
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        float scaleFactor = defaultTextSize * maxWidth / textBounds.width();
        // Recorded at the reference size, before the paint is resized.
        lastTextWidth = textBounds.width();
        paint.setTextSize(scaleFactor);
    }
}
