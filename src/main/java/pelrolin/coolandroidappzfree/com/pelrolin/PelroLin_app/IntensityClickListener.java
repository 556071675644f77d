/*
 * Click handler that builds the grid intensity dialog from the customisation activity and shows
 * it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class IntensityClickListener implements View.OnClickListener{
    final Activity_Personalizar activity;

    IntensityClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.createIntensityDialog().show();
    }
}
