/*
 * Holds one game's settings, its shared helper objects and the material balance, and starts a
 * search. start sets the sizes, builds the helpers in a fixed order and then launches a Searcher.
 * A stop that is requested before any searcher exists is saved in stopRequested and passed on once
 * startSearch has created one.
 */
package unnamed;

import java.io.PrintStream;

public class Game2 {

    public Searcher searcher = null;

    public Game2(PrintStream out, PrintStream out2) {
        this.out = out;
    }

    public final void start() {
        try {

            cellSize = defaultWidth();
            // With the default width of 80, boardSize becomes 640, which is eight cells.
            boardSize = cellSize * 8;

        } catch (Exception e) {
            out.println(e.toString());

        }

        // History must exist before initEvaluator runs, because the evaluator is built with a
        // reference to it.
        initHistory();
        initStats();
        initKnights();
        initEvaluator();
        initBoard();

        // Sets cellSize again, even if the earlier attempt failed.
        cellSize = defaultWidth();

        startSearch();
    }

    /**
     * A non-null searcher is stopped at once. Otherwise the flag records the request for
     * startSearch.
     */
    public final void requestStop() {
        if (searcher != null)
            searcher.stop();
        else
            stopRequested = true;
    }

    public final void startSearch() {

        searcher = new Searcher(40);

        searcher.start(this);

        // Checking the flag after start forwards any stop that arrived before the searcher existed
        // to the new searcher.
        if (stopRequested)
            requestStop();
    }

    public final void initHistory() {
        history = new History(this);
    }

    public final void initStats() {
        stats = new StatsUpdater(this);
    }

    public final void initKnights() {
        knights = new Knights(this);
    }

    public final void initBoard() {
        board = new Board2(this);
    }

    public final void initEvaluator() {
        evaluator = new Evaluator(this, history);
    }

    public void onTick() {
    }

    public static int defaultWidth() {
        return 80;
    }

    public final void resetHistory() {
        history.clear();
    }

    public int mode = 0;
    public int level = 2;
    public int cellSize;
    public int boardSize;
    public boolean debug = false;

    public boolean capturing = false;
    public boolean enabled = true;
    public boolean castling = false;
    public char colorCode = 'b';
    public int material = 0;

    public PrintStream out;

    public StatsUpdater stats;
    public Knights knights;
    public Board2 board;
    public Evaluator evaluator;
    public History history;

    public boolean stopRequested = false;
}
