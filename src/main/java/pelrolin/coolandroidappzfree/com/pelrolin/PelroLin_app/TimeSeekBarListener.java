/*
 * Seek bar listener for the multiplayer time. Each change stores the position as GameConfig's
 * multiTimeIndex and shows the matching seconds in the tv_time_mj_value text of the dialog view.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final Activity_Personalizar activity;
    final View view;

    TimeSeekBarListener(Activity_Personalizar a,View v){
        activity = a;
        view = v;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
    // The index is updated on every progress change, not on release, so the label follows each
    // step of a drag.
    GameConfig.getInstance().multiTimeIndex = progress;
    ((TextView)view.findViewById(R.id.tv_time_mj_value)).setText(GameConfig.getInstance().getMultiTimeSeconds()+"");
    }
}
