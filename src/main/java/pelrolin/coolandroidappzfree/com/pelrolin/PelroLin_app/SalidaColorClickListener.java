/*
 * Sets the activity's colour target to "salida", then builds and shows the colour dialog.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class SalidaColorClickListener implements View.OnClickListener{

    final Activity_Personalizar activity;

    SalidaColorClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.colorTarget = "salida";
    activity.createColorDialog().show();
    }
}
