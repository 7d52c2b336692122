package unnamed;

public final class PaddingCipher extends BufferedCipher {

    public PaddingCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.buf = new byte[cipher.getBlockSize()];
        this.bufOff = 0;
    }

    /**
     * return the size of the output buffer required for a doFinal with
     * `inputLength' bytes of input. This includes any buffered data and padding
     * (if any) in the input.
     *
     * @param inputLength the length of the input data required to be processed.
     * @return the space required to accommodate a call to doFinal with
     *         `inputLength' bytes of input.
     */
    public final int getOutputSize(int inputLength) {

        // Adds bytes already buffered to the new input.
        int total = inputLength + bufOff;
        int leftOver = total % buf.length;

        // When encrypting, a full block still gains a whole pad block: 32 bytes with block 16
        // gives 48.
        if (leftOver == 0) {
            return (!forEncryption) ? total : (total + buf.length);
        } else
            return total - leftOver + buf.length;
    }

    /**
     * process the last block in the buffer.
     *
     * @param out the array the block currently being held is copied into.
     * @param outOff the offset at which the copying starts.
     * @return the number of bytes copied into out.
     * @exception PaddingException if the padding is not correct.
     * @exception CipherException if the input is not block size aligned.
     */
    public final int doFinal(byte[] out, int outOff)
            throws CipherException, InvalidInputException, PaddingException {

        int blockSize = cipher.getBlockSize();
        int count = 0;

        if (forEncryption) {

            // A full pending block is written first so that a whole padding block can follow.
            if (bufOff == blockSize) {

                // Checks room for both blocks before writing anything.
                if (outOff + (2 * blockSize) > out.length) {
                    throw new CipherException("output buffer too short");
                }

                count = cipher.processBlock(buf, 0, out, outOff);

                bufOff = 0;
            }

            // Each pad byte holds the pad length; with 5 bytes buffered of 16, eleven bytes of 11
            // are added.
            byte code = (byte) (blockSize - bufOff);
            while (bufOff < blockSize) {
                buf[bufOff] = code;
                bufOff++;
            }

            count += cipher.processBlock(buf, 0, out, outOff + count);
        } else {
            if (bufOff == blockSize) {
                // Decrypts in place inside the buffer, then strips the padding.
                count = cipher.processBlock(buf, 0, buf, 0);

                bufOff = 0;

                // Masking makes the value 0 to 255, so only the upper bound can fail; a code of 0
                // removes nothing.
                int code = buf[blockSize - 1] & 0xff;
                if (code < 0 || code > blockSize)
                    throw new PaddingException("pad block corrupted");

                count -= code;
                System.arraycopy(buf, 0, out, outOff, count);
            } else {
                throw new CipherException("last block incomplete in decryption");
            }
        }

        // Ready for the next message: nothing buffered, the chain back at its start.
        bufOff = 0;
        cipher.reset();
        return count;
    }
}
