package com.welvolin.continuity.agent.properties;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.core.util.PasswordUtil;

import sun.security.krb5.Credentials;

public enum Property {

    /**
     * Defaults apply only while the table has no row for the key; nothing here writes them at
     * startup. USER_PASSWORD's default is computed once, when the enum class initialises. 86400000
     * = 24 × 60 × 60 × 1000, one day in milliseconds.
     */
    ACCOUNT_SIZE("account.size", "0"), ACCOUNT_SIZE_USED("account.size.used", "0"), ACCOUNT_ENABLED("account.enabled", "true"), FP_CHECKPOINT_START_ID("fp.checkpoint.start.id", "0"), USERNAME(
            "authetication.username", ""), USER_PASSWORD("authetication.password", getDefaultPassword()), USER_HOST("authetication.host", "localhost"), USER_SECURE_PORT(
            "authetication.host.secure.port", "8443"), USER_UNSECURE_PORT("authetication.host.unsecure.port", "8080"), USER_KEY("authetication.encryption.key",
            ""), USER_KEYPOLICY("authetication.encryption.keyPolicy", ""), USER_TYPE("authetication.type", "STANDALONE"), SETTINGS_UPDATE_REPEAT_INTERVAL(
            "settings.update.repeat.interval", Long.toString(86400000L)), AGENT_SETUP_COMPLETED("agent.setup", "false"), CLEARING_DATE("clear.date",
            "0"), LAST_VERSION_MIGRATED("last.version.migrated", "0"), SHORTCUTS_MIGRATED("shortcuts.migrated", "false"),

    SELECTION_CHANGED("selection.changed", "false"), PAIRING_ID("pairing.id", ""), SERVER_ID("server.id", ""), PAIRED("pairing.paired", "true"), PAIRED_HOSTNAME(
            "pairing.pairedHostName", ""), CANCEL_SETUP("cancel.setup", "false"), NEXT_BATCHING_PROCESSING_DATE("next.processing.date", ""), BLOCKFILTER_MARKER(
            "blockfilter.marker", "0"), DEDUPE_ENABLED("dedupe.enabled", "false"), LAST_CONTACT_WITH_SERVER_DATE("last.contact.with.server.date", ""), AGENT_COMPROMISED(
            "agent.compromised", "false"), EFS_CURRENT_KEY("efs.current.key", ""), FORCE_POLICY_REFRESH("force.policy.refresh", "true");

    /**
     * The key used to retrieve the property from the database
     */
    protected String key;

    /**
     * The default value
     */
    protected String defaultValue;

    /**
     * Constructor
     * 
     * @param key
     * @param defaultValue
     */
    private Property(String key, String defaultValue) {
        // Both arguments must be non-null; an empty default is allowed.
        if (key == null) {
            throw new IllegalArgumentException("String [key] argument cannot be null");
        }

        if (defaultValue == null) {
            throw new IllegalArgumentException("String [defaultValue] argument cannot be null");
        }

        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Gets the key value used by the property
     * 
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the value for this property
     * 
     * @return
     */
    public String getValue() {
        // Falls back to the default when no row exists for the key.
        String value = getPropertyManager().getPropertyValue(key);
        return (value != null) ? value : defaultValue;
    }

    /**
     * Sets the propertyValue for the property specified by this enum
     * 
     * @param value
     */
    public void setValue(String value) {
        // A null resets the property to its default. Because setProperty rejects "", resetting a
        // property whose default is "" throws IllegalArgumentException, as does setValue("").
        if (value == null) {
            value = defaultValue;
        }

        getPropertyManager().setProperty(key, value);
    }

    private PropertiesManager getPropertyManager() {
        return ServiceLocator.getPropertiesManager();
    }

    /**
     * Returns the value of the Property as a Long
     * 
     * @return
     */
    public Long getLongValue() {
        // Throws NumberFormatException if the stored or default value is not numeric, including
        // the "" defaults.
        return Long.parseLong(getValue());
    }

    /**
     * Returns the value of the Property as a Integer
     * 
     * @return
     */
    public Integer getIntValue() {
        return Integer.parseInt(getValue());
    }

    /**
     * Sets the value of the Property as a Integer
     */
    public void setIntValue(Integer value) {
        // A null argument throws NullPointerException.
        setValue(value.toString());
    }

    /**
     * Sets the value of the Property as a Long
     */
    public void setLongValue(Long value) {
        setValue(value.toString());
    }

    /**
     * Returns the value of the Property as a Boolean
     * 
     * @return
     */
    public Boolean getBooleanValue() {
        // Any value other than "true", ignoring case, reads as false.
        return Boolean.parseBoolean(getValue());
    }

    /**
     * Sets the value of the Property as a Boolean
     */
    public void setBooleanValue(Boolean value) {
        setValue(value.toString());
    }

    public static String getKerberosPrincipalName(String defaultName) {
        // Falls back to defaultName when no default Kerberos credentials are found.
        Credentials credentials = Credentials.acquireDefaultCreds();

        if (credentials != null) {
            // extract the string version of the principal name - which would be
            // installed during a kinit
            return credentials.getClient().getNameString();
        } else {
            return defaultName;
        }
    }

    public static String getDefaultPassword() {
        try {
            // Any exception yields "", so enum initialisation does not fail here.
            String password = PasswordUtil.computePasswordHash("welvolin".toCharArray(), PasswordUtil.computeSalt());
            return password;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
