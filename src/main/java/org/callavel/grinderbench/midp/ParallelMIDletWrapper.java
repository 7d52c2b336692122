/*
 * Supplies MIDletWrapper with one Parallel BenchmarkConfig: a null third argument and a
 * four-string argument array.
 */
package org.callavel.grinderbench.midp;

import unnamed.BenchmarkConfig;

public class ParallelMIDletWrapper extends MIDletWrapper {
    public final BenchmarkConfig[] getBenchmarks() {
        String[] parallelArgs = {"4", "1000", "19", "com.motorola.bench.parallel.data02"};
        return new BenchmarkConfig[] { new BenchmarkConfig("com.motorola.bench.parallel.ParallelBench", "Parallel", null, parallelArgs, 13) };
    }
}
