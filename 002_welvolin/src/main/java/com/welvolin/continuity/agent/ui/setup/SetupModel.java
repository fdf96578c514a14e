package com.welvolin.continuity.agent.ui.setup;

import com.welvolin.continuity.agent.host.DefaultServerResolver;
import com.welvolin.continuity.agent.host.ServerConnectionDetails;
import com.welvolin.continuity.agent.host.ServerResolverMemorySource;
import com.welvolin.continuity.agent.keymanagement.KeyModel;
import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.welvolin.continuity.spring.remoting.ServerResolver;

/**
 * <p>Holds the details gathered during setup.</p>
 *
 */
public class SetupModel {
    /** The server mode  */
    private Mode serverMode;
    /** The account status */
    private AccountStatus accountStatus;
    /** The name of the server host */
    private String serverHost;
    /** The secure port of the server */
    private String serverSecurePort;
    /** The unsecure port of the server */
    private String serverUnsecurePort;
    /** The user name */
    private String username;
    /** The password */
    private String password;
    /** The Domain */
    private String domain;
    /** The encryption key details */
    private KeyModel keyModel;
    /** Indicates whether the setup is running in silent mode */
    private boolean silentSetupMode;
    /** The client key policy */
    private KeyPolicy keyPolicy;
    /** The pairing option */
    private PairingOption pairingOption;
    /** The server pairing */
    private Pairing.Pair pair;
    /** The user to associate the agent with */
    private User user;
    /** The ID of the server */
    private String serverId;
    /** Indicates whether setup should be forced */
    private boolean forceSetup;

    /** The pairing options */
    public static enum PairingOption {
        /**
         * Only NEW_PAIR counts toward isPaired; CONTINUE_NO_PAIR means no pairing regardless of
         * whether a pair object is present.
         */
        NEW_PAIR("Establish a new pair during setup"), CONTINUE_NO_PAIR("Continue setup without establishing a new pair");

        /** The description of the pairing option */
        private String description;

        /**
         * <p>Creates the pairing option.</p>
         * @param description The description.
         */
        private PairingOption(String description) {
            this.description = description;
        }

        /**
         * <p>Returns the description of the pairing option.</p>
         * @return The pairing option description.
         */
        public String getDescription() {
            return description;
        }
    };

    /** Indicates whether an Active Directory user should be created */
    private boolean createActiveDirectoryUser = true;
    /** The state of the database (whether exists or not) */
    private boolean databaseExists;
    /** Indicates whether the user details should be determined (username and password) */
    private boolean integratedUser = false;
    /** Indicates whether the server connection details must be entered by the user */
    private boolean needsServerDetails = false;
    /** Indicates whether dedupe is enabled */
    private boolean dedupeEnabled = false;

    /**
     * <p>Sets the repository account status.</p>
     * @param accountStatus The repository account status.
     */
    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * <p>Gets the repository account status.</p>
     * @return The repository account status.
     */
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    /**
     * <p>Returns the name of the host server.</p>
     * @return The name of the host server.
     */
    public String getServerHost() {
        return serverHost;
    }

