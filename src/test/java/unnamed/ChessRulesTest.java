/*
 * Tests the chess engine's rules on hand-drawn positions. position() turns a 64-character picture
 * into cell codes, and moves() turns a move list into a sorted string, so comparisons ignore
 * generation order. The tests cover move generation for each piece kind, castling conditions,
 * black and white symmetry, check detection, applying moves, evaluation terms and captures. Tests
 * that call board.prepare work on the board's live pieces. The @After hook finishes the board
 * after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class ChessRulesTest {
    private Board board = new Board(System.err, System.err);

    @After
    public void stopGame() {
        board.finish();
    }

    /** A position drawn as Position.dump draws it: white pkbrqx, black PKBRQX, else empty. */
    private Position position(String picture) {
        Position p = new Position(board);
        String codes = "pkbrqxPKBRQX";
        // Cells are row-major from the top-left: index 0 is a8 and 63 is h1, so d4 is row 4,
        // column 3, index 35.
        for (int i = 0; i < 64; i++) {
            int code = codes.indexOf(picture.charAt(i));
            // Letters map to their index in codes, so white p, k, b, r, q, x are 0 to 5 and black
            // letters 6 to 11. Any other character becomes 99, the empty cell.
            p.cells[i] = (byte) (code < 0 ? 99 : code);
        }
        return p;
    }

    /**
     * A TreeSet sorts the names and collapses duplicates.
     */
    private static String moves(Vector moves) {
        TreeSet names = new TreeSet();
        for (int i = 0; i < moves.size(); i++) {
            names.add(moves.elementAt(i).toString());
        }
        return names.toString();
    }

    @Test
    public void eachPieceKindMoves() {
        // As these lists show, k moves as a knight here; x is used as the king in the later tests.
        MoveGenerator gen = board.moveGen;
        // rook d4 is blocked by its own pawn on d6 and takes the black pawn on f4
        assertEquals("[d4-a4, d4-b4, d4-c4, d4-d1, d4-d2, d4-d3, d4-d5, d4-e4, d4-f4, d6-d7]",
            moves(gen.generateWhite(position(
                "........" + "........" + "...p...." + "........"
              + "...r.P.." + "........" + "........" + "........"))));
        // a double step from the first rank only, and not through a piece
        assertEquals("[c3-c4, e2-e3, e2-e4, g2-g3]",
            moves(gen.generateWhite(position(
                "........" + "........" + "........" + "........"
              + "......P." + "..p....." + "....p.p." + "........"))));
        // knights at the edges do not wrap round
        assertEquals("[a1-b3, a1-c2, h4-f3, h4-f5, h4-g2, h4-g6]",
            moves(gen.generateWhite(position(
                "........" + "........" + "........" + "........"
              + ".......k" + "........" + "........" + "k......."))));
    }

    @Test
    public void castlingNeedsUnmovedKingAndRookAndEmptySquares() {
        board.prepare();
        Position p = new Position(board);
        p.initCells();
        assertFalse(moves(board.moveGen.generateWhite(p)).contains("e1-g1"));
        // b1, c1, d1, f1 and g1: every square between the king on e1 and the rooks on a1 and h1.
        int[] between = { 57, 58, 59, 61, 62 };
        for (int i = 0; i < between.length; i++) {
            board.history.pieceAt(between[i]).unregister();
        }
        // Cells are rebuilt after unregistering, so the emptied squares are seen as empty.
        p.initCells();
        String all = moves(board.moveGen.generateWhite(p));
        assertTrue(all, all.contains("e1-c1") && all.contains("e1-g1"));
        ((Rook) board.history.pieceAt(63)).moved = true;
        // The cells are not rebuilt here, so the moved flags are read from the board's pieces and
        // not from the position.
        all = moves(board.moveGen.generateWhite(p));
        assertTrue(all, all.contains("e1-c1") && !all.contains("e1-g1"));
        ((King) board.history.pieceAt(60)).moved = true;
        assertFalse(moves(board.moveGen.generateWhite(p)).contains("e1-c1"));
    }

    @Test
    public void blackMovesMirrorWhiteMoves() {
        Position start = position(
            "RKBQXBKR" + "PPPPPPPP" + "........" + "........"
          + "........" + "........" + "pppppppp" + "rkbqxbkr");
        Vector white = board.moveGen.generateWhite(start);
        String black = moves(board.moveGen.generateBlack(start));
        // 16 pawn moves (one or two steps for each of eight pawns) plus 4 knight moves.
        assertEquals(20, white.size());
        assertEquals(moves(board.moveGen.generateMoves(start, -1)), black);
        for (int i = 0; i < white.size(); i++) {
            Move m = (Move) white.elementAt(i);
            // 63 - square turns the board half a turn: e2-e4, 52 to 36, becomes 11 to 27, d7-d5.
            String mirrored = new Move(63 - m.from, 63 - m.to).toString();
            assertTrue(mirrored, black.contains(mirrored));
        }
        assertTrue(black.contains("e7-e5") && black.contains("g8-f6"));
    }

    @Test
    public void validatorSeesAKingInCheck() {
        // The black rook on e8 attacks the white king on e1 down the e file, and the white queen
        // on h1 attacks the black king on a8 along the long diagonal.
        String check = "X...R..." + "........" + "........" + "........"
                     + "........" + "........" + "........" + "....x..q";
        assertFalse(new MoveValidator(position(check), board).isSafe(1));
        assertFalse(new MoveValidator(position(check), board).isSafe(-1));
        // White pawns on e2 and g2 block both lines, so each king is safe; 1 selects white and -1
        // black.
        String blocked = "X...R..." + "........" + "........" + "........"
                       + "........" + "........" + "....p.p." + "....x..q";
        assertTrue(new MoveValidator(position(blocked), board).isSafe(1));
        assertTrue(new MoveValidator(position(blocked), board).isSafe(-1));
    }

    @Test
    public void applyMoveAndUndoByCopy() {
        Position p = position("....X..." + "p......." + "........" + "........"
                            + "........" + "........" + "....p..." + "....x..r");
        Position undo = new Position(board);
        undo.copyFrom(p);
        SearchResult r = new SearchResult();
        r.move = new Move(52, 36);
        // applyMove changes the given position in place and returns it, so a copy is the only way
        // back.
        assertSame(p, Game.applyMove(p, r));
        assertEquals(0, p.cells[36]);
        assertEquals(99, p.cells[52]);
        r.move = new Move(60, 62);
        // e1-g1 castles: the king, code 5, lands on g1, and the rook, code 3, jumps from h1 to f1.
        Game.applyMove(p, r);
        assertEquals(5, p.cells[62]);
        assertEquals(3, p.cells[61]);
        assertEquals(99, p.cells[63]);
        r.move = new Move(8, 0);
        Game.applyMove(p, r);
        // A white pawn reaching a8 becomes code 4, a queen.
        assertEquals(4, p.cells[0]);
        p.copyFrom(undo);
        for (int i = 0; i < 64; i++) {
            assertEquals(undo.cells[i], p.cells[i]);
        }
    }

    @Test
    public void evaluatorSignsMaterialAndGatesTermsByPhase() {
        BoardEvaluator eval = new BoardEvaluator(board);
        String kings = "....X..." + "........" + "........" + "........"
                     + "........" + "........" + "........" + "....x...";
        // Each score below is compared with this kings-only base, so a difference isolates the
        // term of the added piece.
        int base = eval.evaluate(position(kings));
        int white = eval.evaluate(position(kings.substring(0, 35) + "q" + kings.substring(36)));
        int black = eval.evaluate(position(kings.substring(0, 35) + "Q" + kings.substring(36)));
        assertEquals(board.queenValue + eval.queenTable[35], white - base);
        // Equal and opposite terms show that scores are from white's side, with black reading a
        // mirrored table.
        assertEquals(-board.queenValue - eval.mirroredQueenTable[35], black - base);

        // doubled white pawns on e3 and e2: a pawn-structure point of -1, worth 4, from phase 3
        Position doubled = position(kings.substring(0, 44) + "p.......p..." + kings.substring(56));
        // The phase is read from the board at evaluation time, so stepping it by one shows when a
        // term starts to count.
        board.phase = 2;
        int before = eval.evaluate(doubled);
        board.phase = 3;
        assertEquals(-4, eval.evaluate(doubled) - before);
        // no move reaches a king's zone: a control of 0 gives 1, from phase 11
        board.phase = 10;
        before = eval.evaluate(doubled);
        board.phase = 11;
        assertEquals(1, eval.evaluate(doubled) - before);
    }

    @Test
    public void captureThroughEvaluatorRemovesTheTakenPiece() {
        board.prepare();
        // After prepare, square 62 (g1) holds a white knight and 12 (e7) a black pawn.
        Piece knight = board.history.pieceAt(62);
        Piece pawn = board.history.pieceAt(12);
        knight.setPosition(pawn.x, pawn.y);
        // Moving the knight's drawn position onto the pawn is what evaluate treats as a capture.
        knight.computeBounds();
        board.evaluator.evaluate(knight);
        assertNull(board.history.pieceAt(12));
        assertEquals(99, board.squares[12]);
        // The knight is still recorded under its old square 62.
        assertSame(knight, board.history.pieceAt(62));
    }
}
