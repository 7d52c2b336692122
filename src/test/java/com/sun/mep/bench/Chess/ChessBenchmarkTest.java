/*
 * Runs test 3 from the command line and reads the printed move, such as "e2-e4", and the board
 * rows that follow it. Rank 8 is the first row. The destination must hold a white piece letter,
 * and the origin must show the empty-square mark for its colour.
 */
package com.sun.mep.bench.Chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Console;

public class ChessBenchmarkTest {
    @Test
    public void commandLinePlaysAWhiteMove() {
        String out = Console.main("-t 3 -m 1 -v");
        int at = out.indexOf("move ");
        assertTrue(out, at >= 0);
        String move = out.substring(at + 5, at + 10);
        String[] rows = out.substring(out.indexOf('\n', at) + 1).split("\n");
        int fromFile = move.charAt(0) - 'a', fromRank = 8 - (move.charAt(1) - '0');
        int toFile = move.charAt(3) - 'a', toRank = 8 - (move.charAt(4) - '0');
        char moved = rows[toRank].charAt(toFile);
        assertTrue(move + "\n" + out, "pkbrqx".indexOf(moved) >= 0);
        // Empty squares print ' ' when rank index plus file is even, else '.'; for e2, fromFile 4
        // plus fromRank 6 is 10, so ' '.
        assertEquals(move, (fromRank + fromFile) % 2 == 0 ? ' ' : '.', rows[fromRank].charAt(fromFile));
        assertTrue(out, Console.score(out, "Chess") > 0);
    }
}
