/*
 * Dialog button callback whose onClick is empty. For an AlertDialog, the dialog's own button
 * handling still dismisses it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;

class GameDialogNoopListener implements DialogInterface.OnClickListener {
    Activity_Juego game;

    GameDialogNoopListener(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
