package unnamed;

public final class PngHeader {

    /**
     * Expects the 13-byte header body; fails on any other length.
     */
    public PngHeader(byte[] data) {

        if (data.length != 13)
            Util.fail("invalid header length: " + data.length);

        // Width and height are read from offsets 0 and 4; byte 10 is never read.
        width = Util.readInt(data, 0);
        height = Util.readInt(data, 4);
        bitDepth = data[8];
        colorType = data[9];
        filterMethod = data[11];
        interlaceMethod = data[12];

        if (interlaceMethod != 0) {
            Util.fail("interlaced images not implemented, yet");
        }

        if (filterMethod != 0)
            Util.fail("unsupported filter method: " + filterMethod);

        if (colorType != 2 && colorType != 3)
            Util.fail("unsupported color type: " + colorType);

        // Accepts only positive powers of two, so 3 or 0 fail.
        if (bitDepth <= 0 || (bitDepth & (bitDepth - 1)) != 0)
            Util.fail("invalid bit depth: " + bitDepth);
    }

    public final boolean isIndexed() {
        return colorType == 3;
    }

    /**
     * Always false for accepted headers, since only types 2 and 3 get through.
     */
    public final boolean hasAlpha() {
        return colorType == 0 || colorType == 4;
    }

    /**
     * The size in bytes of all rows together: each row is a filter byte plus its pixel bits
     * rounded up to bytes. For width 10, depth 8, truecolor: 1 + 30 = 31 per row.
     */
    public final int dataSize() {
        int sz = 0;

        if (colorType == 2) // truecolor
            sz = 1 + (width * bitDepth * 3 + 7 >> 3);
        else if (colorType == 3) // indexed
            sz = 1 + (width * bitDepth + 7 >> 3);
        else
            Util.fail("failed sanity check");

        return sz * height;
    }

    public int width, height, bitDepth, colorType;
    private int filterMethod, interlaceMethod;
}
