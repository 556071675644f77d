/*
 * Click handler that closes the menu's share dialog; the dialog must already exist when the click
 * arrives.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final Activity_Menu activity;
    DismissDialogListener(Activity_Menu activity_menu){
        activity = activity_menu;
    }
    @Override
    public void onClick(View v) {

        activity.shareDialog.dismiss();
    }
};
