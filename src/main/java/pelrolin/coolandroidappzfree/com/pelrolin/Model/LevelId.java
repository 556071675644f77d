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

    public void setMode(int temp) { mode = temp; }
    public void setNumber(int temp){ number = temp; }
    public void setIndex(int temp) { index = temp; }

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
