/*
 * Fills the worldwide average time and move labels on the UI thread and then shows trophies. The
 * game loop posts it after completion when the average label is still empty and an average record
 * has become available.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

class AverageUpdateRunnable implements Runnable {
    final GameLoopRunnable loop;

    AverageUpdateRunnable(GameLoopRunnable loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        // An average of 0 counts as no recorded average. The player's own completion time and move
        // texts are copied into the average labels instead of formatted record values.
        if (GameConfig.getInstance().averageRecord.average == 0) {
            ((TextView) loop.game.findViewById(R.id.tv_average_mundial)).setText(((TextView) loop.game.findViewById(R.id.tv_tiempo_completado)).getText());
            ((TextView) loop.game.findViewById(R.id.tv_movs_mundial)).setText(((TextView) loop.game.findViewById(R.id.tv_movs_completado)).getText());
        } else {
            ((TextView) loop.game.findViewById(R.id.tv_average_mundial)).setText(GameConfig.getInstance().formatMillis((double) GameConfig.getInstance().averageRecord.average));
            ((TextView) loop.game.findViewById(R.id.tv_movs_mundial)).setText((int) GameConfig.getInstance().averageRecord.movs + "");
        }
        loop.game.showTrophies();
    }
}
