/*
 * Background loop for a multiplayer match that ticks about every 30 ms while the multiplayer
 * screen is up and the loaded game still matches the selected level. Each tick updates the game,
 * advances player 1's clock and posts a UI refresh. It then checks the timed win, and either moves
 * a flagged player to the next board or ends the match. At game end it posts the results view
 * once, then a result animation every 3500 ms. State is shared through the activity's fields and
 * the static player states, and every view change goes through runOnUiThread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class GameTimerLoop implements Runnable {
    final Activity_Juego_Multijugador activity;

    GameTimerLoop(Activity_Juego_Multijugador activity_juego_multijugador) {
        activity = activity_juego_multijugador;
    }

    @Override
    public void run() {
        // Changing the screen state or the selected level ends the loop.
        while (GameConfig.getInstance().screenState == ScreenState.MULTIJUGADOR && activity.currentGame.getIndex() == GameConfig.getInstance().selectedLevel) {
            try {
                Thread.sleep(30);
                // Checked again after the sleep, since the level may change while the thread
                // sleeps.
                if (activity.currentGame.getIndex() == GameConfig.getInstance().selectedLevel) {
                    activity.updateGame();
                }

                // The clock only advances while the game is active and neither player is flagged.
                if (Activity_Juego_Multijugador.gameActive && !activity.gameOver && !Activity_Juego_Multijugador.player1State.isFlagged() && !Activity_Juego_Multijugador.player2State.isFlagged()) {
                    // Elapsed play time leaves out pauses: 40,000 ms since the start with 5,000 ms
                    // paused gives 35,000.
                    long diff = System.currentTimeMillis() - activity.startTime - activity.pausedDuration;
                    Activity_Juego_Multijugador.player1State.updateElapsed(diff);

                    // Whole seconds, used for display and for the time limit: 35,400 ms gives 35.
                    activity.elapsedSeconds = (int) Math.floor(Activity_Juego_Multijugador.player1State.getCurrentTime() / 1000);
                    activity.runOnUiThread(new BoardRefreshRunnable(this));

                }

                // Victoria por tiempo
                if (GameConfig.getInstance().multiWinType == 1 && !activity.gameOver) {
                    // With a 60-second limit, the match ends on the first tick where
                    // elapsedSeconds reaches 60.
                    if (activity.elapsedSeconds >= GameConfig.getInstance().getMultiTimeSeconds()) {
                        activity.gameOver = true;
                    }
                }

                if (Activity_Juego_Multijugador.player1State.isFlagged() && !activity.gameOver) {
                    // With 3 boards, a flag on index 2 gives 3 >= 3, which ends the match instead
                    // of advancing.
                    if (Activity_Juego_Multijugador.player1BoardIndex+1 >= activity.totalBoards) {
                        activity.gameOver = true;
                    } else if (!activity.player1Board.isSliding) {
                        ++Activity_Juego_Multijugador.player1BoardIndex;
                        activity.player1Board.set_tablero_nuevo();
                        Activity_Juego_Multijugador.player1State.setFlagged(false);
                        Activity_Juego_Multijugador.player1State.resetMoves();
                        GameConfig.getInstance().soundGong.play(1.0f);
                    }
                }
                if (Activity_Juego_Multijugador.player2State.isFlagged() && !activity.gameOver) {
                    if (Activity_Juego_Multijugador.player2BoardIndex+1 >= activity.totalBoards) {
                        activity.gameOver = true;
                    } else if (!activity.player2Board.isSliding) {
                        ++Activity_Juego_Multijugador.player2BoardIndex;
                        activity.player2Board.set_tablero_nuevo();
                        Activity_Juego_Multijugador.player2State.setFlagged(false);
                        Activity_Juego_Multijugador.player2State.resetMoves();
                        GameConfig.getInstance().soundGong.play(1.0f);
                    }
                }
                
                if (activity.gameOver) {
                    // endTime starts at 0, which marks the first game-over tick, so the sound and
                    // the results view happen once.
                    if (activity.endTime == 0l) {
                        if(activity.victorySoundEnabled && GameConfig.getInstance().soundEnabled){
                            GameConfig.getInstance().soundVictory.play(1.0f);
                        }
                        activity.endTime = System.currentTimeMillis();
                        activity.runOnUiThread(new GameOverUiRunnable(this));
                    }

                    // Measured from the last animation time, which the posted runnables reset, so
                    // the animation repeats about every 3.5 s.
                    if((System.currentTimeMillis()-activity.lastAnimationTime)>3500){
                        activity.runOnUiThread(new TimerResetRunnable(this));
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
