package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;

class SalidaModeClickListener implements View.OnClickListener{

    final Activity_Personalizar activity;

    SalidaModeClickListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(View v){
    activity.colorTarget = "salida";
    activity.createColorDialog().show();
    }
}
