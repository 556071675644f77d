/*
 * Polls every 100 ms while the records screen is current and its totals are not loaded, and posts
 * a RecordsRefreshTask to the UI thread once GameConfig reports the assets are loaded.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class RecordsRefreshLoop implements Runnable{
    final Activity_Records activity;

    RecordsRefreshLoop(Activity_Records a){
        activity = a;
    }

    public void run(){
    while(GameConfig.getInstance().screenState == ScreenState.RECORDS && !activity.totalsLoaded){
        try {
            Thread.sleep(100);
            if(GameConfig.assetsLoaded){
                activity.runOnUiThread(new RecordsRefreshTask(this));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    }
}
