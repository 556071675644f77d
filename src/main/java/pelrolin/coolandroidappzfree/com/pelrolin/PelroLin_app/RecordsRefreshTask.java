/*
 * Redraws the records activity's total and per-level percentages on the UI thread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class RecordsRefreshTask implements Runnable{
    final RecordsRefreshLoop loop;

    RecordsRefreshTask(RecordsRefreshLoop l){
        loop = l;
    }

    public void run(){
    loop.activity.showTotalsPercentages();
    loop.activity.showLevelPercentages();
    }
}
