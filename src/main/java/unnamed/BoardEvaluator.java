/*
 * Scores a board position as one int, positive for the side with piece codes 0 to 5 and negative
 * for codes 6 to 11. evaluate walks the 64 cells once, adding the material value from board plus a
 * per-square bonus. Codes 6 to 11 read the mirrored tables, which only the constructor fills.
 * After the walk it may add a king-zone term from attackBalance, which asks Game for each side's
 * moves, and a pawn-structure term; both are gated by board.phase.
 */
package unnamed;

import java.util.Vector;

public final class BoardEvaluator {
	// Black's square tables are the white tables mirrored end to end.

	public BoardEvaluator(Board b) {
		board = b;
		int i = 0;
		// Index 63 - i reverses rank and file together, so knightTable[10], which is 8, lands in
		// mirroredKnightTable[53].
		while (i < 64) {
			mirroredKnightTable[(63 - i)] = knightTable[i];
			mirroredPawnTable[(63 - i)] = pawnTable[i];
			mirroredBishopTable[(63 - i)] = bishopTable[i];
			mirroredRookTable[(63 - i)] = rookTable[i];
			mirroredQueenTable[(63 - i)] = queenTable[i];
			i++;
		}
	}

	/**
	 * Returns material plus square bonuses plus the phase-gated terms below. The board field
	 * supplies piece values, phase and the side to move, and cells must hold one piece code per
	 * square.
	 */
	public final int evaluate(Position position) {
		int pos = 0;
		int whiteKing = 0;
		int blackKing = 0;
		int forwardBalance = 0;
		int score = 0;
		int phase = board.phase;

		while (pos < 64) {
			// A code-0 pawn loses a point when cells[pos + 8] also holds code 0, and gains one
			// when pos + 7 or pos + 9 does; the % 8 checks stop those diagonals wrapping to
			// another file. cells[pos + 8] is read for every such pawn, so that index must exist.
			// Example: code-0 pawns at 20, 28 and 27 give -1 then +1 for the pawn at 20.
			if (position.cells[pos] == 0) {
				if (position.cells[(pos + 8)] != 0)
					;
				else {
					forwardBalance--;
				}
				// at most one bonus for a free diagonal square
				if (pos % 8 != 0 && position.cells[(pos + 7)] == 0)
					forwardBalance++;
				else if (pos % 8 == 7)
					;
				else if (position.cells[(pos + 9)] != 0)
					;
				else
					forwardBalance++;
			} else if (position.cells[pos] == 6) {
				// Code-6 pawns mirror this with pos - 8, pos - 7 and pos - 9 and opposite signs,
				// so pos - 8 must be a valid index.
				if (position.cells[(pos - 8)] != 6)
					;
				else {
					forwardBalance++;
				}
				// at most one penalty for a diagonal neighbour
				if (pos % 8 != 7 && position.cells[(pos - 7)] == 6)
					forwardBalance--;
				else if (pos % 8 == 0)
					;
				else if (position.cells[(pos - 9)] != 6)
					;
				else
					forwardBalance--;
			}
			// Each piece adds its material value plus its square-table entry; codes 6 to 11
			// subtract and use the mirrored tables, and any other code adds nothing.
			switch (position.cells[pos]) {
			case 0:
				score += board.pawnValue + pawnTable[pos];
				break;
			case 6:
				score -= board.pawnValue + mirroredPawnTable[pos];
				break;
			case 1:
				score += board.knightValue + knightTable[pos];
				break;
			case 7:
				score -= board.knightValue + mirroredKnightTable[pos];
				break;
			case 2:
				score += board.bishopValue + bishopTable[pos];
				break;
			case 8:
				score -= board.bishopValue + mirroredBishopTable[pos];
				break;
			case 3:
				score += board.rookValue + rookTable[pos];
				break;
			case 9:
				score -= board.rookValue + mirroredRookTable[pos];
				break;
			case 4:
				score += board.queenValue + queenTable[pos];
				break;
			case 10:
				score -= board.queenValue + mirroredQueenTable[pos];
				break;
			case 5:
				whiteKing = pos;
				// A king counts full kingValue only when the other side is to move; otherwise
				// integer half is used, so a code-5 king with turn 'w' adds kingValue / 2.
				if (board.turn == 'b')
					score += board.kingValue + whiteKingTable[pos];
				else
					score += board.kingValue / 2 + whiteKingTable[pos];
				break;
			case 11:
				blackKing = pos;
				if (board.turn == 'w')
					score -= board.kingValue + blackKingTable[pos];
				else {
					score -= board.kingValue / 2 + blackKingTable[pos];
				}
				break;
			}
			pos++;
		}

		// The balance is pushed one step further from zero, squared and capped at 50: -3 becomes
		// -4 and subtracts 16, 7 becomes 8 and adds 50, and 0 becomes 1 and adds 1.
		if (phase > 10) {
			int control = attackBalance(position, board, blackKing, whiteKing);
			if (control < 0) {
				control--;
				if (control * control < 50)
					score -= control * control;
				else
					score -= 50;
			} else {
				control++;
				if (control * control < 50)
					score += control * control;
				else {
					score += 50;
				}
			}
		}
		// Pawn-structure points count four each, and only when phase exceeds 2.
		if (phase <= 2)
			;
		else
			score += forwardBalance * 4;
		return score;
	}

