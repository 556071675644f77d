package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/** Breadth-first search for the fewest drags that bring the target car to an exit. */
public class Solver {
    private static final int SIZE = 6;

    /**
     * pieces: "row,col,len,vert,type," per car (Puzzle.serializeBlocks); exits: the board's hints.
     * Returns "" when there is no solution, otherwise "1" and then one "carId,dir,dist" line per move.
     */
    public static String solve(String pieces, String movs, ArrayList<Segment> exits) {
        // movs (Puzzle.serializeWeights) does not change the rules, so it is not used
        if (exits == null) return "";
        ArrayList<Car> cars = new ArrayList<>();
        String[] data = pieces.split(",");
        for (int i = 0; i + 4 < data.length; i += 5) {
            cars.add(new Car(i / 5, parse(data[i + 2]), parse(data[i]), parse(data[i + 1]),
                    parse(data[i + 4]), parse(data[i + 3]) == 1));
        }
        int n = cars.size();

        // a state holds each car's row (vertical car) or column, then the moves left of counted cars
        char[] start = new char[2 * n];
        for (int i = 0; i < n; i++) {
            Car car = cars.get(i);
            start[i] = (char) (car.horizontal ? car.row : car.col);
            start[n + i] = (char) (car.type >= 50 ? car.type - 50 : 0);
        }
        if (isSolved(cars, start, exits)) return "1";

        String first = new String(start);
        HashMap<String, String> parent = new HashMap<>();
        HashMap<String, String> moveTo = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        parent.put(first, first);
        queue.add(first);
        while (!queue.isEmpty()) {
            String key = queue.poll();
            char[] state = key.toCharArray();
            int[][] grid = buildGrid(cars, state);
            for (int i = 0; i < n; i++) {
                Car car = cars.get(i);
                if (car.type == 2 || (car.type >= 50 && state[n + i] == 0)) continue;
                for (int dir = 0; dir < 4; dir++) {
                    if (!canGo(car, dir)) continue;
                    int free = countFree(grid, car, state[i], dir);
                    for (int dist = 1; dist <= free; dist++) {
                        char[] next = state.clone();
                        next[i] = (char) (dir == 0 || dir == 3 ? state[i] - dist : state[i] + dist);
                        if (car.type >= 50) next[n + i]--;
                        String nextKey = new String(next);
                        if (parent.containsKey(nextKey)) continue;
                        parent.put(nextKey, key);
                        moveTo.put(nextKey, i + "," + dir + "," + dist);
                        if (isSolved(cars, next, exits)) return path(first, nextKey, parent, moveTo);
                        queue.add(nextKey);
                    }
                }
            }
        }
        return "";
    }

    private static int parse(String field) {
        return Integer.parseInt(field.trim());
    }

    // the directions a car may take: its axis, and one-way types 3 (down/right) and 4 (up/left)
    private static boolean canGo(Car car, int dir) {
        if (car.horizontal)
            return (dir == 0 && car.type != 3) || (dir == 2 && car.type != 4);
        return (dir == 1 && car.type != 4) || (dir == 3 && car.type != 3);
    }

    private static int[][] buildGrid(ArrayList<Car> cars, char[] state) {
        int[][] grid = new int[SIZE][SIZE];
        for (int r = 0; r < SIZE; r++)
            for (int c = 0; c < SIZE; c++)
                grid[r][c] = -1;
        for (int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);
            for (int k = 0; k < car.length; k++) {
                if (car.horizontal)
                    grid[state[i] + k][car.col] = i;
                else
                    grid[car.row][state[i] + k] = i;
            }
        }
        return grid;
    }

    private static int countFree(int[][] grid, Car car, int pos, int dir) {
        int step = (dir == 0 || dir == 3) ? -1 : 1;
        int cell = step < 0 ? pos - 1 : pos + car.length;
        int free = 0;
        while (cell >= 0 && cell < SIZE && (car.horizontal ? grid[cell][car.col] : grid[car.row][cell]) == -1) {
            free++;
            cell += step;
        }
        return free;
    }

    // a target car is solved when its cell that reaches the exit's border is the exit cell
    private static boolean isSolved(ArrayList<Car> cars, char[] state, ArrayList<Segment> exits) {
        for (int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);
            if (!car.isTarget) continue;
            int row = car.horizontal ? state[i] : car.row;
            int col = car.horizontal ? car.col : state[i];
            for (int e = 0; e < exits.size(); e++) {
                int r = exits.get(e).cell[0], c = exits.get(e).cell[1], dir = exits.get(e).side;
                if ((dir % 2 == 0) != car.horizontal) continue;
                int endRow = row + (dir == 2 ? car.length - 1 : 0);
                int endCol = col + (dir == 1 ? car.length - 1 : 0);
                if (endRow == r && endCol == c) return true;
            }
        }
        return false;
    }

    private static String path(String first, String last, HashMap<String, String> parent, HashMap<String, String> moveTo) {
        ArrayList<String> moves = new ArrayList<>();
        for (String key = last; !key.equals(first); key = parent.get(key))
            moves.add(moveTo.get(key));
        StringBuilder result = new StringBuilder("1");
        for (int i = moves.size() - 1; i >= 0; i--)
            result.append("\n").append(moves.get(i));
        return result.toString();
    }
}
