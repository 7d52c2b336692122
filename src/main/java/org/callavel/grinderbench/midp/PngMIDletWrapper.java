/*
 * Supplies MIDletWrapper with one PNG decoding BenchmarkConfig, passing /png/boat128.png as the
 * third argument and null as the fourth.
 */
package org.callavel.grinderbench.midp;

import unnamed.BenchmarkConfig;

public class PngMIDletWrapper extends MIDletWrapper {
    public final BenchmarkConfig[] getBenchmarks() {
        String[] pngFiles = {"/png/boat128.png"};
        return new BenchmarkConfig[] { new BenchmarkConfig("com.sun.mep.bench.png.PNGBenchmark", "PNG decoding", pngFiles, null, 11) };
    }
}
