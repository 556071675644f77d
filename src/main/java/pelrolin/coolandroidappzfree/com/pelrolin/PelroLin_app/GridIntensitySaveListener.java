/*
 * Stores the grid intensity picked on a seek bar when the dialog button is pressed, then reloads
 * player preferences and redraws the activity's color views.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import com.coolandroidappzfree.unblockme.R;

class GridIntensitySaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    GridIntensitySaveListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        e.putInt("intensidad_grid_preference", ((SeekBar) this.view.findViewById(R.id.seek_intensidad)).getProgress());
        GameConfig.getInstance().gridIntensity = ((SeekBar) this.view.findViewById(R.id.seek_intensidad)).getProgress();
        // The commit has to come before loadPlayerPreferences, so the reload reads the new
        // intensity and not the old one.
        e.commit();
        GameConfig.getInstance().loadPlayerPreferences();
        // The refresh runs last, once GameConfig holds the reloaded values.
        this.activity.refreshColorViews();
    }
}
