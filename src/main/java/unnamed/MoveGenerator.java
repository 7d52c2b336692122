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
     * Adds the move i to i+j+k if it is legal. It returns the target only when that square is
     * empty, so sliding continues. For example, i=7 and j=1 gives file 8, and the 0xfffffff8 mask
     * rejects it as off the board.
     */
    private int tryStep(int i, int j, int k) {
        int file = i & 7;
        file += j;
        int target = i + j + k;
        // reject targets that leave the board on either axis
        if((file & 0xfffffff8 | target & 0xffffffc0) != 0) {
            return -1;
        }
        byte piece;
        if((piece = position.squares[target]) == 99) {
            addMove(i, target);
            return target;
        }
        // Piece codes below 6 are treated as own pieces and block the move. Higher codes can be
        // captured and end the slide.
        if(piece < 6)
        {
            return -1;
        } else {
            addMove(i, target);
            return -1;
        }
    }
    private void slide(int i, int j, int k)
    {
        int fileOffset = j;
        // Each step grows the file offset by j and the rank offset by k together, so it follows a
        // line from the origin.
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
        // according to board.pieces. Attacked squares are not checked.
        if(position.squares[60] == 5) {
            if(board.pieceCodes[60] == 5) {
                King king = (King)board.pieces.pieceAt(60);
                if(position.squares[56] == 3) {
                    if(board.pieceCodes[56] == 3) {
                        Rook queensideRook = (Rook)board.pieces.pieceAt(56);
                        longCastleBlocked = king.moved || queensideRook.moved;
                    }
                }

                if(position.squares[63] == 3) {
                    if(board.pieceCodes[63] == 3) {
                        Rook kingsideRook = (Rook)board.pieces.pieceAt(63);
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

        if(!longCastleBlocked) {
            if(position.squares[57] == 99) {
                if(position.squares[58] == 99) {
                    if(position.squares[59] == 99) {
                        addMove(i, 58);
                    }
                }
            }
        }
        if(!shortCastleBlocked) {
            if(position.squares[61] == 99) {
                if(position.squares[62] == 99) {
                    addMove(i, 62);
                }
            }
        }
    }
    public final void addPawnMoves(int i)
    {
        // A double push is allowed only from the rank of squares 48 to 55, and both squares ahead
        // must be empty.
        if(i > 47) {
            if(position.squares[i - 8] == 99) {
                if(position.squares[i - 16] == 99) {
                    addMove(i, i - 16);
                }
            }
        }
        if(position.squares[i - 8] == 99)  {
            addMove(i, i - 8);
        }

        int j;
        // The file test keeps captures toward i-9 and i-7 from wrapping onto the adjacent edge
        // file.
        if((j = i & 7) > 0) {
            if(position.squares[i - 9] != 99) {
                tryStep(i, -1, -8);
            }
        }
        if(j < 7) {
            if(position.squares[i - 7] != 99) {
                tryStep(i, 1, -8);
            }
        }

    }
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
    private void addMove(int i, int j)
    {
        moves.addElement(new Move(i, j));
    }
}
