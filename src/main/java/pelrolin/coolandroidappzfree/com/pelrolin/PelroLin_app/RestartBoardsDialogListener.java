/*
 * Dialog button handler for restarting boards. It reads which radio button and spinner entry the
 * user chose in the dialog's view, deletes the matching saved games through the activity's helper,
 * and reloads the board.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.coolandroidappzfree.unblockme.R;

/// <summary>
/// Click Event Listener for the Restart Options.
/// Restarts the boards of the chosen kind: 'p' in progress, 'c' completed, 't' all.
/// </summary>
class RestartBoardsDialogListener implements DialogInterface.OnClickListener{
    final Activity_Seleccion_Tablero tablero;
    final View v;

    RestartBoardsDialogListener(Activity_Seleccion_Tablero a, View view){
        tablero = a;
        v = view;
    }

    public void onClick(DialogInterface dialog,int id){
        // 'n' stays when no radio button is checked; then nothing is deleted, but progress is
        // still updated below.
        char seltype = 'n';
        RadioButton rbProcesos = (RadioButton)v.findViewById(R.id.rb_reiniciar_procesos);
        RadioButton rbCompletados = (RadioButton)v.findViewById(R.id.rb_reiniciar_completados);
        RadioButton rbTodos = (RadioButton)v.findViewById(R.id.rb_reiniciar_todos);

        // The buttons are tested in this order, so the first checked one decides the state.
        if(rbProcesos.isChecked()){
            seltype = 'p';
        }else if(rbCompletados.isChecked()){
            seltype = 'c';
        }else if(rbTodos.isChecked()) {
            seltype = 't';
        }
        if(seltype != 'n'){

            Spinner dialogSpinner = (Spinner)v.findViewById(R.id.spinner_dialog_configuracion);
            // Spinner position 0 deletes by key and any other position deletes by mode, both
            // filtered by the current game options and the chosen state; position 1 with 'c', for
            // example, deletes completed games by mode.
            if(dialogSpinner.getSelectedItemPosition() == 0){
                tablero.helper.deleteGamesByKeyState(GameConfig.getInstance().gameOptions,seltype);
            }else{
                tablero.helper.deleteGamesByModeState(GameConfig.getInstance().gameOptions,seltype);
            }
            // The board is loaded again before its view is rebuilt, so the view is built after the
            // deletion.
            tablero.loadBoard();
            tablero.loadBoardView();
        }
    tablero.updateProgress();
    }
}
