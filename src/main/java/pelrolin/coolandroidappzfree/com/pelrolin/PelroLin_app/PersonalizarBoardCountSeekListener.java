/*
 * Updates the multiplayer board count live as the seek bar moves and shows the count in the
 * dialog's value label.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

class PersonalizarBoardCountSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Activity_Personalizar activity;
    final View view;

    PersonalizarBoardCountSeekListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at zero and the count starts at one, so progress 0 gives 1 board and
        // progress 3 gives 4. GameConfig gets the value on each move, before any dialog
        // confirmation.
        GameConfig.getInstance().multiBoardCount = progress + 1;
        ((TextView) this.view.findViewById(R.id.tv_num_tableros_mj_value)).setText(GameConfig.getInstance().multiBoardCount + "");
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
