/*
 * Shows or hides the board-count section of the multiplayer settings dialog to match the checked
 * state.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.CompoundButton;

import com.coolandroidappzfree.unblockme.R;

class BoardCountToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Activity_Menu menu;
    final View view;
    BoardCountToggleListener(Activity_Menu menuActivity, View v){
        menu = menuActivity;
        view = v;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // GONE, unlike INVISIBLE, also frees the section's space in the layout, so the dialog
        // shrinks when this is unchecked.
        if(checked){
            view.findViewById(R.id.dialog_mj_num_tableros).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.dialog_mj_num_tableros).setVisibility(View.GONE);
        }
    }
}
