/*
 * Runnable for the UI thread that refreshes the game's time and move labels. While shownSeconds is
 * below 10, it also recolours both the time value and its title with the configured highlight red.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.graphics.Color;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

class GameTimeColorUpdater implements Runnable {
    Activity_Juego game;

    GameTimeColorUpdater(Activity_Juego juego) {
        this.game=juego;
    }

    @Override
    public void run() {
        this.game.updateTimeText();
        this.game.updateMovesText();

        // The red is applied again on every run below 10. Nothing here restores the earlier colour
        // once the value is 10 or more.
        if (this.game.shownSeconds < 10) {
            // highlightRed holds the red, green and blue components at indexes 0, 1 and 2, each
            // passed to Color.rgb in the 0 to 255 range.
            this.game.timeView.setTextColor(Color.rgb(GameConfig.getInstance().highlightRed[0],
                    GameConfig.getInstance().highlightRed[1],
                    GameConfig.getInstance().highlightRed[2]));
            TextView timeTitle = (TextView) this.game.findViewById(R.id.tv_juego_time_title);
            timeTitle.setTextColor(Color.rgb(GameConfig.getInstance().highlightRed[0],
                    GameConfig.getInstance().highlightRed[1],GameConfig.getInstance().highlightRed[2]));
        }
    }
}
