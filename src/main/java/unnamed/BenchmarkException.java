/*
 * Unchecked exception for benchmark failures, created with or without a message.
 */
package unnamed;

public class BenchmarkException extends RuntimeException
{
    public BenchmarkException()
    {
        super();
    }

    public BenchmarkException(String msg)
    {
        super(msg);
    }
}
