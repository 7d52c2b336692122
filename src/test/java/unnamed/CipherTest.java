/*
 * Checks the block-cipher building blocks: hex key decoding, chaining over a single stage, and a
 * padding engine that emits whole blocks. crypt() runs one message through a PaddingCipher by
 * init, processBytes and doFinal, trimming the result to the count actually written. The tests
 * cover round trips, the size of a padded full message, reuse of an engine after doFinal, and the
 * errors for bad padding and truncated input.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class CipherTest {
    private static final byte[] KEY = HexCodec.hexToBytes("00112233445566778899aabbccddeeff".getBytes());

    @Test
    public void hexToBytesDecodesLowercaseHex() {
        assertArrayEquals(new byte[] { 0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88,
            (byte) 0x99, (byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd, (byte) 0xee, (byte) 0xff }, KEY);
    }

    @Test
    public void chainingHidesRepeatedBlocksAndDecryptsBack() {
        byte[] plain = new byte[32];
        Arrays.fill(plain, (byte) 'a');
        // FifthStageCipher works on 16-byte blocks, as the offsets 0 and 16 show.
        BlockCipher cbc = new ChainedBlockCipher(new FifthStageCipher());
        cbc.init(true, new ByteStore(KEY));
        byte[] cipher = new byte[32];
        cbc.processBlock(plain, 0, cipher, 0);
        // Both input blocks are identical, 16 'a' bytes each.
        cbc.processBlock(plain, 16, cipher, 16);

        BlockCipher single = new FifthStageCipher();
        single.init(true, new ByteStore(KEY));
        byte[] block = new byte[16];
        single.processBlock(plain, 0, block, 0);
        // The first chained block equals a plain single-block encryption, so chaining leaves the
        // first block unchanged. The second block differs because it also depends on the first
        // ciphertext.
        assertArrayEquals(block, Arrays.copyOfRange(cipher, 0, 16));
        assertFalse(Arrays.equals(block, Arrays.copyOfRange(cipher, 16, 32)));

        // Re-init resets the chain, so decryption starts from the same state encryption did.
        cbc.init(false, new ByteStore(KEY));
        byte[] back = new byte[32];
        cbc.processBlock(cipher, 0, back, 0);
        cbc.processBlock(cipher, 16, back, 16);
        assertArrayEquals(plain, back);
    }

    private static byte[] crypt(PaddingCipher engine, boolean encrypt, byte[] in) {
        engine.init(encrypt, new ByteStore(KEY));
        // getOutputSize may exceed what is written, for example when decryption strips padding,
        // hence the trim.
        byte[] out = new byte[engine.getOutputSize(in.length)];
        int n = engine.processBytes(in, 0, in.length, out, 0);
        n += engine.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }

    @Test
    public void paddingAddsAWholeBlockToAFullOneAndStripsIt() {
        byte[] plain = "sixteen byte txt".getBytes();
        PaddingCipher engine = new PaddingCipher(new ChainedBlockCipher(new FirstStageCipher()));
        byte[] cipher = crypt(engine, true, plain);
        // FirstStageCipher uses 8-byte blocks here: 16 bytes already fill two blocks, so a third
        // whole block of padding gives 24.
        assertEquals(24, cipher.length);
        assertArrayEquals(plain, crypt(engine, false, cipher));
    }

    @Test
    public void anEngineIsReadyForTheNextMessageAfterDoFinal() {
        PaddingCipher engine = new PaddingCipher(new ChainedBlockCipher(new FifthStageCipher()));
        crypt(engine, true, "first message".getBytes());
        byte[] second = "second".getBytes();
        // Six bytes pad to one 16-byte block.
        assertEquals(16, engine.getOutputSize(second.length));
        byte[] out = new byte[16];
        engine.doFinal(out, engine.processBytes(second, 0, second.length, out, 0));
        // crypt re-inits, so equality shows the engine left by doFinal encrypts exactly as a fresh
        // one.
        assertArrayEquals(crypt(engine, true, second), out);
    }

    @Test
    public void badPaddingAndIncompleteBlocksAreRejected() {
        // one block whose last byte, 0x20, can be no pad length
        byte[] plain = "0123456789abcde ".getBytes();
        BlockCipher cbc = new ChainedBlockCipher(new FifthStageCipher());
        cbc.init(true, new ByteStore(KEY));
        byte[] cipher = new byte[16];
        // Encrypted with no padding added, so decryption finds the space as the pad byte.
        cbc.processBlock(plain, 0, cipher, 0);
        PaddingCipher engine = new PaddingCipher(new ChainedBlockCipher(new FifthStageCipher()));
        try {
            crypt(engine, false, cipher);
            fail();
        } catch (PaddingException e) {
            assertEquals("pad block corrupted", e.getMessage());
        }
        try {
            // Ten bytes are no whole number of 16-byte blocks.
            crypt(engine, false, Arrays.copyOf(cipher, 10));
            fail();
        } catch (CipherException e) {
            assertEquals("last block incomplete in decryption", e.getMessage());
        }
    }
}
