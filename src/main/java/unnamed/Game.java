package unnamed;

import java.util.Vector;

/** Move generation, evaluation and move making for a search over a board. */
public final class Game {
    public MoveGenerator generator;
    public BoardEvaluator evaluator;

    public Game(Board board) {
        generator = board.moveGen;
        evaluator = new BoardEvaluator(board);
    }

    public final Vector whiteMoves(Position p) {
        return generator.generateWhite(p);
    }

    public final Vector blackMoves(Position p) {
        return generator.generateBlack(p);
    }

    /**
     * Makes result's move on position and returns it: a pawn reaching the far rank becomes a
     * queen, and a king moving two files brings its rook along.
     */
    public static Position applyMove(Position position, SearchResult result) {
        // Works on the position's own cells, so the caller's position is changed.
        byte[] cells = position.cells;
        int from = result.move.from;
        int to = result.move.to;
        byte piece = cells[from];
        // A king (code 5 or 11) moving two files is castling. From e1 (60) to g1 (62), the rook
        // comes from h1 (63) to f1 (61).
        if ((piece == 5 || piece == 11) && (to - from == 2 || from - to == 2)) {
            int rookFrom = to > from ? from + 3 : from - 4;
            cells[(from + to) / 2] = cells[rookFrom];
            cells[rookFrom] = 99;
        }
        // A white pawn (0) reaching squares 0 to 7 becomes a white queen (4). A black pawn (6)
        // reaching 56 to 63 becomes a black queen (10).
        if (piece == 0 && to < 8) {
            piece = 4;
        } else if (piece == 6 && to > 55) {
            piece = 10;
        }
        cells[to] = piece;
        cells[from] = 99;
        return position;
    }
}
