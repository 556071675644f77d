/*
 * Keeps the move count, elapsed time and hint count of one attempt and grades it against stored
 * average moves and time. The five-argument constructor restores an attempt, and its state letter
 * sets the flag. getKindCode then tests top rank, efficiency and speed in that order. Every grade
 * fails once a hint is used.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class Achievement {
    /**
     * Set only by the five-argument constructor's state letter or by setFlagged; getKindCode
     * returns 'p' whenever it is false.
     */
    private boolean flagged;
    private int moveCount;
    private int averageMoves;
    private long averageTime;
    private long savedTime;
    private long currentTime;
    private int hintsUsed;

    public Achievement() {
        hintsUsed = 0;
        moveCount = 0;
        averageTime = 0;
        savedTime = 0;
        currentTime = 0;
        flagged = false;
    }

    public Achievement(int moveCount, long time, String state, int hintsUsed, long averageTime, int averageMoves) {
        this.moveCount = moveCount;
        savedTime = time;
        currentTime = time;
        this.hintsUsed = hintsUsed;
        this.averageTime = averageTime;
        this.averageMoves = averageMoves;

        // An empty state string throws here; any first letter other than these four leaves flagged
        // false.
        if(state.charAt(0) == 'c' || state.charAt(0) == 'o' || state.charAt(0) == 'e' || state.charAt(0) == 't')
            flagged = true;
    }

    public boolean isFlagged() { return flagged; }
    public int getMoveCount() { return moveCount; }
    public long getAverageTime() { return averageTime; }
    public int getAverageMoves() { return averageMoves; }
    public long getCurrentTime() { return currentTime; }

    public char getKindCode() {
        if(flagged){
            // The order decides ties: an attempt that is both top rank and fast reports 'o', never
            // 't'.
            if(isTopRank()) return 'o';
            else if(isEfficient()) return 'e';
            else if(isFast()) return 't';
            else return 'c';
        } else
            return 'p';
    }

    public void setFlagged(boolean flag) { flagged = flag; }

    public void addMoves(int moves) { moveCount += moves; }
    public void resetMoves() { moveCount = 0; }
    /**
     * elapsed is added to the time given at construction, not to the last currentTime, so it must
     * be measured from that point.
     */
    public void updateElapsed(long elapsed) { currentTime = savedTime + elapsed; }
    public void setAverageTime(long time) { averageTime = time; }
    public void setAverageMoves(int moves) { averageMoves = moves; }
    public boolean usedHint() { return hintsUsed > 0; }
    public int getHintsUsed() { return hintsUsed; }
    public void addHintUsed() { hintsUsed++; }

    public boolean isTopRank() {
        if(usedHint())
            return false;
        else {
            // When the shared average record reports success 1 with average 0, any hint-free
            // attempt counts as top rank, whatever its moves and time.
            if(GameConfig.getInstance().averageRecord != null && GameConfig.getInstance().averageRecord.success == 1 && GameConfig.getInstance().averageRecord.average == 0)
                return true;

            return moveCount <= averageMoves && currentTime <= averageTime;
        }
    }
    public boolean isEfficient() { return !usedHint() && hintsUsed == 0 && moveCount <= averageMoves; }
    public boolean isFast() { return !usedHint() && currentTime <= averageTime; }

    /**
     * Passes only with no hints, the flag set and moveCount at most optimal; e.g. optimal 12
     * accepts 12 moves but not 13.
     */
    public boolean qualifies(int optimal) { return !usedHint() && moveCount <= optimal && isFlagged(); }
}
