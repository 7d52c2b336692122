/*
 * Supplies MIDletWrapper with one Chess BenchmarkConfig: a null third argument and an argument
 * array holding just "3".
 */
package org.callavel.grinderbench.midp;

import unnamed.BenchmarkConfig;

public class ChessMIDletWrapper extends MIDletWrapper {
    public final BenchmarkConfig[] getBenchmarks() {
        String[] chessArgs = {"3"};
        return new BenchmarkConfig[] { new BenchmarkConfig("com.sun.mep.bench.Chess.ChessBenchmark", "Chess", null, chessArgs, 20) };
    }

}
