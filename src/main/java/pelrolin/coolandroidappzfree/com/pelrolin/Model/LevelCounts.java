/*
 * Stores board counts per difficulty for the normal and especial modes, plus a single count for
 * primos, and gives totals by mode name. Mode names are matched with contains in the fixed order
 * normal, especial, primos, diario. Diario counts the days in the current month.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import com.coolandroidappzfree.unblockme.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class LevelCounts {
    final int levelCount = GameConfig.appContext.getResources().getInteger(R.integer.num_niveles);
    public int primosCount;
    private int totalCache = 0;
    public int[] normalCounts = new int[levelCount], especialCounts = new int[levelCount];

    public int getTotalBoards()
    {
        // The sum is cached once it is nonzero, so later edits to the arrays are not reflected; a
        // zero total is recomputed on every call.
        if(totalCache == 0)
            for(int i = 0; i < levelCount; i++)
            {
                totalCache += normalCounts[i];
                totalCache += especialCounts[i];
            }

        return totalCache;
    }

    public int getCount(String mode)
    {
        int count = 0;
        if(mode.contains("normal")){
            for(int i = 0; i < levelCount; i++)
                count += normalCounts[i];
        }
        else if(mode.contains("especial")){
            for(int i = 0; i < levelCount; i++)
                count += especialCounts[i];
        }
        else if(mode.contains("primos")){
            count = primosCount;
        }
        else if(mode.contains("diario")){
            Calendar calendar = GregorianCalendar.getInstance();
            count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return count;
    }

    /**
     * diff -1 asks for the whole mode's total; other values index the per-difficulty arrays and
     * must lie in 0 to levelCount - 1; an unknown mode gives -1.
     */
    public int getLevelBoards(String mode, int diff)
    {
        int count = -1;
        if(diff == -1)
            count = getCount(mode);
        else
        {
            if(mode.contains("normal")){
                count = normalCounts[diff];
            }
            else if(mode.contains("especial")){
                count = especialCounts[diff];
            }
            else if(mode.contains("primos")){
                count = primosCount;
            }
            else if(mode.contains("diario")){
                Calendar calendar = GregorianCalendar.getInstance();
                count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
        }
        return count;
    }

}
