/*
 * Sets the activity's colour target to "j1", then builds and shows the colour dialog.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class J1ColorClickListener implements View.OnClickListener{
    final Activity_Personalizar activity;

    J1ColorClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.colorTarget = "j1";
    activity.createColorDialog().show();
    }
}
