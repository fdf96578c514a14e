/*
 * Pairs this agent with a user account on the server and checks that the stored server identity
 * still matches. A pair is first generated locally as a random UUID plus the user and computer
 * names. It is then established by sending it, with agent and host metadata, to the remote user
 * service, after which the server's checkpoint start id is saved as a property. The no-argument
 * generateAndEstablishPair also stores the pairing id and the paired flag, and verifyServerUUID
 * later compares that stored pairing id with the server's user record, forcing setup again when
 * they differ.
 */
package com.welvolin.continuity.agent.pairing;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.wifi.WifiUtil;
import com.welvolin.continuity.common.util.NetworkUtil;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.domain.AgentExtendedMetaData;
import com.welvolin.continuity.core.domain.AgentMetaData;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Pairing {
    
    private static final Logger LOG = Logger.getLogger(Pairing.class);

    /**
     * Remote user service used to register the pairing and to fetch the checkpoint start id; the
     * constructor rejects null with a NullPointerException.
     */
    private RemoteUserService userService;

    public Pairing(RemoteUserService userService) {
        this.userService = Objects.requireNonNull(userService);
    }

    /**
     * Builds a pair in memory only; nothing is sent to the server or stored until establishPair
     * runs. Each call draws a fresh random pairing id, so two calls for the same user give pairs
     * that differ in pairing id.
     */
    public Pair generatePair(String userName) {
        String pairingId = UUID.randomUUID().toString();
        String computerName = NetworkUtil.getComputerName();

        LOG.info(String.format("Generated a new pair identifier '%s' for user '%s' on computer '%s'", pairingId, userName,
                computerName));
        return new Pair(userName, pairingId, computerName);
    }

    public void establishPair(Pair pair) {
        LOG.info(String.format("Establish a pair with pair identifier '%s' for user '%s' on computer '%s'", pair.getPairingId(),
                pair.getUserName(), pair.getComputerName()));
        // The agent metadata carries the configured version and build id, the host name, the
        // operating system name, the local IPv4 and IPv6 addresses and the default time zone id.
        NetworkUtil.InetAddressComposite inetAddressComposite = NetworkUtil.getLocalIPV4andIPV6Addresses();
        AgentContinuityConfiguration configuration = ServiceLocator.getAgentContinuityConfiguration();
        AgentMetaData agentMetaData = new AgentMetaData(configuration.getVersion(), configuration.getBuildId(),
                NetworkUtil.getComputerName(), OperatingSystem.name(), inetAddressComposite.getIpV4(),
                inetAddressComposite.getIpV6(), TimeZone.getDefault().getID());

        // The extended metadata adds the default charset name and the Wi-Fi MAC addresses that
        // WifiUtil returns when geolocation is enabled.
        AgentExtendedMetaData agentExtendedMetaData = new AgentExtendedMetaData(Charset.defaultCharset().displayName(), WifiUtil
                .getWifiMacAddressesIfGeolocateEnabled());

        // If this server call throws, the checkpoint start id below is never requested and the
        // stored property keeps its earlier value.
        this.userService.establishPairing(pair.getUserName(), pair.getPairingId(), agentMetaData, agentExtendedMetaData);

        // Store the checkpoint start id the server reports for this user.
        long checkPointStartId = this.userService.getCheckpointStartId(pair.getUserName());
        Property.FP_CHECKPOINT_START_ID.setValue(String.valueOf(checkPointStartId));
    }

    public Pair generateAndEstablishPair(String userName) {

        Pair pair = generatePair(userName);
        establishPair(pair);
        return pair;
    }

    /**
     * Pairs the user held in the USERNAME property. PAIRING_ID and PAIRED are written only after
     * establishPair returns, so a failed pairing leaves both unchanged. The id saved here is the
     * one verifyServerUUID later compares with the server.
     */
    public Pair generateAndEstablishPair() {
        Pair pair = generateAndEstablishPair(Property.USERNAME.getValue());

        Property.PAIRING_ID.setValue(pair.getPairingId());
        Property.PAIRED.setBooleanValue(true);

        return pair;
    }

    /**
     * Verify the server UUID for the configured user
     */
    public void verifyServerUUID() {
        RemoteServerConfigurationService serverConfigurationService = ServiceLocator.getServerConfigurationService();

        // A stored server id skips the user lookup entirely: it is verified directly, and nothing
        // is fetched or reset.
        if (StringUtils.isNotBlank(Property.SERVER_ID.getValue())) {
            serverConfigurationService.verifyServerUUID(Property.SERVER_ID.getValue());
        } else {
            RemoteSecurityService securityService = ServiceLocator.getSecurityService();
            String username = Property.USERNAME.getValue();

            // With no stored server id and a blank username there is nothing to check against, so
            // the method throws IllegalStateException instead.
            if (StringUtils.isNotBlank(username)) {
                // 1. Retrieve the user from the server.
                User user = securityService.getUser(username);
                // 2. If the user is null; and/or deleted; and/or pairing id's do not match; then reset the agent.
                if (user == null || user.isDeleted() || agentIsNotPairedToServer(user)) {
                    // Resetting the agent ends the method here, without storing or verifying any
                    // server id.
                    Agent.getInstance().forceSetup();
                } else {
                    // Fetch the server id, store it and verify it against the server.
                    String uuid = serverConfigurationService.getServerUUID();
                    // The id is stored before it is verified, so later calls take the stored-id
                    // branch above.
                    Property.SERVER_ID.setValue(uuid);
                    serverConfigurationService.verifyServerUUID(Property.SERVER_ID.getValue());
                }
            } else {
                throw new IllegalStateException("The username was not found in the agent database.");
            }
        }
    }

    /**
     * <p>
     * If the user on the server is not null, then compare pairing id of user with pairing id from field, if not equals return true,
     * meaning agent is not paired to server. If the user on the server is null then return true, meaning agent is not paired to
     * server.
     * </p>
     */
    private boolean agentIsNotPairedToServer(User user) {

        // Returns false only when the user exists, the stored pairing id is non-null and both ids
        // are equal. An agent that was never paired (PAIRING_ID null) therefore counts as not
        // paired.
        String agentPairingId = Property.PAIRING_ID.getValue();

        if ((user != null) && (agentPairingId != null) && agentPairingId.equals(user.getPairingId())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Immutable value holding the user name, pairing id and computer name. Equality and hash use
     * all three fields and call methods on each of them, so they expect non-null values.
     */
    public static class Pair {

        private String userName;
        private String pairingId;
        private String computerName;

        public Pair(String userName, String pairingId, String computerName) {
            this.userName = userName;
            this.pairingId = pairingId;
            this.computerName = computerName;
        }

        public String getUserName() {
            return userName;
        }

        public String getPairingId() {
            return pairingId;
        }

        public String getComputerName() {
            return computerName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Pair pair = (Pair) o;

            if (!computerName.equals(pair.computerName)) return false;
            if (!pairingId.equals(pair.pairingId)) return false;
            if (!userName.equals(pair.userName)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination: hash = (userName.hashCode() * 31 +
            // pairingId.hashCode()) * 31 + computerName.hashCode(), with int overflow wrapping
            // silently.
            int result = userName.hashCode();
            result = 31 * result + pairingId.hashCode();
            result = 31 * result + computerName.hashCode();
            return result;
        }
    }
    
    /**
     * Exposes the configuration lookup through an overridable method; establishPair calls
     * ServiceLocator directly instead.
     */
    protected AgentContinuityConfiguration getConfiguration() {
        return ServiceLocator.getAgentContinuityConfiguration();
    }
}
