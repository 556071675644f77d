/*
 * Checks the shipped puzzle files and the solver together: load reads one board through
 * PuzzleLoader, checkBoards walks a file to its end testing that pieces don't overlap, that each
 * has a weight and that the stored minimum equals the solver's shortest solution, and the main
 * test runs it over every mode and difficulty once the assets have loaded. The prime file and the
 * daily list get extra rules, and solve builds one-exit boards to pin down how the solver treats
 * blocked, fixed, one-way and counted pieces.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelCounts;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Segment;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Solver;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleLoader;

/** The shipped boards are legal and their minimum is the solver's; the solver keeps the game's rules. */
public class SolverTest extends AppTestBase {

    static Puzzle load(int mode, int difficulty, int index) {
        LevelId id = new LevelId();
        id.setMode(mode);
        id.setNumber(difficulty);
        id.setIndex(index);
        return new PuzzleLoader(id).getPuzzle();
    }

    /** Checks every board of a file, counted by PuzzleCountTask; returns each board's minimum. */
    static int[] checkBoards(int mode, int difficulty, int count) {
        // Loading the index equal to the count must return null, so the count covers the file
        // exactly, not just a prefix of it.
        assertNull("the count ends the file", load(mode, difficulty, count));
        int[] minimum = new int[count];
        for (int i = 0; i < count; i++) {
            Puzzle p = load(mode, difficulty, i);
            String board = mode + "_" + difficulty + " #" + i;
            // On the 6x6 grid, cells marked -1 must equal 36 minus the cells the cars cover: cars
            // covering 24 cells leave 12 free, and any overlap would leave more.
            int cells = 0, free = 0;
            for (Car car : p.blocks) cells += car.length;
            for (int[] row : p.grid) for (int cell : row) free += cell == -1 ? 1 : 0;
            assertEquals(board + " overlaps", 36 - cells, free);
            assertEquals(board, p.blocks.size(), p.weights.size());
            // The solution has one header line before the move lines, so moves are lines minus
            // one: "1\n1,0,2\n0,1,4" splits into 3 parts, giving 2.
            String solution = Solver.solve(p.serializeBlocks(), p.serializeWeights(), p.exits);
            assertEquals(board, p.difficulty, solution.split("\n").length - 1);
            minimum[i] = p.difficulty;
        }
        return minimum;
    }

    @Test
    public void everyShippedBoardIsLegalAndItsMinimumIsTheSolversShortest() throws Exception {
        // The counts come from assets loaded after attachContext, so the test waits for
        // assetsLoaded before reading gameStats.
        GameConfig.getInstance().attachContext(RuntimeEnvironment.getApplication());
        idleUntil(() -> GameConfig.assetsLoaded);
        LevelCounts counts = GameConfig.getInstance().gameStats;
        for (int d = 0; d < 4; d++) {
            checkBoards(0, d, counts.normalCounts[d]);
            checkBoards(1, d, counts.especialCounts[d]);
        }
        // The selection tests page to 17 - 20 on the easy Normal file, which needs more than 16
        // boards.
        assertTrue("a second page", counts.normalCounts[0] > 16);

        int[] primes = checkBoards(2, 0, counts.primosCount);
        // Primes come in groups of ten, at least three groups: i - i % 10 is the group's first
        // board, so i = 23 compares with 20, and each group's minimum must exceed the one ten
        // boards earlier.
        assertTrue(primes.length >= 30 && primes.length % 10 == 0);
        for (int i = 0; i < primes.length; i++) {
            assertTrue(BigInteger.valueOf(primes[i]).isProbablePrime(20));
            assertEquals(primes[i - i % 10], primes[i]);
            assertTrue(i < 10 || primes[i] > primes[i - 10]);
        }

        // Each daily line is mode,difficulty,index and must point into the normal or special file
        // for that difficulty; the loop counts lines in its update part, and there must be exactly
        // 1000.
        BufferedReader daily = new BufferedReader(new InputStreamReader(GameConfig.appContext.getAssets().open("puzzles/diario.txt"), "US-ASCII"));
        int days = 0;
        for (String line = daily.readLine(); line != null; line = daily.readLine(), days++) {
            String[] f = line.split(",");
            int mode = Integer.parseInt(f[0]), d = Integer.parseInt(f[1]), index = Integer.parseInt(f[2]);
            assertTrue(line, mode < 2 && index < (mode == 0 ? counts.normalCounts : counts.especialCounts)[d]);
        }
        assertEquals(1000, days);
    }

    static String solve(String cars, int... exit) {
        // Builds the single exit from exit[0] and exit[1] with exit[2] as its last argument, and
        // passes no weights.
        return Solver.solve(cars, "", new ArrayList<>(Arrays.asList(new Segment(new int[]{exit[0], exit[1]}, null, exit[2]))));
    }

    @Test
    public void shortestSolutionsKeepTheRulesOfBlockedOneWayFixedAndCountedPieces() {
        // the target on row 2 leaves right; a car across its way on column 3 (rows 2-3); a fixed piece below that car
        String target = "2,0,2,0,0,", below = "4,3,1,1,2,";
        // With the crossing car free, the shortest answer is two moves, the crossing car clearing
        // row 2 and then the target leaving; an unsolvable board gives the empty string.
        assertEquals("1\n1,0,2\n0,1,4", solve(target + "2,3,2,1,1," + below, 2, 5, 1));
        assertEquals("one move left", "1\n1,0,2\n0,1,4", solve(target + "2,3,2,1,51," + below, 2, 5, 1));
        assertEquals("no move left", "", solve(target + "2,3,2,1,50," + below, 2, 5, 1));
        assertEquals("down only", "", solve(target + "2,3,2,1,3," + below, 2, 5, 1));
        // With the piece below moved to row 5 the way down is open, so the down-only car can clear
        // the target's row.
        assertEquals("down only", "1\n1,2,1\n0,1,4", solve(target + "2,3,2,1,3,5,3,1,1,2,", 2, 5, 1));
        assertEquals("up only", "1\n1,0,2\n0,1,4", solve(target + "2,3,2,1,4,", 2, 5, 1));
        assertEquals("fixed", "", solve(target + "2,3,2,1,2,", 2, 5, 1));
        assertEquals("a vertical target leaves down", "1\n0,2,4", solve("0,2,2,1,0,", 5, 2, 2));
    }
}
