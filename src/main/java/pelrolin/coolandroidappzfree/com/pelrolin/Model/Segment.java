/*
 * Holds a cell array, a color array and a side code, as Puzzle keeps in its exits list; a copy
 * shares both arrays.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

public class Segment {
    public int[] cell, color;
    public int side;

    public Segment(int[] cell, int[] color, int side){
        this.cell = cell; this.color = color; this.side = side;
    }

    public Segment(Segment old){
        cell = old.cell; color = old.color; side = old.side;
    }
}
