package unnamed;

import org.bouncycastle.crypto.engines.DESedeEngine;

/** The first Crypto stage: DESede. */
public final class FirstStageCipher extends StageCipher {
    public FirstStageCipher() {
        // DESede takes 8-byte blocks and a 16 or 24 byte key.
        super(new DESedeEngine());
    }
}
