/*
 * Handles a tap on the no-data control. With a network connection it shows the loading text, hides
 * the tapped view and starts a RecordsLoaderTask with true. Without one it shows a short toast
 * asking for an internet connection.
 */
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
            ((TextView) this.view.findViewById(R.id.tv_no_datos_primos)).setText(R.string.cargando);
            v.setVisibility(View.INVISIBLE);
            new RecordsLoaderTask(this.activity).execute(new Boolean[]{true});
            return;
        }
        Toast.makeText(this.activity.appContext, this.activity.appContext.getString(R.string.necesitas_internet), Toast.LENGTH_SHORT).show();
    }
}
