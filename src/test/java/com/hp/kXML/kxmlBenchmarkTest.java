/*
 * Runs test 1 from the command line in verbose mode and checks what the replayed kXML script
 * prints: a three-entry hashtable, the total of the reported document sizes, and a positive kXML
 * score.
 */
package com.hp.kXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Console;

public class kxmlBenchmarkTest {
    @Test
    public void commandLineReplaysTheScript() {
        String out = Console.main("-t 1 -m 1 -v");
        assertTrue(out, out.contains("Hashtable has 3 elements.\n"));
        int counts = 0;
        String[] lines = out.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("document with ")) {
                // For a line such as "document with 20 records", the third space-separated word,
                // 20, is the count.
                counts += Integer.parseInt(lines[i].split(" ")[2]);
            }
        }
        // records: 20 built, one inserted, one deleted; content: 3 + 2 inserted - 1 deleted;
        // styles: 5
        assertEquals(20 + 4 + 5, counts);
        assertTrue(out, Console.score(out, "kXML") > 0);
    }
}
