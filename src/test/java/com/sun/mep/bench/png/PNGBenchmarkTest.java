/*
 * Checks PNG decoding through the command line against the same picture read by ImageIO, and
 * checks that a missing picture makes the run fail.
 */
package com.sun.mep.bench.png;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

import unnamed.BenchmarkConfig;
import unnamed.BenchmarkRunner;
import unnamed.Console;
import unnamed.DecodeSummary;

public class PNGBenchmarkTest {
    @Test
    public void commandLineDecodesThePicture() throws Exception {
        BufferedImage image = ImageIO.read(getClass().getResource("/png/boat128.png"));
        int[] pixels = image.getRGB(0, 0, 128, 128, null, 0, 128);
        for (int i = 0; i < pixels.length; i++) {
            // Masking away the alpha byte leaves 0xRRGGBB values, the form DecodeSummary is built
            // from here.
            pixels[i] &= 0xffffff;
        }

        String out = Console.main("-t 2 -m 1 -v");

        // The decoder's summary line must appear verbatim in the verbose output.
        assertTrue(out, out.contains(new DecodeSummary(128, 128, pixels).toString()));
        assertTrue(out, Console.score(out, "PNG decoding") > 0);
    }

    @Test
    public void missingPictureFailsTheRun() {
        BenchmarkRunner runner = new BenchmarkRunner(new BenchmarkConfig(PNGBenchmark.class.getName(),
            "PNG decoding", new String[] { "/png/none.png" }, null, 11), true);
        // The resource path does not exist, so the run is expected to fail.
        runner.timeLimit = 1;
        assertTrue(runner.runAll(null)[0].isFailed());
    }
}
