/*
 * Stores the multiplayer time setting as the seek bar moves, and shows the matching number of
 * seconds in the dialog.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Activity_Menu menu;
    final View view;
    TimeSeekListener(Activity_Menu menuActivity, View v){
        menu = menuActivity;
        view = v;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only the index is stored. getMultiTimeSeconds converts it to seconds, and that converted
        // value is what the label shows and what the timed win compares against.
        GameConfig.getInstance().multiTimeIndex = progress;
        ((TextView)view.findViewById(R.id.tv_time_mj_value)).setText(""+GameConfig.getInstance().getMultiTimeSeconds());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
