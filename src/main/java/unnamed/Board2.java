/*
 * Has no state, and its constructor ignores the game it receives.
 */
package unnamed;

public final class Board2 {

    public Board2(Game2 game) {
    }
}
