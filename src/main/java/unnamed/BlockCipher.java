/*
 * Declares a block cipher: init keys it for one direction, processBlock transforms blocks between
 * arrays, and reset clears its state.
 */
package unnamed;

public interface BlockCipher
{
    public abstract void init(boolean encrypt, Key key)
        throws IllegalArgumentException;

   public abstract String getAlgorithmName();

    public abstract int getBlockSize();

    public abstract int processBlock(byte in[], int inOff, byte out[], int outOff)
        throws CipherException, InvalidInputException;

    public abstract void reset();
}
