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
        int localAttemptCount = game.attemptCount;
        while ((GameConfig.getInstance().screenState == ScreenState.JUEGO) && (localAttemptCount == game.attemptCount)) {
            try {
                if (game.showAd && GameConfig.getInstance().isNetworkConnected()) {
                    game.showAd = false;
                    game.showInterstitial();
                }
                Thread.sleep(30);
                if (localAttemptCount == game.attemptCount) game.redrawBoard();
                if (Activity_Juego.timerRunning && Activity_Juego.timerStarted && !Activity_Juego.gameStats.isFinished()) {
                    if (GameConfig.getInstance().arcadeMode) {
                        game.tickTimer();
                    } else {
                        long currentTime = System.currentTimeMillis() - game.startTimeMillis - game.pausedTotalMillis;
                        Activity_Juego.gameStats.setElapsed(currentTime);
                        game.secondsLeft = (int) Math.floor(Activity_Juego.gameStats.getElapsed() / 1000);
                        game.runOnUiThread(new GameLoopUiRunnable(this));
                    }
                }
                if (Activity_Juego.gameStats.isFinished()) {
                    if (game.bonusMillis == 0) {
                        if (game.isUnsolved) {
                            if (!GameConfig.getInstance().arcadeMode && GameConfig.soundEnabled) {
                                GameConfig.getInstance().soundVictory.play(1.0F);
                            }
                        }

                        if (GameConfig.getInstance().arcadeMode) {
                            long elapsed = System.currentTimeMillis() - game.startTimeMillis - game.pausedTotalMillis;

                            if ((game.levelIndex + 1) < (GameConfig.getInstance().timeLimits.getLimit() / 10)) {
                                if (game.sessionState.hintPending) {
                                    game.bonusMillis = System.currentTimeMillis();
                                    if (GameConfig.soundEnabled) {
                                        GameConfig.getInstance().soundVictory.play(1.0F);
                                    }
                                    game.onLevelComplete();
                                }
                            } else {
                                game.bonusMillis = System.currentTimeMillis();
                                game.submitRecord(true);
                            }
                            game.tickTimer();
                        } else {
                            game.bonusMillis = System.currentTimeMillis();

                            long elapsed;
                            if (game.isUnsolved && !GameConfig.getInstance().dailyMode) {
                                elapsed = Activity_Juego.gameStats.getElapsed();

                                if (GameConfig.getInstance().isNetworkConnected() && !Activity_Juego.gameStats.isHintUsed()) {
                                    new RecordsWebTask().execute(7, game.puzzleState.getSize(), game.puzzleState.getBlockCount(), game.puzzleState.getLevelId(), (int) elapsed, Activity_Juego.gameStats.getMoves());
                                }
                            } else {
                                elapsed = Activity_Juego.gameStats.getElapsed();
                            }

                            game.runOnUiThread(new GameCompleteRunnable(this, elapsed));
                        }
                    } else {
                        if (!GameConfig.getInstance().dailyMode) {
                            if (((TextView) game.findViewById(R.id.tv_average_mundial)).getText().toString().equals("") && GameConfig.getInstance().averageRecord != null) {
                                Activity_Juego.gameStats.setAverageTime((long) GameConfig.getInstance().averageRecord.averageTime);
                                Activity_Juego.gameStats.setAverageMoves((int) GameConfig.getInstance().averageRecord.averageMoves);
                                game.runOnUiThread(new AverageUpdateRunnable(this));
                            }
                        }
                    }

                    if (!GameConfig.getInstance().dailyMode) {
                        if (System.currentTimeMillis() - game.elapsedMillis > 2500) {
                            game.runOnUiThread(new ToggleImageRunnable(this));
                        }
                    }
                } else if (game.levelLoaded == false && game.penaltyMillis > 3000) {
                    game.levelLoaded = true;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
