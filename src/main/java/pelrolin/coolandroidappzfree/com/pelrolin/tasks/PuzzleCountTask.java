/*
 * Counts, off the UI thread, how many puzzles each asset file under puzzles holds, and totals them
 * in GameConfig's gameStats. onPreExecute runs first on the UI thread: it replaces gameStats with
 * a fresh LevelCounts and caches the AssetManager. doInBackground then calls countPuzzles, and
 * onPostExecute calls onFinished, which sets GameConfig.assetsLoaded. The counts fill in while the
 * task runs, so that flag marks when they are complete.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.tasks;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelCounts;
import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class PuzzleCountTask extends AsyncTask<Integer, Integer, Boolean> {
    private AssetManager assets;
    long startTime;

    protected Boolean doInBackground(Integer... params) {
        return countPuzzles(params);
    }

    protected void onPostExecute(Boolean aBoolean) {
        onFinished(aBoolean);
    }

    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

    protected void onPreExecute() {
        this.startTime = System.currentTimeMillis();
        this.assets = GameConfig.appContext.getAssets();
        GameConfig.getInstance().gameStats = new LevelCounts();
    }

    protected Boolean countPuzzles(Integer... params) {
        try {
            String[] allLevels = this.assets.list("puzzles");
            int k = 0;
            while (k < allLevels.length) {
                try {
                    InputStream inputStream = this.assets.open("puzzles/" + allLevels[k]);
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "US-ASCII"), 512);
                        int lineCount = 0;
                        while (in.readLine() != null) {
                            lineCount++;
                        }
                        // each puzzle takes three lines in the file
                        if (allLevels[k].contains("normal")) {
                            int[] counts = GameConfig.getInstance().gameStats.normalCounts;
                            int difficulty = getDifficultyIndex(allLevels[k]);
                            // Only whole puzzles are counted: a file of 10 lines adds 3 to the
                            // slot picked by getDifficultyIndex.
                            counts[difficulty] = counts[difficulty] + (lineCount / 3);
                            Log.d("NUMTAB", "numero tableros de normal " + allLevels[k] + " " + GameConfig.getInstance().gameStats.normalCounts[0]);
                        } else if (allLevels[k].contains("especial")) {
                            int[] counts = GameConfig.getInstance().gameStats.especialCounts;
                            int difficulty = getDifficultyIndex(allLevels[k]);
                            counts[difficulty] = counts[difficulty] + (lineCount / 3);
                        } else if (allLevels[k].contains("primos")) {
                            LevelCounts levelCounts = GameConfig.getInstance().gameStats;
                            levelCounts.primosCount += lineCount / 3;
                        }
                    } finally {
                        inputStream.close();
                    }
                    k++;
                } catch (IOException e) {
                    throw new AssetLoadException(e);
                }
            }
            // Both exits return null; completion is signalled through onFinished instead.
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Empty hook that onProgressUpdate forwards to; a subclass can override it.
     */
    protected void onProgress(Integer... values) {
    }

    protected void onFinished(Boolean aBoolean) {
        // Runs even when counting stopped early, since countPuzzles returns the same value either
        // way.
        GameConfig.assetsLoaded = true;
    }

    /**
     * Returns the first of the digits 0 to 6 found, testing 0 first. normal_3 gives 3, but a name
     * holding both 1 and 0, such as normal_10, gives 0. Returns -1 when none of them occurs.
     */
    public int getDifficultyIndex(String levelName) {
        int difficulty = -1;
        if (levelName.contains("0")) {
            difficulty = 0;
        } else if (levelName.contains("1")) {
            difficulty = 1;
        } else if (levelName.contains("2")) {
            difficulty = 2;
        } else if (levelName.contains("3")) {
            difficulty = 3;
        } else if (levelName.contains("4")) {
            difficulty = 4;
        } else if (levelName.contains("5")) {
            difficulty = 5;
        } else if (levelName.contains("6")) {
            difficulty = 6;
        }
        return difficulty;
    }
}
