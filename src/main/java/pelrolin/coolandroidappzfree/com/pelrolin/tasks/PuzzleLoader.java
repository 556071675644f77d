/*
 * Reads puzzle definitions from text assets and turns them into Puzzle objects. The constructor
 * builds the asset file name from the LevelId. Then, by GameConfig's screen state and daily flag,
 * it loads a page of 16 puzzles into puzzles, the daily puzzle, or the single puzzle at the
 * selector's index into current. Each load path fills the positions, board and extras fields and
 * then calls parsePuzzle, which builds current from them. The daily path first reads a one-line
 * reference of mode, number and index, which restoreState splits before loading that puzzle from
 * its own file.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.tasks;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import pelrolin.coolandroidappzfree.com.pelrolin.Model.Car;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.LevelId;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Puzzle;
import pelrolin.coolandroidappzfree.com.pelrolin.Model.Segment;
import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;
import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.ScreenState;

public class PuzzleLoader {
    private final AssetManager assets;
    /**
     * Last parsed puzzle. parsePuzzle only replaces it when the positions line is non-empty, so a
     * failed lookup leaves the previous value, which is null on a fresh loader.
     */
    Puzzle current;
    private String extras;
    private String fileName;
    final int dayModulus = 1000;
    /**
     * Filled only by loadPuzzlePage; slots beyond the end of the file stay null.
     */
    public Puzzle[] puzzles;
    /**
     * Changed by restoreState; after a daily load it holds mode 3, the current month and the day
     * of the month.
     */
    LevelId selector;
    private LevelId newSelector;
    private String board;
    private String positions;

    public PuzzleLoader(LevelId selector) {
        this.assets = GameConfig.appContext.getAssets();
        this.selector = selector;
        this.fileName = buildFileName();
        // The board-selection screen takes precedence over daily mode; only other screens fall
        // through to the daily or single-puzzle load.
        if (GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO) {
            loadPuzzlePage();
        } else if (GameConfig.getInstance().dailyMode) {
            loadDailyPuzzle();
        } else {
            Log.d("", "lee un tablero");
            loadPuzzle(this.selector.getIndex());
        }
    }

    /**
     * Modes 2 and 3 keep all their puzzles in one file named after the mode. Other modes have one
     * file per number, for example puzzles/<modeName>_4.txt for number 4.
     */
    public String buildFileName() {
        String fileName;
        if (this.selector.getMode() == 2) {
            fileName = "puzzles/" + this.selector.getModeName() + ".txt";
        } else if (this.selector.getMode() == 3) {
            fileName = "puzzles/" + this.selector.getModeName() + ".txt";
        } else {
            fileName = "puzzles/" + this.selector.getModeName() + "_" + this.selector.getNumber() + ".txt";
        }
        Log.d("", "fichero es " + fileName);
        return fileName;
    }

    /**
     * Unlike puzzle files, the daily file holds one reference per line, so id indexes lines
     * directly. If the file has no line id, positions stays empty and restoreState falls back to
     * mode, number and index 0.
     */
    public void loadDailyPuzzle() {
        GregorianCalendar dateReferenceGregorian = new GregorianCalendar(2017, GregorianCalendar.APRIL, 1);
        GregorianCalendar todayDateGreorian = new GregorianCalendar();
        boolean puzzleFound = false;
        // the daily puzzle is the line picked by the days since the reference date
        int id = daysBetween(todayDateGreorian, dateReferenceGregorian) % dayModulus;
        try {
            InputStream inputStream = this.assets.open(this.fileName);
            this.positions = "";
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "US-ASCII"), 512);
                String line = null;
                int j = 0;
                while (true) {
                    line = in.readLine();
                    if (line == null || puzzleFound) {
                        break;
                    }
                    if (id == j) {
                        // The trailing newline kept here is stripped again by restoreState's last
                        // regex step.
                        this.positions += line + "\n";
                        puzzleFound = true;
                    }
                    j++;
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetLoadException(e);
        }
        restoreState();
    }

    public void loadPuzzle(int id) {
        boolean puzzleFound = false;
        try {
            InputStream inputStream = this.assets.open(this.fileName);
            // The fields are reset so that a puzzle from an earlier call cannot be parsed again
            // when id is not found.
            this.extras = "";
            this.board = "";
            this.positions = "";
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "US-ASCII"), 512);
                Log.d("carga", "tablero id es " + id);
                String line = null;
                int j = 0;
                // each puzzle takes three lines: positions, board and extras
                while (true) {
                    line = in.readLine();
                    if (line == null || puzzleFound) {
                        break;
                    }
                    if (id == j / 3) {
                        this.positions += line;
                        puzzleFound = true;
                        line = in.readLine();
                        this.board += line;
                        line = in.readLine();
                        this.extras += line;
                    } else {
                        line = in.readLine();
                        line = in.readLine();
                    }
                    j += 3;
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetLoadException(e);
        }
        parsePuzzle();
    }

    public void loadPuzzlePage() {
        this.puzzles = new Puzzle[16];
        String[] positionLines = new String[16];
        String[] boardLines = new String[16];
        String[] extrasLines = new String[16];
        try {
            InputStream inputStream = this.assets.open(this.fileName);
            this.board = "";
            this.positions = "";
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "US-ASCII"), 512);
                boolean puzzleFound = false;
                String line = null;
                int j = 0;
                while (true) {
                    line = in.readLine();
                    if (line == null || puzzleFound) {
                        break;
                    }
                    // As in loadPuzzle, j/3 is the group number; once it matches, the inner loop
                    // reads up to 16 groups by itself.
                    if ((GameConfig.getInstance().currentPage - 1) * 16 == j / 3) {
                        for (int i = 0; i < 16; i++) {
                            // two null lines in a row mean the end of the file
                            if (i > 0 && line == positionLines[i - 1]) {
                                break;
                            }
                            positionLines[i] = line;
                            boardLines[i] = in.readLine();
                            extrasLines[i] = in.readLine();
                            // Reads ahead the next group's positions line, which is why the inner
                            // loop starts with line already holding the first group's positions.
                            line = in.readLine();
                        }
                        puzzleFound = true;
                    } else {
                        line = in.readLine();
                        line = in.readLine();
                    }
                    j += 3;
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetLoadException(e);
        }
        // Each collected group is parsed in turn through the shared fields, and current is copied
        // into the page slot after each one.
        for (int i = 0; i < 16; i++) {
            if (positionLines[i] != null) {
                this.positions = positionLines[i];
                this.board = boardLines[i];
                this.extras = extrasLines[i];
                // If any of the three lines is missing, the group is not parsed and its slot
                // receives current as left by the previous group.
                if (!(this.positions == null || this.board == null || this.extras == null)) {
                    parsePuzzle();
                }
                this.puzzles[i] = this.current;
            }
        }
    }

    /**
     * Each car takes five consecutive position numbers, passed to Car in the order 2, 0, 1, 4,
     * plus a flag that is true when element 3 is 1. Twelve numbers make two cars, and the last two
     * are ignored. The board line is read as triples: triple 0 supplies the two values given to
     * Puzzle, element 1 first and then element 0. Each later triple becomes an exit Segment built
     * from two coordinates, the exit color and its third value.
     */
    public void parsePuzzle() {
        int i;
        String positions = this.positions;
        String board = this.board;
        String extras = this.extras;
        // An empty or newline-only positions line skips parsing entirely, leaving current as it
        // was.
        if (positions.replace("\n", "").length() > 0) {
            String[] parsedPositions = positions.split(",");
            int[] initData = new int[parsedPositions.length];
            for (i = 0; i < parsedPositions.length; i++) {
                initData[i] = Integer.parseInt(parsedPositions[i]);
            }
            int carCount = initData.length / 5;
            ArrayList<Car> carList = new ArrayList();
            for (i = 0; i < carCount; i++) {
                carList.add(new Car(i, initData[(i * 5) + 2], initData[i * 5], initData[(i * 5) + 1], initData[(i * 5) + 4], initData[(i * 5) + 3] == 1));
            }
            // The board line needs at least two numbers for the Puzzle constructor call below.
            String[] parsedBoard = board.split(",");
            int[] boardData = new int[parsedBoard.length];
            for (i = 0; i < parsedBoard.length; i++) {
                boardData[i] = Integer.parseInt(parsedBoard[i]);
            }
            int tripleCount = boardData.length / 3;
            ArrayList<Segment> exitList = new ArrayList();
            // Starts at 1 because triple 0 holds the values passed to the Puzzle constructor.
            for (i = 1; i < tripleCount; i++) {
                exitList.add(new Segment(new int[]{boardData[(i * 3) + 0], boardData[(i * 3) + 1]}, GameConfig.getInstance().exitColor, boardData[(i * 3) + 2]));
            }
            String[] parsedExtras = extras.split(",");
            ArrayList<Integer> extrasList = new ArrayList();
            for (i = 0; i < parsedExtras.length; i++) {
                if (parsedExtras[i] != null) {
                    extrasList.add(Integer.parseInt(parsedExtras[i]));
                }
            }
            this.current = new Puzzle(boardData[1], boardData[0], carList, exitList, extrasList);
        }
    }

    /**
     * Splits a reference line of mode, number and index using regex replacements. For "2,1,5\n",
     * index first becomes ",1,5\n", mode becomes "2", number becomes "1", and index finally
     * becomes "5" once the trailing newline is stripped. It then loads group 5 from the per-number
     * file for mode 2, number 1, and records mode 2 in dailyPuzzleMode. Last, it overwrites the
     * selector with mode 3, the zero-based month from Calendar and the day of the month.
     */
    public void restoreState() {
        String fromNumber;
        String afterNumber;
        String fromIndex;
        String positions = this.positions;
        String mode = "0";
        String number = "0";
        String index = "0";
        if (positions.replace("\n", "").length() > 0) {
            index = positions.replaceFirst("(\\d)+", "");
            mode = positions.replaceFirst(index, "");
            fromNumber = index.replaceFirst(",", "");
            afterNumber = fromNumber.replaceFirst("(\\d)+", "");
            number = fromNumber.replaceFirst(afterNumber, "");
            fromIndex = afterNumber.replaceFirst(",", "");
            index = fromIndex.replaceFirst(fromIndex.replaceFirst("(\\d)+", ""), "");
        }
        this.selector.setMode(Integer.parseInt(mode));
        this.selector.setNumber(Integer.parseInt(number));
        this.selector.setIndex(Integer.parseInt(index));
        // Always uses the per-number file form, even for modes 2 and 3, which buildFileName treats
        // as single files.
        this.fileName = "puzzles/" + this.selector.getModeName() + "_" + this.selector.getNumber() + ".txt";
        GameConfig.getInstance().dailyPuzzleMode = this.selector.getMode();
        // newSelector keeps the referenced mode, number and index after selector is overwritten
        // below.
        this.newSelector = new LevelId(this.selector);
        loadPuzzle(this.newSelector.getIndex());
        this.selector.setMode(3);
        this.selector.setNumber(GregorianCalendar.getInstance().get(GregorianCalendar.MONTH));
        this.selector.setIndex(GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH));
    }

    public Puzzle getPuzzle() {
        return this.current;
    }

    /**
     * Whole days between the two calendars, truncated toward zero; 86400000 is the number of
     * milliseconds in a day, so 36 hours gives 1.
     */
    public int daysBetween(GregorianCalendar today, GregorianCalendar startDate) {
        return (int) ((today.getTimeInMillis() - startDate.getTimeInMillis()) / 86400000);
    }
}
