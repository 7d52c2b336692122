/*
 * Supplies MIDletWrapper with one kXML BenchmarkConfig, passing all three /kxml paths as one array
 * and, separately, an array holding only the command file, which is also the first path.
 */
package org.callavel.grinderbench.midp;

import unnamed.BenchmarkConfig;

public class KxmlMIDletWrapper extends MIDletWrapper {
    public final BenchmarkConfig[] getBenchmarks() {
        final String[] resources = {"/kxml/benchmark.cmd",
                                    "/kxml/content.xml",
                                    "/kxml/styles.xml"};
        final String[] commandList = {
            "/kxml/benchmark.cmd",
        } ;

        return new BenchmarkConfig[] { new BenchmarkConfig("com.hp.kXML.kxmlBenchmark", "kXML", resources, commandList, 27) };
    }
}
