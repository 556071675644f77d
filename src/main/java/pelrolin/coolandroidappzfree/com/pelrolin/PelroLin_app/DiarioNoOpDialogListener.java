/*
 * Dialog button handler with an empty body, for buttons whose only effect is the dialog's own
 * dismissal.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;

class DiarioNoOpDialogListener implements DialogInterface.OnClickListener{
    final Activity_Seleccion_Tablero_Diario activity;

    DiarioNoOpDialogListener(Activity_Seleccion_Tablero_Diario a){
        activity = a;
    }

    public void onClick(DialogInterface dialog,int id){
    }
}
