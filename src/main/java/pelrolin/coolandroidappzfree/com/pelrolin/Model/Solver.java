package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/** Breadth-first search for the fewest drags that bring the target car to an exit. */
public class Solver {
    private static final int SIZE = 6;

    /**
     * pieces: "row,col,len,vert,type," per car (Puzzle.serializeBlocks); exits: the board's exits.
     * Returns "" when there is no solution, "1" when the target already stands at an exit,
     * otherwise "1" and then one "carId,dir,dist" line per move of a shortest solution.
     */
    public static String solve(String pieces, String movs, ArrayList<Segment> exits) {
        // movs (Puzzle.serializeWeights) does not change the rules, so it is not used
        if (exits == null) return "";
        ArrayList<Car> cars = new ArrayList<>();
        String[] data = pieces.split(",");
        // Fields come in groups of five, and a trailing group with fewer than five fields is
        // skipped. A car's id is its group index, i / 5.
        for (int i = 0; i + 4 < data.length; i += 5) {
            cars.add(new Car(i / 5, parse(data[i + 2]), parse(data[i]), parse(data[i + 1]),
                    parse(data[i + 4]), parse(data[i + 3]) == 1));
        }
        int n = cars.size();
        // a state packs 3 bits per car (its row if vertical, else its column), then 4 bits per counted car (moves left)
        int[] leftShift = new int[n];
        int bits = 3 * n;
        long first = 0;
        for (int i = 0; i < n; i++) {
            Car car = cars.get(i);
            first |= (long) (car.vertical ? car.row : car.col) << (3 * i);
            leftShift[i] = -1;
            // Types of 50 and above count moves: type 53 starts with 3 moves left. With three
            // cars, that counter sits in bits 9 to 12.
            if (car.type >= 50) {
                leftShift[i] = bits;
                first |= (long) (car.type - 50) << bits;
                bits += 4;
            }
        }
        if (bits > 63) return ""; // more than a 6x6 board holds in practice
        if (isSolved(cars, first, exits)) return "1";

        HashMap<Long, Long> parent = new HashMap<>();
        ArrayDeque<Long> queue = new ArrayDeque<>();
        int[][] grid = new int[SIZE][SIZE];
        // The start is its own parent. That marks it as seen and stops the walk back in path.
        parent.put(first, first);
        queue.add(first);
        while (!queue.isEmpty()) {
            long state = queue.poll();
            // One grid is reused, so it is refilled for every state taken off the queue.
            fillGrid(grid, cars, state);
            for (int i = 0; i < n; i++) {
                Car car = cars.get(i);
                // Type 2 never moves. A counted car with no moves left is skipped.
                if (car.type == 2 || (leftShift[i] >= 0 && ((state >> leftShift[i]) & 15) == 0)) continue;
                int pos = pos(state, i);
                // The car's position is cleared and one of its moves is spent up front, so each
                // destination below only needs to be OR-ed in.
                long other = state & ~(7L << (3 * i));
                if (leftShift[i] >= 0) other -= 1L << leftShift[i];
                for (int dir = 0; dir < 4; dir++) {
                    if (!canGo(car, dir)) continue;
                    int free = countFree(grid, car, pos, dir);
                    for (int dist = 1; dist <= free; dist++) {
                        // Directions 0 and 3 (up, left) lower the position; 1 and 2 raise it.
                        int to = dir == 0 || dir == 3 ? pos - dist : pos + dist;
                        long next = other | ((long) to << (3 * i));
                        // A state reached once is never queued again, so its first parent lies on
                        // a shortest route.
                        if (parent.containsKey(next)) continue;
                        parent.put(next, state);
                        // Testing on discovery still gives a shortest path, since every queued
                        // state is exactly one move deeper than its parent.
                        if (isSolved(cars, next, exits)) return path(cars, first, next, parent);
                        queue.add(next);
                    }
                }
            }
        }
        return "";
    }

    private static int parse(String field) {
        return Integer.parseInt(field.trim());
    }

    private static int pos(long state, int i) {
        return (int) ((state >> (3 * i)) & 7);
    }

    // the car's axis, and one-way types 3 (down/right only) and 4 (up/left only)
    private static boolean canGo(Car car, int dir) {
        if (car.vertical)
            return (dir == 0 && car.type != 3) || (dir == 2 && car.type != 4);
        return (dir == 1 && car.type != 4) || (dir == 3 && car.type != 3);
    }

    private static void fillGrid(int[][] grid, ArrayList<Car> cars, long state) {
        for (int r = 0; r < SIZE; r++)
            for (int c = 0; c < SIZE; c++)
                grid[r][c] = -1;
        for (int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);
            for (int k = 0; k < car.length; k++) {
                if (car.vertical)
                    grid[pos(state, i) + k][car.col] = i;
                else
                    grid[car.row][pos(state, i) + k] = i;
            }
        }
    }

    /**
     * Counts empty cells past the car's leading end in dir, up to the board edge or the next car.
     */
    private static int countFree(int[][] grid, Car car, int pos, int dir) {
        int step = (dir == 0 || dir == 3) ? -1 : 1;
        int cell = step < 0 ? pos - 1 : pos + car.length;
        int free = 0;
        while (cell >= 0 && cell < SIZE && (car.vertical ? grid[cell][car.col] : grid[car.row][cell]) == -1) {
            free++;
            cell += step;
        }
        return free;
    }

    // a target car is solved when its cell that reaches the exit's border is the exit cell
    private static boolean isSolved(ArrayList<Car> cars, long state, ArrayList<Segment> exits) {
        for (int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);
            if (!car.isTarget) continue;
            int row = car.vertical ? pos(state, i) : car.row;
            int col = car.vertical ? car.col : pos(state, i);
            for (int e = 0; e < exits.size(); e++) {
                int r = exits.get(e).cell[0], c = exits.get(e).cell[1], dir = exits.get(e).side;
                // Even sides need a vertical car, odd sides a horizontal one.
                if ((dir % 2 == 0) != car.vertical) continue;
                // Sides 1 and 2 are met by the car's last cell, sides 0 and 3 by its first. A
                // length-2 vertical car at row 4 reaches a side-2 exit at row 5.
                int endRow = row + (dir == 2 ? car.length - 1 : 0);
                int endCol = col + (dir == 1 ? car.length - 1 : 0);
                if (endRow == r && endCol == c) return true;
            }
        }
        return false;
    }

    // each step moved one car: its index, the way it went and how far make the move
    private static String path(ArrayList<Car> cars, long first, long last, HashMap<Long, Long> parent) {
        StringBuilder moves = new StringBuilder();
        // Walks back from the solved state. Inserting at the front puts the moves in play order.
        for (long state = last; state != first; state = parent.get(state)) {
            long before = parent.get(state);
            int i = 0;
            while (pos(before, i) == pos(state, i)) i++;
            int dist = pos(state, i) - pos(before, i);
            int dir = cars.get(i).vertical ? (dist < 0 ? 0 : 2) : (dist < 0 ? 3 : 1);
            moves.insert(0, "\n" + i + "," + dir + "," + Math.abs(dist));
        }
        return "1" + moves;
    }
}
