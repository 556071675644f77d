/*
 * Dialog button handler that stores the board count already held in GameConfig's multiBoardCount
 * under "mj_num_tableros_preference"; commit writes synchronously, so the value is saved before
 * onClick returns.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class BoardCountSaveListener implements DialogInterface.OnClickListener{
    final Activity_Personalizar activity;

    BoardCountSaveListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(DialogInterface dialog,int id){
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.context).edit();
    editor.putInt("mj_num_tableros_preference",GameConfig.getInstance().multiBoardCount);
    editor.commit();
    }
}
