package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import com.coolandroidappzfree.unblockme.R;

class PostItTextRunnable implements Runnable {
    final MenuStatusLoop parent;
    PostItTextRunnable(MenuStatusLoop menuStatusLoop){
        parent = menuStatusLoop;
    }

    @Override
    public void run() {
        if (parent.activity.session != null && parent.activity.session.turn == MenuItem.J1) {
            parent.activity.postitText.setText(GameConfig.appContext.getString(R.string.postit_j1));
        } else if (parent.activity.session != null && parent.activity.session.turn == MenuItem.J2) {
            parent.activity.postitText.setText(GameConfig.appContext.getString(R.string.postit_j2));
        } else if (parent.activity.session != null && parent.activity.session.turn == MenuItem.INICIAL && parent.activity.postitText != null && !parent.activity.postitText.getText().toString().equals(parent.activity.defaultPostitText)) {
            parent.activity.postitText.setText(parent.activity.defaultPostitText);
        }
    }
}
