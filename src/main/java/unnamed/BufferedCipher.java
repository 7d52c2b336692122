package unnamed;

/**
 * Feeds a block cipher whole blocks, holding the bytes of an unfinished block in buf; the last
 * full block stays buffered for doFinal.
 */
public abstract class BufferedCipher {
    public BlockCipher cipher;
    public byte[] buf;
    public int bufOff;
    public boolean forEncryption;

    public final void init(boolean encrypt, Key key) {
        forEncryption = encrypt;
        bufOff = 0;
        cipher.init(encrypt, key);
    }

    /**
     * Processes every block of input but the last full one; returns the number of bytes written
     * to out.
     */
    public final int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        int written = 0;
        int gap = buf.length - bufOff;
        // The strict comparison keeps input that exactly fills buf buffered, so the last full
        // block is left for doFinal.
        if (len > gap) {
            System.arraycopy(in, inOff, buf, bufOff, gap);
            // buf must be exactly one block long.
            written += cipher.processBlock(buf, 0, out, outOff);
            bufOff = 0;
            inOff += gap;
            len -= gap;
            // Example: 8-byte blocks, bufOff 0, len 20. One block comes from buf and one from in,
            // 4 bytes stay buffered, and 16 are written.
            while (len > buf.length) {
                written += cipher.processBlock(in, inOff, out, outOff + written);
                inOff += buf.length;
                len -= buf.length;
            }
        }
        System.arraycopy(in, inOff, buf, bufOff, len);
        bufOff += len;
        return written;
    }

    public abstract int getOutputSize(int inputLength);

    public abstract int doFinal(byte[] out, int outOff);
}
