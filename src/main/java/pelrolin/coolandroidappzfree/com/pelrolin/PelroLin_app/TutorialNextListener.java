/*
 * Click handler for the tutorial's next button. It always advances the shared static step first,
 * then picks an action from the new step, the tutorial level and the ok button's label. Level 2
 * step 5 keeps going unless the normal tutorial is recorded complete, in which case it closes.
 * Level 1 step 7 with the normal label starts a normal game, and the game-menu label flags a menu
 * reset. Any other case shows the new step.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.coolandroidappzfree.unblockme.R;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Board;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;

class TutorialNextListener implements View.OnClickListener {
    Activity_Tutorial tutorial;

    TutorialNextListener(Activity_Tutorial tutorialActivity) {
        this.tutorial=tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        // Because the increment comes before every check, each comparison below sees the step
        // after this click. Pressing on step 4, for example, tests step 5.
        Activity_Tutorial.tutorialStep++;
        if(GameConfig.getInstance().tutorialLevel == 2 &&
                Activity_Tutorial.tutorialStep == 5)
        {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(tutorial.context);
            // tutorial_completado defaults to false, so without a stored value the tutorial shows
            // step 5 instead of closing.
            boolean tutorialNormalCompleted = preferences.getBoolean("tutorial_completado", false);
            if(!tutorialNormalCompleted)
            {
                tutorial.showTutorialStep();
            }else
            {
                // The dialog is dismissed before finish so it is not left attached to the
                // finishing activity.
                tutorial.tutorialDialog.dismiss();
                tutorial.finish();
            }
        }else if(GameConfig.getInstance().tutorialLevel == 1 &&
                Activity_Tutorial.tutorialStep == 7 &&
                tutorial.okButton.getText().equals(tutorial.getString(R.string.normal)))
        {
            // The fresh LevelId keeps its default mode, unlike the mode-1 especial path. As there,
            // a nonzero board size loads saved cells plus the 'c' and 'o' counts before the game
            // opens. Step 7 without the normal label falls through to the label checks below.
            GameConfig.getInstance().gameOptions = new LevelId();
            GameConfig.getInstance().board = new Board();
            if(GameConfig.getInstance().board.getSize() != 0)
            {
                GameConfig.getInstance().board.setCells(
                        tutorial.gameDao.loadStates(GameConfig.getInstance().board.getSize()));
                GameConfig.getInstance().board.setCompletedCount(
                        tutorial.gameDao.countGamesByDifficultyState(GameConfig.getInstance().gameOptions.getModeName(),
                                GameConfig.getInstance().gameOptions.getNumber(), 'c'));
                GameConfig.getInstance().board.setPerfectCount(
                        tutorial.gameDao.countGamesByDifficultyState(GameConfig.getInstance().gameOptions.getModeName(),
                                GameConfig.getInstance().gameOptions.getNumber(), 'o'));
            }
            GameConfig.getInstance().openGame();
            tutorial.finish();
        }else if(tutorial.okButton.getText().equals(tutorial.getString(R.string.tutorial_game_menu)))
        {
            GameConfig.getInstance().resetMenuPending = true;
            tutorial.finish();
        }else
        {
            tutorial.showTutorialStep();
        }
    }
}
