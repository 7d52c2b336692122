package unnamed;

/**
 * One benchmark run's counts, outputs and error. The field iterations holds the run's elapsed
 * milliseconds and minutes its iteration count, where -1 marks a failed run.
 */
public final class RunResult
{
    private int iterations;
    private int minutes;
    public int[] outputs;
    public Exception error;

    public RunResult(int index, int elapsedMillis, int iterationCount)
    {
        this.iterations = elapsedMillis;
        this.minutes = iterationCount;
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
     * Scale times iterations per minute, rounded, so scale 1, 2 iterations and 7 elapsed
     * milliseconds give 120003 / 7 = 17143. Zero elapsed milliseconds throws ArithmeticException.
     */
    public final long timeForRun(int scale)
    {
        return ((long)(scale * minutes) * 60L * 1000L + (long)(iterations / 2)) / (long)iterations;
    }
}
