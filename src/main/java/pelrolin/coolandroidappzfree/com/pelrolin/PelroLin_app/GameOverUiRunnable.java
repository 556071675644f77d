/*
 * Switches the multiplayer screen to its results view on the UI thread; the timer loop posts this
 * once at game end.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

import com.coolandroidappzfree.unblockme.R;

class GameOverUiRunnable implements Runnable {
    final GameTimerLoop parent;
    GameOverUiRunnable(GameTimerLoop gameTimerLoop){
        parent = gameTimerLoop;
    }

    @Override
    public void run() {

        // A final refresh so the shown times and scores match the moment play stopped.
        parent.activity.refreshTimes();
        parent.activity.refreshScores();
        parent.activity.player1Panel.setVisibility(View.GONE);
        parent.activity.player2Panel.setVisibility(View.GONE);
        parent.activity.centerPanel.setVisibility(View.GONE);
        parent.activity.findViewById(R.id.layout_derecha_gui).setVisibility(View.VISIBLE);
        parent.activity.resultPanel.setVisibility(View.VISIBLE);

        // Restarts the 3500 ms window the loop waits before its first result animation.
        parent.activity.lastAnimationTime = System.currentTimeMillis();

        parent.activity.showResult();
        parent.activity.saveResult();

        // Flagging both players keeps the loop's clock update from running again.
        Activity_Juego_Multijugador.player1State.setFlagged(true);
        Activity_Juego_Multijugador.player2State.setFlagged(true);
    }
}
