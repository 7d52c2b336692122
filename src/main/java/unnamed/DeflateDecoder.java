/*
 * Decompresses a zlib-wrapped deflate stream entirely inside the constructor, writing into the
 * public output array whose size comes from header.dataSize(). Bits are read least-significant
 * first through bitBuffer and bitCount, which needBits refills byte by byte from input at inPos,
 * and every decoding step consumes from that shared state. The constructor checks the two header
 * bytes, builds the fixed literal lengths, then loops over blocks, dispatching stored, fixed and
 * dynamic ones until the block marked last. Malformed data and output beyond the preallocated size
 * both end in Util.fail.
 */
package unnamed;

/**
 * Inflates one zlib stream into a buffer sized by header.dataSize(), failing instead of growing.
 */
public final class DeflateDecoder {

    /**
     * Reads a little-endian 16-bit value, as used by the LEN and NLEN fields of stored blocks.
     */
    private int readShort(int pos) {
        return (input[pos] & 0xff) | ((input[pos+1] & 0xff) << 8);
    }

    /**
     * Appends whole bytes above the bits already held until at least count bits are buffered, so
     * callers can mask the low bits and then shift them out.
     */
    private void needBits(int count) {
        while (bitCount < count) {
            if (inPos >= input.length) {
                Util.fail("unexpected end of compressed data");
            }
            bitBuffer |= (input[inPos++] & 0xff) << bitCount;
            bitCount += 8;
        }
    }

    private void copyStored() {
        // stored blocks start on a byte boundary: drop buffered bits
        inPos -= bitCount >>> 3;
        // Whole buffered bytes were handed back to input above: bitCount 13 gives 13 >>> 3 = 1
        // byte returned, and the remaining 5 partial bits are discarded.
        bitBuffer = 0;
        bitCount = 0;

        if (inPos < 0 || inPos + 4 > input.length) {
            Util.fail("corrupt uncompressed block");
        }
        int len  = readShort(inPos);
        int nlen = readShort(inPos+2);
        inPos += 4;

        // NLEN must be the ones' complement of LEN, so the two sum to 0xffff; LEN 5 with NLEN
        // 0xfffa passes.
        if (((len + nlen) & 0xffff) != 0xffff) {
            Util.fail("corrupt uncompressed block");
        }
        // Both checks compare against the remaining space, so an oversized block fails instead of
        // reading past input or writing past output.
        if (len > input.length - inPos || len > output.length - outPos) {
            Util.fail("corrupt uncompressed block");
        }

        System.arraycopy(input, inPos, output, outPos, len);
        inPos += len;
        outPos += len;
    }

    private void decodeBlock(HuffmanTable litTable, HuffmanTable distTable) {
        while (true) {
            needBits(litTable.maxLength);
            // decode packs the code length into the upper 16 bits and the symbol into the lower
            // 16; that many bits are then shifted out of the buffer.
            int code = litTable.decode(bitBuffer);
            int sym = code & 0x0000ffff;
            int len = code >>> 16;
            bitBuffer >>>= len;
            bitCount -= len;

            // Symbol 256 ends the block, symbols below it are literal bytes, and symbols above it
            // start a length/distance pair.
            if (sym == 256) {
                break;
            }
            else if (sym < 256) {
                if (outPos >= output.length) {
                    Util.fail("output overflow");
                }
                output[outPos++] = (byte)sym;
            }
            else {
                if (sym - 257 >= lengthExtraBits.length) {
                    Util.fail("illegal length symbol: " + sym);
                }
                // Symbol 257 maps to index 0; symbol 265 gives base 11 plus one extra bit, so a
                // length of 11 or 12. Symbols 286 and 287 fall past the 29 table entries and fail.
                byte extra = lengthExtraBits[sym-257];
                needBits(extra);
                int length = lengthBase[sym-257] + (bitBuffer & bitMasks[extra]);
                bitBuffer >>>= extra;
                bitCount -= extra;

                needBits(distTable.maxLength);
                code = distTable.decode(bitBuffer);
                sym = code & 0x0000ffff;
                len = code >>> 16;
                bitBuffer >>>= len;
                bitCount -= len;
                if (sym < 0 || sym >= distanceExtraBits.length) {
                    Util.fail("illegal distance symbol: " + sym);
                }
                extra = distanceExtraBits[sym];
                needBits(extra);
                // Distance symbol 4 gives base 5 plus one extra bit, so 5 or 6 bytes back; the
                // smallest possible distance is 1.
                int dist = distanceBase[sym] + (bitBuffer & bitMasks[extra]);
                bitBuffer >>>= extra;
                bitCount -= extra;

                // A distance may reach back only into bytes already written to this output.
                if (dist > outPos) {
                    Util.fail("invalid distance: " + dist);
                }
                if (length > output.length - outPos) {
                    Util.fail("output overflow");
                }
                // Copies one byte at a time so overlapping matches repeat data: distance 1 with
                // length 4 writes the previous byte four times.
                for (int i = 0; i < length; i++) {
                    output[outPos + i] = output[outPos - dist + i];
                }
                outPos += length;
            }
        }
    }