	/**
	 * For each move whose destination matches an entry in the opposing king's zone, counts one
	 * point per matching entry: black's moves on the white zone subtract and white's moves on the
	 * black zone add.
	 */
	private static int attackBalance(Position position, Board board,
			int blackKing, int whiteKing) {
		int balance = 0;
		Vector whiteKingNeighbours = new Vector();
		Vector blackKingNeighbours = new Vector();

		// The king square is entered twice, so a move landing on it counts two points. The % 8
		// checks keep file neighbours from wrapping, and the <= 7 and >= 56 checks keep row
		// neighbours inside 0 to 63; a corner king gets 5 entries, a central one 10.
		whiteKingNeighbours.addElement(new Move(0, whiteKing));
		whiteKingNeighbours.addElement(new Move(0, whiteKing));
		if (whiteKing % 8 == 0)
			;
		else {
			whiteKingNeighbours.addElement(new Move(0, whiteKing - 1));
		}
		if (whiteKing % 8 == 7)
			;
		else {
			whiteKingNeighbours.addElement(new Move(0, whiteKing + 1));
		}
		if (whiteKing <= 7)
			;
		else {
			whiteKingNeighbours.addElement(new Move(0, whiteKing - 8));
			if (whiteKing % 8 == 7)
				;
			else {
				whiteKingNeighbours.addElement(new Move(0, whiteKing - 7));
			}
			if (whiteKing % 8 == 0)
				;
			else
				whiteKingNeighbours.addElement(new Move(0, whiteKing - 9));
		}
		if (whiteKing >= 56)
			;
		else {
			whiteKingNeighbours.addElement(new Move(0, whiteKing + 8));
			if (whiteKing % 8 == 7)
				;
			else {
				whiteKingNeighbours.addElement(new Move(0, whiteKing + 9));
			}
			if (whiteKing % 8 == 0)
				;
			else
				whiteKingNeighbours.addElement(new Move(0, whiteKing + 7));
		}
		int whiteKingNeighbourCount = whiteKingNeighbours.size();

		blackKingNeighbours.addElement(new Move(0, blackKing));
		blackKingNeighbours.addElement(new Move(0, blackKing));
		if (blackKing % 8 == 0)
			;
		else {
			blackKingNeighbours.addElement(new Move(0, blackKing - 1));
		}
		if (blackKing % 8 == 7)
			;
		else {
			blackKingNeighbours.addElement(new Move(0, blackKing + 1));
		}
		if (blackKing <= 7)
			;
		else {
			blackKingNeighbours.addElement(new Move(0, blackKing - 8));
			if (blackKing % 8 == 7)
				;
			else {
				blackKingNeighbours.addElement(new Move(0, blackKing - 7));
			}
			if (blackKing % 8 == 0)
				;
			else
				blackKingNeighbours.addElement(new Move(0, blackKing - 9));
		}
		if (blackKing >= 56)
			;
		else {
			blackKingNeighbours.addElement(new Move(0, blackKing + 8));
			if (blackKing % 8 == 7)
				;
			else {
				blackKingNeighbours.addElement(new Move(0, blackKing + 9));
			}
			if (blackKing % 8 == 0)
				;
			else
				blackKingNeighbours.addElement(new Move(0, blackKing + 7));
		}
		int blackKingNeighbourCount = blackKingNeighbours.size();

		// blackMoves entries are matched against the white king zone and whiteMoves entries against
		// the black one. Only Move.to is compared.
		Game game = new Game(board);
		// A new Game over the same board generates both move lists; several moves reaching the
		// same square each count separately.
		Vector attacks = game.blackMoves(position);
		int numAttacks = attacks.size();
		int a = 0;
		while (a < numAttacks) {
			Move curr = (Move) attacks.elementAt(a);
			int neighbour = 0;
			while (neighbour < whiteKingNeighbourCount) {
				Move currNeighbour = (Move) whiteKingNeighbours
						.elementAt(neighbour);
				if (curr.to == currNeighbour.to)
					balance--;
				neighbour++;
			}
			a++;
		}

		Vector moves = game.whiteMoves(position);
		int numMoves = moves.size();
		a = 0;
		while (a < numMoves) {
			Move curr = (Move) moves.elementAt(a);
			int neighbour = 0;
			while (neighbour < blackKingNeighbourCount) {
				Move currNeighbour = (Move) blackKingNeighbours
						.elementAt(neighbour);
				if (curr.to == currNeighbour.to)
					balance++;
				neighbour++;
			}
			a++;
		}
		return balance;
	}

