/*
 * Level filter for the records screen: the level label, the level stats and the level percentages
 * all follow the seek bar position.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.widget.SeekBar;

import com.coolandroidappzfree.unblockme.R;

class RecordsSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final Activity_Records activity;

    RecordsSeekBarListener(Activity_Records a){
        activity = a;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
    // Position 0 means all levels and position n names difficulty n-1, so position 3 shows
    // difficulty index 2.
    if(progress == 0){
        activity.levelView.setText(GameConfig.appContext.getString(R.string.all));
    }else{
        activity.levelView.setText(GameConfig.getDifficultyName(progress-1));
    }
    activity.showLevelStats();
    activity.showLevelPercentages();
    }
}
