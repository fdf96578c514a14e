package com.welvolin.continuity.core.domain.event;

import java.util.Date;

public class SessionSummaryEvent extends Event {
    private static final long serialVersionUID = 1L;
    private long sessionID;
    private Date startTime;
    private Date endTime;
    private String agentPairingID;
    private String serverPairingID;
    private String hostName;
    private String os;
    private String ipAddressesV4;
    private String ipAddressesV6;
    private long fileCountDeleted;
    private long fileCountFailed;
    private long fileCountError;

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getAgentPairingID() {
        return agentPairingID;
    }

    public void setAgentPairingID(String agentPairingID) {
        this.agentPairingID = agentPairingID;
    }

    public String getServerPairingID() {
        return serverPairingID;
    }

    public void setServerPairingID(String serverPairingID) {
        this.serverPairingID = serverPairingID;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getIpAddressesV4() {
        return ipAddressesV4;
    }

    public void setIpAddressesV4(String ipAddressesV4) {
        this.ipAddressesV4 = ipAddressesV4;
    }

    public String getIpAddressesV6() {
        return ipAddressesV6;
    }

    public void setIpAddressesV6(String ipAddressesV6) {
        this.ipAddressesV6 = ipAddressesV6;
    }

    public long getFileCountDeleted() {
        return fileCountDeleted;
    }

    public void setFileCountDeleted(long fileCountDeleted) {
        this.fileCountDeleted = fileCountDeleted;
    }

    public long getFileCountFailed() {
        return fileCountFailed;
    }

    public void setFileCountFailed(long fileCountFailed) {
        this.fileCountFailed = fileCountFailed;
    }

    public long getFileCountError() {
        return fileCountError;
    }

    public void setFileCountError(long fileCountError) {
        this.fileCountError = fileCountError;
    }
}
