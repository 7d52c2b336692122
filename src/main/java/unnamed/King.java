/*
 * Moves a king in the board's square array. On its first move, a change of two files also moves a
 * rook, which history.pieceAt finds on a fixed square chosen by the king's type. setPosition
 * updates the rook's saved previous coordinates, its current coordinates and the board array.
 */
package unnamed;

public final class King extends Piece {

    public String sideKey;
    public boolean moved = false;

    public King(Game2 game, byte pieceType, int square) {
        super(game, pieceType, square);
    }

    public final void moveTo(int x, int y) {

        // a first king move of two files also relocates the matching rook
        if (moved) {
        } else if (toFile(x) - file == 2) {
            game.castling = true;
            sideKey = "k";
            castleRight();
        } else if (toFile(x) - file == -2) {
            game.castling = true;
            sideKey = "q";
            castleLeft();
        }

        // The king's old square is cleared before its new square is written.
        board.squares[square] = 0x63;
        board.squares[squareOf(toRank(y), toFile(x))] = pieceType;

        // The flag is set only after the castling check, so a two-file move made later never
        // castles.
        moved = true;

        super.moveTo(x, y);
    }

    private void castleLeft() {

        // Type 0x05 uses squares 56 and 63 with row offset 7*cellSize. Type 0x0b uses squares 0
        // and 7 with row offset 0.
        if (pieceType == 0x05) {

            Rook rook = (Rook) game.history.pieceAt(56);
            // The rook's target is the pixel position of column 3. With cellSize 80 that is 240 +
            // margin.
            rook.place(3 * game.cellSize + margin, 7 * game.cellSize + margin);

            setPosition(rook, 3 * game.cellSize + margin, 7 * game.cellSize + margin);

        } else if (pieceType == 0x0b) {

            Rook rook = (Rook) game.history.pieceAt(0);
            rook.place(3 * game.cellSize + margin, 0 * game.cellSize + margin);

            setPosition(rook, 3 * game.cellSize + margin, 0 * game.cellSize + margin);
        }
    }

    private void castleRight() {

        if (pieceType == 0x05) {

            Rook rook = (Rook) game.history.pieceAt(63);

            setPosition(rook, 5 * game.cellSize + margin, 7 * game.cellSize + margin);

            rook.place(5 * game.cellSize + margin, 7 * game.cellSize + margin);

        } else if (pieceType == 0x0b) {

            Rook rook = (Rook) game.history.pieceAt(7);

            setPosition(rook, 5 * game.cellSize + margin, 0 * game.cellSize + margin);

            rook.place(5 * game.cellSize + margin, 0 * game.cellSize + margin);
        }
    }

    /**
     * The old rank, file and square are saved before they are overwritten.
     */
    private void setPosition(Rook rook, int x, int y) {

        rook.prevRank = rook.rank;
        rook.prevFile = rook.file;
        rook.prevSquare = rook.square;

        rook.file = toFile(x);
        rook.rank = toRank(y);
        rook.square = squareOf(rook.rank, rook.file);

        // The old square is cleared first, so the rook's type ends up only at its new index.
        board.squares[rook.prevSquare] = 0x63;
        board.squares[rook.square] = rook.pieceType;
    }
}
