package unnamed;

import org.bouncycastle.crypto.engines.RC2Engine;

/** The fourth Crypto stage: RC2. */
public final class FourthStageCipher extends StageCipher {
    public FourthStageCipher() {
        // RC2 takes 8-byte blocks and a key of variable length.
        super(new RC2Engine());
    }
}
