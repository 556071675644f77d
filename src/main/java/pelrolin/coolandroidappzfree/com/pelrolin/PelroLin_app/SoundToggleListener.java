/*
 * Flips the saved sound preference, copies it into the game config and swaps the menu's speaker
 * icon.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.coolandroidappzfree.unblockme.R;

class SoundToggleListener implements View.OnClickListener {
    final Activity_Menu activity;
    SoundToggleListener(Activity_Menu activity_menu){
        activity = activity_menu;
    }

    @Override
    public void onClick(View v) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext);
        SharedPreferences.Editor settings = preferences.edit();

        // The preference defaults to on, so the first tap with nothing saved turns sound off.
        settings.putBoolean("sonido_preference", !preferences.getBoolean("sonido_preference",true));
        settings.commit();

        // Read back after commit, which has already applied the write, so this sees the flipped
        // value.
        GameConfig.getInstance().soundEnabled = preferences.getBoolean("sonido_preference",true);

        // The icon follows the stored value, not the old config flag.
        if(GameConfig.getInstance().soundEnabled){
            activity.soundImage.setBackgroundResource(R.drawable.icono_sonido_on);
        }else {
            activity.soundImage.setBackgroundResource(R.drawable.icono_sonido_off);
        }

    }
};
