/*
 * Runnable that TutorialTimer posts so the tutorial's time and move labels are updated on the UI
 * thread, not the timer thread.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class TutorialUiUpdater implements Runnable {
    TutorialTimer timer;

    TutorialUiUpdater(TutorialTimer tutorialTimer) {
        this.timer = tutorialTimer;
    }

    @Override
    public void run() {
        this.timer.tutorial.updateTimeText();
        this.timer.tutorial.updateMovesText();
    }
}
