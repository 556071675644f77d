/*
 * Holds a state letter for each board of the current mode and difficulty, and loads the Puzzle to
 * play. The array size is read from the shared GameConfig's gameStats when the Board is built, so
 * the options must already be set. Both load methods resume a stored game through GameDao when
 * currentLevel is 1 and the board's cell is set, and otherwise ask PuzzleLoader. When the result
 * is null they fall back to a loader built from the options or the defaults. They then record the
 * difficulty in GameConfig and rebuild the grid.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import java.util.Random;

import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;
import pelrolin.coolandroidappzfree.com.pelrolin.analytics.GameDao;
import pelrolin.coolandroidappzfree.com.pelrolin.tasks.PuzzleLoader;

public class Board {
    private Puzzle state;
    private int size = GameConfig.getInstance().gameStats.getLevelBoards(GameConfig.getInstance().gameOptions.getModeName(), GameConfig.getInstance().gameOptions.getNumber()); 
    private char[] cells = new char[size];
    private int perfectCount = 0;
    private int completedCount = 0;

    GameDao loader = new GameDao(GameConfig.appContext);

    public int getSize() { return size; }
    public int getCompletedCount() { return completedCount; }
    public int getPerfectCount() { return perfectCount; }

    public Puzzle loadLevel(LevelId levelId) { 
        int index = levelId.getIndex();
        if(GameConfig.getInstance().arcadeMode){ 
            // Arcade mode swaps in a random board from the block of ten under the options' index,
            // e.g. index 2 gives 20 to 29, and restores the index afterwards. When the level index
            // is at least size / 10, state keeps its previous value.
            if(index < size / 10){
                int prev = GameConfig.getInstance().gameOptions.getIndex();
                GameConfig.getInstance().gameOptions.setIndex(prev * 10 + new Random().nextInt(10));
                state = new PuzzleLoader(GameConfig.getInstance().gameOptions).getPuzzle();
                GameConfig.getInstance().gameOptions.setIndex(prev);
                return state; 
            } 
        } else { 
            if(GameConfig.getInstance().currentLevel == 1 && isOccupied(index)){
                state = loader.loadGame(GameConfig.getInstance().gameOptions);
            } else{ 
                state = new PuzzleLoader(GameConfig.getInstance().gameOptions).getPuzzle();
            } 
        }

        if(state == null) {
            LevelId temp = GameConfig.getInstance().gameOptions != null ? new LevelId(GameConfig.getInstance().gameOptions) : new LevelId();
            state = new PuzzleLoader(temp).getPuzzle();
        }
        GameConfig.getInstance().puzzleDifficulty = state.difficulty;

        state.buildGrid();
        return state; 
    }

    public Puzzle loadLevelAt(int index){

        if(GameConfig.getInstance().currentLevel == 1 && isOccupied(index)){
            state = loader.loadGame(GameConfig.getInstance().gameOptions);
        }
        else { 
            state = new PuzzleLoader(GameConfig.getInstance().gameOptions).getPuzzle();
        }

        if(state == null) {
            LevelId temp = GameConfig.getInstance().gameOptions != null ? new LevelId(GameConfig.getInstance().gameOptions) : new LevelId();
            state = new PuzzleLoader(temp).getPuzzle();
        }
        GameConfig.getInstance().puzzleDifficulty = state.difficulty;

        state.buildGrid();
        return state;
    }

    /**
     * Out-of-range indices read as '\0', which isOccupied treats as having no saved state.
     */
    public char getCell(int index) { return index < cells.length && index > -1 ? cells[index] :
            '\0'; }

    /**
     * Keeps the given array itself, so setCell writes into the caller's array and indices past its
     * length throw.
     */
    public void setCells(char[] states) { cells = states; }

    public void setCompletedCount(int count) { completedCount = count; }

    public void setPerfectCount(int count) { perfectCount = count; }

    public boolean isOccupied(int index) { return getCell(index) != '\0'; }

    public void setCell(int index, char levelState) {
        cells[index] = levelState;
    }
}
