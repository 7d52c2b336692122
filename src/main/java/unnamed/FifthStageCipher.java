package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;

/** The fifth Crypto stage: AES. */
public final class FifthStageCipher extends StageCipher {
    public FifthStageCipher() {
        // AES takes 16-byte blocks and a 16, 24 or 32 byte key.
        super(new AESEngine());
    }
}
