package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

public class PackageSource implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String backupServerHostName;
    private int securePort;
    private int unSecurePort;
    private boolean forceUpdateHostnameAndPorts;
    private boolean silentSetup;
    private boolean suppressAgentDesktopIcon;
    private InstallationType installationType;
    private String signature;
    private String source;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBackupServerHostName() {
        return backupServerHostName;
    }

    public void setBackupServerHostName(String backupServerHostName) {
        this.backupServerHostName = backupServerHostName;
    }

    public int getSecurePort() {
        return securePort;
    }

    public void setSecurePort(int securePort) {
        this.securePort = securePort;
    }

    public int getUnSecurePort() {
        return unSecurePort;
    }

    public void setUnSecurePort(int unSecurePort) {
        this.unSecurePort = unSecurePort;
    }

    public boolean isForceUpdateHostnameAndPorts() {
        return forceUpdateHostnameAndPorts;
    }

    public void setForceUpdateHostnameAndPorts(boolean forceUpdateHostnameAndPorts) {
        this.forceUpdateHostnameAndPorts = forceUpdateHostnameAndPorts;
    }

    public boolean isSilentSetup() {
        return silentSetup;
    }

    public void setSilentSetup(boolean silentSetup) {
        this.silentSetup = silentSetup;
    }

    public boolean isSuppressAgentDesktopIcon() {
        return suppressAgentDesktopIcon;
    }

    public void setSuppressAgentDesktopIcon(boolean suppressAgentDesktopIcon) {
        this.suppressAgentDesktopIcon = suppressAgentDesktopIcon;
    }

    public InstallationType getInstallationType() {
        return installationType;
    }

    public void setInstallationType(InstallationType installationType) {
        this.installationType = installationType;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public PackageSource() {
    }

    public PackageSource(String source) {
        this.source = source;
    }
}
