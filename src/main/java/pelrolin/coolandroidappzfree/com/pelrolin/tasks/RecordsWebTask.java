/*
 * Runs one HTTP GET against the records server in the background, chosen by an integer request
 * type passed as the first execute argument, and applies the reply on the UI thread. request
 * builds the query from that type, from the initials, prime record and server user id stored in
 * the default shared preferences, and from any extra execute arguments. It returns the whole body
 * only when it contains success. handleResponse parses the reply with Gson into GameConfig's
 * averageRecord or arcadeRecords, saves a newly issued user id, and for type 4 chains a type-5
 * request. requestType is set in the background step and read afterwards, so each instance serves
 * a single execute.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Average_Mundial;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.JSON_Primos;
import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class RecordsWebTask extends AsyncTask<Integer, Integer, String> {
    HttpURLConnection urlConnection;
    /**
     * Stays -1 until request runs; handleResponse branches on it.
     */
    private int requestType;

    public RecordsWebTask() {
        this.requestType = -1;
    }

    protected String doInBackground(Integer... params) {
        return request(params);
    }

    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    protected String request(Integer... params) {
        StringBuilder result = new StringBuilder();
        this.requestType = params[0].intValue();
        try {
            String url;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext);
            // the request type selects the server script and its parameters
            switch (this.requestType) {
                // Types 0 and 4 both submit the stored prime record and its time, with initials
                // defaulting to AAA; they differ only in handleResponse, where type 4 also
                // refreshes the list.
                case 0:
                case 4:
                    url = "http://www.records-server.example/pelrolin/add_your_prime_record.php?initials=" + URLEncoder.encode(sharedPreferences.getString("iniciales_reto_primos_preference", "AAA"), "UTF-8");
                    url = (url + "&prime_number=" + sharedPreferences.getInt("record_primos", 0)) + "&time_extra=" + sharedPreferences.getInt("record_primos_time", 0);
                    // id_user is added only once an id has been saved; a reply to a call without
                    // it can supply one, as handled in handleResponse.
                    if (sharedPreferences.getInt("id_server_primos", -1) != -1) {
                        url = url + "&id_user=" + sharedPreferences.getInt("id_server_primos", -1);
                        break;
                    }
                    break;
                case 1:
                    url = "http://www.records-server.example/pelrolin/delete_your_prime_record.php?";
                    if (sharedPreferences.getInt("id_server_primos", -1) != -1) {
                        url = "http://www.records-server.example/pelrolin/delete_your_prime_record.php?id_user=" + sharedPreferences.getInt("id_server_primos", -1);
                        break;
                    }
                    break;
                // InitialsWatcher sends this type after the initials preference changes.
                case 2:
                    url = "http://www.records-server.example/pelrolin/change_your_initials.php?initials=" + URLEncoder.encode(sharedPreferences.getString("iniciales_reto_primos_preference", "AAA"), "UTF-8");
                    if (sharedPreferences.getInt("id_server_primos", -1) != -1) {
                        url = url + "&id_user=" + sharedPreferences.getInt("id_server_primos", -1);
                        break;
                    }
                    break;
                case 5:
                    url = "http://www.records-server.example/pelrolin/get_records_list.php";
                    if (sharedPreferences.getInt("id_server_primos", -1) != -1) {
                        // Here id_user opens the query with ?, because the base path has no
                        // parameters yet.
                        url = url + "?id_user=" + sharedPreferences.getInt("id_server_primos", -1);
                        break;
                    }
                    break;
                case 6:
                    // Cleared before the lookup, so readers see no average until this request's
                    // reply is parsed.
                    GameConfig.getInstance().averageRecord = null;
                    // Type 6 needs execute arguments 1 to 3: mode, difficulty and number.
                    url = "http://www.records-server.example/pelrolin/get_world_average.php?mode=" + params[1];
                    url = (url + "&difficulty=" + params[2]) + "&number=" + params[3];
                    break;
                case 7:
                    // Type 7 needs execute arguments 1 to 5: mode, difficulty, number, time and
                    // moves.
                    url = "http://www.records-server.example/pelrolin/add_world_average.php?mode=" + params[1];
                    url = (url + "&difficulty=" + params[2]) + "&number=" + params[3];
                    url = (url + "&time=" + params[4]) + "&movs=" + params[5];
                    break;
                case 8:
                    // Sends the first extra execute argument as the freesudoku value.
                    url = "http://www.records-server.example/pelrolin/add_download_from_app.php?freesudoku=" + params[1];
                    break;
                case 9:
                    url = "http://www.records-server.example/pelrolin/add_statistics_mode.php?" + "mode=diario";
                    break;
                case 10:
                    url = "http://www.records-server.example/pelrolin/add_statistics_mode.php?" + "mode=multi";
                    break;
                case 11:
                    // Sends GameConfig's lastRequest as the rate source.
                    url = "http://www.records-server.example/pelrolin/rate_us_statistics.php?rate_source=" + GameConfig.getInstance().lastRequest;
                    break;
                default:
                    // Any other type, 3 included, fetches the records list without a user id.
                    url = "http://www.records-server.example/pelrolin/get_records_list.php";
                    break;
            }
            this.urlConnection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(this.urlConnection.getInputStream())));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined without separators, which the JSON parsing below tolerates.
                result.append(line);
            }
            // A body without success becomes an empty string, and so does any failure caught
            // below.
            if (result.toString().contains("success")) {
                return result.toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.urlConnection.disconnect();
        }
        return "";
    }

    protected void handleResponse(String response) {
        Gson gson = new Gson();
        // World-average replies (types 6 and 7) go to averageRecord; types 8 to 11 only report
        // statistics, and their reply is ignored.
        if (this.requestType == 7 || this.requestType == 6) {
            GameConfig.getInstance().averageRecord = gson.fromJson(response, JSON_Average_Mundial.class);
        } else if (this.requestType == 8 || this.requestType == 10 || this.requestType == 9 || this.requestType == 11) {
        } else {
            GameConfig.getInstance().recordsResponse = response;
            GameConfig.getInstance().arcadeRecords = gson.fromJson(response, JSON_Primos.class);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GameConfig.appContext);
            // Saves the server's user id only when none is stored yet, the reply parsed, its
            // success is 1 and its id is not -1; later requests then append it as id_user.
            if (!(sharedPreferences.getInt("id_server_primos", -1) != -1 || GameConfig.getInstance().arcadeRecords == null || GameConfig.getInstance().arcadeRecords.success != 1 || GameConfig.getInstance().arcadeRecords.id_user == -1)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("id_server_primos", GameConfig.getInstance().arcadeRecords.id_user);
                editor.commit();
            }
            if (this.requestType == 4) {
                // A new task is needed for the follow-up list fetch, because an AsyncTask instance
                // can execute only once.
                new RecordsWebTask().execute(5);
            }
        }
    }
}
