/*
 * Loads one PNG resource into memory during setup, then on each run iteration rewinds that
 * in-memory stream and decodes it again with a fresh PngDecoder. verify prints a DecodeSummary
 * built from the last decoder's width, height and pixels, and returns false only while decoder is
 * still null.
 */
package com.sun.mep.bench.png;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import unnamed.Benchmark;
import unnamed.DecodeSummary;
import unnamed.PngDecoder;

public class PNGBenchmark extends Benchmark
{

    private PngDecoder  decoder;
    private ByteArrayInputStream imageStream;

    public PNGBenchmark()
    {
    }

    public final void setup(String[] args, String[] resources)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;
        int value;

        try
        {
            is = getClass().getResourceAsStream(resources[0]);

            if (is == null)
            {
                err.println("Couldn't find image " + resources[0]);
                // Returning here leaves imageStream null, so every reset in run throws, and the
                // catch there reports it through err.
                return;
            }
            while ((value = is.read()) >= 0)
            {
                baos.write(value);
            }

            // done loading, close stream
            is.close();

            // keep the image in memory so every run can decode it again
            imageStream = new ByteArrayInputStream(baos.toByteArray());
            // Marks position zero so that each reset in run rewinds to the first byte of the
            // image, not to where the last decode stopped.
            imageStream.mark(baos.size() + 1);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            err.println("png setup failed: " + ex);
        }
    }

    public final void run()
    {
        do
        {
            try
            {
                imageStream.reset();
                decoder = new PngDecoder(imageStream);
            }
            catch (Exception e)
            {
                // A failed decode leaves decoder at its value from an earlier iteration, so verify
                // can still succeed if an earlier decode worked.
                err.println("Test failed: " + e.getMessage());
            }
        }
        while (nextIteration());

    }

    public final boolean verify()
    {
        if (decoder != null)
        {
            out.println();
            out.println(new DecodeSummary(decoder.width, decoder.height, decoder.pixels));
            return true;
        }
        else
        {
            return false;
        }
    }

}
