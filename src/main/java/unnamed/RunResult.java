package unnamed;

/**
 * One benchmark run's counts, outputs and error, where minutes of -1 marks a failed run.
 */
public final class RunResult
{
    private int iterations;
    private int minutes;
    public int[] outputs;
    public Exception error;

    public RunResult(int index, int iterations, int minutes)
    {
        this.iterations = iterations;
        this.minutes = minutes;
        outputs = null;
        error = null;
    }

    public final void setError(Exception e)
    {
        error = e;
        minutes = -1;
    }

    public final boolean isDone()
    {
        return minutes == -1;
    }

    /**
     * Rounded milliseconds per iteration, so scale 1, minutes 2 and iterations 7 give 120003 / 7 =
     * 17143. Zero iterations throws ArithmeticException.
     */
    public final long timeForRun(int scale)
    {
        return ((long)(scale * minutes) * 60L * 1000L + (long)(iterations / 2)) / (long)iterations;
    }
}
