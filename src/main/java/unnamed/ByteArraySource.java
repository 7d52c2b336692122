package unnamed;

/** A byte source representing a byte array in memory.  */
public final class ByteArraySource implements ByteSource {
    /* Construct a byte array source.
       @param data The byte array.
    */
    public ByteArraySource(byte data[]) {
        // A null array fails here on data.length.
        this(data, 0, data.length);
    }

    /* Construct a byte array source.
       @param data   The byte array.
       @param offset The start offset.
       @param len    The length.
    */
    private ByteArraySource(byte data[], int offset, int len) {
        // The slice is copied, so later writes to the caller's array leave data unchanged.
        this.data = new byte[len];
        System.arraycopy(data, offset, this.data, 0, len);
    }

    /* The byte array.  */
    public byte data[];
}
