/*
 * Click handler on the multiplayer screen that hands off to the activity's help display and passes
 * nothing from the view.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final Activity_Juego_Multijugador activity;
    HelpClickListener(Activity_Juego_Multijugador activity_juego_multijugador){
        activity = activity_juego_multijugador;
    }

    @Override
    public void onClick(View v) {

        activity.showHelp();

    }
}
