/*
 * Holds the success flag, average and move figure of one record.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

public class JSON_Average_Mundial {
    public int success;
    public int average;
    public float movs;

    public JSON_Average_Mundial()
    {

    }
}
