/*
 * Encryption XORs each plaintext block into chain, enciphers it, and keeps the ciphertext as the
 * next chain. Decryption saves the incoming ciphertext, deciphers it, XORs the old chain into the
 * output, and then swaps arrays so the saved ciphertext becomes the chain. init must come before
 * processBlock, because it sets the direction and zeroes chain.
 */
package unnamed;

/**
 * Cipher block chaining over another block cipher, starting from a zero IV.
 */
public final class ChainedBlockCipher implements BlockCipher {
    private BlockCipher cipher;
    private byte[] chain;
    private byte[] saved;
    private boolean encrypt;

    public ChainedBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        chain = new byte[cipher.getBlockSize()];
        saved = new byte[chain.length];
    }

    public final void init(boolean encrypt, Key key) {
        this.encrypt = encrypt;
        cipher.init(encrypt, key);
        reset();
    }

    public final String getAlgorithmName() {
        return cipher.getAlgorithmName() + "/CBC";
    }

    public final int getBlockSize() {
        return chain.length;
    }

    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        int n = chain.length;
        if (encrypt) {
            for (int i = 0; i < n; i++) {
                chain[i] ^= in[inOff + i];
            }
            int count = cipher.processBlock(chain, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, n);
            return count;
        }
        // Copying the ciphertext before deciphering keeps it available as the next chain even when
        // in and out share an array.
        System.arraycopy(in, inOff, saved, 0, n);
        int count = cipher.processBlock(in, inOff, out, outOff);
        for (int i = 0; i < n; i++) {
            out[outOff + i] ^= chain[i];
        }
        // Swapping the arrays instead of copying leaves this block's ciphertext as chain, and the
        // old chain array becomes scratch for the next call.
        byte[] tmp = chain;
        chain = saved;
        saved = tmp;
        return count;
    }

    public final void reset() {
        for (int i = 0; i < chain.length; i++) {
            chain[i] = 0;
        }
        cipher.reset();
    }
}
