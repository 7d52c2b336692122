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

    public final void setup(String[] args_str, String[] ignore)
    {
        try
        {
            // If parsing fails, depth stays 0 and the search still runs.
            depth = Integer.parseInt(args_str[0]);
        }
        catch (NumberFormatException e)
        {
            err.println("ChessBenchmark: error parsing depth argument!");
        }
    }

    public final void run()
    {
        do
        {
            Board b_here = new Board(err, out);

            b_here.prepare();

            // this call returns after searching to the current depth
            b_here.search(depth);
            b_here.finish();

            // keep the output of the last search for verify()
            result = b_here.output;
        }
        while (nextIteration());

    }

    public final boolean verify()
    {
        out.println(result);

        return (true);
    }
}
