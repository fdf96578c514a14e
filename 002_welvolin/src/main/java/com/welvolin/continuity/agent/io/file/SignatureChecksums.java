/*
 * Carries the current and previous signature checksums that a put sends to the server, built
 * either from Checksum objects or from hex strings. String hashes are wrapped in an adapter, and
 * the hash getters turn the checksum bytes back into hex, so callers can use either form.
 */
package com.welvolin.continuity.agent.io.file;

import com.welvolin.continuity.agent.brs.impl.Checksum;
import com.welvolin.continuity.core.util.Hex;

public class SignatureChecksums {
    private Checksum currentSignatureChecksum;
    private Checksum previousSignatureChecksum;

    public SignatureChecksums(Checksum currentSignatureChecksum, Checksum previousSignatureChecksum) {
        this.currentSignatureChecksum = currentSignatureChecksum;
        this.previousSignatureChecksum = previousSignatureChecksum;
    }

    public SignatureChecksums(String currentSignatureHash, String previousSignatureHash) {
        // A null hash string gives a null checksum, so the matching getters also return null.
        this.currentSignatureChecksum = currentSignatureHash == null ? null : new HashAdapter(currentSignatureHash);
        this.previousSignatureChecksum = previousSignatureHash == null ? null : new HashAdapter(previousSignatureHash);
    }

    public Checksum getCurrentSignatureChecksum() {
        return currentSignatureChecksum;
    }

    public Checksum getPreviousSignatureChecksum() {
        return previousSignatureChecksum;
    }

    public String getCurrentSignatureHash() {
        return currentSignatureChecksum == null ? null : Hex.toHex(currentSignatureChecksum.getChecksum());
    }

    public String getPreviousSignatureHash() {
        return previousSignatureChecksum == null ? null : Hex.toHex(previousSignatureChecksum.getChecksum());
    }

    /**
     * Holds the hex text as given and decodes it on each getChecksum call, not when it is built.
     */
    private static final class HashAdapter implements Checksum {
        private final String hash;

        private HashAdapter(String hash) {
            this.hash = hash;
        }

        @Override
        public byte[] getChecksum() {
            return Hex.fromHex(hash);
        }
    }
}
