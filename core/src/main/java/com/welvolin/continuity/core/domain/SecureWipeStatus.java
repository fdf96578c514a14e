package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Date;

public class SecureWipeStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private SecureWipeState secureWipeState;
    private Date updated;
    private String pairingId;

    public SecureWipeState getSecureWipeState() {
        return secureWipeState;
    }

    public void setSecureWipeState(SecureWipeState secureWipeState) {
        this.secureWipeState = secureWipeState;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public String getPairingId() {
        return pairingId;
    }

    public void setPairingId(String pairingId) {
        this.pairingId = pairingId;
    }

    /** SECURE_WIPE_STATE of the user's row (the persistence mapping reads and writes the state through these). */
    private Integer getSecureWipeStateId() {
        return secureWipeState == null ? null : Integer.valueOf(secureWipeState.getId());
    }

    private void setSecureWipeStateId(Integer id) {
        secureWipeState = SecureWipeState.parse(id);
    }

    public SecureWipeStatus() {
    }

    public SecureWipeStatus(SecureWipeState secureWipeState, Date updated, String pairingId) {
        this.secureWipeState = secureWipeState;
        this.updated = updated;
        this.pairingId = pairingId;
    }
}
