/*
 * One ranking entry with its id, extra time, number and initials.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

public class JSON_Primos_Record {
    public int id;
    public int time_extra;
    public int number;
    public String initials;
}
