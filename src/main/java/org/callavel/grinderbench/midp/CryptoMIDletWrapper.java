/*
 * Supplies MIDletWrapper with one Crypto BenchmarkConfig, passing the same two-path array as both
 * its third and its fourth argument.
 */
package org.callavel.grinderbench.midp;

import unnamed.BenchmarkConfig;

public class CryptoMIDletWrapper extends MIDletWrapper {
    public final BenchmarkConfig[] getBenchmarks() {
        String[] cryptoFiles = { "/crypto/key1.txt", "/crypto/data4.txt" };
        return new BenchmarkConfig[] { new BenchmarkConfig("com.sollelor.CryptoBench.CryptoBench", "Crypto", cryptoFiles, cryptoFiles, 19) };
    }
}
