/*
 * Models a square board of blocks, where grid[row][col] holds the id of the block covering each
 * cell, or -1. Each constructor stores or copies the blocks, exits and weights, computes a
 * heuristic from the weights and the shared GameConfig difficulty number, and builds the grid.
 * Callers test a one-cell step with canMove or getFreeSpaces before moveBlock, which updates the
 * grid and the Car together. The serialize methods write comma-separated fields ending in a comma.
 * adjustWeight changes the per-block weights that the heuristic squares.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import java.util.ArrayList;

import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class Puzzle {
    public int[][] grid;
    public int difficulty, size, heuristic;
    public boolean isHintUsed,isStarred;
    public ArrayList<Car> blocks;
    /**
     * One weight per block, set to 6 by the constructors that are not given a list.
     */
    public ArrayList<Integer> weights;
    public ArrayList<Segment> exits;

    public Puzzle(int level_size, int original_difficulty, ArrayList<Car> level_blocks, ArrayList<Segment> level_exits, ArrayList<Integer> solution_weights) {
        size = level_size;
        difficulty = original_difficulty;
        blocks = level_blocks;
        exits = level_exits;
        weights = solution_weights;
        computeHeuristic();
        buildGrid();
    }

    public Puzzle(int level_size, int original_difficulty, ArrayList<Car> level_blocks, ArrayList<Segment> level_exits){
        size = level_size;
        difficulty = original_difficulty;
        blocks = level_blocks;
        exits = level_exits;
        weights = new ArrayList<Integer>();
        for(int i = 0; i < blocks.size(); i++){
            weights.add(6);
        }
        computeHeuristic();
        buildGrid();
    }

    public Puzzle(int level_size, ArrayList<Car> level_blocks, ArrayList<Segment> level_exits){
        size = level_size;
        difficulty = 0;
        blocks = level_blocks;
        exits = level_exits;
        weights = new ArrayList<Integer>();
        for(int i = 0; i < blocks.size(); i++){
            weights.add(6);
        }
        computeHeuristic();
        buildGrid();
    }

    /**
     * Cars are copied one by one through Car's copy constructor, while Segment copies share their
     * cell and color arrays; isHintUsed and isStarred start false.
     */
    public Puzzle(Puzzle old){
        size = old.size; difficulty = old.difficulty;
        blocks = new ArrayList<>();
        for(int i = 0; i < old.blocks.size(); i++)
            blocks.add(new Car(old.blocks.get(i)));
        exits = new ArrayList<>();
        for(int i = 0; i < old.exits.size(); i++)
            exits.add(new Segment(old.exits.get(i)));
        weights = new ArrayList<>();
        for(int i = 0; i < old.weights.size(); i++)
            weights.add(old.weights.get(i));
        computeHeuristic();
        buildGrid();
    }

    /**
     * Blocks must lie inside the size-by-size grid or indexing throws; where blocks overlap, the
     * later one in the list takes the cell.
     */
    public void buildGrid() {
        grid = new int[size][size];
        for(int i = 0; i < size; i++)
            for(int k = 0; k < size; k++)
                grid[i][k] = -1;
        for(int i = 0; i < blocks.size(); i++){
            if(blocks.get(i).vertical){
                for(int k = 0; k < blocks.get(i).length; k++){
                    // A vertical block fills rows row to row + length - 1 in its own column.
                    grid[blocks.get(i).row + k][blocks.get(i).col] = blocks.get(i).id;
                }
            }
            else{
                for(int k = 0; k < blocks.get(i).length; k++){
                    grid[blocks.get(i).row][blocks.get(i).col + k] = blocks.get(i).id;
                }
            }
        }
    }

    /**
     * Counts empty cells from just past the block's edge up to the first occupied cell or the
     * border, without checking orientation. E.g. on a size 6 board, a horizontal block of length 2
     * at column 1 ends at column 2. Direction 1 then scans columns 3, 4 and 5, and a block at
     * column 5 gives 2.
     */
    public int countFree(int carId, int direction){
        int counter = 0;
        boolean counting = true;
        switch(direction){
            case 0:
                for(int i = blocks.get(carId).row - 1; i > -1 && counting; i--){
                    if(grid[i][blocks.get(carId).col] == -1)
                        counter++;
                    else
                        counting = false;
                }
                return counter;
            case 1:
                for(int i = blocks.get(carId).getLastCol() + 1; i < size && counting; i++){
                    if(grid[blocks.get(carId).row][i] == -1)
                        counter++;
                    else
                        counting = false;
                }
                return counter;
            case 2:
                for(int i = blocks.get(carId).getLastRow() + 1; i < size && counting; i++){
                    if(grid[i][blocks.get(carId).col] == -1)
                        counter++;
                    else
                        counting = false;
                }
                return counter;
            case 3:
                for(int i = blocks.get(carId).col - 1; i > -1 && counting; i--){
                    if(grid[blocks.get(carId).row][i] == -1)
                        counter++;
                    else
                        counting = false;
                }
                return counter;
            default:
                return counter;
        }
    }

    /**
     * Only the two directions along the block's own axis are filled; the others stay 0. Type 3
     * stops movement toward lower indices (up or left) and type 4 toward higher ones (down or
     * right).
     */
    public int[] getFreeSpaces(int carId) {
        int[] result = {0, 0, 0, 0};
        if (blocks.get(carId).vertical) {
            if (blocks.get(carId).type != 3)
                result[0] = countFree(carId, 0);
            if (blocks.get(carId).type != 4)
                result[2] = countFree(carId, 2);
        } else {
            if (blocks.get(carId).type != 4)
                result[1] = countFree(carId, 1);
            if (blocks.get(carId).type != 3)
                result[3] = countFree(carId, 3);
        }
        return result;
    }

    /**
     * Allows a single step only: type 2 never moves, the direction must match the orientation, and
     * the next cell must be inside the board and empty. Types 3 and 4 are not restricted here.
     */
    public boolean canMove(int carId, int direction){
        if(blocks.get(carId).type != 2) {
            switch (direction) {
                case 0:
                    if (blocks.get(carId).vertical && blocks.get(carId).row - 1 > -1 && grid[blocks.get(carId).row - 1][blocks.get(carId).col] == -1)
                        return true;
                    else
                        return false;
                case 1:
                    if (!blocks.get(carId).vertical && blocks.get(carId).getLastCol() + 1 < size && grid[blocks.get(carId).row][blocks.get(carId).getLastCol() + 1] == -1)
                        return true;
                    else
                        return false;
                case 2:
                    if (blocks.get(carId).vertical && blocks.get(carId).getLastRow() + 1 < size && grid[blocks.get(carId).getLastRow() + 1][blocks.get(carId).col] == -1)
                        return true;
                    else
                        return false;
                case 3:
                    if (!blocks.get(carId).vertical && blocks.get(carId).col - 1 > -1 && grid[blocks.get(carId).row][blocks.get(carId).col - 1] == -1)
                        return true;
                    else
                        return false;
                default:
                    return false;
            }
        }
        else
            return false;
    }

    /**
     * Does no checks, so canMove must pass first. The grid is written before the Car moves because
     * both cells come from the old position. E.g. a horizontal block of length 2 at column 1
     * moving right fills column 3 and clears column 1, and then its column becomes 2.
     */
    public void moveBlock(int carId, int direction){
        switch(direction){
            case 0:
                // Writes carId while buildGrid writes each block's id, so the grid stays
                // consistent only when ids equal list positions.
                grid[blocks.get(carId).row - 1][blocks.get(carId).col] = carId;
                grid[blocks.get(carId).getLastRow()][blocks.get(carId).col] = -1;
                break;
            case 1:
                grid[blocks.get(carId).row][blocks.get(carId).getLastCol() + 1] = carId;
                grid[blocks.get(carId).row][blocks.get(carId).col] = -1;
                break;
            case 2:
                grid[blocks.get(carId).getLastRow() + 1][blocks.get(carId).col] = carId;
                grid[blocks.get(carId).row][blocks.get(carId).col] = -1;
                break;
            case 3:
                grid[blocks.get(carId).row][blocks.get(carId).col - 1] = carId;
                grid[blocks.get(carId).row][blocks.get(carId).getLastCol()] = -1;
                break;
        }
        blocks.get(carId).move(direction);
    }

    /**
     * Each block adds its row, its col, its length, 1 or 0 for vertical, and its type, each
     * followed by a comma.
     */
    public String serializeBlocks(){
        String result = "";
        for(int i = 0; i < blocks.size(); i++)
            result += blocks.get(i).row + "," + blocks.get(i).col + "," + blocks.get(i).length + "," + (blocks.get(i).vertical ? "1" : "0") + "," + blocks.get(i).type + ",";
        return result;
    }

    public String serializeExits(){
        // Size is written twice, as rows and as columns, before each exit's two cell values and
        // side.
        String result = difficulty + "," + size + "," + size + ",";
        for(int i = 0; i < exits.size(); i++)
            result += exits.get(i).cell[0] + "," + exits.get(i).cell[1] + "," + exits.get(i).side + ",";
        return result;
    }

    public String serializeWeights(){
        String result = "";
        for(int i = 0; i < weights.size(); i++)
            result += String.valueOf(weights.get(i)) + ",";
        return result;
    }

    /**
     * A type above 50 lowers the weight, types 3 and 4 keep it, and all other types raise it.
     * heuristic is not recomputed here, so computeHeuristic must run for it to change.
     */
    public void adjustWeight(int movedThis){
        if(blocks.get(movedThis).type > 50) {
            weights.set(movedThis, weights.get(movedThis) - 1);
        }
        else{
            if(blocks.get(movedThis).type == 3 || blocks.get(movedThis).type == 4){
                // does nothing
            }
            else{
                weights.set(movedThis, weights.get(movedThis) + 1);
            }
        }
    }

    /**
     * Requires GameConfig gameOptions to be set. E.g. ten blocks of weight 6 give 10 × 36 = 360;
     * number 0 with difficulty 18 adds 5 - (20 - 18) = 3; ten blocks add 10 - 8 = 2, for 365 in
     * total. Weights of 2 or less add nothing, and numbers outside 0 to 3 add no difficulty term.
     */
    public void computeHeuristic(){
        heuristic = 0;
        for(int i = 0; i < weights.size(); i++) {
            if (weights.get(i) - 2 > 0)
                heuristic += weights.get(i) * weights.get(i);
        }
        if (GameConfig.getInstance().gameOptions.getNumber() == 0) {
            heuristic += 5 - (20 - difficulty);
        } else if (GameConfig.getInstance().gameOptions.getNumber() == 1) {
            heuristic += 5 - (25 - difficulty);
        } else if (GameConfig.getInstance().gameOptions.getNumber() == 2) {
            heuristic += 5 - (30 - difficulty);
        } else if (GameConfig.getInstance().gameOptions.getNumber() == 3) {
            heuristic += 5 - (35 - difficulty);
        }
        heuristic += blocks.size() - 8;
    }
}
