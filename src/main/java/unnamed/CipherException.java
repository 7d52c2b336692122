/*
 * Subclass of BenchmarkException whose two constructors, with or without a message, just delegate
 * to the superclass.
 */
package unnamed;

public final class CipherException extends BenchmarkException {
    public CipherException() {
        super();
    }

    public CipherException(String opt) {
        super(opt);
    }
}
