package unnamed;

/** A class representing the result of a search. */
public final class SearchResult {

    /* Construct a search result.  */
    public SearchResult() {
        // Any real score compares higher; negating this value overflows back to itself.
        score = Integer.MIN_VALUE;
        // Off-board placeholder move.
        move = new Move(99, 99);
    }

    /* The score achieved in the search. */
    public int score;

    /* The move which brought about that score.  */
    public Move move;
}
