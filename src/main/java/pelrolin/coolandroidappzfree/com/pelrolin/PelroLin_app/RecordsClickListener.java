/*
 * Menu click handler that opens the records view through the shared game config and ignores the
 * clicked view.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class RecordsClickListener implements View.OnClickListener {
    final Activity_Menu activity;
    RecordsClickListener(Activity_Menu activity_menu){
        activity = activity_menu;
    }

    @Override
    public void onClick(View v) {

        GameConfig.getInstance().openRecords();
    }
};
