package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.coolandroidappzfree.unblockme.R;

class NoDataClickListener implements View.OnClickListener {
    final Activity_Juego activity;
    final View view;

    NoDataClickListener(Activity_Juego activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(View v) {
        if (GameConfig.getInstance().isNetworkConnected()) {
            TextView noDataText = (TextView) this.view.findViewById(R.id.tv_no_datos_primos);
            noDataText.setText(R.string.cargando);
            v.setVisibility(4);
            new RecordsLoaderTask(this.activity).execute(new Boolean[]{Boolean.valueOf(true)});
            return;
        }
        Toast mensaje = Toast.makeText(this.activity.appContext, this.activity.appContext.getString(R.string.necesitas_internet), 0);
        mensaje.show();
    }
}
