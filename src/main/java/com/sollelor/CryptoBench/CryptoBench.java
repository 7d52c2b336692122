package com.sollelor.CryptoBench;

import java.io.ByteArrayInputStream;

import unnamed.Benchmark;
import unnamed.BlockCipher;
import unnamed.BufferedCipher;
import unnamed.ChainedBlockCipher;
import unnamed.ByteStore;
import unnamed.CipherException;
import unnamed.FifthStageCipher;
import unnamed.FirstStageCipher;
import unnamed.FourthStageCipher;
import unnamed.HexCodec;
import unnamed.PaddingCipher;
import unnamed.SecondStageCipher;
import unnamed.ThirdStageCipher;

public class CryptoBench extends Benchmark
{
    private String        expectedText;
    private byte[]        plainText, workBuffer;
    private byte[]        key                = null;
    private byte[]        cipherText         = null;

    private BufferedCipher  engine        = null;

    // OK to have no ctor - default does zero init fine

    /* ************************************************************************
     * subclasses and utility methods specific to this benchmark
     * ************************************************************************* */

    // This method performs stage 1 encryption on the input data
    public final void encryptStage1()
    {
        // The key bytes are decoded again on every call, so that work is timed along with the
        // cipher work.
        cipherText = encryptBlocks(new FirstStageCipher(),
                HexCodec.hexToBytes(key), workBuffer);
    }

    // This method performs stage 1 decryption on the data from stage1
    public final void decryptStage1()
    {
        // The next encrypt stage takes these bytes as input, so any padding left in the decrypted
        // buffer is carried forward into later stages.
        workBuffer = decryptToString(HexCodec.hexToBytes(key), cipherText).getBytes();
    }

    // This method performs stage 2 encryption on the decrypted data from stage1
    public final void encryptStage2()
    {
        cipherText = encryptBlocks(new SecondStageCipher(),
                HexCodec.hexToBytes(key), workBuffer);
    }

    // This method performs stage 2 decryption on the data from stage2
    public final void decryptStage2()
    {
        workBuffer = decryptToString(HexCodec.hexToBytes(key), cipherText).getBytes();
    }

    // This method performs stage 3 encryption on the decrypted data from stage2
    public final void encryptStage3()
    {
        cipherText = encryptBlocks(new ThirdStageCipher(),
                                   HexCodec.hexToBytes(key),
                                   workBuffer);
    }

    // This method performs stage 3 decryption on the data from stage3
    public final void decryptStage3()
    {
        workBuffer = decryptToString(HexCodec.hexToBytes(key), cipherText).getBytes();
    }

    // This method performs stage 4 encryption on the decrypted data from stage3
    public final void encryptStage4()
    {
        cipherText = encryptBlocks(new FourthStageCipher (), HexCodec.hexToBytes(key), workBuffer);
    }

    // This method performs stage 4 decryption on the data from stage4
    public final void decryptStage4()
    {
        workBuffer = decryptToString(HexCodec.hexToBytes(key), cipherText).getBytes();
    }

    // This method performs stage 5 encryption on the decrypted data from stage4
    public final void encryptStage5()
    {
        cipherText = encryptBlocks(new FifthStageCipher(),
                HexCodec.hexToBytes(key), workBuffer);
    }

    // This method performs stage 5 decryption on the data from stage5
    public final void decryptStage5()
    {
        workBuffer = decryptToString(HexCodec.hexToBytes(key), cipherText).getBytes();
    }

    // This method uses the given algorithm to encrypt the given input data and
    // returns the result as a byte array.
    private final byte[] encryptBlocks(BlockCipher blockCipher,
            byte[] keyBytes, byte[] input)
    {
        // A fresh engine is built for every encryption, and decryptToString reuses it, so each
        // decrypt stage must follow its own encrypt stage or it would run with the previous
        // stage's cipher.
        engine = new PaddingCipher(new ChainedBlockCipher(blockCipher));

        engine.cipher.reset();

        engine.init(true, new ByteStore(keyBytes));
        // The buffer is sized for the padded output, so it can be longer than the input.
        byte[]        output = new byte[engine.getOutputSize(input.length)];
        int                 cryptLength = engine.processBytes(input, 0, input.length, output, 0);

        try
        {
            // doFinal writes its output after the cryptLength bytes that processBytes has already
            // written.
            engine.doFinal(output, cryptLength);
        }
        catch (CipherException e)
        {
            err.println("Ooops, encrypt exception");
        }

        return (output);
    }

    // This method decrypts the given input data with the engine set up by the
    // last encryption and returns the result as a string.
    private final String decryptToString(byte[] keyBytes, byte[] input)
    {
        // Only the direction and key are reset here. The block cipher and the chaining come from
        // the last encryptBlocks call.
        engine.init(false, new ByteStore(keyBytes));
        byte[]        output = new byte[engine.getOutputSize(input.length)];
        int                 cryptLength = engine.processBytes(input, 0, input.length, output, 0);

        try
        {
            engine.doFinal(output, cryptLength);
        }
        catch (CipherException e)
        {
            err.println("Ooops, decrypt exception");
        }

        // The whole buffer is decoded, including any bytes after the real plaintext.
        return (new String(output));
    }

    /* ************************************************************************
     * basically customized methods to initialize data and run the benchmarks
     * ************************************************************************ */

    // Loads data into byte arrays from input streams
    public final void setup(String[] args, String[] resources)
    {
        // set up to read directly from byte arrays
        loadResources(resources);

        // The first name in args is the key resource and the second is the plaintext
        // resource. Both must have been loaded by loadResources.
        ByteArrayInputStream in = (ByteArrayInputStream) this.resources.get(args[0]);

        // reset() rewinds to the mark, which is the start of the stream unless it was marked
        // elsewhere, so setup can read the same data again.
        in.reset();
        key = new byte[in.available()];
        in.read(key, 0, key.length);

        in = (ByteArrayInputStream) this.resources.get(args[1]);
        in.reset();
        plainText = new byte[in.available()];
        in.read(plainText, 0, plainText.length);
        expectedText = new String(plainText);

    }

    public final boolean verify()
    {
        String tmpText = new String(workBuffer);
        // Only the leading expectedText.length() characters are compared, because the decrypted
        // buffer is sized by getOutputSize and may hold extra bytes. A workBuffer shorter than
        // expectedText makes substring throw.
        if (!tmpText.substring(0, expectedText.length()).equals(expectedText))
        {
            out.println("*** encryption failure\n" + "expected: \"" + expectedText + "\"\n" + "got     : \"" + tmpText.substring(0, expectedText.length()) + "\"");

            return false;
        }
        else
        {
            out.println("Encryption/Decryption verified as correct.");
            return true;
        }
    }

    // This method runs all encryption/decryption stages repeatedly to measure
    // the performance of the symmetric ciphers.
    public final void run()
    {
        // All ten stages run in order on every iteration until nextIteration() returns false.
        do
        {
            // Reset working buffer to plain text
            workBuffer = new byte[plainText.length];
            // Each iteration starts from a copy of plainText, so no iteration sees bytes left
            // behind by an earlier one.
            System.arraycopy(plainText, 0, workBuffer, 0, plainText.length);

            encryptStage1();
            decryptStage1();
            encryptStage2();
            decryptStage2();
            encryptStage3();
            decryptStage3();
            encryptStage4();
            decryptStage4();
            encryptStage5();
            decryptStage5();

        }
        while (nextIteration());

    }
}
