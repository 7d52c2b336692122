package unnamed;

public final class Rook extends Piece {

    public boolean moved = false;

    public Rook(Game2 game, byte pieceType, int square) {
        super(game, pieceType, square);
    }

    /** Puts the sprite at x, y; castling moves the rook this way. */
    public final void place(int x, int y) {
        setPosition(x, y);
        moved = true;
    }

    public final void moveTo(int x, int y) {

        // 0x63 is 99, the empty-square code.
        board.squares[square] = 0x63;
        // The board is updated before super.moveTo, while square still names the old square.
        board.squares[squareOf(toRank(y), toFile(x))] = pieceType;
        moved = true;

        super.moveTo(x, y);
    }
}
