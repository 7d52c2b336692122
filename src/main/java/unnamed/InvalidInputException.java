/*
 * Unchecked exception for invalid input, created with or without a message.
 */
package unnamed;

public final class InvalidInputException extends RuntimeException
{
    public InvalidInputException()
    {
        super();
    }

    public InvalidInputException(String msg)
    {
        super(msg);
    }
}
