/*
 * Menu click handler that asks the game config to open the rating flow, always passing 1.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final Activity_Menu activity;
    RateAppClickListener(Activity_Menu activity_menu){
        activity = activity_menu;
    }
    @Override
    public void onClick(View v) {

        GameConfig.getInstance().rateApp(1);
    }
}
