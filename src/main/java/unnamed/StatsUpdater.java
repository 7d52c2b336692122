/*
 * Counts events by incrementing the counter field of the game object, which the constructor casts
 * to Board.
 */
package unnamed;

public final class StatsUpdater {

    public StatsUpdater(Game2 game2) {
        this.game = (Board) game2;
    }

    public final void incrementCounter() {

        game.counter++;
    }

    public Board game;
}
