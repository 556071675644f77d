/*
 * Click handler that moves the tutorial back one step, redisplays it and reopens the tutorial
 * dialog if it was closed. At step 0 it finishes the tutorial instead, so the step never goes
 * below zero here.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class TutorialPrevListener implements View.OnClickListener {
    Activity_Tutorial tutorial;

    TutorialPrevListener(Activity_Tutorial tutorialActivity) {
        this.tutorial = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        if(Activity_Tutorial.tutorialStep > 0)
        {
            Activity_Tutorial.tutorialStep--;
            tutorial.showTutorialStep();
            if(!tutorial.tutorialDialog.isShowing())
            {
                tutorial.tutorialDialog.show();
            }
        }
        else tutorial.finish();
    }
}
