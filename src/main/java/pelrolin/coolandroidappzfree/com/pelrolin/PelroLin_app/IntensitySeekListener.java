/*
 * Sends each seek bar progress change to setIntensityLabel, so the shown intensity follows the
 * thumb; touch start and stop do nothing.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.widget.SeekBar;

class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final Activity_Personalizar activity;

    IntensitySeekListener(Activity_Personalizar activity) {
        this.activity = activity;
    }

    /**
     * This runs whether the progress came from a user drag or was set from code, because fromUser
     * is ignored.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.setIntensityLabel(progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
