package unnamed;

import java.util.Vector;

/** Lets a sprite act on each other sprite it overlaps, which is how a capture happens. */
public final class Evaluator {
    private History history;

    public Evaluator(Game2 game, History history) {
        this.history = history;
    }

    public final void evaluate(Sprite sprite) {
        // Sprites that only touch at an edge also count as overlapping.
        Vector overlap = history.query(sprite.bounds);
        for (int i = 0; i < overlap.size(); i++) {
            Sprite other = (Sprite) overlap.elementAt(i);
            // The query returns the sprite itself too.
            if (other != sprite) {
                sprite.interact(other);
            }
        }
    }
}
