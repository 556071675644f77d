/*
 * Click handler that builds the paint exit dialog from the customisation activity and shows it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class PersonalizarOpenDialogListener implements View.OnClickListener{
    final Activity_Personalizar activity;

    PersonalizarOpenDialogListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.createPaintExitDialog().show();
    }
}
