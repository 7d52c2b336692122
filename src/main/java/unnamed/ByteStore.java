/*
 * Wraps a byte array as a Key; copyBytes returns a fresh copy, so changing it leaves the stored
 * array untouched.
 */
package unnamed;

public final class ByteStore implements Key   {
    private byte bytes[];
    public Key source;

    public ByteStore(byte[] bytes) {
        this.bytes = bytes;
    }

    public final byte[] copyBytes()
    {
        byte copy[] = new byte[bytes.length];
        System.arraycopy(bytes, 0, copy, 0, copy.length);
        return copy;
    }
}
