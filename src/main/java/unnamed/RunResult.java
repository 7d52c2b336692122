package unnamed;

/**
 * One benchmark run's counts, outputs and error; an iterationCount of -1 marks a failed run.
 */
public final class RunResult
{
    private int elapsedMillis;
    private int iterationCount;
    public int[] outputs;
    public Exception error;

    public RunResult(int index, int elapsedMillis, int iterationCount)
    {
        this.elapsedMillis = elapsedMillis;
        this.iterationCount = iterationCount;
        outputs = null;
        error = null;
    }

    public final void setError(Exception e)
    {
        error = e;
        iterationCount = -1;
    }

    public final boolean isFailed()
    {
        return iterationCount == -1;
    }

    /**
     * Scale times iterations per minute, rounded, so scale 1, 2 iterations and 7 elapsed
     * milliseconds give 120003 / 7 = 17143. Zero elapsed milliseconds throws ArithmeticException.
     */
    public final long score(int scale)
    {
        return (scale * iterationCount * 60L * 1000L + elapsedMillis / 2) / elapsedMillis;
    }
}
