/*
 * Identifies a level by mode code, difficulty number and board index. The no-argument constructor
 * takes the shared GameConfig defaults with index 0. modeToString turns a mode code into the name
 * that LevelCounts matches on.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.Model;

import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class LevelId
{
    private int mode, number, index;

    public LevelId()
    {
        mode = GameConfig.getInstance().defaultGameMode;
        number = GameConfig.getInstance().defaultDifficulty;
        index = 0;
    }

    public LevelId(LevelId old)
    {
        mode = old.getMode();
        number = old.getNumber();
        index = old.getIndex();
    }

    public void setMode(int newMode) { mode = newMode; }
    public void setNumber(int newNumber){ number = newNumber; }
    public void setIndex(int newIndex) { index = newIndex; }

    public int getMode() { return mode; }

    public static String modeToString(int mode){
        String modeName;
        switch(mode){
            case (0):
                modeName = "normal";
                break;
            case (1):
                modeName = "especial";
                break;
            case (-1):
                modeName = "todos";
                break;
            case (2):
                modeName = "primos";
                break;
            case (3):
                modeName = "diario";
                break;
            default:
                modeName = "normal";
                break;
        }
        return modeName;
    }

    public String getModeName() { return modeToString(mode); }

    public int getNumber() { return number; }
    public int getIndex() { return index; }
}
