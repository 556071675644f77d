/*
 * Background loop for the play screen that runs about every 30 ms. It redraws the board, advances
 * the timer and, once gameStats is flagged, handles level completion. The loop keeps running while
 * the screen state is JUEGO and game.attemptCount still matches the value seen at start.
 * completionMillis of 0 marks completion as not yet handled; after it is set, later ticks only
 * refresh averages and toggle the next-level arrow. UI work is posted to the UI thread through
 * GameLoopUiRunnable, GameCompleteRunnable, AverageUpdateRunnable and ToggleImageRunnable. State
 * is shared through fields on the game activity and the static Activity_Juego members.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.tasks.RecordsWebTask;

class GameLoopRunnable implements Runnable {
    final Activity_Juego game;

    GameLoopRunnable(Activity_Juego game) {
        this.game = game;
    }

    @Override
    public void run() {
        // When game.attemptCount changes, this loop exits, so a loop started for an earlier
        // attempt stops.
        int localAttemptCount = game.attemptCount;
        while ((GameConfig.getInstance().screenState == ScreenState.JUEGO) && (localAttemptCount == game.attemptCount)) {
            try {
                // showAd is cleared before setupAdView, so the ad is set up once. While offline,
                // the flag stays set and is checked again on later ticks.
                if (game.showAd && GameConfig.getInstance().isNetworkConnected()) {
                    game.showAd = false;
                    game.setupAdView();
                }
                Thread.sleep(30);
                // Checked again after the sleep, because the attempt count may have changed during
                // the 30 ms pause.
                if (localAttemptCount == game.attemptCount) game.redrawBoard();
                if (Activity_Juego.timerRunning && Activity_Juego.timerStarted && !Activity_Juego.gameStats.isFlagged()) {
                    if (GameConfig.getInstance().arcadeMode) {
                        game.tickTimer();
                    } else {
                        // Elapsed time excludes total paused time. For example, start 10,000, now
                        // 25,000 and paused 3,000 give 12,000 ms, so shownSeconds becomes 12.
                        long currentTime = System.currentTimeMillis() - game.startTimeMillis - game.pausedTotalMillis;
                        Activity_Juego.gameStats.updateElapsed(currentTime);
                        game.shownSeconds = (int) Math.floor(Activity_Juego.gameStats.getCurrentTime() / 1000);
                        // Labels cannot be changed from this thread, so the refresh is posted to
                        // the UI thread.
                        game.runOnUiThread(new GameLoopUiRunnable(this));
                    }
                }
                if (Activity_Juego.gameStats.isFlagged()) {
                    if (game.completionMillis == 0) {
                        if (game.isUnsolved) {
                            // This sound plays only outside arcade mode; arcade plays its own
                            // victory sound below, once the piece has moved out.
                            if (!GameConfig.getInstance().arcadeMode && GameConfig.soundEnabled) {
                                GameConfig.getInstance().soundVictory.play(1.0F);
                            }
                        }

                        if (GameConfig.getInstance().arcadeMode) {
                            long elapsed = System.currentTimeMillis() - game.startTimeMillis - game.pausedTotalMillis;

                            // getSize() / 10 is compared with levelIndex + 1. For example, size 50
                            // gives 5, so indexes 0 to 3 take this branch and index 4 ends the
                            // run.
                            if ((game.levelIndex + 1) < (GameConfig.getInstance().board.getSize() / 10)) {
                                // Until boardView.movedOut is true, completionMillis stays 0, so
                                // this block repeats each tick while tickTimer keeps running.
                                if (game.boardView.movedOut) {
                                    game.completionMillis = System.currentTimeMillis();
                                    if (GameConfig.soundEnabled) {
                                        GameConfig.getInstance().soundVictory.play(1.0F);
                                    }
                                    game.onLevelComplete();
                                }
                                game.tickTimer();
                            } else {
                                game.completionMillis = System.currentTimeMillis();
                                // On the final arcade level, the run's elapsed time is deducted
                                // from timeLimit before the record is submitted.
                                GameConfig.getInstance().timeLimit -= elapsed;
                                game.submitRecord(true);
                            }
                        } else {
                            game.completionMillis = System.currentTimeMillis();

                            long elapsed;
                            // Both branches read the same elapsed time. Only unsolved, non-daily
                            // levels also send the result online, and only when connected and no
                            // hint was used. Elapsed is cast to int milliseconds for the task.
                            if (game.isUnsolved && !GameConfig.getInstance().dailyMode) {
                                elapsed = Activity_Juego.gameStats.getCurrentTime();

                                if (GameConfig.getInstance().isNetworkConnected() && !Activity_Juego.gameStats.usedHint()) {
                                    new RecordsWebTask().execute(7, game.puzzleState.getMode(), game.puzzleState.getNumber(), game.puzzleState.getIndex(), (int) elapsed, Activity_Juego.gameStats.getMoveCount());
                                }
                            } else {
                                elapsed = Activity_Juego.gameStats.getCurrentTime();
                            }

                            // Posted only on the tick that sets completionMillis, so the
                            // completion screen is built once.
                            game.runOnUiThread(new GameCompleteRunnable(this, elapsed));
                        }
                    } else {
                        if (!GameConfig.getInstance().dailyMode) {
                            // After completion, while the average label is still empty and a
                            // record has arrived, the averages are stored and posted. This repeats
                            // each tick until the label has text.
                            if (((TextView) game.findViewById(R.id.tv_average_mundial)).getText().toString().equals("") && GameConfig.getInstance().averageRecord != null) {
                                Activity_Juego.gameStats.setAverageTime((long) GameConfig.getInstance().averageRecord.average);
                                Activity_Juego.gameStats.setAverageMoves((int) GameConfig.getInstance().averageRecord.movs);
                                game.runOnUiThread(new AverageUpdateRunnable(this));
                            }
                        }
                    }

                    if (!GameConfig.getInstance().dailyMode) {
                        // Once more than 2.5 s have passed since lastArrowToggleMillis, a toggle
                        // is posted. ToggleImageRunnable resets that timestamp when it runs.
                        if (System.currentTimeMillis() - game.lastArrowToggleMillis > 2500) {
                            game.runOnUiThread(new ToggleImageRunnable(this));
                        }
                    }
                } else if (game.hintReady == false && System.currentTimeMillis() - game.lastHintMillis > 3000) {
                    game.hintReady = true;
                }
            } catch (InterruptedException e) {
                // An interruption is only logged; the loop ends only through its screen-state and
                // attempt-count check.
                e.printStackTrace();
            }
        }
    }
}
