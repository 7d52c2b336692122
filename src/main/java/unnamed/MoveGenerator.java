/*
 * Generates candidate moves on a 64-cell board where codes 0 to 5 are the pieces that move, 99 is
 * empty, and any other code can be captured. generateWhite scans the cells and sends each piece
 * code to its add method. The add methods route targets through tryStep, directly or repeated by
 * slide, and tryStep calls addMove to append to the shared moves vector. The add methods read the
 * position field and append to moves, so both must be set first. generateBlack reuses this logic
 * on a rotated, colour-swapped copy and maps the results back.
 */
package unnamed;

import java.util.Vector;

public final class MoveGenerator  {

    public Position position;
    public Vector moves;
    public Board board;

    public MoveGenerator(Position position, Board board) {
        this.position = position;
        this.board = board;
        moves = new Vector();
    }
    /**
     * Tries the cell j files and k indices (a multiple of 8) from i. It returns the target only
     * when that cell was empty, which lets a slide go on, and returns -1 when the target is off
     * the board, blocked, or a capture.
     */
    private int tryStep(int i, int j, int k) {
        // Example: i = 15 is on file 7, so j = 1 gives file 8, which fails the check below instead
        // of wrapping onto the next rank.
        int file = i & 7;
        file += j;
        int target = i + j + k;
        // reject targets that leave the board on either axis
        if((file & 0xfffffff8 | target & 0xffffffc0) != 0) {
            return -1;
        }
        byte piece;
        if((piece = position.cells[target]) == 99) {
            addMove(i, target);
            return target;
        }
        // Codes below 6 are the moving side's own pieces, so no move is added. Any other code is
        // captured, and the slide ends there.
        if(piece < 6)
        {
            return -1;
        } else {
            addMove(i, target);
            return -1;
        }
    }
    /**
     * Each pass adds j to the file step and k to the rank step, so i = 0, j = 1, k = 8 visits 9,
     * 18 and 27 while they are empty.
     */
    private void slide(int i, int j, int k)
    {
        int fileOffset = j;
        for(int rankOffset = k; tryStep(i, fileOffset, rankOffset) != -1; rankOffset += k)
        {
            fileOffset += j;
        }
    }
    public final void addKingMoves(int i)
    {
        boolean longCastleBlocked = true;
        boolean shortCastleBlocked = true;
        // Castling is considered only with the king on 60 and a rook on 56 or 63, both unmoved
        // according to board.history. Attacked squares are not checked.
        if(position.cells[60] == 5) {
            if(board.squares[60] == 5) {
                King king = (King)board.history.pieceAt(60);
                if(position.cells[56] == 3) {
                    if(board.squares[56] == 3) {
                        Rook queensideRook = (Rook)board.history.pieceAt(56);
                        longCastleBlocked = king.moved || queensideRook.moved;
                    }
                }

                if(position.cells[63] == 3) {
                    if(board.squares[63] == 3) {
                        Rook kingsideRook = (Rook)board.history.pieceAt(63);
                        shortCastleBlocked = king.moved || kingsideRook.moved;
                    }
                }
            }
        }
        tryStep(i, 0, -8);
        tryStep(i, 0, 8);
        tryStep(i, -1, 0);
        tryStep(i, 1, 0);
        tryStep(i, 1, -8);
        tryStep(i, 1, 8);
        tryStep(i, -1, 8);
        tryStep(i, -1, -8);

        // Long castling needs 57 to 59 empty and lands on 58; short castling needs 61 and 62 empty
        // and lands on 62.
        if(!longCastleBlocked) {
            if(position.cells[57] == 99) {
                if(position.cells[58] == 99) {
                    if(position.cells[59] == 99) {
                        addMove(i, 58);
                    }
                }
            }
        }
        if(!shortCastleBlocked) {
            if(position.cells[61] == 99) {
                if(position.cells[62] == 99) {
                    addMove(i, 62);
                }
            }
        }
    }
    public final void addPawnMoves(int i)
    {
        // This side moves toward lower indices, so cells 48 to 55 are its pawns' starting row; the
        // double step needs both cells ahead empty.
        if(i > 47) {
            if(position.cells[i - 8] == 99) {
                if(position.cells[i - 16] == 99) {
                    addMove(i, i - 16);
                }
            }
        }
        if(position.cells[i - 8] == 99)  {
            addMove(i, i - 8);
        }

        int j;
        // Diagonals are tried only onto occupied cells, and tryStep keeps only codes 6 and up. The
        // file tests stop i - 9 and i - 7 from wrapping to the far edge.
        if((j = i & 7) > 0) {
            if(position.cells[i - 9] != 99) {
                tryStep(i, -1, -8);
            }
        }
        if(j < 7) {
            if(position.cells[i - 7] != 99) {
                tryStep(i, 1, -8);
            }
        }

    }
    /**
     * tryStep's file check rejects jumps that would wrap; for example, i = 6 with j = 2 gives file
     * 8.
     */
    public final void addKnightMoves(int i)
    {
        tryStep(i, 1, -16);
        tryStep(i, 2, -8);
        tryStep(i, 2, 8);
        tryStep(i, 1, 16);
        tryStep(i, -1, 16);
        tryStep(i, -2, 8);
        tryStep(i, -2, -8);
        tryStep(i, -1, -16);
    }
    public final void addRookMoves(int i)
    {
        slide(i, 0, -8);
        slide(i, 0, 8);
        slide(i, -1, 0);
        slide(i, 1, 0);
    }
    public final void addBishopMoves(int i)
    {
        slide(i, 1, -8);
        slide(i, 1, 8);
        slide(i, -1, 8);
        slide(i, -1, -8);
    }
    public final void addQueenMoves(int i)
    {
        addRookMoves(i);
        addBishopMoves(i);
    }
    /** White's moves in p. */
    public final Vector generateWhite(Position p)
    {
        position = p;
        moves = new Vector();
        for(int i = 0; i < 64; i++) {
            // Codes outside 0 to 5, including 99 and 6 to 11, produce no moves.
            switch(p.cells[i]) {
            case 0: addPawnMoves(i); break;
            case 1: addKnightMoves(i); break;
            case 2: addBishopMoves(i); break;
            case 3: addRookMoves(i); break;
            case 4: addQueenMoves(i); break;
            case 5: addKingMoves(i); break;
            }
        }
        return moves;
    }
    /**
     * Black's moves in p: the board turned round end to end and its colours swapped, white's
     * moves found there, and turned back.
     */
    public final Vector generateBlack(Position p)
    {
        Position turned = new Position(board);
        // Index 63 - i turns the board end to end, so black's cell 12 lands on 51; codes 0 to 5
        // and 6 to 11 swap and 99 stays.
        for(int i = 0; i < 64; i++) {
            byte code = p.cells[63 - i];
            turned.cells[i] = (byte)(code < 6 ? code + 6 : code < 12 ? code - 6 : code);
        }
        Vector found = generateWhite(turned);
        Vector result = new Vector();
        for(int i = 0; i < found.size(); i++) {
            Move move = (Move)found.elementAt(i);
            // Moves map back the same way: 51 to 43 on the turned board becomes 12 to 20.
            result.addElement(new Move(63 - move.from, 63 - move.to));
        }
        // generateWhite left the turned copy and its unmapped moves in the fields, so these are
        // replaced.
        position = p;
        moves = result;
        return result;
    }
    /** The moves of side 1, the colour in board.turn, or of side -1, the other colour. */
    public final Vector generateMoves(Position p, int side)
    {
        // Example: side -1 with turn 'b' compares false with false, so white's moves are
        // generated.
        return (side == 1) == (board.turn == 'w') ? generateWhite(p) : generateBlack(p);
    }
    private void addMove(int i, int j)
    {
        moves.addElement(new Move(i, j));
    }
}
