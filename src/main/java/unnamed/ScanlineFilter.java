/*
 * Undoes PNG scanline filtering for truecolor (type 2) and palette (type 3) images and leaves the
 * result in unfiltered. The input has one filter-type byte before each row; the constructor first
 * strips these, packing the rows end to end, then reverses each row's filter in place. It goes top
 * to bottom and left to right, so every left, up and upper-left byte the helpers read is already
 * restored.
 */
package unnamed;

public final class ScanlineFilter {
    public byte[] unfiltered;

    /**
     * filtered must hold height rows of the computed length; a shorter array makes the arraycopy
     * below throw.
     */
    public ScanlineFilter(byte[] filtered, PngHeader header) {
        int width = header.width;
        int height = header.height;
        int sampleDepth = header.bitDepth;
        int colorType = header.colorType;

        // 3 samples per pixel
        final int RGB = 2; // color type
        final int PAL = 3;
        int bytesPerScanRow = 0, bytesPerPixel = 0;

        // filterTypes holds the filter type byte of each scanline,
        // unfiltered[] the scanline data without those bytes
        byte[] filterTypes = new byte[height];
        // One filter byte per row is dropped: 2 rows of 31 bytes give 62 - 2 = 60.
        int newSize = filtered.length - height;  // eliminate filter markers
        unfiltered = new byte[newSize];

        if (colorType == RGB) {
            // round up to whole bytes, plus the filter byte
            bytesPerScanRow = ((width * sampleDepth * 3 + 7) >> 3) + 1;
            // Whole bytes per pixel, which is how far back the left neighbour lies: 3 at depth 8,
            // 6 at depth 16.
            bytesPerPixel = ((sampleDepth * 3) / 8);
        } else if (colorType == PAL) {
            // round up to whole bytes, plus the filter byte
            bytesPerScanRow = ((width * sampleDepth + 7) >> 3) + 1;
            // Rounds up, so depths below 8 still step back one byte.
            bytesPerPixel = ((sampleDepth + 7) / 8);
        } else {
            // Any other colour type is rejected.
            Util.fail("failed sanity check");
        }

        // extract filter markers, flatten scanlines to unfiltered[]
        int row;
        // Row r's filter byte sits at r * bytesPerScanRow, and its data moves to r *
        // (bytesPerScanRow - 1); with 31, row 1 reads byte 31 and copies 32..61 to 30..59.
        for (row = 0; row < height; row++) {
            // extra markers
            filterTypes[row] = filtered[row * bytesPerScanRow];
            // flatten
            System.arraycopy(filtered,
                             row * bytesPerScanRow + 1,
                             unfiltered,
                             row * (bytesPerScanRow - 1),
                             bytesPerScanRow - 1);
        }

        // From here on it is the row stride of unfiltered, which the helpers divide by to get row
        // and column.
        bytesPerScanRow--; // one less byte per row in unfiltered[]

        // apply filters to bytes in unfiltered[]
        for (row = 0; row < height; row++) {
            int column;
            int scanStart = row * bytesPerScanRow;

            switch(filterTypes[row]) {
            case 0:     // no filter
                break;
            case 1: // add value of corresponding byte to the
                    // left (sub)
                for (column = 0; column < bytesPerScanRow; column++) {
                    int as = leftNeighbor(unfiltered,
                                          bytesPerScanRow,
                                          -bytesPerPixel,
                                          scanStart + column);
                    // Masking reads the byte as 0..255, and the cast keeps the sum modulo 256: 200
                    // + 100 = 300 stores 44.
                    unfiltered[scanStart + column] =
                        (byte) ((unfiltered[scanStart + column] & 0xFF) + as);
                }
                break;
            case 2: // add byte value above (up)
                for (column = 0; column < bytesPerScanRow; column++) {
                    int au = upNeighbor(unfiltered,
                                        bytesPerScanRow,
                                        scanStart + column);
                    unfiltered[scanStart + column] =
                        (byte) ((unfiltered[scanStart + column] & 0xFF) + au);
                }
                break;
            // Both inputs lie in 0..255, so 255 and 0 give 127.
            case 3: // add (<LEFT> + <ABOVE>) / 2 (floor)
                for (column = 0; column < bytesPerScanRow; column++) {
                    int as = leftNeighbor(unfiltered,
                                          bytesPerScanRow,
                                          -bytesPerPixel,
                                          scanStart + column);
                    int au = upNeighbor(unfiltered,
                                        bytesPerScanRow,
                                        scanStart + column);
                    unfiltered[scanStart + column] =
                        (byte) ((unfiltered[scanStart + column] & 0xFF) +
                                        ((as + au) >> 1));
                }
                break;
            case 4: // paeth
                for (column = 0; column < bytesPerScanRow; column++) {
                    int as = leftNeighbor(unfiltered,
                                          bytesPerScanRow,
                                          -bytesPerPixel,
                                          scanStart + column);
                    int au = upNeighbor(unfiltered,
                                        bytesPerScanRow,
                                        scanStart + column);
                    int aul = upLeftNeighbor(unfiltered,
                                             bytesPerScanRow,
                                             -bytesPerPixel,
                                             scanStart + column);
                    unfiltered[scanStart + column] =
                        (byte) ((unfiltered[scanStart + column] & 0xFF) +
                                paethPredictor(as, au, aul));
                }
                break;
            // Types above 4 land here, and so do bytes above 127, which read as negative.
            default:
                // unknown filter type
                Util.fail("illegal filter type: " + filterTypes[row]);
            }
        }
    }

    // left when exists, anything else is zero
    private static int leftNeighbor(byte[] col, int scanLength,
                                     int bpp, int offset) {
        // offset % scanLength is the column and bpp is negative; with scanLength 30 and bpp -3,
        // offset 32 (column 2) gives 0, while offset 33 reads byte 30.
        if (offset % scanLength + bpp < 0) return 0;
        else return (col[offset + bpp] & 0xff);
    }

    // up when exists, anything else is zero
    private static int upNeighbor(byte[] col, int scanLength, int offset) {
        // offset / scanLength is the row, so row 0 gets 0 and later rows read one stride back.
        if (offset / scanLength - 1 < 0) return 0;
        else return (col[offset - scanLength] & 0xff);
    }

    // upper-left when exists, anything else is zero
    private static int upLeftNeighbor(byte[] col, int scanLength,
                                       int bpp, int offset) {
        // Zero unless both the left and the up neighbour exist.
        if (offset % scanLength + bpp < 0 ||
            offset / scanLength - 1 < 0) return 0;
        else return (col[offset - scanLength + bpp] & 0xff);
    }

    // Paeth predictor
    private static int paethPredictor(int a, int up, int al) {
        int p, pa, pb, pc;
        // With a 10, up 20 and al 15, p is 15 and the distances are 5, 5 and 0, so al is chosen;
        // on ties a wins over up, and up wins over al.
        p = a + up - al;
        pa = Math.abs(p - a);
        pb = Math.abs(p - up);
        pc = Math.abs(p - al);

        if (pa <= pb && pa <= pc) return a;
        else if (pb <= pc) return up;
        else return al;
    }
}