    /**
     * Fixed blocks use the literal lengths built in the constructor and 32 distance codes, each 5
     * bits long.
     */
    private void decodeFixed() {
        byte[] distanceLengths = new byte[32];
        for (int i = 0; i < distanceLengths.length; i++) {
            distanceLengths[i] = 5;
        }
        HuffmanTable litTable = new HuffmanTable(literalLengths);
        HuffmanTable distTable = new HuffmanTable(distanceLengths);
        decodeBlock(litTable, distTable);
    }

    /**
     * Decodes count code lengths with the code-length table: 0 to 15 are literal lengths, 16
     * repeats the previous length 3 to 6 times, 17 writes 3 to 10 zeros and 18 writes 11 to 138
     * zeros.
     */
    private byte[] readCodeLengths(HuffmanTable lengthTable, int count, int totalCount) {
        byte[] lengths = new byte[totalCount];
        int i = 0;
        while (i < count) {
            needBits(lengthTable.maxLength);
            int code    = lengthTable.decode(bitBuffer);
            int sym     = code & 0xffff;
            int len     = code >>> 16;
            bitBuffer >>>= len;
            bitCount -= len;

            if (sym >= 0 && sym <= 15) {
            	lengths[i++] = (byte)sym;
            }
            else if (sym == 16) {
                needBits(2);
                int repeat = 3 + (bitBuffer & 0x03);
                bitBuffer >>>= 2;
                bitCount -= 2;
                // Symbol 16 copies the previous length, so it cannot come first.
                if (i == 0 || i + repeat > lengths.length) {
                    Util.fail("invalid code length repeat");
                }
                for (int j = 0; j < repeat; j++) {
                	lengths[i+j] = lengths[i-1];
                }
                i += repeat;
            }
            else if (sym == 17) {
                needBits(3);
                int repeat = 3 + (bitBuffer & 0x07);
                bitBuffer >>>= 3;
                bitCount -= 3;
                if (i + repeat > lengths.length) {
                    Util.fail("invalid code length repeat");
                }
                for (int j = 0; j < repeat; j++) {
                	lengths[i++] = 0;
                }
            }
            else if (sym == 18) {
                needBits(7);
                // Seven extra bits give up to 11 + 127 = 138 zeros.
                int repeat = 11 + (bitBuffer & 0x7f);
                bitBuffer >>>= 7;
                bitCount -= 7;
                if (i + repeat > lengths.length) {
                    Util.fail("invalid code length repeat");
                }
                for (int j = 0; j < repeat; j++) {
                	lengths[i++] = 0;
                }
            }
            else {
                throw new RuntimeException("illegal symbol: " + sym);
            }
        }
        return lengths;
    }

    private void decodeDynamic() {
        byte[] codeLengthCounts = new byte[19];
        // The 14 bits hold 5 for the literal count, 5 for the distance count and 4 for the
        // code-length count; a literal field of 29 gives 286 codes.
        needBits(14);
        int litCount = 257 + (bitBuffer & 0x1f);
        bitBuffer >>>= 5;
        bitCount -= 5;

        int distCount = 1 + (bitBuffer & 0x1f);
        bitBuffer >>>= 5;
        bitCount -= 5;

        int codeLengthCount = 4 + (bitBuffer & 0x0f);
        bitBuffer >>>= 4;
        bitCount -= 4;

        // Code-length code lengths arrive 3 bits each in the order of codeLengthOrder; entries
        // that are not sent stay 0, meaning unused.
        for (int i = 0; i < codeLengthCount; i++) {
            needBits(3);
            codeLengthCounts[codeLengthOrder[i]] = (byte)(bitBuffer & 0x07);
            bitBuffer >>>= 3;
            bitCount -= 3;
        }
        HuffmanTable lengthTable = new HuffmanTable(codeLengthCounts);

        // These local arrays leave the fixed lengths in the field unchanged. Both codes' lengths
        // are one sequence, since a repeat may run from the literal lengths into the distances.
        byte[] codeLengths = readCodeLengths(lengthTable, litCount + distCount, litCount + distCount);
        byte[] literalLengths = new byte[litCount];
        byte[] distanceLengths = new byte[distCount];
        System.arraycopy(codeLengths, 0, literalLengths, 0, litCount);
        System.arraycopy(codeLengths, litCount, distanceLengths, 0, distCount);
        HuffmanTable litTable = new HuffmanTable(literalLengths);
        HuffmanTable distTable = new HuffmanTable(distanceLengths);
        decodeBlock(litTable, distTable);
    }

