package unnamed;

/**
 * Adds no state; both constructors pass straight through to BaseException.
 */
public final class PaddingException extends BaseException {
	public PaddingException() {
		super();
	}

	public PaddingException(String message) {
		super(message);
	}
}
