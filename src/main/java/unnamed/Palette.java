/*
 * Converts raw RGB byte triplets into packed 0xRRGGBB ints looked up by index, failing on a bad
 * length or index.
 */
package unnamed;

public final class Palette {
    private int[] colors;

    public Palette(byte[] data) {
        if (data.length % 3 != 0) {
            Util.fail("invalid palette length");
        }
        colors = new int[data.length / 3];
        for (int i = 0; i < data.length; i += 3) {
            // Masking after the shift strips sign extension: byte 0xff shifted by 16 gives
            // 0xffff0000, which masks to 0x00ff0000.
            int r   = (data[i] << 16) & 0x00ff0000;
            int g   = (data[i+1] << 8)  & 0x0000ff00;
            int b   = data[i+2] & 0x000000ff;

            colors[i / 3] = r | g | b;
        }
    }

    public final int getColor(int index) {
        if (index < 0 || index >= colors.length) {
            Util.fail("invalid palette index: " + index);
        }
        return colors[index];
    }
}
