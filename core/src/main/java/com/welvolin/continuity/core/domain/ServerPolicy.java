package com.welvolin.continuity.core.domain;

public class ServerPolicy extends DomainObject {
    private static final long serialVersionUID = 1L;
    private Mode mode;
    private KeyPolicy keyPolicy;
    private ServerMode serverMode;
    private ServerOperatingSystem operatingSystem;
    private String uuid;
    private byte[] publicKey;
    private boolean dedupeEnabled;
    private boolean generateKey;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public KeyPolicy getKeyPolicy() {
        return keyPolicy;
    }

    public void setKeyPolicy(KeyPolicy keyPolicy) {
        this.keyPolicy = keyPolicy;
    }

    public ServerMode getServerMode() {
        return serverMode;
    }

    public void setServerMode(ServerMode serverMode) {
        this.serverMode = serverMode;
    }

    /** SERVER_MODE_ID of the policy's row (the persistence mapping reads and writes the mode through these). */
    private Integer getServerModeId() {
        return serverMode == null ? null : Integer.valueOf(serverMode.getId());
    }

    private void setServerModeId(Integer id) {
        serverMode = id == null ? null : ServerMode.parse(id.intValue());
    }

    public ServerOperatingSystem getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(ServerOperatingSystem operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public boolean isDedupeEnabled() {
        return dedupeEnabled;
    }

    public void setDedupeEnabled(boolean dedupeEnabled) {
        this.dedupeEnabled = dedupeEnabled;
    }

    public boolean isGenerateKey() {
        return generateKey;
    }

    public void setGenerateKey(boolean generateKey) {
        this.generateKey = generateKey;
    }

    public ServerPolicy() {
    }

    public ServerPolicy(Mode mode, KeyPolicy keyPolicy) {
        this(mode, keyPolicy, ServerMode.PRIMARY);
    }

    public ServerPolicy(Mode mode, KeyPolicy keyPolicy, ServerMode serverMode) {
        this.mode = mode;
        this.keyPolicy = keyPolicy;
        this.serverMode = serverMode;
    }

    public void initializeOperatingSystem() {
        operatingSystem = ServerOperatingSystem.current();
    }

    public boolean isAutomatedKeyPolicyMode() {
        return keyPolicy == KeyPolicy.AUTHOMATED;
    }

    public boolean isManualKeyPolicyMode() {
        return keyPolicy == KeyPolicy.MANUAL;
    }

    public boolean isNoneKeyPolicyMode() {
        return keyPolicy == KeyPolicy.NONE;
    }
}
