package pelrolin.coolandroidappzfree.com.pelrolin.Model;

public class Segment {
    public int[] cell, color;
    public int side;

    public Segment(int[] start, int[] end, int length){
        this.cell = start; this.color = end; this.side = length;
    }

    public Segment(Segment old){
        cell = old.cell; color = old.color; side = old.side;
    }
}
