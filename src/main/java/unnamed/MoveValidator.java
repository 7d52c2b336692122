package unnamed;

import java.util.Vector;

/** Tells whether a side's king is safe in a position. */
public final class MoveValidator {
    private Position position;
    private Board board;

    public MoveValidator(Position position, Board board) {
        this.position = position;
        this.board = board;
    }

    /** Side 1 is white, -1 black: true when no move of the other side lands on that side's king. */
    public final boolean isSafe(int side) {
        // 5 and 11 are the white and black king codes.
        byte king = (byte) (side == 1 ? 5 : 11);
        // Any generated move of the other side that lands on the king's square makes the king
        // unsafe.
        Vector moves = side == 1 ? board.moveGen.generateBlack(position)
                                 : board.moveGen.generateWhite(position);
        for (int i = 0; i < moves.size(); i++) {
            if (position.cells[((Move) moves.elementAt(i)).to] == king) {
                return false;
            }
        }
        return true;
    }
}
