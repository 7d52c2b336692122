package unnamed;

/**
 * Stand-in for the screen the pieces would be drawn on: the benchmark has no screen, so render
 * only counts the sprites drawn.
 */
public final class ImageHolder {
    public int drawn;

    public ImageHolder(Game2 game) {
    }

    public final void render(Sprite sprite) {
        // Drawing only raises this count.
        drawn++;
    }
}
