package unnamed;

/** A move from one square to another; square 0 is a8, square 63 is h1. */
public final class Move {
    public int from;
    public int to;
    /**
     * The code of the piece this move takes, where a caller records it; MoveSearch passes over a
     * move whose value is 99, the empty-square code.
     */
    public int captured;

    public Move(int from, int to) {
        this.from = from;
        this.to = to;
    }

    private static String square(int square) {
        // The rank index counts from the top, so index 0 prints as rank 8.
        return "" + Piece.fileLetter(Piece.fileOf(square)) + (8 - Piece.rankOf(square));
    }

    public final String toString() {
        return square(from) + "-" + square(to);
    }
}
