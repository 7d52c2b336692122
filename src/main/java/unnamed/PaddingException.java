package unnamed;

/**
 * Adds no state; both constructors pass straight through to BenchmarkException.
 */
public final class PaddingException extends BenchmarkException {
	public PaddingException() {
		super();
	}

	public PaddingException(String message) {
		super(message);
	}
}
