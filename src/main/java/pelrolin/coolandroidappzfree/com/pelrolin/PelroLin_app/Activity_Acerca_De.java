/*
 * Shows the rules and about screen: passes itself to the shared GameConfig singleton and sets
 * ACERCA_DE as its current screen state before inflating the layout.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.app.Activity;
import android.os.Bundle;

import com.coolandroidappzfree.unblockme.R;

/**
 * Pantalla de reglas y acerca de.
 */
public class Activity_Acerca_De extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfig.getInstance().attachContext(this);
        GameConfig.getInstance().screenState = ScreenState.ACERCA_DE;
        setContentView(R.layout.activity_acerca_de);
    }
}
