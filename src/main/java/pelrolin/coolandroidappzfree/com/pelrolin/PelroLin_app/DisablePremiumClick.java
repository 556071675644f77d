package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class DisablePremiumClick implements View.OnClickListener {
    final Activity_Menu menu;

    DisablePremiumClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.runOnUiThread(new DisablePremiumTask(this));
    }
}
