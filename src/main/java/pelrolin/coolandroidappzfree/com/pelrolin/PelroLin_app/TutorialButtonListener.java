/*
 * Click handler for the tutorial's previous button, which picks its action from that button's
 * current label. The special-tutorial label switches to tutorial level 2 at step 1. The especial
 * label builds a fresh mode-1 board, fills it from saved data and opens the game. The game-menu
 * label flags a menu reset and closes. Any other label steps back: level 2 step 1 returns to level
 * 1 step 0, and step 0 finishes the activity.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Board;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;

class TutorialButtonListener implements View.OnClickListener {
    Activity_Tutorial tutorial;

    TutorialButtonListener(Activity_Tutorial tutorialActivity) {
        this.tutorial = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        if(tutorial.previousButton.getText().
                equals(tutorial.getString(R.string.tutorial_special)))
        {
            GameConfig.getInstance().tutorialLevel = 2;
            // tutorialStep is static and is shared with the next, prev and timer classes, so this
            // change is what showTutorialStep reads.
            Activity_Tutorial.tutorialStep = 1;

            tutorial.showTutorialStep();
        }else if (tutorial.previousButton.getText()
                .equals(tutorial.getString(R.string.especial)))
        {
            GameConfig.getInstance().gameOptions = new LevelId();
            GameConfig.getInstance().gameOptions.setMode(1);
            GameConfig.getInstance().board = new Board();
            // A board size of 0 skips all loading, so the game opens with the Board's defaults and
            // no saved cells or counts.
            if(GameConfig.getInstance().board.getSize() != 0)
            {
                GameConfig.getInstance().board.setCells(
                        tutorial.gameDao.loadStates(GameConfig.getInstance().board.getSize()));
                // Games in state 'c' for this mode name and number become the completed count, and
                // those in state 'o' become the perfect count.
                GameConfig.getInstance().board.setCompletedCount(
                        tutorial.gameDao.countGamesByDifficultyState(GameConfig.getInstance().gameOptions.getModeName(),
                                GameConfig.getInstance().gameOptions.getNumber(), 'c'));
                GameConfig.getInstance().board.setPerfectCount(
                        tutorial.gameDao.countGamesByDifficultyState(GameConfig.getInstance().gameOptions.getModeName(),
                                GameConfig.getInstance().gameOptions.getNumber(), 'o'));
            }
            GameConfig.getInstance().openGame();
            tutorial.finish();
        }else if(this.tutorial.previousButton.getText().
                equals(this.tutorial.getString(R.string.tutorial_game_menu)))
        {
            GameConfig.getInstance().resetMenuPending = true;
            this.tutorial.finish();
        }else if(GameConfig.getInstance().tutorialLevel == 2)
        {
            // Backing out of level 2 step 1 reloads level 1 at step 0 and rebuilds the header. The
            // move-minimum label reads currentLevel only after loadLevel has run, so a difficulty
            // of 12 shows "/12". Finally the board view reloads its model.
            if(Activity_Tutorial.tutorialStep == 1) {
                GameConfig.getInstance().tutorialLevel = 1;
                Activity_Tutorial.tutorialStep = 0;
                tutorial.loadLevel();
                tutorial.showTutorialStep();

                tutorial.setupHeader();
                ((TextView) tutorial.findViewById(R.id.tv_juego_movs_min_value)).
                        setText("/" + Activity_Tutorial.currentLevel.difficulty);
                tutorial.boardView.loadModel();
            }
            else if(Activity_Tutorial.tutorialStep > 0) {
                // Any other level 2 step above 0 just moves back one step.
                Activity_Tutorial.tutorialStep--;
                tutorial.showTutorialStep();
            }
            else tutorial.finish();
        }else if(Activity_Tutorial.tutorialStep > 0) {
            // At other levels, step 0 ends the tutorial instead of going negative.
            Activity_Tutorial.tutorialStep--;
            tutorial.showTutorialStep();
        }
        else tutorial.finish();
    }
}
