/*
 * Click handler that builds the grid type dialog from the customisation activity and shows it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class GridTypeClickListener implements View.OnClickListener{
    final Activity_Personalizar activity;

    GridTypeClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.createGridTypeDialog().show();
    }
}
