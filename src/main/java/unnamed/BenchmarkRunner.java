package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Runs a suite of benchmarks, each afresh for every repeat, and collects one RunResult a run.
 */
public final class BenchmarkRunner
{
    /** Time limit of one run in milliseconds. */
    public int timeLimit = 55000;
    public int repeatCount = 1;
    /** -1 runs every config, any other value only that one. */
    public int testNumber = -1;
    /** When false, what a benchmark prints on its out stream is dropped. */
    public boolean verbose = false;

    private BenchmarkConfig[] configs;
    private boolean verify;

    public BenchmarkRunner(BenchmarkConfig config, boolean verify)
    {
        this(new BenchmarkConfig[] { config }, verify);
    }

    public BenchmarkRunner(BenchmarkConfig[] configs, boolean verify)
    {
        this.configs = configs;
        this.verify = verify;
    }

    public final int benchmarkCount()
    {
        // When testNumber is set, config ignores the index and returns that one entry.
        return testNumber < 0 ? configs.length : 1;
    }

    public final String benchmarkName(int i)
    {
        return config(i).name;
    }

    private BenchmarkConfig config(int i)
    {
        // testNumber must be a valid index of configs.
        return testNumber < 0 ? configs[i] : configs[testNumber];
    }

    /**
     * Runs every selected benchmark repeatCount times; the results are ordered by benchmark, then
     * repeat. With a screen, stops before the next run once it is cancelled and waits for its OK
     * between two runs.
     */
    public final RunResult[] runAll(BenchmarkScreen screen)
    {
        // Example: 3 configs and repeatCount 2 give 6 results. Result 3 is config 3 / 2 = 1 on its
        // second repeat.
        RunResult[] results = new RunResult[benchmarkCount() * repeatCount];
        for (int i = 0; i < results.length; i++) {
            if (screen != null) {
                if (screen.isCancelled()) {
                    // After a cancel, the remaining entries stay null.
                    break;
                }
                if (i > 0) {
                    // The first run starts without waiting for an OK.
                    screen.awaitOk();
                }
            }
            results[i] = runOnce(config(i / repeatCount), i);
        }
        return results;
    }

    private RunResult runOnce(BenchmarkConfig config, int index)
    {
        try {
            // Needs a public no-argument constructor. Any failure here, including a class that is
            // not a Benchmark, becomes a failed result.
            Benchmark benchmark = (Benchmark) Class.forName(config.className).newInstance();
            // Output goes to a stream that discards every byte.
            benchmark.out = verbose ? System.out : new PrintStream(new OutputStream() {
                public void write(int b) {
                }
            });
            benchmark.err = System.err;
            benchmark.timeLimit = timeLimit;
            benchmark.setup(config.args, config.resources);
            benchmark.startTime = System.currentTimeMillis();
            benchmark.run();
            RunResult result = new RunResult(index,
                (int) (System.currentTimeMillis() - benchmark.startTime), benchmark.iterations);
            if (verify && !benchmark.verify()) {
                result.setError(new BenchmarkException(config.name + " failed verification\n"));
            }
            return result;
        } catch (Exception e) {
            // A run that threw gets time 0 and 0 iterations.
            RunResult result = new RunResult(index, 0, 0);
            result.setError(e);
            return result;
        }
    }

    /**
     * The command line's call: runs the suite and prints each run's score or error.
     */
    public final void run(BenchmarkScreen screen)
    {
        RunResult[] results = runAll(screen);
        for (int i = 0; i < benchmarkCount(); i++) {
            for (int j = 0; j < repeatCount; j++) {
                RunResult result = results[i * repeatCount + j];
                if (result.isFailed()) {
                    System.out.println(result.error.toString());
                    // After the first failed repeat, the rest of that benchmark's repeats are not
                    // printed.
                    break;
                }
                // The first repeat is labelled plainly, later ones "-warm".
                System.out.println(benchmarkName(i) + (j == 0 ? ": " : " -warm: ")
                    + result.score(config(i).scale));
            }
        }
        System.out.println(BenchmarkInfo.scoreNote);
    }
}
