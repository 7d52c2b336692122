package unnamed;

/** What a decoded picture verifies as: its size and a checksum of its pixels. */
public final class DecodeSummary {
    private int width, height, checksum;

    public DecodeSummary(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        for (int i = 0; i < pixels.length; i++) {
            // Wraps on overflow. The result depends on pixel order as well as values.
            checksum = checksum * 31 + pixels[i];
        }
    }

    public final String toString() {
        return width + "x" + height + " pixels, checksum " + Integer.toHexString(checksum);
    }
}
