/*
 * Downloads the remote records list as JSON on a background thread, then parses it with Gson on
 * the UI thread into activity.primesRecords. The single Boolean parameter decides whether the
 * result also drives the UI: on success it opens the top 100 dialog, and otherwise it restores the
 * check button and reports a failed connection.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.coolandroidappzfree.unblockme.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Primos;

public class RecordsFetchTask extends AsyncTask<Boolean,String,String>{

    HttpURLConnection connection;
    final Activity_Records activity;
    boolean showDialog;

    public RecordsFetchTask(Activity_Records a){
        activity = a;
    }

    @Override
    protected String doInBackground(Boolean ... params) {
        return fetchRecords(params);
    }

    @Override
    protected void onPostExecute(String res) {
        parseRecords(res);
    }

    protected String fetchRecords(Boolean ...p){

        StringBuilder result = new StringBuilder();
        // Only the first parameter is read, so execute must pass at least one Boolean.
        showDialog = p[0];

        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.appContext);
            String pid = "";
            // A stored server id goes out as the id_user query parameter, so an id of 42 gives
            // "?id_user=42"; the default of -1 sends no parameter.
            if(prefs.getInt("id_server_primos",-1) != -1){
                pid = "?id_user="+prefs.getInt("id_server_primos",-1);
            }
            URL url = new URL("http://www.records-server.example/pelrolin/get_records_list.php"+pid);
            connection = (HttpURLConnection) url.openConnection();

            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";

            // Lines are appended with no separator, so the body arrives as one string.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            // A body without the word "success" counts as a failed fetch and becomes an empty
            // string, as does any exception.
            if(result.toString().contains("success")){
                return result.toString();
            }else{
                return "";
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }finally {
            connection.disconnect();
        }
        return "";
    }

    protected void parseRecords(String res){
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson returns null for an empty string, so a failed fetch leaves primesRecords null.
        activity.primesRecords = gson.fromJson(res, JSON_Primos.class);

        if(showDialog){
            if(activity.primesRecords != null && activity.primesRecords.records != null){
                activity.createTop100Dialog().show();
            }else{
                // Restores the text and listener that RecordsCheckClickListener replaced before
                // starting the fetch.
                activity.checkButton.setText(activity.appContext.getString(R.string.comprobar));
                activity.checkButton.setOnClickListener(activity.checkPrimesListener);
                // The toast is shown only when parsing gave nothing; a result without records just
                // resets the button.
                if(activity.primesRecords == null){
                    Toast.makeText(activity.appContext,activity.getString(R.string.no_podido_conexion),Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
