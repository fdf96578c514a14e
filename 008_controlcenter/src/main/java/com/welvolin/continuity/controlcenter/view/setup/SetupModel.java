/*
 * Holds the choices gathered by the setup wizard pages: server mode, directory server details,
 * license acceptance, security officer details and encryption key flags. The wizard creates one
 * instance and passes it to each page, and each page writes into it. The whole model is handed
 * over to be saved when the wizard finishes. It has no validation, only plain accessors and two
 * mode checks.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.controlcenter.view.ldap.LDAPServerModel;
import com.welvolin.continuity.core.domain.Mode;

public class SetupModel {

    /**
     * Stays null until a page sets it, and the two mode checks below depend on it.
     */
    private Mode serverMode;
    private LDAPServerModel ldapServerModel;
    private boolean licenseAccepted;
    private SecurityOfficerModel securityOfficerModel;
    private boolean activeDirectoryManaged;
    private boolean encryptionKeyGenerated;
    private boolean safeguard;

    public Mode getServerMode() {
        return serverMode;
    }

    public void setServerMode(Mode serverMode) {
        this.serverMode = serverMode;
    }

    public void setEncryptionKeyGenerated(boolean keyGenerated) {
        this.encryptionKeyGenerated = keyGenerated;
    }

    public boolean isEncryptionKeyGenerated() {
        return encryptionKeyGenerated;
    }

    public LDAPServerModel getLdapServerModel() {
        return ldapServerModel;
    }

    public void setLdapServerModel(LDAPServerModel ldapServerModel) {
        this.ldapServerModel = ldapServerModel;
    }

    public void setLicenseAccepted(boolean licenseAccepted) {
        this.licenseAccepted = licenseAccepted;
    }

    public boolean isLicenseAccepted() {
        return licenseAccepted;
    }

    public void setSecurityOfficerModel(SecurityOfficerModel securityOfficerModel) {
        this.securityOfficerModel = securityOfficerModel;
    }

    public SecurityOfficerModel getSecurityOfficerModel() {
        return securityOfficerModel;
    }

    public boolean isActiveDirectoryManaged() {
        return activeDirectoryManaged;
    }

    public void setActiveDirectoryManaged(boolean activeDirectoryManaged) {
        this.activeDirectoryManaged = activeDirectoryManaged;
    }

    public boolean isSafeguard() {

        return safeguard;
    }

    public void setSafeguard(boolean safeguard) {
        this.safeguard = safeguard;
    }

    /**
     * Calls equals on the stored mode, so serverMode must be set first or this throws
     * NullPointerException; isIntegratedMode follows the same rule.
     */
    public boolean isStandaloneMode() {
        return getServerMode().equals(Mode.STANDALONE);
    }

    public boolean isIntegratedMode() {
        return getServerMode().equals(Mode.INTEGRATED);
    }
}