    /**
     * <p>Sets the name of the server.</p>
     * @param serverHost The name of the server.
     */
    public void setServerHost(final String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * <p>Gets the secure port of the server.</p>
     * @return The secure port of the server.
     */
    public String getServerSecurePort() {
        return serverSecurePort;
    }

    /**
     * <p>Set the secure port of the server.</p>
     * @param serverSecurePort The secure port of the server.
     */
    public void setServerSecurePort(final String serverSecurePort) {
        this.serverSecurePort = serverSecurePort;
    }

    /**
     * <p>Gets the unsecure port of the server.</p>
     * @return The unsecure port of the server.
     */
    public String getServerUnsecurePort() {
        return serverUnsecurePort;
    }

    /**
     * <p>Sets the unsecure port of the server.</p>
     * @param serverUnsecurePort The unsecure port of the server.
     */
    public void setServerUnsecurePort(final String serverUnsecurePort) {
        this.serverUnsecurePort = serverUnsecurePort;
    }

    /**
     * <p>Sets the key custodian details.</p>
     * @param keyModel The key custodian details.
     */
    public void setKeyModel(final KeyModel keyModel) {
        this.keyModel = keyModel;
    }

    /**
     * <p>Returns the key model.</p>
     * @return The key model, may be null if not yet initialised.
     */
    public KeyModel getKeyModel() {
        return keyModel;
    }

    /**
     * <p>Gets the user name.</p>
     * @return The user name.
     */
    public String getUsername() {
        return username;
    }

    /**
     * <p>Set's the user name.</p>
     * @param username The user name.
     */
    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * <p>Gets the password.</p>
     * @return The password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * <p>Sets the password.</p>
     * @param password The password.
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * <p>Gets the domain.</p>
     * @return The domain.
     */
    public String getDomain() {
        return domain;
    }

    /**
     * <p>Sets the domain.</p>
     * @param domain The domain.
     */
    public void setDomain(final String domain) {
        this.domain = domain;
    }

    /**
     * <p>Gets the mode of the server.</p>
     * @return The mode of the server.
     */
    public Mode getServerMode() {
        return serverMode;
    }

    /**
     * <p>Sets the mode of the server.</p>
     * @param serverMode The mode of the server.
     */
    public void setServerMode(final Mode serverMode) {
        this.serverMode = serverMode;
    }

    /**
     * <p>Indicates whether a silent setup should be run if possible.</p>
     * @param silentSetupMode True indicates a silent setup should be run if possible.
     */
    public void setSilentSetupMode(final boolean silentSetupMode) {
        this.silentSetupMode = silentSetupMode;
    }

    /**
     * <p>Indicates whether a silent setup should be run if possible.</p>
     * @return True indicates a silent setup should be run if possible.
     */
    public boolean isSilentSetupMode() {
        return silentSetupMode;
    }

    /**
     * <p>Indicates whether user input of the details is required.</p>
     * <p>This will be true if the key model requires user key input, or if the setup is neither silent nor in integrated mode.</p>
     * @return True indicates that the user must enter the configuration details.
     */
    public boolean isUserInputRequired() {
        // Key input required always wins. Otherwise silent or integrated mode needs no input. For
        // example, a null keyModel with silent mode off and a non-integrated server mode gives
        // true. serverMode must be set whenever this reaches isIntegratedMode, that is, when key
        // input is not required and silent mode is off.
        return (keyModel != null && keyModel.isUserKeyInputRequired()) ? true
            : isSilentSetupMode() || isIntegratedMode() ? false : true;
    }

    /**
     * <p>Gets the client key policy.</p>
     * @return The client key policy.
     */
    public KeyPolicy getKeyPolicy() {
        return keyPolicy;
    }

    /**
     * <p>Sets the client key policy.</p>
     * @param keyPolicy The client key policy.
     */
    public void setKeyPolicy(final KeyPolicy keyPolicy) {
        this.keyPolicy = keyPolicy;
    }

    /**
     * <p>Returns the ID of the pair that this computer has with another host.</p>
     * @return The pair ID, may be null if this computer is not paired.
     */
    public String getPairingId() {
        // This is null-safe: with no pair set it returns null instead of throwing.
        return pair != null ? pair.getPairingId() : null;
    }

    /**
     * <p>Determines if this agent is paired with another host.</p>
     * @return True if this agent is paired.
     */
    public boolean isPaired() {
        // Both conditions must hold, so a leftover pair with CONTINUE_NO_PAIR, or with no option
        // set, reports false.
        return PairingOption.NEW_PAIR == getPairingOption() && getPairingId() != null;
    }

    /**
     * <p>The name of the host this computer is paired with.</p>
     * @return The host name, may be null if not paired.
     */
    public String getPairedHostName() {
        // This does not check the pairing option, so it can return a name while isPaired is false.
        return pair != null ? pair.getComputerName() : null;
    }

    /**
     * <p>Gets the pairing option.</p>
     * @return The pairing option.
     */
    public PairingOption getPairingOption() {
        return pairingOption;
    }

    /**
     * <p>Sets the pairing option.</p>
     * @param pairingOption The pairing option.
     */
    public void setPairingOption(PairingOption pairingOption) {
        // Changing the option does not clear the stored pair; isPaired depends on both values.
        this.pairingOption = pairingOption;
    }

    /**
     * <p>Sets the server pairing details.</p>
     * @param pair Pairing details of the server.
     */
    public void setPair(final Pairing.Pair pair) {
        this.pair = pair;
    }

    /**
     * <p>Gets the server pairing details.</p>
     * @return Pairing details of the server.
     */
    public Pairing.Pair getPair() {
        return pair;
    }

    /**
     * <p>The user to associate this agent with.</p>
     * @param user The assigned user, may be null.
     */
    public void setUser(final User user) {
        this.user = user;
    }

    /**
     * <p>Returns the assigned user (Can be null).</p>
     * @return The assigned user, if assigned to a user otherwise null.
     */
    public User getUser() {
        return user;
    }

    /**
     * <p>Sets the ID of the server.</p>
     *
     * @param serverId The ID of the server, may be null.
     */
    public void setServerId(final String serverId) {
        this.serverId = serverId;
    }

    /**
     * <p>The ID of the server, may be null.</p>
     * @return The ID of teh server.
     */
    public String getServerId() {
        return this.serverId;
    }

    /**
     * <p>Indicates whether the setup process should be forced (replacing any existing keys etc).</p>
     * @return True indicates that the setup process should be forced.
     */
    public boolean isForceSetup() {
        return forceSetup;
    }

    /**
     * <p>Sets whether the setup process should be forced.</p>
     * @param forceSetup if true indicates that the setup process should be forced.
     */
    public void setForceSetup(final boolean forceSetup) {
        this.forceSetup = forceSetup;
    }

    /**
     * <p>Indicates whether the Active Directory user can be upgrade of an existing user.</p>
     * <p>This is required to ensure that the upgrade of an existing user is only performed once.</p>
     * @return True indicates that an Active Directory user should be created.
     */
    public boolean createActiveDirectoryUser() {
        // This starts true and, once markActiveDirectoryUserCreated is called, nothing in this
        // class sets it back, which limits the upgrade to once per model.
        return createActiveDirectoryUser;
    }

    /**
     * <p>Marks that the user upgrade from a existing user to an active directory user has been completed.</p>
     */
    public void markActiveDirectoryUserCreated() {
        this.createActiveDirectoryUser = false;
    }

    /**
     * <p>Indicates whether the database currently exists.</p>
     * @param databaseExists True indicates that the database exists.
     */
    public void setDatabaseExists(final boolean databaseExists) {
        this.databaseExists = databaseExists;
    }

    /**
     * <p>Gets whether the database exists.</p>
     * @return True indicates that the database exists.
     */
    public boolean isDatabaseExists() {
        return databaseExists;
    }

    /**
     * <p>Indicates whether this installation is in integrated mode.</p>
     * @return True indicates that the mode is integrated.
     */
    public boolean isIntegratedMode() {
        // serverMode must be set first; a null mode throws NullPointerException here.
        return getServerMode().equals(Mode.INTEGRATED);
    }

    /**
     * <p>Sets whether the user details should be determined using the integrated user (by querying Active Directory), otherwise the user details are entered by the user.</p>
     *
     * @param integratedUser if true the user details should be determined using the integrated user (by querying Active Directory), otherwise the user details are entered by the user.
     */
    public void setIntegratedUser(final boolean integratedUser) {
        this.integratedUser = integratedUser;
    }

    /**
     * <p>Indicates whether the integrated user is required (query Active Directory to determine the user details).</p>
     * @return if true the user details should be determined using the integrated user (by querying Active Directory), otherwise the user details are entered by the user.
     */
    public boolean isIntegratedUser() {
        return integratedUser;
    }

    /**
     * <p>Indicates that the integrated user is not required and the user is to be provided by the user.</p>
     * @return True signifies that the user is entered rather than taken from Active Directory.
     */
    public boolean isStandaloneUser() {
        // This is always the inverse of integratedUser; there is no separate field to keep in
        // step.
        return !integratedUser;
    }

    /**
     * <p>Indicates whether server details must be entered by the user (connection details and the repository account details - this is in integrated mode).</p>
     * @return True indicates that the server connection details must be entered by the user.
     */
    public boolean isNeedsServerDetails() {
        return needsServerDetails;
    }

    /**
     * <p>Marks that server details are required to be entered by the user.</p>
     */
    public void markNeedsServerDetails() {
        // This is one-way: nothing in this class clears the flag once it is set.
        this.needsServerDetails = true;
    }

    /**
     * <p>Indicates whether dedupe is enabled for this agent.</p>
     * @return True indicates that dedupe is enabled.
     */
    public boolean isDedupeEnabled() {
        return dedupeEnabled;
    }

    /**
     * <p>Sets whether dedupe is enabled for this agent.</p>
     * @param dedupeEnabled If true indicates dedupe is enabled.
     */
    public void setDedupeEnabled(final boolean dedupeEnabled) {
        this.dedupeEnabled = dedupeEnabled;
    }

    /**
     * <p>Updates to server resolver with the current server details.</p>
     * @param serverResolver The server resolver.
     */
    public void updateServerResolver(final ServerResolver serverResolver) {
        // Only a DefaultServerResolver is updated; any other resolver type is left unchanged
        // without error.
        if (serverResolver instanceof DefaultServerResolver) {
            DefaultServerResolver defaultServerResolver = (DefaultServerResolver) serverResolver;
            ServerResolverMemorySource memorySource = defaultServerResolver.getMemorySource();
            // Ports are held as strings and parsed here, so a null or non-numeric port throws
            // NumberFormatException. For example, "443" becomes 443.
            ServerConnectionDetails serverConnectionDetails = new ServerConnectionDetails(getServerHost(), Integer.valueOf(getServerSecurePort()),
                Integer.valueOf(getServerUnsecurePort()));
            // Credentials are copied from the model along with the host and ports, so the resolver
            // sees the same account the setup pages collected.
            serverConnectionDetails.setUsername(getUsername());
            serverConnectionDetails.setPassword(getPassword());
            memorySource.setServerDetails(serverConnectionDetails);
        }
    }
}
