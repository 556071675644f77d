/*
 * Dialog button handler that stores GameConfig's multiplayer time index under
 * "mj_time_preference"; the seek bar changes only the in-memory value, so this commit is what
 * saves it.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class TimeSaveListener implements DialogInterface.OnClickListener {
    final Activity_Personalizar activity;

    TimeSaveListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(DialogInterface dialog,int id){
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.context).edit();
    editor.putInt("mj_time_preference",GameConfig.getInstance().multiTimeIndex);
    editor.commit();
    }
}
