/*
 * Runs the checks shared by every BRS request before its own handler runs: dispatch validates the
 * request, then reads the user info from UserContextHolder and the store from
 * FileProtectionStoreHolder and passes both to the subclass's doDispatch. Validation always
 * rejects a missing user with 401. Only when RequestParameters.validateLicense allows it does
 * validation go on to the account, pairing and license checks, and each of these is switched on or
 * off by the ValidationConfiguration a subclass returns. Failures are thrown as WebException with
 * status codes such as 550, 551, 555, 557, 599 or 503. The server policy is fetched once and kept
 * in a field shared by all requests handled by this instance.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.server.Dispatcher;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStoreHolder;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.user.support.account.AccountInfo;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * A base dispatcher for common functionality to all BRS dispatchers (such as getting the file protection store)
 */
public abstract class BaseDispatcher implements Dispatcher {
    protected Logger log = Logger.getLogger(this.getClass());
    /**
     * Agents reporting this version or later must send a pairing id equal to the one stored for
     * their user.
     */
    private static final ProductVersion AGENT_PAIRING_VERSION = new ProductVersion("4.0.0.0");
    /**
     * Agents reporting this version or later must also send a server id, which must equal the uuid
     * in the server policy.
     */
    private static final ProductVersion SERVER_PAIRING_VERSION = new ProductVersion("5.0.0.0");
    @Autowired private AccountManager accountManager;
    @Autowired private RemoteLicenseService licenseService;
    @Autowired private RemoteServerConfigurationService serverConfigurationService;
    @Autowired private RemoteUserService userService;
    /**
     * Filled by checkServerPairing on first use and reused after that; it is never refreshed.
     */
    private ServerPolicy serverPolicy;

    /**
     * Throws IllegalArgumentException if any of the four services was not injected. The shown
     * subclasses override init without calling super.init(), so for them these checks do not run.
     */
    public void init() {
        Assert.notNull(accountManager);
        Assert.notNull(licenseService);
        Assert.notNull(userService);
        Assert.notNull(serverConfigurationService);
    }

    @Override
    public abstract boolean supports(HttpServletRequest request);

    @Override
    public void dispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Runs first, so a failing check throws before the subclass's doDispatch ever sees the
        // request.
        validate(request);

