package unnamed;

public final class BlackPiece extends Piece {

    /**
     * Type 0x01 counts toward the black list and raises material by the pawn value; any other type
     * goes to the white list and lowers it.
     */
    public BlackPiece(Game2 game, byte pieceType, int square) {
        super(game, pieceType, square);

        if (pieceType == 0x01) {
            board.blackPieces.addElement(this);
            game.material += board.pawnValue;
        } else {
            board.whitePieces.addElement(this);
            game.material -= board.pawnValue;
        }
    }

    /**
     * Must undo exactly what the constructor added, or material drifts.
     */
    public final void unregister() {

        if (pieceType == 0x01) {
            board.blackPieces.removeElement(this);
            game.material -= board.pawnValue;
        } else {
            board.whitePieces.removeElement(this);
            game.material += board.pawnValue;
        }

        super.unregister();
    }

    public final void moveTo(int x, int y) {

        // Vacates the old square with 0x63 before writing the new one.
        board.squares[square] = 0x63;
        board.squares[squareOf(toRank(y), toFile(x))] = pieceType;

        super.moveTo(x, y);
    }
}
