/*
 * UI-thread runnable posted by TutorialTimer once the move counter is flagged. It refreshes the
 * time and move labels, advances the static step, shows it and reopens the dialog if hidden.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

class TutorialStepShower implements Runnable {
    TutorialTimer timer;
    TutorialStepShower(TutorialTimer tutorialTimer) {
        timer = tutorialTimer;
    }

    @Override
    public void run() {
        timer.tutorial.updateTimeText();
        timer.tutorial.updateMovesText();
        Activity_Tutorial.tutorialStep++;
        timer.tutorial.showTutorialStep();
        if (!timer.tutorial.tutorialDialog.isShowing()) {
            timer.tutorial.tutorialDialog.show();
        }
    }
}
