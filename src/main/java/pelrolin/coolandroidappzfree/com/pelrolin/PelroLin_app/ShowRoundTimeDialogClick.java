/*
 * On each click, builds a new round time dialog from the activity and shows it, so every click
 * creates a separate dialog.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class ShowRoundTimeDialogClick implements View.OnClickListener {
    final Activity_Personalizar activity;

    ShowRoundTimeDialogClick(Activity_Personalizar activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.createRoundTimeDialog().show();
    }
}
