/*
 * Replays a stored solution as step-by-step hints. The string constructor reads a validity flag
 * and then one move per line, given as car id, direction and distance. computeHints must then run
 * against the starting cars to fill in the start and target position of every move. recordMove
 * compares the car the player moved with the current step. It advances when the target is reached
 * and rewrites the step when the car has left its expected start.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import java.util.ArrayList;

public class MoveLog {
    private final int KIND_FIRST = 0, KIND_SECOND = 1, KIND_THIRD = 2;
    private boolean valid = false;
    private ArrayList<int[]> moves = new ArrayList<int[]>(), positions = new ArrayList<int[]>(),
            hints = new ArrayList<int[]>();
    private int current = 0;

    public MoveLog() {
    }

    public MoveLog(String input) {
        // A 1 in the first field of the first line marks the log valid; each later line needs
        // three integer fields, or parseInt and the indexing throw.
        String[] lines = input.split("\n"), split;
        for (int i = 0; i < lines.length; i++) {
            if (i == 0) {
                split = lines[i].split(",");
                valid = Integer.parseInt(split[0]) == 1;
            } else {
                split = lines[i].split(",");
                moves.add(new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                        Integer.parseInt(split[2])});
            }
        }
    }

    public void recordMove(Car car) {
        // The step index stops at the last move, so reaching the final target leaves current
        // there.
        if (car.row == hints.get(current)[0] && car.col == hints.get(current)[1]) {
            if (current < moves.size() - 1) {
                current++;
            }
        } else if (car.row != positions.get(current)[0] || car.col != positions.get(current)[1]) {
            replaceCurrent(car);
        }
    }

    public void replaceCurrent(Car car) {
        int dir, dist;
        if (car.vertical) {
            // The direction points from the car toward the stored target; e.g. a vertical car at
            // row 1 with target row 4 gives direction 2 and distance 3.
            dir = hints.get(current)[0] > car.row ? 2 : 0;
            dist = Math.abs(car.row - hints.get(current)[0]);
        } else {
            dir = hints.get(current)[1] > car.col ? 1 : 3;
            dist = Math.abs(car.col - hints.get(current)[1]);
        }

        positions.set(current, new int[]{car.row, car.col});
        moves.set(current, new int[]{car.id, dir, dist});
    }

    public int getCurrentId() {
        return moves.get(current)[0];
    }

    public int getCurrentDir() {
        return moves.get(current)[1];
    }

    public int getCurrentDist() {
        return moves.get(current)[2];
    }

    public int getCurrentRow() {
        return positions.get(current)[0];
    }

    public int getCurrentCol() {
        return positions.get(current)[1];
    }

    public boolean isValid(int carCount) {
        // Checks only the current step: id in 0 to carCount - 1, direction 0 to 3, distance above
        // zero.
        return valid && moves.size() > 0 && getCurrentId() > -1 && getCurrentId() < carCount && getCurrentDir() > -1 && getCurrentDir() < 4 && getCurrentDist() > 0;
    }

    public void computeHints(ArrayList<Car> cars) {
        for (int i = 0; i < moves.size(); i++) {
            positions.add(new int[]{cars.get(moves.get(i)[0]).row, cars.get(moves.get(i)[0]).col});
        }

        // offsets[id] holds how far earlier moves have shifted each car, so a later move of the
        // same car starts where the previous one ended.
        int[] offsets = new int[cars.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = 0;
        }

        for (int i = 0; i < moves.size(); i++) {
            if (cars.get(moves.get(i)[0]).vertical) {
                positions.get(i)[0] += offsets[moves.get(i)[0]];
                if (moves.get(i)[1] == 0) {
                    offsets[moves.get(i)[0]] -= moves.get(i)[2];
                } else {
                    offsets[moves.get(i)[0]] += moves.get(i)[2];
                }
            } else {
                positions.get(i)[1] += offsets[moves.get(i)[0]];
                if (moves.get(i)[1] == 3) {
                    offsets[moves.get(i)[0]] -= moves.get(i)[2];
                } else {
                    offsets[moves.get(i)[0]] += moves.get(i)[2];
                }
            }

            // E.g. a horizontal car at column 0 moved right 2 then left 1 gets starts 0 and 2 and
            // targets 2 and 1; the fixed axis uses the car's current row or column.
            switch (moves.get(i)[1]) {
                case (0):
                    hints.add(new int[]{positions.get(i)[0] - moves.get(i)[2], cars.get(moves.get(i)[0]).col});
                    break;
                case (2):
                    hints.add(new int[]{positions.get(i)[0] + moves.get(i)[2], cars.get(moves.get(i)[0]).col});
                    break;
                case (1):
                    hints.add(new int[]{cars.get(moves.get(i)[0]).row, positions.get(i)[1] + moves.get(i)[2]});
                    break;
                case (3):
                    hints.add(new int[]{cars.get(moves.get(i)[0]).row, positions.get(i)[1] - moves.get(i)[2]});
                    break;
                default:
                    break;
            }
        }
    }
}
