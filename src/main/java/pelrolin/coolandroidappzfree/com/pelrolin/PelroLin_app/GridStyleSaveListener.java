/*
 * Turns the grid style selected in gridTypeDialogView into a stored preference string and an
 * integer style, then reloads GameConfig and updates the activity's grid preview. The buttons are
 * tested in order, and the first checked one decides.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.coolandroidappzfree.unblockme.R;

class GridStyleSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;

    GridStyleSaveListener(Activity_Personalizar activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // These defaults apply when none of the five buttons is checked: an empty string is stored
        // and the preview gets style 0.
        int gridInt = 0;
        String gridString = "";
        // The pairs are SIN_GRID with -1, CONTINUO with 0, and DISCONTINUO_1 to DISCONTINUO_3 with
        // 1 to 3.
        if (((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_sin_grid)).isChecked()) {
            gridString = "SIN_GRID";
            gridInt = -1;
        } else if (((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_continuo)).isChecked()) {
            gridString = "CONTINUO";
            gridInt = 0;
        } else if (((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_discontinuo_1)).isChecked()) {
            gridString = "DISCONTINUO_1";
            gridInt = 1;
        } else if (((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_discontinuo_2)).isChecked()) {
            gridString = "DISCONTINUO_2";
            gridInt = 2;
        } else if (((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_discontinuo_3)).isChecked()) {
            gridString = "DISCONTINUO_3";
            gridInt = 3;
        }
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
        e.putString("tipo_grid_preference", gridString);
        e.commit();
        // The reload comes after the commit, so GameConfig sees the new tipo_grid_preference
        // before the preview changes.
        GameConfig.getInstance().loadPlayerPreferences();
        this.activity.gridTypeView.setGridType(gridInt);
    }
}