	/**
	 * Square tables are indexed by cell 0 to 63 and read directly for codes 0 to 5.
	 */
	public int[] knightTable = { 1, 2, 3, 4, 4, 3, 2, 1, 1, 3, 8, 6, 6, 8, 3, 1,
			1, 2, 8, 10, 10, 8, 2, 1, 1, 5, 8, 10, 10, 8, 5, 1, 1, 2, 8, 10,
			10, 8, 2, 1, 1, 2, 8, 7, 7, 8, 2, 1, 1, 2, 2, 4, 4, 2, 2, 1, 0, 0,
			0, 0, 0, 0, 0, 0 };

	public int[] mirroredKnightTable = new int[64];
	public int[] bishopTable = { 1, 2, 3, 4, 4, 3, 2, 1, 1, 3, 8, 6, 6, 8, 3, 1,
			1, 2, 5, 6, 6, 5, 2, 1, 1, 6, 5, 6, 6, 5, 6, 1, 1, 2, 7, 6, 6, 7,
			2, 1, 1, 2, 3, 6, 6, 3, 2, 1, 1, 5, 2, 5, 5, 2, 5, 1, 0, 0, 0, 0, 0,
			0, 0, 0 };

	public int[] mirroredBishopTable = new int[64];
	public int[] rookTable = { 7, 7, 7, 7, 7, 7, 7, 7, 3, 4, 8, 6, 6, 8, 4, 3,
			1, 2, 5, 6, 6, 5, 2, 1, 1, 2, 5, 6, 6, 5, 2, 1, 1, 2, 5, 6, 6, 5,
			2, 1, 1, 2, 3, 3, 3, 3, 2, 1, 1, 2, 2, 5, 5, 2, 2, 1, 5, 0, 0, 9,
			9, 8, 0, 5 };

	public int[] mirroredRookTable = new int[64];
	public int[] queenTable = { 1, 2, 3, 4, 4, 3, 2, 1, 1, 3, 8, 6, 6, 8, 3, 1,
			1, 2, 5, 6, 6, 5, 2, 1, 1, 2, 5, 6, 6, 5, 2, 1, 1, 4, 5, 4, 4, 5,
			4, 1, 1, 2, 3, 3, 3, 3, 2, 1, 1, 2, 2, 2, 2, 2, 2, 1, 0, 0, 0, 0,
			0, 0, 0, 0 };

	public int[] mirroredQueenTable = new int[64];
	public int[] whiteKingTable = { 1, 2, 3, 4, 4, 3, 2, 1, 1, 3, 8, 6, 6, 8, 3,
			1, 1, 2, 5, 6, 6, 5, 2, 1, 1, 2, 5, 6, 6, 5, 2, 1, 1, 2, 5, 6, 6,
			5, 2, 1, 1, 2, 3, 3, 3, 3, 2, 1, 1, 2, 2, -9, 0, 0, 2, 1, 0, 9, 8,
			3, 3, 5, 12, 0 };

	/**
	 * The king tables are separate literals, read directly by their codes and never filled by the
	 * constructor's mirroring.
	 */
	public int[] blackKingTable = { 0, 9, 8, 3, 3, 5, 12, 0, 1, 2, 2, 2, 2, 2,
			2, 1, 1, 2, 3, 3, 3, 3, 2, 1, 1, 2, 5, 6, 6, 5, 2, 1, 1, 2, 5, 6, 6,
			5, 2, 1, 1, 2, 5, 6, 6, 5, 2, 1, 1, 3, 8, 6, 6, 8, 3, 1, 1, 2, 3, 4,
			4, 3, 2, 1 };

	/**
	 * A code-0 pawn on cells 0 to 7 scores pawnValue + 800, on 8 to 15 pawnValue + 30, and on 56
	 * to 63 just pawnValue.
	 */
	public int[] pawnTable = { 800, 800, 800, 800, 800, 800, 800, 800, 30, 30,
			30, 30, 30, 30, 30, 30, 15, 15, 15, 15, 15, 15, 15, 15, 4, 5, 6, 8,
			8, 6, 5, 4, 2, 4, 5, 7, 7, 5, 4, 2, 5, 2, 3, 4, 4, 3, 2, 5, 2, 5, 5,
			-9, -5, 5, 5, 2, 0, 0, 0, 0, 0, 0, 0, 0 };

	public int[] mirroredPawnTable = new int[64];

	/**
	 * Also handed to each Game built in attackBalance; its phase, turn and piece values are read
	 * on every evaluate call.
	 */
	public Board board;
}