    public DeflateDecoder(byte[] input, PngHeader header) {
        this.input  = input;
        // Position 2 skips the two zlib header bytes checked below.
        this.inPos  = 2;
        this.outPos = 0;
        this.output = new byte[header.dataSize()];
        this.literalLengths = new byte[288];

        // The low nibble of the first byte is the compression method, 8 for deflate; bit 5 of the
        // second byte flags a preset dictionary, which is refused.
        int cmf   = input[0] & 0x0f;
        int fdict = (input[1] & 0x20) >>> 5;

        if (cmf != 8) {
            Util.fail("illegal compression");
        }
        if (fdict != 0) {
            Util.fail("illegal dictionary");
        }

        // Produces the fixed deflate code lengths: symbols 0 to 143 get 8, 144 to 255 get 9, 256
        // to 279 get 7 and 280 to 287 get 8.
        for (int i = 0; i < literalLengths.length; i++) {
            if      (i <   144) { literalLengths[i] = 8; }
            else if (i <   280) {
                if      (i < 144) { literalLengths[i] = 7; }
                else if (i < 256) { literalLengths[i] = 9; }
                else              { literalLengths[i] = 7; }
            }
            else                { literalLengths[i] = 8; }
        }

        // Preloads the first data byte, leaving inPos at 3.
        bitBuffer = input[inPos++] & 0xff;
        bitCount = 8;
        while (true) {
            needBits(3);
            // Bit 0 is the final-block flag and bits 1 to 2 the block type; type 3 is rejected.
            int blockLast  = bitBuffer & 0x01;
            int blockType  = (bitBuffer & 0x06) >>> 1;
            bitBuffer >>>= 3;
            bitCount -= 3;

            switch (blockType) {
            case 0x00: copyStored();  break;
            case 0x01: decodeFixed(); break;
            case 0x02: decodeDynamic(); break;
            default: {
                Util.fail("illegal block type: " + blockType);
                break;
            }
            }
            if (blockLast != 0) {
                break;
            }
        }
    }

    private byte[] input;
    private int inPos;
    private byte[] literalLengths;
    /**
     * Holds the inflated bytes; if the stream ends early, only the first outPos entries are
     * written.
     */
    public byte[] output;
    private int outPos;
    private int bitBuffer;
    private int bitCount;
    /**
     * Order in which the 19 code-length code lengths are sent in a dynamic block header.
     */
    private byte[] codeLengthOrder = {
        16, 17, 18,
         0,  8,  7,
         9,  6, 10,
         5, 11,  4,
        12,  3, 13,
         2, 14,  1,
        15
    };
    private byte[] lengthExtraBits = {
        0, 0, 0, 0, 0, 0, 0, 0,
        1, 1, 1, 1, 2, 2, 2, 2,
        3, 3, 3, 3, 4, 4, 4, 4,
        5, 5, 5, 5, 0
    };
    private int[] lengthBase = {
        3,   4,   5,   6,   7,   8,   9,  10, 11,
       13,  15,  17,  19,  23,  27,  31,  35, 43,
       51,  59,  67,  83,  99, 115, 131, 163, 195,
      227, 258
    };
    private byte[] distanceExtraBits = {
         0, 0, 0, 0, 1, 1, 2, 2,
         3, 3, 4, 4, 5, 5, 6, 6,
         7, 7, 8, 8, 9, 9, 10, 10,
        11,11,12,12,13,13
    };
    private int[] distanceBase = {
        1,   2,    3,    4,    5,    7,    9,   13,
       17,  25,   33,   49,   65,   97,  129,  193,
      257, 385,  513,  769, 1025, 1537, 2049, 3073,
     4097, 6145, 8193,12289,16385,24577
    };
    /**
     * bitMasks[n] keeps the low n bits; the extra-bit counts used here reach at most 13.
     */
    private int[] bitMasks = {
        0x0000, 0x0001, 0x0003, 0x0007, 0x000f,
        0x001f, 0x003f, 0x007f, 0x00ff, 0x01ff,
        0x03ff, 0x07ff, 0x0fff, 0x1fff, 0x3fff,
        0x7fff
    };
}
