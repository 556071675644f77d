/*
 * Shows or hides the time-limit section of the multiplayer settings dialog to match the checked
 * state.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.CompoundButton;

import com.coolandroidappzfree.unblockme.R;

class TimeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Activity_Menu menu;
    final View view;
    TimeToggleListener(Activity_Menu menuActivity, View v){
        menu = menuActivity;
        view = v;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // Unlike INVISIBLE, GONE also drops the section's space from the layout.
        if(checked) {
            view.findViewById(R.id.dialog_mj_time).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.dialog_mj_time).setVisibility(View.GONE);
        }
    }
}
