package com.welvolin.continuity.agent.properties;

import java.util.Date;

/**
 * Groups the agent's account, pairing, batching, server contact and compromised values.
 */
public interface AgentStatus {

    boolean isAccountEnabled();

    void setAccountEnabled(boolean accountEnabled);

    /**
     * The user name is read-only here; there is no matching setter.
     */
    String getUserName();

    String getPairingId();

    void setPairingId(String pairingId);

    boolean isPaired();

    void setPaired(boolean paired);

    String getPairedHostName();

    void setPairedHostName(String pairedHostname);

    void setNextBatchingProcessingDate(Date nextBatchingProcessingDate);

    Date getNextBatchingProcessingDate();

    /**
     * @return The time the server was last contacted, or {@code null} if the
     * server has never been contacted.
     */
    public Date getLastContactWithServer();

    /**
     * Update the status to record the time the server was last contacted.
     */
    public void setLastContactWithServer(Date contactDate);

    /**
     * Remove the recorded time of the last contact with the server. Can be
     * overwritten using {@link #setLastContactWithServer(Date)}
     */
    public void clearLastContactWithServer();

    public boolean isCompromised();

    public void setCompromised(boolean compromised);
}
