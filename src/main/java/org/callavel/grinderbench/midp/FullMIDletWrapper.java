/*
 * Supplies MIDletWrapper with five BenchmarkConfig entries in a fixed order: Parallel, kXML, PNG,
 * Chess and Crypto. MIDletWrapper.startApp builds its screen from index 0 alone, so Parallel is
 * the entry that screen receives.
 */
package org.callavel.grinderbench.midp;

import unnamed.BenchmarkConfig;

public class FullMIDletWrapper extends MIDletWrapper {
    public final BenchmarkConfig[] getBenchmarks() {
        String[] parallelArgs = {"4", "1000", "19", "com.motorola.bench.parallel.data02"};

        final String[] xml = { "/kxml/benchmark.cmd",
                               "/kxml/content.xml",
                               "/kxml/styles.xml" };

        final String[] commandList = { "/kxml/benchmark.cmd" };

        // The size must match the five assignments below; a slot left unassigned stays null.
        BenchmarkConfig[] benchmarks = new BenchmarkConfig[5];

        benchmarks[0] = new BenchmarkConfig("com.motorola.bench.parallel.ParallelBench", "Parallel", null, parallelArgs, 13);
        // All three /kxml paths go in as the third argument, and only the command file goes in as
        // the fourth.
        benchmarks[1] = new BenchmarkConfig("com.hp.kXML.kxmlBenchmark", "kXML", xml, commandList, 27);
        String[] pngFiles = {"/boat128.png"};
        benchmarks[2] = new BenchmarkConfig("com.sun.mep.bench.png.PNGBenchmark", "PNG benchmark", pngFiles, null, 11);
        String[] chessArgs = {"3"};
        benchmarks[3] = new BenchmarkConfig("com.sun.mep.bench.Chess.ChessBenchmark", "Chess", null, chessArgs, 20);
        String[] cryptoFiles = {"/crypto/key1.txt", "/crypto/data4.txt"};
        benchmarks[4] = new BenchmarkConfig("com.sollelor.CryptoBench.CryptoBench", "Crypto", cryptoFiles, cryptoFiles, 19);

        return benchmarks;
    }
}
