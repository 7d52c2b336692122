/*
 * Drives BenchmarkRunner over two configs: one whose class cannot be loaded and the Parallel
 * benchmark. The tests check the printed order of the error, the scores and the note, and check
 * that testNumber narrows the runner to a single config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BenchmarkRunnerTest {
    private static final String[] PARALLEL_ARGS =
        { "4", "1000", "19", "com.motorola.bench.parallel.data02" };

    private static BenchmarkRunner runner() {
        BenchmarkRunner runner = new BenchmarkRunner(new BenchmarkConfig[] {
            new BenchmarkConfig("no.such.Bench", "Missing", null, null, 1),
            new BenchmarkConfig("com.motorola.bench.parallel.ParallelBench", "Parallel", null,
                                PARALLEL_ARGS, 13) }, true);
        runner.timeLimit = 300;
        return runner;
    }

    @Test
    public void unloadableClassFailsItsRunsAndTheRepeatsFollowInOrder() {
        final BenchmarkRunner runner = runner();
        // With two repeats the expected output is the error, the Parallel score, a "-warm" score
        // and the note: exactly four lines.
        runner.repeatCount = 2;
        String out = Console.capture(new Runnable() {
            public void run() {
                runner.run(null);
            }
        });
        String[] lines = out.split("\n");
        // The unloadable config reports only its exception, and the Parallel runs still follow.
        assertEquals("java.lang.ClassNotFoundException: no.such.Bench", lines[0].trim());
        assertTrue(lines[1], lines[1].matches("Parallel: [1-9][0-9]*\\s*"));
        assertTrue(lines[2], lines[2].matches("Parallel -warm: [1-9][0-9]*\\s*"));
        assertEquals(BenchmarkInfo.scoreNote, lines[3].trim());
        assertEquals(4, lines.length);
    }

    @Test
    public void testNumberRunsOnlyThatConfig() {
        BenchmarkRunner runner = runner();
        // Index 1 selects the second config, so the runner then counts one benchmark, named
        // Parallel.
        runner.testNumber = 1;
        RunResult[] results = runner.runAll(null);
        assertEquals(1, runner.benchmarkCount());
        assertEquals("Parallel", runner.benchmarkName(0));
        assertEquals(1, results.length);
        assertFalse(results[0].isFailed());
    }
}
