/*
 * Dialog button handler with an empty body, for buttons whose only effect is the dialog's own
 * dismissal.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;

class PersonalizarNoOpDialogListener implements DialogInterface.OnClickListener{
    final Activity_Personalizar activity;

    PersonalizarNoOpDialogListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(DialogInterface dialog,int id){
    }
}
