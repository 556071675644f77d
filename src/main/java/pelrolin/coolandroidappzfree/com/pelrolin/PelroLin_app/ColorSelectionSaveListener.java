/*
 * Reads the text of the checked color radio button in a dialog and passes it, with the activity's
 * current colorTarget, to saveColorPreference.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.coolandroidappzfree.unblockme.R;

class ColorSelectionSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;
    final View view;

    ColorSelectionSaveListener(Activity_Personalizar activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        // This needs a checked button in rdg_colores, because the returned id is looked up again
        // in the same view to reach that button's label.
        int selectedId = ((RadioGroup) this.view.findViewById(R.id.rdg_colores)).getCheckedRadioButtonId();
        this.activity.saveColorPreference(((RadioButton) this.view.findViewById(selectedId)).getText().toString(), this.activity.colorTarget);
    }
}
