/*
 * Runs test 4 from the command line and checks that the crypto benchmark reports its round trip
 * verified and prints a positive score.
 */
package com.sollelor.CryptoBench;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Console;

public class CryptoBenchTest {
    @Test
    public void commandLineRunsAndVerifiesTheFiveStages() {
        String out = Console.main("-t 4 -m 1 -v");
        assertTrue(out, out.contains("Encryption/Decryption verified as correct."));
        assertTrue(out, Console.score(out, "Crypto") > 0);
    }
}
