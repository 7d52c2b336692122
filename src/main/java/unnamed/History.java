/*
 * Keeps a game's sprites in insertion order in one Vector. query scans every sprite for overlap,
 * refresh draws the visible ones tier by tier, and pieceAt returns the first Piece found on a
 * square. The constructor keeps nothing from its game.
 */
package unnamed;

import java.util.Vector;

/** The sprites of a game. */
public final class History {
    private Vector sprites = new Vector();

    public History(Game2 game) {
    }

    public final void add(Sprite sprite) {
        sprites.addElement(sprite);
    }

    public final void remove(Sprite sprite) {
        sprites.removeElement(sprite);
    }

    public final void clear() {
        sprites.removeAllElements();
    }

    /** The sprites whose bounds overlap rect, edges included. */
    public final Vector query(Rect rect) {
        Vector found = new Vector();
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            Rect b = sprite.computeBounds();
            // Touching counts as overlap. A sprite at x 10 matches a rect at x 0 with width 10,
            // because both right edges are tested with <=.
            if (b.x <= rect.x + rect.width && rect.x <= b.x + b.width
                && b.y <= rect.y + rect.height && rect.y <= b.y + b.height) {
                found.addElement(sprite);
            }
        }
        return found;
    }

    /** Draws every visible sprite, lowest tier first. */
    public final void refresh() {
        // The scan starts from 0, so a sprite with a negative tier is never drawn. Each tier from
        // 0 to maxTier costs a full pass over all sprites.
        int maxTier = 0;
        for (int i = 0; i < sprites.size(); i++) {
            maxTier = Math.max(maxTier, ((Sprite) sprites.elementAt(i)).tier);
        }
        for (int tier = 0; tier <= maxTier; tier++) {
            for (int i = 0; i < sprites.size(); i++) {
                Sprite sprite = (Sprite) sprites.elementAt(i);
                if (sprite.visible && sprite.tier == tier) {
                    sprite.draw();
                }
            }
        }
    }

    /** The piece on a board square, or null. */
    public final Piece pieceAt(int square) {
        for (int i = 0; i < sprites.size(); i++) {
            Object sprite = sprites.elementAt(i);
            // If two pieces report the same square, the one added earlier is returned.
            if (sprite instanceof Piece && ((Piece) sprite).square == square) {
                return (Piece) sprite;
            }
        }
        return null;
    }
}
