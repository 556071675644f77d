/*
 * Handles taps on the menu's sticky note by passing its current text to the game config and acting
 * on the code it returns.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.TextView;

import com.coolandroidappzfree.unblockme.R;

class PostItClickListener implements View.OnClickListener {
    final Activity_Menu activity;
    PostItClickListener(Activity_Menu activity_menu){
        activity = activity_menu;
    }
    @Override
    public void onClick(View v) {

        int code = GameConfig.getInstance().handlePostit(((TextView) activity.findViewById(R.id.tv_postit)).getText().toString());
        // Code 1 resets the board view to its default mode, 2 selects the J2 item and 0 changes
        // nothing. Any other code clears resumed, which stops the menu loop's board refreshes.
        if (code == 1) {
            activity.boardView.applyDefaultMode();
        } else if (code == 2) {
            activity.boardView.nextItem = MenuItem.J2; activity.boardView.applyCurrentItem();
        } else if (code == 0) {
            // No hacer nada
        } else {
            activity.resumed = false;
        }

    }
};
