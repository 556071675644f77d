package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Solver;

/** Runs the records server's stand-in for each test, the app reaching it as its HTTP proxy; moves the game board's cars. */
public abstract class RecordsServerTestBase extends AppTestBase {
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel or repeated starts do not clash.
        server = records.RecordsServer.start(0);
        // With these properties set, java.net.URL connections go through the local server as a
        // proxy. The host name in the app's URLs is then never resolved.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // Cleared so that later tests do not send requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** What the server answers to a script, as another player's app would ask it. */
    static String get(String script) throws Exception {
        // Only the first line of the answer is returned.
        try (Scanner s = new Scanner(new URL("http://www.records-server.example/pelrolin/" + script).openStream())) {
            return s.nextLine();
        }
    }

    /** Runs the main looper until the server's answer to a script contains the text. */
    static void idleUntilServer(String script, String text) throws InterruptedException {
        // The condition cannot throw checked exceptions, so a failed request is wrapped as an
        // AssertionError.
        idleUntil(() -> { try { return get(script).contains(text); } catch (Exception e) { throw new AssertionError(e); } });
    }

    /** The solver's next moves from the position on screen, each "carId,dir,dist". */
    static String[] solution(Juego_Tablero_View v) {
        String[] lines = Solver.solve(v.board.serializeBlocks(), v.board.serializeWeights(), v.board.exits).split("\n");
        // The solver's first line is not a move. An unsolvable board gives "", which splits to one
        // element and so to no moves.
        return java.util.Arrays.copyOfRange(lines, 1, lines.length);
    }

    /** Drags a car of the 6x6 game board by a finger: dir 0 up, 1 right, 2 down, 3 left. */
    static void move(Juego_Tablero_View v, String move, int sign) {
        String[] m = move.split(",");
        Car car = v.board.blocks.get(Integer.parseInt(m[0]));
        // Up and left are negative on screen; sign -1 plays the move backwards. Example: "1,0,2"
        // gives d = -2, two cells up.
        int dir = Integer.parseInt(m[1]), d = Integer.parseInt(m[2]) * sign * (dir == 0 || dir == 3 ? -1 : 1);
        // The board is 9/10 of the screen width over 6 cells, with integer division before the
        // /6f. Example: 480 px gives 432, so a cell is 72 px. The board is offset by half the
        // scale range.
        float cell = v.getResources().getDisplayMetrics().widthPixels * 9 / 10 / 6f, o = GameConfig.scaleRange / 2;
        // The finger starts at the centre of the car's top-left cell.
        float x = o + (car.col + 0.5f) * cell, y = o + (car.row + 0.5f) * cell;
        // Odd dirs move along x and even dirs along y.
        drag(v, x, y, x + (dir % 2 == 1 ? d * cell : 0), y + (dir % 2 == 0 ? d * cell : 0));
    }

    /** Plays the board on screen to its exit along the shortest solution. */
    static void solve(Juego_Tablero_View v) {
        // Moves apply in order, each from the position the one before left.
        for (String m : solution(v)) move(v, m, 1);
    }
}
