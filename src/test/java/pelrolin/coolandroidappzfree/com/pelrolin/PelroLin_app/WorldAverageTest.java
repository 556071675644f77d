/*
 * Plays a normal board against a records server: openBoard sets the shared options to mode 0,
 * difficulty 0 and the given index and starts the game from the menu, and solveAndWait solves it
 * and waits for the results panel. The tests seed the server with uploads, wait for the average
 * asked on opening, then check what the server, the results panel and GameDao hold after the next
 * arrow saves the game; the second test stops the server midway.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.coolandroidappzfree.unblockme.R;

import org.junit.Test;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Achievement;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;

/** World averages of a normal board: asked on opening, the first solve uploaded, the panel and the trophy saved. */
public class WorldAverageTest extends RecordsServerTestBase {

    static Activity_Juego openBoard(int index) throws Exception {
        Activity_Menu menu = MenuTest.menu();
        GameConfig.getInstance().gameOptions.setMode(0);
        GameConfig.getInstance().gameOptions.setNumber(0);
        GameConfig.getInstance().gameOptions.setIndex(index);
        // The options are set before initGameState and openGame so the game starts on the chosen
        // board.
        GameConfig.getInstance().initGameState();
        GameConfig.getInstance().openGame();
        return startNext(menu, Activity_Juego.class);
    }

    /** Solves the board on screen and waits for the results and the next arrow. */
    static void solveAndWait(Activity_Juego game) throws InterruptedException {
        solve(game.boardView);
        idleUntil(() -> game.findViewById(R.id.layout_derecha_gui).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstSolveUploadsShowsTheWorldAverageAndSavesTheTrophy() throws Exception {
        get("add_world_average.php?mode=0&difficulty=0&number=0&time=600000&movs=40");
        get("add_world_average.php?mode=0&difficulty=0&number=0&time=1200000&movs=60");
        Activity_Juego game = openBoard(0);
        // The solve waits until the average asked on opening has come back into averageRecord.
        idleUntil(() -> GameConfig.getInstance().averageRecord != null);
        solveAndWait(game);
        // Once the player's 3-move solve is uploaded, the server mean becomes (40 + 60 + 3) / 3 =
        // 34.33.
        idleUntilServer("get_world_average.php?mode=0&difficulty=0&number=0", "\"movs\":34.33");
        String shown = text(game, R.id.tv_average_mundial);
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_trofeo_maestro).getVisibility());
        // The id is copied before the next arrow, which moves the game on to another board.
        LevelId board = new LevelId(game.puzzleState);
        game.nextLevelButton.performClick();
        GameDao dao = new GameDao(game);
        assertEquals(1, dao.countGamesByModeState("normal", 0, 'o'));
        // the mean of the earlier uploads; the mean with the player's own only if its reply came before the UI thread ran
        Achievement saved = dao.loadStats(board);
        // 900000 is the mean of 600000 and 1200000 ms; 34 is 34.33 held as a whole number.
        assertTrue(saved.getAverageTime() == 900000 || saved.getAverageMoves() == 34);
        assertEquals(GameConfig.getInstance().formatMillis(saved.getAverageTime()), shown);
        assertEquals(saved.getAverageMoves() + "", text(game, R.id.tv_movs_mundial));
    }

    @Test
    public void withNoEarlierUploadTheOwnResultIsTheAverageAndWithoutTheServerTheBoardStillPlays() throws Exception {
        Activity_Juego game = openBoard(0);
        idleUntil(() -> GameConfig.getInstance().averageRecord != null);
        solveAndWait(game);
        // With nothing uploaded before, the world average shown equals the player's own time and
        // moves.
        assertEquals(text(game, R.id.tv_tiempo_completado), text(game, R.id.tv_average_mundial));
        assertEquals(text(game, R.id.tv_movs_completado), text(game, R.id.tv_movs_mundial));
        idleUntilServer("get_world_average.php?mode=0&difficulty=0&number=0", "\"movs\":3.0");
        // With the server stopped, the next board still loads, plays and saves, but shows no
        // trophy.
        server.stop(0);
        game.nextLevelButton.performClick();
        drawUntil(game.boardView, () -> !game.boardView.isTransitioning());
        solveAndWait(game);
        assertEquals(View.GONE, game.findViewById(R.id.ll_trofeo_maestro).getVisibility());
        game.nextLevelButton.performClick();
        GameDao dao = new GameDao(game);
        assertEquals(1, dao.countGamesByModeState("normal", 0, 'm'));
        assertEquals(2, dao.countGamesByModeState("normal", 0, 'c'));
    }
}
