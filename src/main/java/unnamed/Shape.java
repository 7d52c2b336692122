package unnamed;

/**
 * The outline sprites are drawn in. render is a stand-in for the screen: the benchmark has none,
 * so it only counts the sprites drawn.
 */
public final class Shape {
    public Rect bounds;
    public int drawn;

    public Shape(Game2 game, int x, int y, int width, int height) {
        bounds = new Rect(x, y, width, height);
    }

    // wrap the sprite around the bounds; true when it was left unchanged
    public final boolean clampPoint(Sprite sp) {
        int px = sp.x;
        int py = sp.y;
        // Wraps to the opposite edge instead of clamping; both edges are inclusive, so the new x
        // is not reset by the check below.
        if (sp.x < bounds.x)
            sp.x = bounds.x + bounds.width;
        if (sp.y < bounds.y)
            sp.y = bounds.y + bounds.height;
        if (sp.x > bounds.x + bounds.width)
            sp.x = bounds.x;
        if (sp.y > bounds.y + bounds.height)
            sp.y = bounds.y;

        // Compared with the saved coordinates so callers can tell whether a wrap happened.
        return (sp.x == px && sp.y == py);
    }

    public final void render(Sprite sprite) {
        drawn++;
    }
}
