package com.welvolin.continuity.core.domain;

public enum EncryptionVersion {
    ORIGINAL(1), UPGRADED(2), ENHANCED(3);

    private final long version;

    EncryptionVersion(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }
}
