/*
 * Confirmation button handler that writes default values for game, display, sound, name, colour
 * and multiplayer preferences. It copies several of them straight into the GameConfig singleton,
 * commits, and then refreshes the customisation screen's views.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.coolandroidappzfree.unblockme.R;

/// <summary>
/// Resets a number of preferences to their default values
/// </summary>
class ResetDefaultsListener implements DialogInterface.OnClickListener{
    final Activity_Personalizar activity;

    ResetDefaultsListener(Activity_Personalizar a){
        activity = a;
    }

    public void onClick(DialogInterface dialog,int id){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("modo_juego_defecto",0);
        editor.putInt("dificultad_defecto",0);
        editor.putBoolean("iluminar_ficha_preference",true);
        // Keys with a GameConfig counterpart are set in both places, so the running app gets the
        // default without rereading preferences.
        GameConfig.getInstance().highlightPieceEnabled = true;
        editor.putString("color_salida_preference","BLANCO");
        editor.putInt("intensidad_grid_preference",0);
        GameConfig.getInstance().gridIntensity = 0;
        editor.putString("tipo_grid_preference","DISCONTINUO_2");
        editor.putBoolean("sonido_preference",true);
        editor.putString("iniciales_reto_primos_preference","AAA");
        editor.putBoolean("status_bar_preference",true);
        editor.putBoolean("dibujar_puertas_preference",true);
        GameConfig.getInstance().drawDoorsEnabled = true;
        editor.putString("nombre_j1_preference",activity.getString(R.string.jugador_1));
        editor.putString("nombre_j2_preference",activity.getString(R.string.jugador_2));
        GameConfig.getInstance().player1Name = activity.getString(R.string.jugador_1);
        GameConfig.getInstance().player2Name = activity.getString(R.string.jugador_2);
        // Multiplayer defaults are distribution 0, win type 0, one board and time index 2, and
        // each is kept the same in the singleton and in preferences.
        GameConfig.getInstance().multiDistribution = 0;
        editor.putInt("mj_distribucion_tableros_preference",0);
        GameConfig.getInstance().multiWinType  = 0;
        editor.putInt("mj_tipo_victoria_preference",0);
        GameConfig.getInstance().multiBoardCount = 1;
        editor.putInt("mj_num_tableros_preference",1);
        GameConfig.getInstance().multiTimeIndex = 2;
        editor.putInt("mj_time_preference",2);

        // The editor's pending writes are not visible through prefs until commit, so these colours
        // come from the values stored before the reset, not from VERDE and AZUL below.
        GameConfig.getInstance().player1Color = GameConfig.getInstance().colorFromName(
                prefs.getString("color_j1_preference","VERDE"));
        GameConfig.getInstance().player2Color = GameConfig.getInstance().colorFromName(
                prefs.getString("color_j2_preference","AZUL"));
        editor.putString("color_j1_preference","VERDE");
        editor.putString("color_j2_preference","AZUL");
        editor.commit();
        // Runs after commit, so anything loadPlayerPreferences reads from preferences already
        // holds the defaults.
        GameConfig.getInstance().loadPlayerPreferences();
        activity.refreshColorViews();
        activity.updatePlayerNamesSummary();
        // The grid type is taken from GameConfig, not from the "DISCONTINUO_2" value just stored.
        activity.gridTypeView.setGridType(GameConfig.getInstance().gridType);
        activity.applyWindowFlags();
    }
}
