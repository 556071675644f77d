/*
 * Opens the color dialog for player two. It sets colorTarget to j2 first, and
 * ColorSelectionSaveListener later passes that value to saveColorPreference.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class PlayerTwoChoiceClick implements View.OnClickListener {
    final Activity_Personalizar activity;

    PlayerTwoChoiceClick(Activity_Personalizar activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.colorTarget = "j2";
        this.activity.createColorDialog().show();
    }
}
