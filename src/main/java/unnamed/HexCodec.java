/*
 * Converts lowercase hex text bytes into byte values, two characters for each output byte. A
 * trailing odd character is ignored.
 */
package unnamed;

public final class HexCodec {

    public static byte[] hexToBytes(byte[] hex) {
        byte[] decoded = new byte[hex.length / 2];

        for (int i = 0; i != decoded.length; i++) {
            // Characters below 'a' are read as digits. For example, "3f" gives 3<<4 = 0x30 plus
            // 15, which is 0x3f.
            if (hex[2 * i] < 'a') {
                decoded[i] = (byte) ((hex[2 * i] - '0') << 4);
            } else {
                decoded[i] = (byte) ((hex[2 * i] - 'a' + 10) << 4);
            }

            if (hex[2 * i + 1] < 'a') {
                decoded[i] += (byte) (hex[2 * i + 1] - '0');
            } else {
                decoded[i] += (byte) (hex[2 * i + 1] - 'a' + 10);
            }
        }

        return decoded;
    }
}
