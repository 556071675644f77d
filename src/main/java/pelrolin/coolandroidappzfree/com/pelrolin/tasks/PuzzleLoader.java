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
    Puzzle current;
    private String extras;
    private String fileName;
    final int dayModulus = 1000;
    public Puzzle[] puzzles;
    LevelId selector;
    private LevelId newSelector;
    private String moves;
    private String positions;

    public PuzzleLoader(LevelId selector) {
        this.assets = GameConfig.appContext.getAssets();
        this.selector = selector;
        this.fileName = buildFileName();
        if (GameConfig.getInstance().screenState == ScreenState.SELECCION_TABLERO) {
            loadPuzzlePage();
        } else if (GameConfig.getInstance().dailyMode) {
            loadDailyPuzzle();
        } else {
            Log.d("", "lee un tablero");
            loadPuzzle(this.selector.getIndex());
        }
    }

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

    public void loadDailyPuzzle() {
        GregorianCalendar dateReferenceGregorian = new GregorianCalendar(2017, 3, 1);
        GregorianCalendar todayDateGreorian = new GregorianCalendar();
        boolean puzzleFound = false;
        // the daily puzzle is the line picked by the days since the reference date
        int id = daysBetween(todayDateGreorian, dateReferenceGregorian) % 1000;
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
            this.extras = "";
            this.moves = "";
            this.positions = "";
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "US-ASCII"), 512);
                Log.d("carga", "tablero id es " + id);
                String line = null;
                int j = 0;
                // each puzzle takes three lines: positions, moves and extras
                while (true) {
                    line = in.readLine();
                    if (line == null || puzzleFound) {
                        break;
                    }
                    if (id == j / 3) {
                        this.positions += line;
                        puzzleFound = true;
                        line = in.readLine();
                        this.moves += line;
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
        String[] p = new String[16];
        String[] m = new String[16];
        String[] ex = new String[16];
        try {
            InputStream inputStream = this.assets.open(this.fileName);
            this.moves = "";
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
                    if ((GameConfig.getInstance().currentPage - 1) * 16 == j / 3) {
                        for (int i = 0; i < 16; i++) {
                            // two null lines in a row mean the end of the file
                            if (i > 0 && line == p[i - 1]) {
                                break;
                            }
                            p[i] = line;
                            m[i] = in.readLine();
                            ex[i] = in.readLine();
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
        for (int i = 0; i < 16; i++) {
            if (p[i] != null) {
                this.positions = p[i];
                this.moves = m[i];
                this.extras = ex[i];
                if (!(this.positions == null || this.moves == null || this.extras == null)) {
                    parsePuzzle();
                }
                this.puzzles[i] = this.current;
            }
        }
    }

    public void parsePuzzle() {
        int i;
        String positions = this.positions;
        String moves = this.moves;
        String extras = this.extras;
        if (positions.replace("\n", "").length() > 0) {
            String[] parsedPositions = positions.split(",");
            int[] initData = new int[parsedPositions.length];
            for (i = 0; i < parsedPositions.length; i++) {
                initData[i] = Integer.parseInt(parsedPositions[i]);
            }
            int puzzleCount = initData.length / 5;
            ArrayList<Car> carList = new ArrayList();
            for (i = 0; i < puzzleCount; i++) {
                carList.add(new Car(i, initData[(i * 5) + 2], initData[i * 5], initData[(i * 5) + 1], initData[(i * 5) + 4], initData[(i * 5) + 3] == 1));
            }
            String[] parsedMoves = moves.split(",");
            int[] solutionData = new int[parsedMoves.length];
            for (i = 0; i < parsedMoves.length; i++) {
                solutionData[i] = Integer.parseInt(parsedMoves[i]);
            }
            int solutionCount = solutionData.length / 3;
            ArrayList<Segment> solutionMoves = new ArrayList();
            for (i = 1; i < solutionCount; i++) {
                solutionMoves.add(new Segment(new int[]{solutionData[(i * 3) + 0], solutionData[(i * 3) + 1]}, GameConfig.getInstance().exitColor, solutionData[(i * 3) + 2]));
            }
            String[] parsedExtras = extras.split(",");
            ArrayList<Integer> extrasList = new ArrayList();
            for (i = 0; i < parsedExtras.length; i++) {
                if (parsedExtras[i] != null) {
                    extrasList.add(Integer.valueOf(Integer.parseInt(parsedExtras[i])));
                }
            }
            this.current = new Puzzle(solutionData[1], solutionData[0], carList, solutionMoves, extrasList);
        }
    }

    public void restoreState() {
        String temp2;
        String temp3;
        String temp4;
        String positions = this.positions;
        String M = "0";
        String N = "0";
        String U = "0";
        if (positions.replace("\n", "").length() > 0) {
            U = positions.replaceFirst("(\\d)+", "");
            M = positions.replaceFirst(U, "");
            temp2 = U.replaceFirst(",", "");
            temp3 = temp2.replaceFirst("(\\d)+", "");
            N = temp2.replaceFirst(temp3, "");
            temp4 = temp3.replaceFirst(",", "");
            U = temp4.replaceFirst(temp4.replaceFirst("(\\d)+", ""), "");
        }
        this.selector.setMode(Integer.parseInt(M));
        this.selector.setNumber(Integer.parseInt(N));
        this.selector.setIndex(Integer.parseInt(U));
        this.fileName = "puzzles/" + this.selector.getModeName() + "_" + this.selector.getNumber() + ".txt";
        GameConfig.getInstance().dailyPuzzleMode = this.selector.getMode();
        this.newSelector = new LevelId(this.selector);
        loadPuzzle(this.newSelector.getIndex());
        this.selector.setMode(3);
        this.selector.setNumber(GregorianCalendar.getInstance().get(2));
        this.selector.setIndex(GregorianCalendar.getInstance().get(5));
    }

    public Puzzle getPuzzle() {
        return this.current;
    }

    public int daysBetween(GregorianCalendar today, GregorianCalendar startDate) {
        return (int) ((today.getTimeInMillis() - startDate.getTimeInMillis()) / 86400000);
    }
}
