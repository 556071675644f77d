/*
 * Key listener for the tutorial dialog that finishes the tutorial activity on Back. Returning
 * false leaves every key unconsumed, Back included, so the dialog's own key handling still runs.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TutorialKeyListener implements DialogInterface.OnKeyListener {
    Activity_Tutorial tutorial;

    TutorialKeyListener(Activity_Tutorial tutorialActivity) {
        this.tutorial = tutorialActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            tutorial.finish();
        }
        return false;
    }
}
