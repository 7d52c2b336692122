package unnamed;

/** Helpers of the PNG decoder. */
public final class Util {

    private Util() {
    }

    /** Rejects bad input. */
    public static void fail(String message) {
        throw new InvalidInputException(message);
    }

    /** The big-endian 32-bit value at offset. */
    public static int readInt(byte[] data, int offset) {
        // Example: bytes 00 00 01 02 give 258. A first byte of 0x80 or more gives a negative int.
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
            | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    public static String toBinary(int value, int digits) {
        return toBinary(value, digits, '0');
    }

    /** The value in binary, padded on the left with pad to at least digits characters. */
    public static String toBinary(int value, int digits, char pad) {
        StringBuffer sb = new StringBuffer(Integer.toBinaryString(value));
        // A value longer than digits is never cut. A negative value always has 32 digits.
        while (sb.length() < digits) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }
}
