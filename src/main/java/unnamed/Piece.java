/*
 * A chess piece sprite that keeps three things in step: its square index (rank*8+file), its pixel
 * position, and its entry in board.squares. moveTo turns a drop point back into rank and file and
 * updates the tier. It then calls announceMove. announceMove builds the move text and copies the
 * saved position into a new Position. The turn is switched only if the mover's side passes isSafe
 * and every move generated for that colour also leaves isSafe true.
 */
package unnamed;

import java.util.Vector;

public class Piece extends Sprite { 
	
	public int rank;
	public int file;
	public int prevRank;
	public int prevFile;
	public byte pieceType; 
	public int square;
	public int prevSquare;
	/**
	 * Inset of the piece image inside its cell, scaled from the board size; toFile and toRank
	 * subtract it again.
	 */
	public int margin = game.boardSize * 6/350;
	public Board board;

	/**
	 * board is the same object as game, cast to Board. For square 12 the constructor gives file 4
	 * and rank 1, so x = 4*cellSize+margin.
	 */
	public Piece(final Game2 game, final byte pieceType, final int square){
		super(game);
		this.board = (Board) game;
		this.pieceType = pieceType;
		this.square = square;
		board.squares[square] = pieceType;
		prevTier = 0;
		prevTierMark = 0;
		file   = fileOf(this.square);
		rank   = rankOf(this.square);
		prevRank = rank;
		prevFile = file;
		prevSquare = this.square;
		x   = file * game.cellSize + margin;
		y   = rank * game.cellSize + margin;
}

	/**
	 * The old rank, file and square are saved first because announceMove prints them as the
	 * origin. capturing is reset only after the announcement, so a capture flag set earlier
	 * affects only this move's text.
	 */
	public void moveTo(int x, int y){		
		prevRank = rank;
		prevFile = file;
		prevSquare = square;
		file = toFile(x);
		rank = toRank(y);
		square = squareOf(rank,file);
		super.updateTier();
		announceMove(this);
		game.capturing = false;
	}
	
	/**
	 * Marks the current move as a capture and removes the other sprite. If that sprite is a Piece,
	 * this also writes 99 into its square.
	 */
	public final void interact(Sprite other){
		game.capturing = true;
		other.unregister();	}
	
	public void unregister(){
		// Overwrites this piece's type in board.squares before it leaves history.
		board.squares[square] = 99;
		super.unregister();
	}

	@SuppressWarnings("boxing")
	public final void announceMove(Piece piece){    
		String moveStatement = pieceName(piece.pieceType) + ": ";
		Position position = new Position(board);
		if(game.castling){
			// Castling assumes the moving piece is a King. A sideKey of "q" prints "o-o-o" and any
			// other key prints "o-o".
			if(((King)piece).sideKey.equals("q")){
				moveStatement += "o-o-o\n";
			}
			else{
				moveStatement += "o-o\n";
			}
			game.castling = false;
		}
		else{
			if(game.capturing){
				// Ranks print as 8 - rank. A knight moving from file 6, rank 7 to file 5, rank 5
				// reads "W-Knight: g1  f3", and a capture reads "g1 x f3".
				moveStatement +=
				fileLetter(piece.prevFile) + 
				(8 - piece.prevRank) + 
				" x " + 
				fileLetter(piece.file) + 
				(8 - piece.rank);		

			}
			else{
				moveStatement +=
						fileLetter(piece.prevFile) + 
						(8 - piece.prevRank) + 
						"  " + 
						fileLetter(piece.file) + 
						(8 - piece.rank);		
			}
		}
		board.history.refresh();		
		position.initCells();
	    position.copyFrom(board.savedPosition);	
		boolean judgement = true;
		MoveValidator mValidator = new MoveValidator(position, board); 

		SearchResult searchResult = new SearchResult();  
		if(piece.color() == 'w'){
			// 1 selects white for isSafe and -1 selects black.
			if(mValidator.isSafe(1)){
				Vector gen = board.moveGen.generateWhite(position);
				int size = gen.size();
				// The loop stops at the first generated move whose result fails isSafe. judgement
				// is then false and the turn stays.
				for (int i = 0; i < size && judgement; i++){
					position.initCells();
					Move move  = (Move) gen.elementAt(i);
					searchResult.move = move;
					Position apply = Game.applyMove(position,searchResult);
					MoveValidator validator = new MoveValidator(apply, board);
					judgement = validator.isSafe(1);
					if (judgement){
						continue;
					}
					else{
						@SuppressWarnings("unused")
						String feedback = "\nHint:\n" + move + "\n" + i + "th move\n";
					}
				}
				if(judgement){
					board.switchTurn();
				}
			}
		}
		else if(piece.color() == 'b'){
			
			if(mValidator.isSafe(-1)){
				Vector gen = board.moveGen.generateBlack(position);
				int size = gen.size();
				for (int i = 0; i < size && judgement; i++){
					position.initCells();
					Move move  = (Move) gen.elementAt(i);
					searchResult.move = move;
					Position apply = Game.applyMove(position,searchResult);
					MoveValidator validator = new MoveValidator(apply, board);
					judgement = validator.isSafe(-1);
					if (judgement){
						continue;
					}   
					else{
						String feedback = "\nHint:\n" + move + "\n" + i + "th move\n";
					}
				}
				if(judgement){
					board.switchTurn();
				}  
			}  
		}
		board.enabled = !game.enabled;
		@SuppressWarnings("unused")
		String balance = "Material balance is " + game.material + "\n\n";
	}

	public static int squareOf(final int rank, final int file){
		// Rank 6, file 4 gives 52. fileOf(52) is 4 and rankOf(52) is 6.
		return ((rank * 8) + file);
	}
	public static int fileOf(final int square){
		return (square % 8 );
	}
	public static int rankOf(final int square){
		return (square / 8);
	}
	public final  int toFile(final int x){
		// Inverts the constructor's x formula. Integer division maps any drop point inside a cell
		// to that cell.
		return ((x - margin) / game.cellSize);
	}
	public final  int toRank(final int y){
		return ((y - margin) / game.cellSize);
	}
	public static char fileLetter(final int file){
		// 97 is 'a', so file 0 prints as 'a'.
		return (char) (file + 97);
	}
	public final char color(){
		// Types 0 to 5 are white and 6 to 11 are black, matching pieceName.
		return (pieceType < 6? 'w' : 'b');
	}
	public static String pieceName(final int type){
		return
			type == 0  ? "W-Pawn" :
				type == 1  ? "W-Knight" :
					type == 2  ? "W-Bishop" :
						type == 3  ? "W-Rook" :
							type == 4  ? "W-Queen" : 
								type == 5  ? "W-King" :
									type == 6  ? "B-Pawn" :
										type == 7  ? "B-Knight" :
											type == 8  ? "B-Bishop" :
												type == 9  ? "B-Rook" :
													type == 10 ? "B-Queen" :
														type == 11 ? "B-King" :
															"Error - no such piece!"; 
	}
}
