/*
 * Deletes saved game data that the player picks: three check boxes choose saved boards, the primes
 * record and the monthly challenges, and three spinners narrow down which boards go. onCreate
 * registers the screen in the shared GameConfig, looks up the widgets and gives the Delete button
 * a listener that holds this activity. buildDialog makes the confirmation dialog, whose OK and
 * Cancel listeners also get the activity. The widget fields are package-visible, and DatosTest
 * sets them directly.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.coolandroidappzfree.unblockme.R;

import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;

/**
 * Pantalla de datos de partida: borra los tableros guardados, el record de primos y los retos mensuales.
 */
public class Activity_Datos_Partida extends Activity {

    Context context;
    GameDao gameDao;
    CheckBox saveCheck;
    CheckBox primosCheck;
    CheckBox mesesCheck;
    Spinner typeSpinner;
    Spinner modeSpinner;
    Spinner levelSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachContext runs before the other GameConfig fields are set, so the singleton already
        // holds this activity when they change.
        GameConfig.getInstance().attachContext(this);
        GameConfig.getInstance().screenState = ScreenState.DATOS_PARTIDA;
        GameConfig.getInstance().resetMenuPending = true;
        context = this;
        gameDao = new GameDao(this);
        setContentView(R.layout.activity_datos_partida);
        saveCheck = (CheckBox) findViewById(R.id.cb_partidas_guardadas);
        primosCheck = (CheckBox) findViewById(R.id.cb_record_primos);
        mesesCheck = (CheckBox) findViewById(R.id.cb_retos_meses);
        typeSpinner = (Spinner) findViewById(R.id.spinner_estado);
        modeSpinner = (Spinner) findViewById(R.id.spinner_modo);
        levelSpinner = (Spinner) findViewById(R.id.spinner_dificultad);
        // DatosTest shows that pressing Delete with no box ticked opens no dialog.
        findViewById(R.id.button_borrar_datos).setOnClickListener(new PartidaChecksClickListener(this));
    }

    /**
     * The dialog has a title and two buttons but no message. DatosTest shows that Cancel unticks
     * all three boxes and deletes nothing.
     */
    public AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.datos_dialog_borrar_title))
                .setPositiveButton(getString(R.string.ok), new DeleteDataListener(this))
                .setNegativeButton(getString(R.string.cancel), new ClearCheckboxesListener(this));
        return builder.create();
    }
}
