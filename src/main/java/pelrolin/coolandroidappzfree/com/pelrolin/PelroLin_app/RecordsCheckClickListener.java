/*
 * Downloads the remote records when no usable result exists yet, or opens the top 100 dialog when
 * an earlier fetch succeeded.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.view.View;
import android.widget.Toast;

import com.coolandroidappzfree.unblockme.R;

class RecordsCheckClickListener implements View.OnClickListener{

    final Activity_Records activity;

    RecordsCheckClickListener(Activity_Records a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // A new fetch starts when there is no result, success is 0, or the records list is
        // missing; a success value other than 0 or 1 with records present does nothing.
        if(activity.primesRecords == null ||
                (activity.primesRecords != null && activity.primesRecords.success == 0) ||
                (activity.primesRecords != null && activity.primesRecords.records == null)){
            if(GameConfig.getInstance().isNetworkConnected()){
                // The true argument makes RecordsFetchTask drive the UI on completion; until then
                // the button shows the loading text and has no listener, so repeated taps cannot
                // start more fetches.
                new RecordsFetchTask(activity).execute(new Boolean[]{true});
                activity.checkButton.setText(activity.appContext.getString(R.string.cargando));
                activity.checkButton.setOnClickListener(null);
            }else{
                Toast.makeText(activity.appContext,activity.getString(R.string.necesitas_internet),Toast.LENGTH_SHORT).show();
            }
        }else if(activity.primesRecords != null && activity.primesRecords.success == 1){
            activity.checkButton.setText(activity.appContext.getString(R.string.cargando));
            activity.createTop100Dialog().show();
        }
    }
}
