/*
 * The constructor reads the whole stream, checks the signature, and walks the chunks until IEND,
 * keeping the header and palette and passing IDAT bodies to IdatBuffer. It then unpacks each pixel
 * from its bit offset in the rows that IdatBuffer returns. Indexed pixels go through the palette,
 * and truecolour channels are scaled to 0-255 and packed red first. Bad input ends in Util.fail.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a non-interlaced truecolour or indexed PNG into pixels packed as 0xRRGGBB.
 */
public final class PngDecoder {
    private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };

    public int width, height;
    public int[] pixels;

    public PngDecoder(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            all.write(buf, 0, n);
        }
        byte[] data = new ByteArraySource(all.toByteArray()).data;

        for (int i = 0; i < SIGNATURE.length; i++) {
            if (i >= data.length || data[i] != SIGNATURE[i]) {
                Util.fail("not a PNG file");
            }
        }

        PngHeader header = null;
        Palette palette = null;
        IdatBuffer idat = new IdatBuffer();
        int pos = SIGNATURE.length;
        for (int chunk = 0; ; chunk++) {
            // length, type, data, CRC
            if (pos + 8 > data.length) {
                Util.fail("missing IEND chunk");
            }
            int length = Util.readInt(data, pos);
            String type = new String(data, pos + 4, 4);
            // The length must leave room for the 8-byte length and type and the 4-byte CRC after
            // pos. A length field with its top bit set reads as negative.
            if (length < 0 || length > data.length - pos - 12) {
                Util.fail("truncated chunk " + type);
            }
            byte[] body = new byte[length];
            System.arraycopy(data, pos + 8, body, 0, length);
            // Advances past the 12 bytes of length, type and CRC plus the body.
            pos += length + 12;

            if (type.equals("IHDR")) {
                header = new PngHeader(body);
            } else if (type.equals("PLTE")) {
                palette = new Palette(body);
            } else if (type.equals("IDAT")) {
                idat.appendData(body, chunk);
            } else if (type.equals("IEND")) {
                break;
            }
        }
        if (header == null) {
            Util.fail("missing IHDR chunk");
        }
        if (header.isIndexed() && palette == null) {
            Util.fail("missing PLTE chunk");
        }

        byte[] rows = idat.decodeData(header);
        width = header.width;
        height = header.height;
        pixels = new int[width * height];
        int depth = header.bitDepth;
        int samples = header.isIndexed() ? 1 : 3;
        // Bytes per row, rounded up: an indexed width of 5 at depth 2 is 10 bits, so 2 bytes.
        int rowBytes = (width * depth * samples + 7) >> 3;
        // The largest sample value. Depths 8 and 16 both give 255, because sample keeps only the
        // top byte of a 16-bit sample; depth 1 gives 1.
        int max = (1 << Math.min(depth, 8)) - 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int bit = (y * rowBytes << 3) + x * samples * depth;
                int color;
                if (samples == 1) {
                    color = palette.getColor(sample(rows, bit, depth));
                } else {
                    color = 0;
                    for (int c = 0; c < 3; c++) {
                        // Scales the channel to 0-255, so depth 2 with value 2 gives 2 * 255 / 3 =
                        // 170.
                        color = (color << 8) | sample(rows, bit + c * depth, depth) * 255 / max;
                    }
                }
                pixels[y * width + x] = color;
            }
        }
    }

    /** The sample at a bit offset; of a sample wider than 8 bits, its most significant byte. */
    private static int sample(byte[] rows, int bit, int depth) {
        int b = rows[bit >> 3] & 0xff;
        if (depth >= 8) {
            return b;
        }
        // The most significant bits come first, so a depth 2 sample at bit 2 of its byte is
        // shifted right by 8 - 2 - 2 = 4.
        return (b >> (8 - depth - (bit & 7))) & ((1 << depth) - 1);
    }
}
