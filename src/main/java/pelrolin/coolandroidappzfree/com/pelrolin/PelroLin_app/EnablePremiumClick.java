package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class EnablePremiumClick implements View.OnClickListener {
    final Activity_Menu menu;

    EnablePremiumClick(Activity_Menu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.runOnUiThread(new EnablePremiumTask(this));
    }
}
