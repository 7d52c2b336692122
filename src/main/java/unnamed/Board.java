package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * The chess game of the benchmark: the board's squares, its pieces as sprites, and the search
 * that plays a move.
 */
public final class Board extends Game2 {
    /** White's pieces are codes 0 to 5, Black's 6 to 11, 99 an empty square; square 0 is a8. */
    private static final byte[] START = {
         9,  7,  8, 10, 11,  8,  7,  9,
         6,  6,  6,  6,  6,  6,  6,  6,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
         0,  0,  0,  0,  0,  0,  0,  0,
         3,  1,  2,  4,  5,  2,  1,  3
    };

    /**
     * Holds the same piece codes as START, with 99 for an empty square.
     */
    public byte[] squares = new byte[64];
    public int pawnValue = 100;
    public int knightValue = 300;
    public int bishopValue = 320;
    public int rookValue = 500;
    public int queenValue = 900;
    public int kingValue = 2000;
    public Vector whitePieces = new Vector();
    public Vector blackPieces = new Vector();
    public Vector whiteKnights = new Vector();
    public Vector blackKnights = new Vector();
    /** The search depth. */
    public int depth;
    /** Plies searched past depth while the other side still has replies. */
    public int extension = 1;
    /** Moves played. */
    public int phase;
    public char turn = 'w';
    public Position savedPosition;
    public MoveGenerator moveGen;
    public int counter;
    public StringBuffer output = new StringBuffer();

    public Board(PrintStream err, PrintStream out) {
        super(err, out);
        moveGen = new MoveGenerator(new Position(this), this);
    }

    public final void switchTurn() {
        turn = (turn == 'w') ? 'b' : 'w';
    }

    /** Starts the game and sets up the pieces on their starting squares. */
    public final void prepare() {
        start();
        for (int i = 0; i < 64; i++) {
            // Every square is emptied before the pieces are made, so no square keeps an old code.
            squares[i] = 99;
        }
        for (int i = 0; i < 64; i++) {
            byte type = START[i];
            if (type == 99) {
                continue;
            }
            // Codes 0 and 6 are pawns and make a BlackPiece. Knights, rooks and kings get their
            // own classes. Bishops (2, 8) and queens (4, 10) stay plain Pieces.
            switch (type % 6) {
            case 0: new BlackPiece(this, type, i); break;
            case 1: new Knight(this, type, i); break;
            case 3: new Rook(this, type, i); break;
            case 5: new King(this, type, i); break;
            default: new Piece(this, type, i); break;
            }
        }
    }

    /** Searches depth plies and plays the move found through its piece. */
    public final void search(int depth) {
        this.depth = depth;
        Position position = new Position(this);
        position.initCells();
        // The search starts with the widest window, MIN_VALUE to MAX_VALUE.
        SearchResult best = new MoveSearch(this, new Game(this), Integer.MIN_VALUE,
                                           Integer.MAX_VALUE).search(position);
        // applyMove changes the cells of position in place and returns that same object.
        savedPosition = Game.applyMove(position, best);

        // The sprite is found by the move's from square, so this lookup must come before moveTo.
        Piece piece = history.pieceAt(best.move.from);
        // The target square's file and rank in cells of cellSize pixels, offset by the piece's
        // margin. For example, file 4 gives x = 4 * cellSize + margin.
        int x = Piece.fileOf(best.move.to) * cellSize + piece.margin;
        int y = Piece.rankOf(best.move.to) * cellSize + piece.margin;
        piece.setPosition(x, y);
        piece.moveTo(x, y);
        phase++;

        // Read from the board after the sprite moved, so the dump shows the position the move
        // produced.
        Position after = new Position(this);
        after.initCells();
        output.append("move ").append(best.move).append(", score ").append(best.score);
        after.dump(output);
    }

    /** Stops the game loop. */
    public final void finish() {
        requestStop();
    }

    public final void onTick() {
        stats.incrementCounter();
    }
}
