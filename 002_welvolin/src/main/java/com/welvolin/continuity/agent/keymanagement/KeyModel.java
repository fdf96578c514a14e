/*
 * Plain holder that carries key choices from configure to save. The two flags drive the input
 * form, userKey holds what the user typed or was given, and encryptionKey is filled only by save.
 */
package com.welvolin.continuity.agent.keymanagement;

public class KeyModel {

    private boolean userKeyInputRequired;
    private String userKey;
    private String encryptionKey;
    /**
     * Starts true, so a long key is demanded unless a policy branch clears it.
     */
    private boolean longUserKeyRequired = true;

    public boolean isUserKeyInputRequired() {
        return userKeyInputRequired;
    }

    public void setUserKeyInputRequired(boolean userKeyInputRequired) {
        this.userKeyInputRequired = userKeyInputRequired;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setLongUserKeyRequired(boolean longUserKeyRequired) {
        this.longUserKeyRequired = longUserKeyRequired;
    }

    public boolean isLongUserKeyRequired() {
        return longUserKeyRequired;
    }
}
