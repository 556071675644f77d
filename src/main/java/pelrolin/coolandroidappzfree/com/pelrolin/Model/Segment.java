package pelrolin.coolandroidappzfree.com.pelrolin.Model;

public class Segment {
    public int[] start, end;
    public int length;

    public Segment(int[] start, int[] end, int length){
        this.start = start; this.end = end; this.length = length;
    }

    public Segment(Segment old){
        start = old.start; end = old.end; length = old.length;
    }
}
