/*
 * Dialog button handler with an empty body, for a cancel button whose only effect is the dialog's
 * own dismissal.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;

class TableroCancelDialogListener implements DialogInterface.OnClickListener{
    final Activity_Seleccion_Tablero activity;

    TableroCancelDialogListener(Activity_Seleccion_Tablero a){
        activity = a;
    }

    public void onClick(DialogInterface dialog,int id){
    }
}
