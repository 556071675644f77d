package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class J1ModeClickListener implements View.OnClickListener{
    final Activity_Personalizar activity;

    J1ModeClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.colorTarget = "j1";
    activity.createColorDialog().show();
    }
}