        UserInfo userInfo = UserContextHolder.getUserInfo();
        FileProtectionStore store = FileProtectionStoreHolder.getStore();
        doDispatch(request, response, userInfo, store);
    }

    /**
     * Subclasses override this to choose which checks validate runs; NORMAL applies when they
     * don't.
     */
    protected ValidationConfiguration getValidationConfiguration() {
        return ValidationConfiguration.NORMAL;
    }

    /**
     * Called only after validate has passed, with the user info and store read from their holders.
     */
    protected abstract void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo userInfo, FileProtectionStore store) throws Exception;

    /**
     * Checks the user, account state, pairing and license information.
     * @throws WebException
     */
    private boolean validate(HttpServletRequest request) throws WebException {
        ValidationConfiguration validationConfiguration = getValidationConfiguration();
        UserInfo userInfo = UserContextHolder.getUserInfo();
        // Checked before the license flag is read, so a request with no user in the context gets
        // 401 even when the other checks are skipped.
        if (userInfo == null) {
            throw new WebException(HttpServletResponse.SC_UNAUTHORIZED, "Invalid user");
        }
        // A subclass that returns null gets the NORMAL checks instead of a NullPointerException in
        // the checks below.
        if (validationConfiguration == null) {
            validationConfiguration = ValidationConfiguration.NORMAL;
        }
        // When the request does not ask for license validation, the account, pairing and license
        // checks are all skipped and the request passes.
        if (RequestParameters.validateLicense(request)) {
            AccountInfo accountInfo = accountManager.getAccountInfo(userInfo);
            if (log.isDebugEnabled()) {
                log.debug("Account: " + userInfo.getUsername() + " (" + userInfo.getUserID() + ")" + " : " + (accountInfo != null && accountInfo.getAccountClearing() != null ? accountInfo.getAccountClearing().toString() : " no clearing info "));
            }
            // The order sets which code the agent sees first: disabled (550), then cleared (551),
            // then pairing (555 or 557), then license (503 or 599).
            validateDisabled(validationConfiguration, accountInfo);
            validateCleared(validationConfiguration, accountInfo);
            validatePaired(request, validationConfiguration);
            validateLicense(validationConfiguration);
        }
        // Returns only true; a failed check is reported by throwing.
        return true;
    }
    private void validateDisabled(final ValidationConfiguration validationConfiguration, final AccountInfo accountInfo) {
        // Relies on getAccountInfo giving a non-null result whenever this check is switched on.
        if (validationConfiguration.isValidateDisabled() && !accountInfo.isActive()) {
            throw new WebException(550, "User account is disabled");
        }
    }
    private void validateCleared(final ValidationConfiguration validationConfiguration, final AccountInfo accountInfo) {
        // A requested clearing and a finished clearing both give 551; only the requested case is
        // also logged at info level.
        if (validationConfiguration.isValidateCleared() && (accountInfo.getAccountClearing().isRequested() || accountInfo.getAccountClearing().isCleared())) {
            if (accountInfo.getAccountClearing().isRequested()) {
                log.info("The account is in requested state during validation of request");
            }
            throw new WebException(551, "User account is cleared");
        }
    }
    private void validatePaired(final HttpServletRequest request, final ValidationConfiguration validationConfiguration) {
        if (validationConfiguration.isValidatePaired()) {
            UserInfo userInfo = UserContextHolder.getUserInfo();
            // The Client-Version header becomes a ProductVersion, which decides the rules both
            // pairing checks apply.
            String version = request.getHeader("Client-Version");
            User user = userService.retrieveUser(userInfo.getUsername());
            ProductVersion currentVersion = new ProductVersion(version);
            checkAgentPairing(request, user, currentVersion);
            checkServerPairing(request, currentVersion);
        }
    }
    private void checkAgentPairing(HttpServletRequest request, User user, ProductVersion currentVersion) {
        String pairingId = RequestParameters.pairingId(request);
        boolean isPairingVersion = currentVersion.isLaterOrEqualTo(AGENT_PAIRING_VERSION);
        if (isPairingVersion) {
            if (user == null || pairingId == null || user.getPairingId() == null || !user.getPairingId().equals(pairingId)) {
                throw new WebException(555, "User is not paired to server");
            }
        } else {
            // For older agents, an unknown user, or a user who has been paired but sends no id,
            // gets 555. Otherwise, if the request carries an id at all, it fails with a
            // RuntimeException instead of a WebException.
            if (user == null || (!StringUtils.isBlank(user.getPairingId()) && StringUtils.isBlank(pairingId))) {
                throw new WebException(555, "User is not paired to server");
            } else if (!StringUtils.isBlank(pairingId)) {
                throw new RuntimeException("Pairing Id should never be in request from an agent version less than 4");
            }
        }
    }
    private void checkServerPairing(HttpServletRequest request, ProductVersion currentVersion) {
        // A null policy raises a plain RuntimeException rather than a WebException, so no status
        // code is set for it here.
        if (serverPolicy == null) {
            serverPolicy = serverConfigurationService.getServerPolicy();
            if (serverPolicy == null) {
                throw new RuntimeException("The server policy could not be retrieved.");
            }
        }
        String serverId = RequestParameters.serverId(request);
        String currentServerId = serverPolicy.getUuid();
        boolean isPairingVersion = currentVersion.isLaterOrEqualTo(SERVER_PAIRING_VERSION);
        if (isPairingVersion && (StringUtils.isBlank(serverId) || StringUtils.isBlank(currentServerId) || !currentServerId.equals(serverId))) {
            log.warn(String.format("The server uuid '%s' specified by the agent does not match the current server uuid of '%s'.", serverId, currentServerId));
            throw new WebException(557, "User is not paired to server");
        }
    }
    private void validateLicense(final ValidationConfiguration validationConfiguration) {
        if (validationConfiguration.isValidateLicense()) {
            LicenseSummary licenseSummary;
            try {
                licenseSummary = licenseService.retrieveLicense();
            } catch (Exception e) {
                // An exception of any type while fetching the license becomes 503; the original
                // exception is neither logged nor attached.
                throw new WebException(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "Server license manager refused request");
            }
            if (!licenseSummary.isLicenseValidAndActive()) {
                // A license that is not both valid and active gives 599, with the first validation
                // reason as the message.
                throw new WebException(599, licenseSummary.getValidationResult().firstReasonAsString());
            }
        }
    }


}
