/*
 * A knight piece that registers itself in a knight list by colour and shifts game.material by
 * knightValue. unregister reverses both changes.
 */
package unnamed;

public final class Knight extends Piece {

    public Knight(Game2 game, byte pieceType, int square) {
        super(game, pieceType, square);

        // Type 0x02 goes to the black list and raises material. Any other type goes to the white
        // list and lowers it.
        if (pieceType == 0x02) {
            board.blackKnights.addElement(this);
            game.material += board.knightValue;
        } else {
            board.whiteKnights.addElement(this);
            game.material -= board.knightValue;
        }
    }

    /**
     * Reverses the constructor's list entry and material change.
     */
    public final void unregister() {

        if (pieceType == 0x02) {
            board.blackKnights.removeElement(this);
            game.material -= board.knightValue;
        } else {
            board.whiteKnights.removeElement(this);
            game.material += board.knightValue;
        }

        super.unregister();
    }

    public final void moveTo(int x, int y) {

        // square still holds the old position here, because super.moveTo is called only
        // afterwards.
        board.squares[square] = 0x63;
        board.squares[squareOf(toRank(y), toFile(x))] = pieceType;

        super.moveTo(x, y);
    }
}
