/*
 * Click handler that builds the status bar dialog from the customisation activity and shows it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class StatusBarClickListener implements View.OnClickListener{
    final Activity_Personalizar activity;

    StatusBarClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.createStatusBarDialog().show();
    }
}
