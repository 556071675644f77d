package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class Achievement {
    private boolean flagged;
    private int moveCount;
    private int moveLimit;
    private long timeLimit;
    private long startTime;
    private long currentTime;
    private int retries;

    public Achievement() {
        retries = 0;
        moveCount = 0;
        timeLimit = 0;
        startTime = 0;
        currentTime = 0;
        flagged = false;
    }

    public Achievement(int moveCount, long time, String name, int retries, long timeLimit, int moveLimit) {
        this.moveCount = moveCount;
        startTime = time;
        currentTime = time;
        this.retries = retries;
        this.timeLimit = timeLimit;
        this.moveLimit = moveLimit;

        if(name.charAt(0) == 'c' || name.charAt(0) == 'o' || name.charAt(0) == 'e' || name.charAt(0) == 't')
            flagged = true;
    }

    public boolean isFlagged() { return flagged; }
    public int getMoveCount() { return moveCount; }
    public long getTimeLimit() { return timeLimit; }
    public int getMoveLimit() { return moveLimit; }
    public long getCurrentTime() { return currentTime; }

    public char getKindCode() {
        if(flagged){
            if(isTopRank()) return 'o';
            else if(isEfficient()) return 'e';
            else if(isFast()) return 't';
            else return 'c';
        } else
            return 'p';
    }

    public void setFlagged(boolean temp) { flagged = temp; }

    public void addMoves(int temp) { moveCount += temp; }
    public void resetMoves() { moveCount = 0; }
    public void updateElapsed(long temp) { currentTime = startTime + temp; }
    public void setTimeLimit(long temp) { timeLimit = temp; }
    public void setMoveLimit(int temp) { moveLimit = temp; }
    public boolean hasRetries() { return retries > 0; }
    public int getRetries() { return retries; }
    public void addRetry() { retries++; }

    public boolean isTopRank() {
        if(hasRetries())
            return false;
        else {
            if(GameConfig.getInstance().averageRecord != null && GameConfig.getInstance().averageRecord.success == 1 && GameConfig.getInstance().averageRecord.average == 0)
                return true;

            return moveCount <= moveLimit && currentTime <= timeLimit;
        }
    }
    public boolean isEfficient() { return !hasRetries() && retries == 0 && moveCount <= moveLimit; }
    public boolean isFast() { return !hasRetries() && currentTime <= timeLimit; }

    public boolean qualifies(int optimal) { return !hasRetries() && moveCount <= optimal && isFlagged(); }
}
