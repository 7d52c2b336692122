/*
 * Builds PNG files in memory and checks what PngDecoder recovers from them. zlib filters synthetic
 * scanlines with the PNG predictors and deflates them with java.util.zip. png wraps the stream in
 * signature, IHDR, optional PLTE, IDAT and IEND chunks, each with its CRC32. Expected pixels come
 * from the same rgb function, so any decoding slip shows as an array mismatch. The last two tests
 * bypass PngDecoder to exercise HuffmanTable and DeflateDecoder directly, the latter on a
 * bitstream written by hand with Bits.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.junit.Test;

public class PngDecoderTest {

    /** RGB rows of a w x h picture whose pixel (x, y) is rgb(x, y). */
    private static byte[][] rgbRows(int w, int h) {
        // Three bytes a pixel in R, G, B order, taken from rgb by shifts of 16, 8 and 0.
        byte[][] rows = new byte[h][w * 3];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                for (int c = 0; c < 3; c++)
                    rows[y][x * 3 + c] = (byte) (rgb(x, y) >> (16 - 8 * c));
        return rows;
    }

    private static int rgb(int x, int y) {
        // Each channel is masked to 0..255 and mixes x and y differently, so swapped rows, columns
        // or channels would change the result.
        return ((x * 37 + y * 11) & 0xff) << 16 | ((x * y * 5) & 0xff) << 8 | ((200 - x * 3 + y) & 0xff);
    }

    private static int[] rgbPixels(int w, int h) {
        // Row-major 0xRRGGBB values, the layout the decoder's pixels array is compared in.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = rgb(x, y);
        return pixels;
    }

    /**
     * PNG's predictors: 1 Sub uses the left byte a, 2 Up the byte above b, 3 the floored average,
     * and 4 Paeth, which ties towards a, then b, then c. Filter 0 predicts 0.
     */
    private static int predict(int filter, int a, int b, int c) {
        switch (filter) {
        case 1: return a;
        case 2: return b;
        case 3: return (a + b) >> 1;
        case 4:
            int p = a + b - c, pa = Math.abs(p - a), pb = Math.abs(p - b), pc = Math.abs(p - c);
            return pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
        default: return 0;
        }
    }

    /** Zlib data of the rows, row y filtered by filters[y % filters.length]. */
    static byte[] zlib(byte[][] rows, int bpp, int[] filters, int level) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // All zeros, so the first row's Up, Average and Paeth predictions see an empty row above.
        byte[] prev = new byte[rows[0].length];
        for (int y = 0; y < rows.length; y++) {
            int f = filters[y % filters.length];
            raw.write(f);
            for (int i = 0; i < rows[y].length; i++) {
                // a is the same channel one pixel left and c the one above it; both are 0 in the
                // first pixel, where i < bpp.
                int a = i >= bpp ? rows[y][i - bpp] & 0xff : 0;
                int c = i >= bpp ? prev[i - bpp] & 0xff : 0;
                // write keeps only the low 8 bits, so the difference is taken mod 256: byte 10
                // predicted as 200 is stored as 66, and the decoder's 200 + 66 = 266 wraps back to
                // 10.
                raw.write(rows[y][i] - predict(f, a, prev[i] & 0xff, c));
            }
            // The unfiltered row becomes the row above, since predictors work on original bytes
            // and not on filtered ones.
            prev = rows[y];
        }
        Deflater deflater = new Deflater(level);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        // One deflate call into 64 KiB takes the whole stream for pictures as small as these; the
        // result is trimmed to the n bytes produced.
        byte[] buf = new byte[65536];
        int n = deflater.deflate(buf);
        byte[] z = new byte[n];
        System.arraycopy(buf, 0, z, 0, n);
        return z;
    }

    static byte[] png(int w, int h, int colorType, int depth, byte[] plte, byte[] zlib) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(137); out.write('P'); out.write('N'); out.write('G');
        out.write(13); out.write(10); out.write(26); out.write(10);
        // Width and height fill only the last byte of their 4-byte fields, so both must be under
        // 256. Compression, filter and interlace methods are all 0.
        chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h,
            (byte) depth, (byte) colorType, 0, 0, 0 });
        if (plte != null)
            chunk(out, "PLTE", plte);
        chunk(out, "IDAT", zlib);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] body = new byte[data.length + 4];
        // The CRC covers the 4 type bytes and the data, but not the length.
        System.arraycopy(type.getBytes(), 0, body, 0, 4);
        System.arraycopy(data, 0, body, 4, data.length);
        CRC32 crc = new CRC32();
        crc.update(body);
        writeInt(out, data.length);
        out.write(body, 0, body.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        // Big-endian; write keeps the low byte of each shifted value.
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    private static PngDecoder decode(byte[] png) throws Exception {
        return new PngDecoder(new ByteArrayInputStream(png));
    }

    @Test
    public void storedFixedAndDynamicBlocksDecode() throws Exception {
        int[][] sizes = { { 6, 4 }, { 3, 2 }, { 60, 50 } };
        // Stored blocks come from NO_COMPRESSION. A 3x2 picture is expected to deflate to fixed
        // codes, and 60x50 to dynamic codes.
        int[] levels = { Deflater.NO_COMPRESSION, Deflater.BEST_COMPRESSION, Deflater.BEST_COMPRESSION };
        for (int type = 0; type < 3; type++) {
            int w = sizes[type][0], h = sizes[type][1];
            byte[] z = zlib(rgbRows(w, h), 3, new int[] { 0 }, levels[type]);
            // Byte 2 is the first after the zlib header: bit 0 is the final-block flag and bits 1
            // and 2 the block type.
            assertEquals("block type", type, (z[2] >> 1) & 3);
            // Colour type 2 with depth 8: 8-bit RGB.
            PngDecoder d = decode(png(w, h, 2, 8, null, z));
            assertEquals(w, d.width);
            assertEquals(h, d.height);
            assertArrayEquals("block type " + type, rgbPixels(w, h), d.pixels);
        }
    }

    @Test
    public void eachScanlineFilterIsUndone() throws Exception {
        for (int f = 0; f <= 4; f++) {
            // Rows alternate between filters f and 4 - f, so each run mixes two predictors; for f
            // = 2 both are Up.
            byte[] z = zlib(rgbRows(7, 5), 3, new int[] { f, 4 - f }, Deflater.DEFAULT_COMPRESSION);
            assertArrayEquals("filter " + f, rgbPixels(7, 5), decode(png(7, 5, 2, 8, null, z)).pixels);
        }
    }

    @Test
    public void indexedPixelsGoThroughThePalette() throws Exception {
        byte[] plte = { 10, 20, 30, 40, 50, 60, 70, 80, 90, (byte) 200, (byte) 210, (byte) 220 };
        // 2 bits a pixel, 5 pixels a row: indices 0 1 2 3 | 1, then 3 2 1 0 | 2
        byte[][] rows = { { 0x1b, 0x40 }, { (byte) 0xe4, (byte) 0x80 } };
        // Colour type 3 is indexed with a palette. Filtering uses one byte a pixel because pixels
        // smaller than a byte count as one. Row 1 is filtered with Up.
        PngDecoder d = decode(png(5, 2, 3, 2, plte, zlib(rows, 1, new int[] { 0, 2 }, 9)));
        // Palette entry 0 is bytes 10, 20, 30, which is 0x0a141e.
        assertArrayEquals(new int[] { 0x0a141e, 0x28323c, 0x46505a, 0xc8d2dc, 0x28323c,
                                      0xc8d2dc, 0x46505a, 0x28323c, 0x0a141e, 0x46505a }, d.pixels);
    }

    @Test
    public void badInputIsRejected() throws Exception {
        byte[] good = png(3, 2, 2, 8, null, zlib(rgbRows(3, 2), 3, new int[] { 0 }, 9));
        byte[] badSignature = (byte[]) good.clone();
        badSignature[1] = 'X';
        // Offset 8 skips the signature and 8 more the IHDR length and type; 9 more skips width,
        // height and depth to reach the colour type.
        byte[] badHeader = (byte[]) good.clone();
        badHeader[8 + 8 + 9] = 6; // colour type: RGBA
        // After the zlib header, byte 0x07 sets the final-block flag and gives type 3, which
        // deflate reserves.
        byte[] badDeflate = png(3, 2, 2, 8, null, new byte[] { 0x78, (byte) 0xda, 0x07, 0, 0, 0, 0 });
        byte[][] bad = { badSignature, badHeader, badDeflate };
        String[] messages = { "not a PNG file", "unsupported color type: 6", "illegal block type: 3" };
        for (int i = 0; i < bad.length; i++) {
            try {
                decode(bad[i]);
                fail(messages[i]);
            } catch (InvalidInputException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }

    @Test
    public void aCodeOfTheLongestLengthDecodes() {
        // lengths 1, 2, ..., 15, 15: the last symbol's code is fifteen 1 bits
        byte[] lengths = new byte[16];
        // The lengths 1, 2, ..., 15, 15 use up the whole code space, so symbols 14 and 15 get
        // 15-bit codes and symbol 15's is all ones.
        for (int i = 0; i < 16; i++)
            lengths[i] = (byte) Math.min(i + 1, 15);
        // 0x7fff is fifteen 1 bits, and the result combines symbol 15 and length 15 in its two
        // 16-bit halves.
        assertEquals(15 << 16 | 15, new HuffmanTable(lengths).decode(0x7fff));
    }

    /** Deflate's bit order: each value least significant bit first. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int acc, n;

        Bits put(int value, int count) {
            for (int i = 0; i < count; i++) {
                // Bit i of the value goes to bit n of the pending byte, so the first bit written
                // is the lowest.
                acc |= ((value >> i) & 1) << n;
                if (++n == 8) { out.write(acc); acc = 0; n = 0; }
            }
            return this;
        }

        byte[] bytes() {
            // The pending partial byte is written with zeros in its unused high bits; with no bits
            // pending, a zero byte is still added.
            out.write(acc);
            return out.toByteArray();
        }
    }

    @Test
    public void aLengthRepeatMayRunFromTheLiteralCodeIntoTheDistanceCode() {
        // 0x78 0x9c is a zlib header. The counts are written minus their bases of 257, 1 and 4.
        Bits b = new Bits().put(0x78, 8).put(0x9c, 8)
            .put(1, 1).put(2, 2)              // last block, dynamic
            .put(1, 5).put(2, 5).put(14, 4);  // 258 literal, 3 distance, 18 code-length codes
        // code-length code lengths, in their order 16 17 18 0 8 7 9 6 10 5 11 4 12 3 13 2 14 1:
        // 18 gets code 0, 1 gets 10 and 17 gets 11 (written here bit-reversed)
        int[] clc = { 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2 };
        for (int i = 0; i < clc.length; i++)
            b.put(clc[i], 3);
        // Code 18 repeats zero 11 plus its 7 extra bits times: 11 + 54 = 65, and 138 + 52 = 190
        // for symbols 66 to 255.
        b.put(0, 1).put(54, 7)                     // literals 0-64: 65 zeros
         .put(1, 2)                                // 'A': length 1
         .put(0, 1).put(127, 7).put(0, 1).put(41, 7) // 66-255: 190 zeros
         .put(1, 2)                                // 256: length 1
         .put(3, 2).put(0, 3)                      // 257 and distances 0, 1: 3 zeros
         .put(1, 2)                                // distance 2: length 1
         .put(0, 1).put(1, 1);                     // 'A', end of block
        // A 1x1 picture of 8-bit palette indices.
        byte[] ihdr = { 0, 0, 0, 1, 0, 0, 0, 1, 8, 3, 0, 0, 0 };
        // The stream gives one literal 'A' before the end of the block; the expected output is
        // that 'A' followed by one zero byte.
        assertArrayEquals(new byte[] { 'A', 0 }, new DeflateDecoder(b.bytes(), new PngHeader(ihdr)).output);
    }
}
