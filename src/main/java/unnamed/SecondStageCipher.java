package unnamed;

import org.bouncycastle.crypto.engines.IDEAEngine;

/** The second Crypto stage: IDEA. */
public final class SecondStageCipher extends StageCipher {
    public SecondStageCipher() {
        // IDEA takes 8-byte blocks and a 16-byte key.
        super(new IDEAEngine());
    }
}
