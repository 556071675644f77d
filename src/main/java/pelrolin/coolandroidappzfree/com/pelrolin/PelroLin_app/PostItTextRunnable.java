/*
 * Keeps the menu's sticky note text in step with the board view's current item; it runs on the UI
 * thread on every menu loop tick.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import com.coolandroidappzfree.unblockme.R;

class PostItTextRunnable implements Runnable {
    final MenuStatusLoop parent;
    PostItTextRunnable(MenuStatusLoop menuStatusLoop){
        parent = menuStatusLoop;
    }

    @Override
    public void run() {
        // J1 and J2 each get a fixed string resource, and the INICIAL item shows the activity's
        // postitMessage.
        if (parent.activity.boardView != null && parent.activity.boardView.currentItem == MenuItem.J1) {
            parent.activity.postitView.setText(GameConfig.appContext.getString(R.string.postit_j1));
        } else if (parent.activity.boardView != null && parent.activity.boardView.currentItem == MenuItem.J2) {
            parent.activity.postitView.setText(GameConfig.appContext.getString(R.string.postit_j2));
        } else if (parent.activity.boardView != null && parent.activity.boardView.currentItem == MenuItem.INICIAL && parent.activity.postitView != null && !parent.activity.postitView.getText().toString().equals(parent.activity.postitMessage)) {
            parent.activity.postitView.setText(parent.activity.postitMessage);
        }
    }
}
