/*
 * Reads a search depth in setup, then on each iteration of run builds a new Board, prepares it,
 * searches to that depth and finishes it, so every iteration repeats the same search from scratch;
 * verify only prints the output of the last search.
 */
package com.sun.mep.bench.Chess;

import unnamed.Benchmark;
import unnamed.Board;

public class ChessBenchmark extends Benchmark
{

    private int                 depth;
    private StringBuffer        result;

    public ChessBenchmark()
    {
    }

    public final void setup(String[] args, String[] resources)
    {
        try
        {
            depth = Integer.parseInt(args[0]);
        }
        catch (NumberFormatException e)
        {
            // When parsing fails, depth keeps its earlier value, zero on a new instance, and setup
            // still returns normally.
            err.println("ChessBenchmark: error parsing depth argument!");
        }
    }

    public final void run()
    {
        do
        {
            Board board = new Board(err, out);

            board.prepare();

            // this call returns after searching to the current depth
            board.search(depth);
            board.finish();

            // keep the output of the last search for verify()
            result = board.output;
        }
        while (nextIteration());

    }

    public final boolean verify()
    {
        out.println(result);

        // Always passes; the search output is printed, not compared with anything.
        return (true);
    }
}
