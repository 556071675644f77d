/*
 * Updates the game screen on the UI thread once a level finishes; the game loop posts it with the
 * final elapsed time. Outside daily mode it shows the player's time and moves, or dashes if a hint
 * was used. When a network is available it also shows the average and records panels, then fills
 * the average labels and shows trophies when an average record exists. It may also offer a rating
 * prompt. In every mode it then hides the in-play controls; outside daily mode it reveals the side
 * panels and the next-level button and restarts the arrow-toggle timer.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

class GameCompleteRunnable implements Runnable {
    final GameLoopRunnable loop;
    final long elapsed;

    GameCompleteRunnable(GameLoopRunnable loop, long elapsed) {
        this.loop = loop;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        // Refreshes the counters first, so they show the final time and move count.
        loop.game.updateTimeText();
        loop.game.updateMovesText();
        if (!GameConfig.getInstance().dailyMode) {
            if (GameConfig.getInstance().isNetworkConnected()) {
                loop.game.averageLayout.setVisibility(View.VISIBLE);
                loop.game.findViewById(R.id.ll_button_records).setVisibility(View.VISIBLE);

                if (GameConfig.getInstance().customTypeface != null)
                    ((TextView) loop.game.findViewById(R.id.tv_nivel_superado)).setTypeface(GameConfig.getInstance().customTypeface);
                // The horizontal margin is converted from pixels to dp and multiplied by 12. For
                // example, 16 px at density 2 gives 12*16/2 = 96. The next line doubles that and
                // converts it back with dpToPx before subtracting it from the screen width.
                float marginsSum = 12 * loop.game.getResources().getDimension(R.dimen.activity_horizontal_margin) / loop.game.getResources().getDisplayMetrics().density;
                float scroll_width = loop.game.appContext.getResources().getDisplayMetrics().widthPixels - GameConfig.getInstance().dpToPx(marginsSum * 2);
                // Shrinks the tv_nivel_superado title so it fits the width left after both
                // margins.
                loop.game.shrinkTextToWidth(((TextView) loop.game.findViewById(R.id.tv_nivel_superado)), (int) Math.floor(scroll_width));

                // Qualifying stats show ll_records_fallos. Otherwise, if a hint was used,
                // ll_records_fallos is hidden and ll_records_pista is shown instead.
                if (Activity_Juego.gameStats.qualifies(Activity_Juego.level.difficulty)) {
                    loop.game.findViewById(R.id.ll_records_fallos).setVisibility(View.VISIBLE);
                } else {
                    if (Activity_Juego.gameStats.usedHint()) {
                        loop.game.findViewById(R.id.ll_records_fallos).setVisibility(View.GONE);
                        loop.game.findViewById(R.id.ll_records_pista).setVisibility(View.VISIBLE);
                    }
                }
            }

            if (Activity_Juego.gameStats.usedHint()) {
                ((TextView) loop.game.findViewById(R.id.tv_tiempo_completado)).setText("-");
                ((TextView) loop.game.findViewById(R.id.tv_movs_completado)).setText("-");
            } else {
                ((TextView) loop.game.findViewById(R.id.tv_tiempo_completado)).setText(GameConfig.getInstance().formatMillis((double) elapsed));
                ((TextView) loop.game.findViewById(R.id.tv_movs_completado)).setText(Activity_Juego.gameStats.getMoveCount() + "");
            }

            // Without a loaded average record, neither the average labels nor the trophies are set
            // here. The loop fills them later through AverageUpdateRunnable once a record appears.
            if (GameConfig.getInstance().averageRecord != null) {
                Activity_Juego.gameStats.setAverageTime((long) GameConfig.getInstance().averageRecord.average);
                Activity_Juego.gameStats.setAverageMoves((int) GameConfig.getInstance().averageRecord.movs);
                // An average of 0 means no recorded average, so the player's own elapsed time and
                // move count replace the values just stored in gameStats.
                if (GameConfig.getInstance().averageRecord.average == 0) {
                    Activity_Juego.gameStats.setAverageTime(elapsed);
                    Activity_Juego.gameStats.setAverageMoves(Activity_Juego.gameStats.getMoveCount());
                    ((TextView) loop.game.findViewById(R.id.tv_average_mundial)).setText(((TextView) loop.game.findViewById(R.id.tv_tiempo_completado)).getText());
                    ((TextView) loop.game.findViewById(R.id.tv_movs_mundial)).setText(((TextView) loop.game.findViewById(R.id.tv_movs_completado)).getText());
                    loop.game.showTrophies();
                } else {
                    ((TextView) loop.game.findViewById(R.id.tv_average_mundial)).setText(GameConfig.getInstance().formatMillis((double) GameConfig.getInstance().averageRecord.average));
                    ((TextView) loop.game.findViewById(R.id.tv_movs_mundial)).setText((int) GameConfig.getInstance().averageRecord.movs + "");
                    loop.game.showTrophies();
                }
            }
            if (loop.game.isUnsolved) {
                // Rating prompt eligibility: index 2, or any index whose remainder modulo 40 is
                // 39. For example, 79 % 40 = 39, so level index 79 qualifies. Arcade mode and an
                // already-set "valoracion_app_realizada" preference both suppress it.
                if ((loop.game.puzzleState.getIndex() % 40) == 39 || loop.game.puzzleState.getIndex() == 2) {
                    if (loop.game.puzzleState.getIndex() > 0) {
                        if (!GameConfig.getInstance().arcadeMode) {
                            if (!PreferenceManager.getDefaultSharedPreferences(loop.game.appContext).getBoolean("valoracion_app_realizada", false)) {
                                loop.game.createRateDialog().show();
                            }
                        }
                    }
                }
            }
        }

        // These controls are hidden in every mode, daily mode included.
        loop.game.hintsLayout.setVisibility(View.GONE);
        loop.game.pauseButton.setVisibility(View.GONE);
        loop.game.playButton.setVisibility(View.GONE);
        loop.game.helpButton.setVisibility(View.GONE);
        loop.game.centerPanel.setVisibility(View.GONE);
        if (!GameConfig.getInstance().dailyMode) {
            loop.game.leftPanel.setVisibility(View.VISIBLE);
            loop.game.findViewById(R.id.layout_derecha_gui).setVisibility(View.VISIBLE);
            loop.game.nextLevelButton.setVisibility(View.VISIBLE);
            // Resetting the timestamp makes the loop wait its full 2.5 s threshold before the
            // first arrow toggle.
            loop.game.lastArrowToggleMillis = System.currentTimeMillis();
        }
    }
}
