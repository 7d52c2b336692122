/*
 * Builds a fixed table of five benchmark configurations, each with a class name, display name, two
 * string arrays and a number, and gives it to a BenchmarkRunner. It then applies command-line
 * options to the runner and starts it. Options are read left to right: -t, -r and -m each consume
 * the next argument and -v takes none. An unknown option, a missing value or a non-numeric value
 * ends the program through usage before anything runs.
 */
package org.callavel.grinderbench;

import unnamed.BenchmarkConfig;
import unnamed.BenchmarkRunner;

public class CmdlineWrapper
{

    public static void main(String[] args)
    {
        BenchmarkConfig[]			configs = new BenchmarkConfig[5];
        String[]                data = null;

        data = new String[] { "4", "1000", "19",
                              "com.motorola.bench.parallel.data02" };
        configs[0] = new BenchmarkConfig("com.motorola.bench.parallel.ParallelBench", "Parallel",
                            null, data, 13);

        data = new String[] { "/kxml/benchmark.cmd", "/kxml/content.xml",
                              "/kxml/styles.xml" };

        String[]                kxmlCommandList = new String[] {"/kxml/benchmark.cmd"};

        configs[1] = new BenchmarkConfig("com.hp.kXML.kxmlBenchmark", "kXML", data,
                            kxmlCommandList, 27);

        // PNGBenchmark loads resources[0] as its image, so this single path is the image decoded
        // on every iteration.
        data = new String[] { "/png/boat128.png" };
        configs[2] = new BenchmarkConfig("com.sun.mep.bench.png.PNGBenchmark", "PNG decoding",
                            data, null, 11);

        // ChessBenchmark parses args[0] as its search depth, so this value sets how deep each
        // search goes.
        data = new String[] { "3" };

        configs[3] = new BenchmarkConfig("com.sun.mep.bench.Chess.ChessBenchmark", "Chess", null,
                            data, 20);

        // Crypto gets the same array in both slots, because its setup looks up args[0] and
        // args[1], the key and plaintext names, among the resources that loadResources loaded.
        data = new String[] { "/crypto/key1.txt", "/crypto/data4.txt" };
        configs[4] = new BenchmarkConfig("com.sollelor.CryptoBench.CryptoBench", "Crypto", data,
                            data, 19);


        BenchmarkRunner    runner;

        int i = 0;
        runner = new BenchmarkRunner(configs, true);
        // defaults: one run, at most 55 seconds
        runner.repeatCount = 1;
        // The limit is kept in milliseconds: 55*1000 gives 55000.
        runner.timeLimit = 55*1000;

        while (i < args.length)
        {
            if (args[i].equals("-t"))
            {
                if (i+1 < args.length)
                {
                    try
                    {
                        // The pre-increment consumes the value, so the i++ at the loop end moves
                        // past it; with "-t 2 -v", 2 becomes the test number and -v is read next.
                        runner.testNumber = Integer.parseInt(args[++i]);
                    }
                    catch (NumberFormatException e)
                    {
                        usage();
                    }
                }
                else
                {
                    usage();
                }
            }
            else if (args[i].equals("-r"))
            {
                if (i+1 < args.length)
                {
                    try
                    {
                        runner.repeatCount = Integer.parseInt(args[++i]);
                    }
                    catch (NumberFormatException e)
                    {
                        usage();
                    }
                }
                else
                {
                    usage();
                }
            }
            else if (args[i].equals("-m"))
            {
                if (i+1 < args.length)
                {
                    try
                    {
                        // Seconds are converted the same way as the default, so "-m 30" sets
                        // 30000.
                        runner.timeLimit = Integer.parseInt(args[++i])*1000;
                    }
                    catch (NumberFormatException e)
                    {
                        usage();
                    }
                }
                else
                {
                    usage();
                }
            }
            else if (args[i].equals("-v"))
            {
                runner.verbose = true;
            }
            else
            {
                // Any argument that is not a recognized option exits, so no free arguments may
                // follow the options.
                usage();
            }
            i++;
        }

        runner.run(null);
    }

    public static void usage()
    {
        System.out.println( "usage: org.callavel.grinderbench.CmdlineWrapper [-t <test_number>] "
                            + "[-m <max_time_sec>] "
                            + "[-r <num_runs>] [-v]");
        // Exits with a nonzero status at once, so runner.run is never reached after a bad option.
        System.exit(-1);
    }

}
