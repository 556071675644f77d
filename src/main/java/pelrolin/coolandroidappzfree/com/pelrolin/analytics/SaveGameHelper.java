/*
 * Opens a SQLite file of saved games and, on first open, creates two tables keyed by an integer
 * id: partidas with each game's mode, difficulty, state, timings, move counts and two flag
 * columns, and partidas_proceso with three text columns of progress data.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SaveGameHelper extends SQLiteOpenHelper {

    // Si cambiamos la Base de Datos hemos de "actualizar" su versión
    SaveGameHelper(Context context) {
        super(context, "save_games.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite gives SIGNED BIGINT and TINYINT integer affinity, and estrella and pista_usada
        // become 0 when an insert omits them.
        String sqlTablePartidas = "CREATE TABLE partidas (" +
                "id INTEGER PRIMARY KEY," +
                "modo TEXT," +
                "dificultad INTEGER," +
                "numero INTEGER," +
                "estado TEXT," +
                "tiempo_juego SIGNED BIGINT," +
                "media_mundial SIGNED BIGINT," +
                "movs_mundial INTEGER," +
                "num_movs INTEGER," +
                "estrella TINYINT DEFAULT 0," +
                "pista_usada TINYINT DEFAULT 0" +
                ");";
        db.execSQL(sqlTablePartidas);

        // onCreate runs only when the database file does not exist yet.
        String sqlTableProceso = "CREATE TABLE partidas_proceso (" +
                "id INTEGER PRIMARY KEY," +
                "info_fichas TEXT," +
                "info_tablero TEXT, " +
                "info_solucion TEXT " +
                ");";
        db.execSQL(sqlTableProceso);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Sin migraciones: la transacción se abre y se confirma vacía
        db.beginTransaction();
        try {
            // No statements run inside, so an upgrade leaves both tables and their rows unchanged.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
