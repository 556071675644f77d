/*
 * Makes the five grid style radio buttons in gridTypeDialogView act as one exclusive group. Any
 * click unchecks all five and then checks the view that was clicked.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.RadioButton;

import com.coolandroidappzfree.unblockme.R;

class GridStyleRadioClick implements View.OnClickListener {
    final Activity_Personalizar activity;

    GridStyleRadioClick(Activity_Personalizar activity) {
        this.activity = activity;
    }

    /**
     * The clicked view must be a RadioButton. Checking it after the clear leaves it as the only
     * checked button among the five.
     */
    public void onClick(View v) {
        ((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_sin_grid)).setChecked(false);
        ((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_continuo)).setChecked(false);
        ((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_discontinuo_1)).setChecked(false);
        ((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_discontinuo_2)).setChecked(false);
        ((RadioButton) this.activity.gridTypeDialogView.findViewById(R.id.rb_discontinuo_3)).setChecked(false);
        ((RadioButton) v).setChecked(true);
    }
}
