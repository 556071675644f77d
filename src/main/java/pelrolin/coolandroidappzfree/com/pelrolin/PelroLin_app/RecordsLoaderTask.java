/*
 * Downloads the records list from a server on a background thread and parses it into the game
 * activity on the UI thread. doInBackground fetches the raw body and onPostExecute hands it to
 * applyRecords. applyRecords stores the parsed records and can then show the records dialog. The
 * first execute argument decides whether that dialog appears, and showDialogAfter carries it from
 * one thread to the other.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Primos;

public class RecordsLoaderTask extends AsyncTask {
    final Activity_Juego activity;
    public RecordsLoaderTask(Activity_Juego activity_juego) {
        activity = activity_juego;
    }
    /**
     * The open connection, kept in a field so the finally block can close it.
     */
    HttpURLConnection con;
    boolean showDialogAfter;

    @Override
    protected Object doInBackground(Object[] params) {
        // The parameters must arrive as a Boolean array whose first element is the show-dialog
        // flag.
        return fetchRecordsList((Boolean[]) params);
    }

    //Esto le dice al AsyncTask que se debe hacer cuando termine
    @Override
    protected void onPostExecute(Object result){
        applyRecords((String)result);
    }

    //Funcion para traer el codigo JSON del servidor

    protected String fetchRecordsList(Boolean... args) {
        StringBuilder builder = new StringBuilder();
        // Stored for applyRecords, which runs later on the UI thread.
        showDialogAfter = args[0];

        try {
            URL url;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.appContext);
            // A stored server id of -1, the default, means there is none, so the id_user query
            // parameter is left off.
            String urlString = pref.getInt("id_server_primos",-1) != -1 ? "http://www.records-server.example/pelrolin/get_records_list.php?id_user="+pref.getInt("id_server_primos",-1) : "http://www.records-server.example/pelrolin/get_records_list.php";
            url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            InputStream inputStream = new BufferedInputStream(con.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // Lines are joined without separators, which the JSON parser does not need.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            // A body without the word success counts as a failed request and is replaced by an
            // empty string.
            if(builder.toString().contains("success")){
                return builder.toString();
            }else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            con.disconnect();
        }
        // Reached after an exception, so any failure also yields an empty string.
        return "";
    }

    protected void applyRecords(String s){
        //Convierto con Gson directamente del JSON al POJO
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson maps the JSON body straight onto the records model.
        activity.topRecords = gson.fromJson(s,JSON_Primos.class);

        if(showDialogAfter){
            // Any open alert dialog is closed first, so the records dialog does not stack on top
            // of it.
            if(activity.alertDialog!=null && activity.alertDialog.isShowing()){
                activity.alertDialog.dismiss();
            }
            // Mostramos el dialogo con los records
            activity.showRecordsDialog();

        }
    }

}
