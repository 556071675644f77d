/*
 * Holds a ranking reply: success flag, user id (-1 until set), counts, neighbouring records and
 * the list.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import java.util.ArrayList;

public class JSON_Primos {
    public int success;
    public int id_user = -1, max_users_registered, user_position;
    public JSON_Primos_Record user_record, prev_record, next_record;
    public ArrayList<JSON_Primos_Record> records;

}
