/*
 * Background loop that runs roughly every 30 ms while the screen state is TUTORIAL and the
 * tutorial's level index matches the selected level. Each pass redraws the board. While the
 * tutorial is active, started and unflagged, it also updates elapsed time and posts a label
 * refresh. Once the move counter is flagged and no block is sliding, it may play the victory sound
 * and posts one step advance.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class TutorialTimer implements Runnable {
    Activity_Tutorial tutorial;
    TutorialTimer(Activity_Tutorial tutorialActivity) {
        this.tutorial = tutorialActivity;
    }
    @Override
    public void run() {
        while (GameConfig.getInstance().screenState == ScreenState.TUTORIAL &&
                this.tutorial.levelId.getIndex() == GameConfig.getInstance().selectedLevel) {
            // Check for completion
            try {
                Thread.sleep(30);
                // The level is checked again after the sleep because selectedLevel can change
                // meanwhile. A level that is no longer selected is not redrawn.
                if (tutorial.levelId.getIndex() == GameConfig.getInstance().selectedLevel) {
                    tutorial.invalidateBoard();
                }
                if (Activity_Tutorial.tutorialActive &&
                        Activity_Tutorial.tutorialStarted &&
                        !Activity_Tutorial.moveCounter.isFlagged()) {
                    long currentTime = System.currentTimeMillis();
                    // Now minus both startTime and levelStartTime gives the elapsed time.
                    // elapsedTime keeps whole seconds, so a counter value of 4750 ms gives 4.
                    long realElapsedTime = currentTime - tutorial.startTime - tutorial.levelStartTime;
                    Activity_Tutorial.moveCounter.updateElapsed(realElapsedTime);
                    tutorial.elapsedTime = (int) Math.floor(Activity_Tutorial.moveCounter.getCurrentTime() / 1000);

                    tutorial.runOnUiThread(new TutorialUiUpdater(this));
                }
                if (Activity_Tutorial.moveCounter.isFlagged() && !tutorial.boardView.sliding) {
                    // A timerBase of 0 marks the flag as not yet handled. Setting it to the
                    // current time makes later passes skip this block, so the sound and step
                    // advance happen once unless timerBase returns to 0.
                    if (tutorial.timerBase == 0) {
                        // The sound plays only if running is set, arcade mode is off and sound is
                        // enabled, but timerBase is set and the step advances either way.
                        if (tutorial.running && !GameConfig.getInstance().arcadeMode && GameConfig.getInstance().soundEnabled) {
                            GameConfig.getInstance().soundVictory.play(1.0f);
                        }
                        tutorial.timerBase = System.currentTimeMillis();
                        tutorial.runOnUiThread(new TutorialStepShower(this));
                    }
                }
            }catch (InterruptedException ex) {
                // An interrupt is printed and the loop continues, so only the while condition ends
                // this thread.
                ex.printStackTrace();
            }
        }
    }
}
