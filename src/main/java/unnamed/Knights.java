/*
 * Holds no state: the constructor takes a game and keeps no reference to it.
 */
package unnamed;

public final class Knights {

    public Knights(Game2 game) {
    }
}
