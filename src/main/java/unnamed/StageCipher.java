package unnamed;

/**
 * The project's BlockCipher over a Bouncy Castle engine, keyed by a ByteStore; the base of the
 * five stage ciphers.
 */
public abstract class StageCipher implements BlockCipher {
    private org.bouncycastle.crypto.BlockCipher engine;

    protected StageCipher(org.bouncycastle.crypto.BlockCipher engine) {
        this.engine = engine;
    }

    public final void init(boolean encrypt, Key key) {
        // The key must be a ByteStore, or the cast throws ClassCastException. Every init builds a
        // new KeyParameter.
        engine.init(encrypt,
            new org.bouncycastle.crypto.params.KeyParameter(((ByteStore) key).copyBytes()));
    }

    public final String getAlgorithmName() {
        return engine.getAlgorithmName();
    }

    public final int getBlockSize() {
        return engine.getBlockSize();
    }

    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        // Processes one block of getBlockSize bytes and returns the count the engine reports.
        return engine.processBlock(in, inOff, out, outOff);
    }

    public final void reset() {
        engine.reset();
    }
}
