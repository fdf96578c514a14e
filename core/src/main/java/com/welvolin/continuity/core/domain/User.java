package com.welvolin.continuity.core.domain;

import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class User extends NamedAttributableObject {
    private static final long serialVersionUID = 1L;
    public static final String ROLE_SYS_ADMIN = "SysAdmin";
    public static final String ROLE_ADMINISTRATOR = "Administrator";
    public static final String ROLE_SECURITY_OFFICER = "SecurityOfficer";
    private Group group;
    private Quota quota = new Quota();
    private boolean useGroupQuotaSize;
    private boolean active;
    private boolean deleted;
    private long originalFileBackupSize;
    // L_USER.CLEAR_REQUESTED DEFAULT 0, CLEARED DEFAULT 1, CLEARED_DATE DEFAULT CURRENT_TIMESTAMP (a new account holds no data)
    private UserAccountClearing accountClearing = new UserAccountClearing(false, true, null, new Date(), null);
    // L_USER.SECURE_WIPE_STATE is NOT NULL DEFAULT 1 (not requested)
    private SecureWipeStatus secureWipeStatus = new SecureWipeStatus(SecureWipeState.NOT_REQUESTED, null, null);
    private KeyRing keyRing;
    private byte[] privateKey;
    private String currentAgentVersion;
    private String currentAgentBuildId;
    private Date lastActivatedDate;
    private boolean encryptionEnabled;
    private boolean geolocateEnabled;
    private boolean autoRevokeEnabled;
    private int autoRevokeDays;
    private Set<Role> roles = new HashSet<Role>();

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Quota getQuota() {
        return quota;
    }

    public void setQuota(Quota quota) {
        this.quota = quota;
    }

    public boolean isUseGroupQuotaSize() {
        return useGroupQuotaSize;
    }

    public void setUseGroupQuotaSize(boolean useGroupQuotaSize) {
        this.useGroupQuotaSize = useGroupQuotaSize;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getOriginalFileBackupSize() {
        return originalFileBackupSize;
    }

    public void setOriginalFileBackupSize(long originalFileBackupSize) {
        this.originalFileBackupSize = originalFileBackupSize;
    }

    public UserAccountClearing getAccountClearing() {
        return accountClearing;
    }

    public void setAccountClearing(UserAccountClearing accountClearing) {
        this.accountClearing = accountClearing;
    }

    public SecureWipeStatus getSecureWipeStatus() {
        return secureWipeStatus;
    }

    public void setSecureWipeStatus(SecureWipeStatus secureWipeStatus) {
        this.secureWipeStatus = secureWipeStatus;
    }

    /**
     * A copy of the user's keys (empty when none was checked in), with the encoding of the encryption key (an attribute
     * of the user): what a caller sets on it is handed back, never stored.
     */
    public KeyRing getKeyRing() {
        KeyRing copy = new KeyRing();
        copy.setStaticKey(keyRing == null ? null : keyRing.getStaticKey());
        copy.setUserKey(getUserKey());
        copy.setEncoding(getEncryptionKeyEncoding());
        return copy;
    }

    public void setKeyRing(KeyRing keyRing) {
        this.keyRing = keyRing;
    }

    /** The version stored in the encryptionKeyVersion attribute; ORIGINAL when the user has none. */
    public EncryptionVersion getEncryptionKeyVersion() {
        Long version = (Long) decode(UserAttribute.ENCRYPTION_KEY_VERSION);
        if (version == null) {
            return EncryptionVersion.ORIGINAL;
        }
        for (EncryptionVersion encryptionVersion : EncryptionVersion.values()) {
            if (encryptionVersion.getVersion() == version.longValue()) {
                return encryptionVersion;
            }
        }
        return null;
    }

    public void setEncryptionKeyVersion(EncryptionVersion encryptionKeyVersion) {
        addValue(UserAttribute.ENCRYPTION_KEY_VERSION,
            encryptionKeyVersion == null ? null : UserAttribute.ENCRYPTION_KEY_VERSION.format(encryptionKeyVersion.getVersion()));
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }

    public String getPairingId() {
        return text(UserAttribute.PAIRING_ID);
    }

    public void setPairingId(String pairingId) {
        addValue(UserAttribute.PAIRING_ID, pairingId);
    }

    public String getCurrentAgentVersion() {
        return currentAgentVersion;
    }

    public void setCurrentAgentVersion(String currentAgentVersion) {
        this.currentAgentVersion = currentAgentVersion;
    }

    public String getCurrentAgentBuildId() {
        return currentAgentBuildId;
    }

    public void setCurrentAgentBuildId(String currentAgentBuildId) {
        this.currentAgentBuildId = currentAgentBuildId;
    }

    public Date getLastActivatedDate() {
        return lastActivatedDate;
    }

    public void setLastActivatedDate(Date lastActivatedDate) {
        this.lastActivatedDate = lastActivatedDate;
    }

    public Integer getLastEventId() {
        Long id = (Long) decode(UserAttribute.LAST_EVENT_ID);
        return id == null ? null : Integer.valueOf(id.intValue());
    }

    public void setLastEventId(Integer lastEventId) {
        addValue(UserAttribute.LAST_EVENT_ID, UserAttribute.LAST_EVENT_ID.format(lastEventId));
    }

    public void setLastEventDate(Date lastEventDate) {
        addValue(UserAttribute.LAST_EVENT_DATE, UserAttribute.LAST_EVENT_DATE.format(lastEventDate));
    }

    public String getLastEFSKeyHash() {
        return text(UserAttribute.LAST_EFS_KEY_HASH);
    }

    public void setLastEFSKeyHash(String lastEFSKeyHash) {
        addValue(UserAttribute.LAST_EFS_KEY_HASH, lastEFSKeyHash);
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    public boolean isGeolocateEnabled() {
        return geolocateEnabled;
    }

    public void setGeolocateEnabled(boolean geolocateEnabled) {
        this.geolocateEnabled = geolocateEnabled;
    }

    public boolean isAutoRevokeEnabled() {
        return autoRevokeEnabled;
    }

    public void setAutoRevokeEnabled(boolean autoRevokeEnabled) {
        this.autoRevokeEnabled = autoRevokeEnabled;
    }

    public int getAutoRevokeDays() {
        return autoRevokeDays;
    }

    public void setAutoRevokeDays(int autoRevokeDays) {
        this.autoRevokeDays = autoRevokeDays;
    }

    public String getWirelessLanMacAddresses() {
        return text(UserAttribute.WLAN_MAC_ADDRESSES);
    }

    public void setWirelessLanMacAddresses(String wirelessLanMacAddresses) {
        addValue(UserAttribute.WLAN_MAC_ADDRESSES, wirelessLanMacAddresses);
    }

    public User() {
    }

    public User(int id) {
        super(id, null, null);
    }

    public User(int id, String userName) {
        super(id, userName, userName);
        setUserName(userName);
    }

    public boolean getActive() {
        return active;
    }

    public String getUserName() {
        return text(UserAttribute.USER_ID);
    }

    public void setUserName(String userName) {
        addValue(UserAttribute.USER_ID, userName);
    }

    public String getPassword() {
        return text(UserAttribute.PASSWORD);
    }

    public void setPassword(String password) {
        addValue(UserAttribute.PASSWORD, password);
    }

    public String getEmail() {
        return text(UserAttribute.MAIL);
    }

    public String getContactNumber() {
        return text(UserAttribute.CONTACT_NUMBER);
    }

    public String getComputerName() {
        return text(UserAttribute.COMPUTER_NAME);
    }

    public void setComputerName(String computerName) {
        addValue(UserAttribute.COMPUTER_NAME, computerName);
    }

    public String getOperatingSystem() {
        return text(UserAttribute.OPERATING_SYSTEM);
    }

    public void setOs(String os) {
        addValue(UserAttribute.OPERATING_SYSTEM, os);
    }

    public void setIpV4Addresses(String addresses) {
        addValue(UserAttribute.IP_V4_ADDRESSES, addresses);
    }

    public void setIpV6Addresses(String addresses) {
        addValue(UserAttribute.IP_V6_ADDRESSES, addresses);
    }

    public void setTimeZone(String timeZone) {
        addValue(UserAttribute.TIME_ZONE, timeZone);
    }

    public String getLastSeenDateAsString() {
        return text(UserAttribute.LAST_SEEN_TIME);
    }

    /** The last seen time, or null when none is stored or it cannot be read. */
    public Date getLastSeenDate() {
        return (Date) decode(UserAttribute.LAST_SEEN_TIME);
    }

    /** The stored value of an attribute as UserAttribute.decode reads it, or null when none is stored or it cannot be read. */
    private Object decode(UserAttribute attribute) {
        try {
            return attribute.decode(text(attribute));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public void setLastSeenTime(Date time) {
        addValue(UserAttribute.LAST_SEEN_TIME, UserAttribute.LAST_SEEN_TIME.format(time));
    }

    public byte[] getUserKey() {
        return keyRing == null ? null : keyRing.getUserKey();
    }

    public void setUserKey(byte[] userKey) {
        keyRing().setUserKey(userKey);
    }

    public void setStaticKey(byte[] staticKey) {
        keyRing().setStaticKey(staticKey);
    }

    public String getEncryptionKeyEncoding() {
        return text(UserAttribute.ENCRYPTION_KEY_ENCODING);
    }

    public void setEncryptionKeyEncoding(String encoding) {
        addValue(UserAttribute.ENCRYPTION_KEY_ENCODING, encoding);
    }

    private KeyRing keyRing() {
        if (keyRing == null) {
            keyRing = new KeyRing();
        }
        return keyRing;
    }

    public boolean hasLastEFSKeyHash() {
        String lastEFSKeyHash = getLastEFSKeyHash();
        return lastEFSKeyHash != null && lastEFSKeyHash.length() > 0;
    }

    public UserAccountInfo getAccountInfo() {
        UserQuotaInfo quotaInfo = new UserQuotaInfo((long) calcQuotaSize(), (long) calcUsedQuota(), (long) calcAvailableQuota());
        UserAccountInfo info = new UserAccountInfo(group == null ? 0 : group.getId(), group == null ? null : group.getDisplayName(),
                getId(), getDisplayName(), getUserName(), active, quotaInfo, accountClearing);
        info.setPairingId(getPairingId());
        info.setPairedHostName(getComputerName());
        info.setLastSeenDate(getLastSeenDate());
        return info;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public void setRoles(Set<Role> roles) {
        this.roles = roles;
    }

    public void addRole(Role role) {
        roles.add(role);
    }

    public void removeRole(Role role) {
        for (Iterator<Role> it = roles.iterator(); it.hasNext();) {
            Role r = it.next();
            if (r.equals(role) || (r.getDistinguishedName() != null && r.getDistinguishedName().equals(role.getDistinguishedName()))) {
                it.remove();
            }
        }
    }

    public void removeAllRoles() {
        roles.clear();
    }

    public boolean hasRole(String name) {
        if (roles != null) {
            for (Role role : roles) {
                if (role.isRole(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasAdministratorRole() {
        return hasRole(ROLE_ADMINISTRATOR);
    }

    public boolean isAdministrator() {
        return hasAdministratorRole();
    }

    /** Gives or takes the stored Administrator role: the schema makes it first (id 1), as the console's grant names it. */
    public void setAdministrator(boolean administrator) {
        if (administrator && !hasAdministratorRole()) {
            Role role = new Role(ROLE_ADMINISTRATOR, ROLE_ADMINISTRATOR);
            role.setId(1);
            addRole(role);
        } else if (!administrator) {
            removeRole(new Role(ROLE_ADMINISTRATOR, ROLE_ADMINISTRATOR));
        }
    }

    public boolean isSecurityOfficer() {
        return hasRole(ROLE_SECURITY_OFFICER);
    }

    public boolean isSysAdmin() {
        return hasRole(ROLE_SYS_ADMIN);
    }

    /** The quota size in bytes: the group's when the user uses the group quota size. */
    public double calcQuotaSize() {
        if (useGroupQuotaSize && group != null && group.getQuota() != null) {
            return group.getQuota().getSize();
        }
        return quota == null ? 0 : quota.getSize();
    }

    public double calcUsedQuota() {
        return quota == null ? 0 : quota.getUsed();
    }

    public double calcAvailableQuota() {
        return calcQuotaSize() - calcUsedQuota();
    }

    /** The used part of the quota as a fraction (0 when there is no quota size). */
    public double calcUsedQuotaPerc() {
        double size = calcQuotaSize();
        return size <= 0 ? 0 : calcUsedQuota() / size;
    }

    public double calcAvailableQuotaPerc() {
        double size = calcQuotaSize();
        return size <= 0 ? 0 : calcAvailableQuota() / size;
    }

    public void acknowledgeSecureWipe(String pairingId) {
        secureWipeStatus = new SecureWipeStatus(SecureWipeState.WIPE_ACKNOWLEDGED, new Date(), pairingId);
    }

    public void acknowledgeSecureRevoke(String pairingId) {
        secureWipeStatus = new SecureWipeStatus(SecureWipeState.REVOKE_ACKNOWLEDGED, new Date(), pairingId);
    }

    public void completedSecureWipe(String pairingId) {
        secureWipeStatus = new SecureWipeStatus(SecureWipeState.WIPE_COMPLETED, new Date(), pairingId);
    }

    public void completedSecureRevoke(String pairingId) {
        secureWipeStatus = new SecureWipeStatus(SecureWipeState.REVOKE_COMPLETED, new Date(), pairingId);
    }

    /** Checks the fields a stored user needs; throws IllegalStateException naming the first missing one. */
    public void validate() {
        if (getUserName() == null || getUserName().trim().length() == 0) {
            throw new IllegalStateException("User name is required");
        }
        if (group == null) {
            throw new IllegalStateException("Group is required for user " + getUserName());
        }
    }
}
