/*
 * Checks the Parallel benchmark in two ways: through the command line, where its verbose output is
 * parsed and verified, and through a BenchmarkRunner built directly. numbersAfter pulls a fixed
 * count of integers from the text after a heading. The first test uses it to check that the merge
 * sort output is ascending and that the first printed row of the matrix product matches one
 * recomputed from data02's matrices.
 */
package com.motorola.bench.parallel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.BenchmarkConfig;
import unnamed.BenchmarkRunner;
import unnamed.Console;
import unnamed.RunResult;

public class ParallelBenchTest {
    private static int[] numbersAfter(String out, String heading, int count) {
        // Requires the heading to occur and at least count integer words to follow it; any words
        // after the count are ignored.
        String[] words = out.substring(out.indexOf(heading) + heading.length()).trim().split("\\s+");
        int[] numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = Integer.parseInt(words[i]);
        }
        return numbers;
    }

    @Test
    public void commandLineRunsParallelAndPrintsItsVerifiedOutput() {
        String out = Console.main("-t 0 -m 1 -v");

        assertTrue(out, Console.score(out, "Parallel") > 0);
        // A score of -1 means no kXML line was printed, so option -t 0 ran only the Parallel
        // benchmark.
        assertEquals(-1, Console.score(out, "kXML"));

        int[] sorted = numbersAfter(out, "Merge sort output array:", 1000);
        for (int i = 1; i < sorted.length; i++) {
            assertTrue("sorted at " + i, sorted[i - 1] <= sorted[i]);
        }

        data02 data = new data02();
        int[][] a = data.getMatrixA(), b = data.getMatrixB();
        // Only row 0 is checked: the first data.size() numbers after the heading.
        int[] row0 = numbersAfter(out, "Output from matrix multiplication:", data.size());
        for (int j = 0; j < data.size(); j++) {
            int sum = 0;
            for (int k = 0; k < data.size(); k++) {
                // Entry (0, j) of the product is the dot product of row 0 of A with column j of B.
                sum += a[0][k] * b[k][j];
            }
            assertEquals("row 0, column " + j, sum, row0[j]);
        }
    }

    @Test(timeout = 20000)
    public void anOddThreadCountMergesTheTailBlockToo() {
        // Uses BenchmarkRunnerTest's arguments with 3 in place of 4 as the first. The test asserts
        // only that the run did not fail, and JUnit's timeout stops it after 20 seconds.
        BenchmarkRunner runner = new BenchmarkRunner(new BenchmarkConfig(
            "com.motorola.bench.parallel.ParallelBench", "Parallel", null,
            new String[] { "3", "1000", "19", "com.motorola.bench.parallel.data02" }, 13), true);
        runner.timeLimit = 300;
        RunResult[] results = runner.runAll(null);
        assertFalse(String.valueOf(results[0].error), results[0].isFailed());
    }
}
