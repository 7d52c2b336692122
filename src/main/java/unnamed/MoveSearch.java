/*
 * Searches a game tree by recursing through negamax to board.depth, and up to board.extension
 * plies further while the opponent still has replies. search resets the shared fields and starts
 * at ply 1. negamax flips the side field around each recursive call and overwrites the shared
 * extending and replies fields at every level. Each level sets its own bounds from the alphaBound
 * and betaBound fields and stops scanning moves once they cross.
 */
package unnamed;

import java.util.Vector;

public final class MoveSearch   {

    public Game game;
    public int alphaBound;
    public int betaBound;

    public Board board;
    /**
     * Counts moves examined at every level; search does not reset it.
     */
    public int nodeCount = 0;
    /**
     * 1 for the colour in board.turn and -1 for the other. It is flipped back after each recursive
     * call, so each level keeps its own value.
     */
    public int side;
    public boolean extending;

    public char turn;
    public Vector replies = null;
    public long startTime;

    public MoveSearch(Board board, Game game, int alphaBound, int betaBound) {
        this.game = game;
        this.alphaBound = alphaBound;
        this.betaBound = betaBound;
        this.board = board;
    }

    public final SearchResult search(Position position) {
        extending = false;
        side = 1;
        turn = board.turn;
        startTime = System.currentTimeMillis();
        // Arguments go in (beta, alpha) order to match negamax.
        SearchResult best = negamax(position, 1, betaBound, alphaBound);

        (new StringBuffer()).append("Total Time taken = ").append((System.currentTimeMillis() - startTime)).append(" msecs").toString();
        (new StringBuffer()).append("to look at ").append(nodeCount).append(" moves").toString();
        return best;
    }

    private SearchResult negamax(Position position, int ply, int beta, int alpha) {
        boolean   cutoff  = false;
        int   alphaBound = this.alphaBound;
        int   betaBound = this.betaBound;
        Position undoPosition = new Position(board);
        SearchResult best = new SearchResult();
        Vector    moves;
        // Past board.depth, moves come from the generator. Within it, Game supplies black's moves
        // when side 1 has turn 'b' or side -1 has turn 'w', and white's otherwise.
        if(ply > board.depth) {
            moves = game.generator.generateMoves(position, side);
        }
        else {
            if(side == 1 && turn == 'b') {
                moves = game.blackMoves(position);
            }
            else if(side == -1 && turn == 'w') {
                moves = game.blackMoves(position);
            }
            else {
                moves = game.whiteMoves(position);
            }
        }
        int nmoves = moves.size();

        // Example: with depth 3 and extension 2, ply 3 gives 4, which is within 5, so it extends;
        // ply 5 gives 6, so that level evaluates statically.
        if(ply + 1 <= board.depth) {
            extending = false;
        }
        else if(ply + 1 <= board.depth + board.extension) {
            extending = true;
        }
        else {
            extending = false;
        }
        for(int i = 0; i < nmoves && !cutoff; i++) {
            nodeCount++;
            if(nodeCount % 1000 == 0) {
                (new StringBuffer()).append("Reached the ").append(nodeCount).append("th move\n").toString();
            }
            SearchResult candidate = new SearchResult();

            // This snapshot is copied back into subPosition after the move is scored.
            undoPosition.copyFrom(position);
            candidate.move = (Move)moves.elementAt(i);
            Position subPosition = Game.applyMove(position, candidate);
            // Recomputed for each move because the recursive call overwrites the shared extending
            // field.
            if(ply + 1 <= board.depth) {
                extending = false;
            }
            else if(ply + 1 <= board.depth + board.extension) {
                extending = true;
            }
            else {
                extending = false;
            }
            // only extend while the opponent still has replies
            if(extending) {
                replies = game.generator.generateMoves(subPosition, -1 * side);
                if(replies.size() == 0) {
                    extending = false;
                }
            }
            if(ply < board.depth || extending) {
                side *= -1;
                candidate.score = negamax(subPosition,ply+1,beta,alpha).score;
                side *= -1;
            }
            else {
                candidate.score = game.evaluator.evaluate(subPosition);
            }
            subPosition.copyFrom(undoPosition);
            // The first branch applies when black moves at this level and raises alpha; the second
            // applies to white and lowers beta. Only moves whose captured field is not 99 can
            // become best, so best otherwise stays the empty result.
            if(candidate.score > alphaBound && (side == 1 && turn == 'b' || side == -1 && turn == 'w')) {
                if(candidate.move.captured != 99) {
                    best = candidate;
                    alpha = alphaBound = candidate.score;
                    // Example: an alpha of 12 against a beta of 10 sets cutoff and ends the loop.
                    if(alphaBound > beta) {
                        cutoff = true;
                    }
                }
            }
            else if(candidate.score < betaBound && (side == -1 && turn == 'b' || side == 1 && turn == 'w') && candidate.move.captured != 99) {
                best = candidate;
                beta = betaBound = candidate.score;
                if(betaBound < alpha) {
                    cutoff = true;
                }
            }
        }

        return best;
    }
}
