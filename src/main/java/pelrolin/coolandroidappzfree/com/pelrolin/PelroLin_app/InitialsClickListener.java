/*
 * Click handler that builds the initials dialog from the customisation activity and shows it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class InitialsClickListener implements View.OnClickListener{

    final Activity_Personalizar activity;
    InitialsClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.createInitialsDialog().show();
    }
}
