package unnamed;

public final class IdatBuffer {
    private int lastChunk;
    private byte[] compressed;
    private byte[] decoded;

    /**
     * Appends chunk data to the compressed buffer.
     */
    public final void appendData(byte[] data, int chunk) {
        // append data to end of compressed byte array
        if (compressed == null) {
            // The first chunk's number is accepted as is; only later chunks must follow it by one.
            compressed = new byte[data.length];
            System.arraycopy(data, 0, compressed, 0, compressed.length);
        } else {
            // data chunks must be consecutive
            if (lastChunk + 1 != chunk)
                Util.fail("stray data chunk");
            // Every append copies the whole buffer, so n chunks copy O(n²) bytes in total.
            byte[] tmp = new byte[compressed.length + data.length];
            System.arraycopy(compressed, 0, tmp, 0, compressed.length);
            System.arraycopy(data, 0, tmp, compressed.length, data.length);
            compressed = tmp;
        }

        lastChunk = chunk;
    }

    /**
     * Returns the decoded image data.  Upon first invocation,
     * data is inflated and unfiltered.  After
     * that, the cache is returned.
     */
    public final byte[] decodeData(PngHeader header) {
        // simple cache
        if (decoded == null) {
            // Inflation and unfiltering run once; data appended after the first call never reaches
            // the cached result.
            DeflateDecoder inflater = new DeflateDecoder(compressed, header);
            ScanlineFilter filter = new ScanlineFilter(inflater.output, header);
            decoded = filter.unfiltered;
        }
        return decoded;
    }
}
