/*
 * Builds a new reset dialog through createResetDialog on every click and shows it right away.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class OpenDialogClick implements View.OnClickListener {
    final Activity_Personalizar activity;

    OpenDialogClick(Activity_Personalizar activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.createResetDialog().show();
    }
}
