package unnamed;

import org.bouncycastle.crypto.engines.CAST5Engine;

/** The third Crypto stage: CAST5. */
public final class ThirdStageCipher extends StageCipher {
    public ThirdStageCipher() {
        // CAST5 takes 8-byte blocks and a key of 5 to 16 bytes.
        super(new CAST5Engine());
    }
}
