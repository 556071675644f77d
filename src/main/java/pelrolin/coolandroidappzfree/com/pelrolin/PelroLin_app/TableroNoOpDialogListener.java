package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;

/// <summary>
/// Click Event Listener to use for dialogs that don't do anything on button click.
/// </summary>
class TableroNoOpDialogListener implements DialogInterface.OnClickListener{
    final Activity_Seleccion_Tablero activity;

    TableroNoOpDialogListener(Activity_Seleccion_Tablero a){
        activity = a;
    }

    /**
     * Ignored. Every button just closes the dialog, with no other effect.
     */
    public void onClick(DialogInterface dialog,int which){
        //NO-OP
    }
}
