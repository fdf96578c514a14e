/*
 * Serves the start, end and home requests of an agent session. On start it may parse a request
 * body of shortcut mappings and a checkpoint, and it rejects a backup session whose store is
 * missing or invalid. It then records the agent's metadata and gathers account usage, the store's
 * last checkpoint and its transit files. It applies the shortcut mappings to the store and writes
 * the result as a Fast Infoset XML document. On end it clears the store's transit area and records
 * the store's usage on the account; home only answers 200.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.domain.AgentExtendedMetaData;
import com.welvolin.continuity.core.domain.AgentMetaData;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.RequestHeaders;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerInvalidStateException;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.FileProtectionStoreException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.util.CompatibilityMatrix;
import com.welvolin.continuity.server.brs.util.SessionReader;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.user.support.account.AccountInfo;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Handles the session start, end and home requests.
 * <p>
 * The session start response returns the on-disk checkpoint, details of the resumable files and whether the
 * account is active or not.
 * </p>
 */
@Component
public class SessionHandler extends RequestHandler  {

    /**
     * Used only by updateAgentMetadata; set through the Spring-autowired setter below.
     */
    private RemoteUserService userService;

    @Autowired
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    /**
     * Spring's Assert throws IllegalArgumentException when the setter was never called, so a
     * missing user service shows up here rather than as a NullPointerException inside
     * updateAgentMetadata.
     */
    public void init() {
        Assert.notNull(this.userService, "RemoteUserService not injected by Spring!");
    }

    /**
     * The container check runs before any update, so an invalid backup container stops the request
     * before metadata, usage or mappings are written. It also guarantees a non-null store for the
     * two shortcut steps, which act only on backup sessions. Nothing is written to the response
     * until every update has succeeded.
     */
    public void initialise(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("UserID: " + user.getUserID() + " START SESSION");
        }

        // Null when the version header is blank or below 4.5; checkpoint and mappings then stay
        // null and both shortcut steps do nothing.
        SessionReader reader = readSessionRequest(request);
        ShortcutMappings shortcutMappings = null;
        CheckPoint checkpoint = null;

        if (reader != null) {
            shortcutMappings = reader.getShortcutMappings();
            checkpoint = reader.getCheckpoint();
        }

        // Throws ContainerInvalidStateException for backup sessions only; any other session passes
        // here even with a null store.
        checkIfContainerIsValid(user, store, request);

        // Check the agent compatibility
        boolean compatible = CompatibilityMatrix.isAgentCompatible(RequestHeaders.version(request));

        // Update meta data if provided.
        updateAgentMetadata(user, request);

        // Setup account information.
        // Takes the checkpoint on disk and the resumable files so they can be returned to the tray.
        AccountInformation info = updateAccountInformation(user, store);

        // Needs a non-null store in backup sessions, which the container check above has already
        // ensured, and runs before the mappings are stored against the checkpoint.
        reverseMigrateShortcutPaths(user, store, request, shortcutMappings);

        storeShortcutMappings(user, store, request, checkpoint, shortcutMappings);

        response.setStatus(HttpServletResponse.SC_OK);

        // Fast Infoset is a binary XML encoding, so the client must read this body with a Fast
        // Infoset parser, not as text XML.
        StAXDocumentSerializer serializer = new StAXDocumentSerializer();
        serializer.setOutputStream(response.getOutputStream());

        serializer.writeStartDocument("ISO-8859-1", "1.0");

        // Start session.

        serializer.writeStartElement("session");

        // Each start element is closed by a matching writeEndElement in nesting order, giving
        // session > user > account, then server > version and account, then the optional
        // checkpoints and resumable sections.
        serializer.writeStartElement("user");

        serializer.writeStartElement("account");

        AccountInfo account = info.getAccount();

        // Sizes are written as decimal strings of the account's long values; status is written as
        // "true" or "false".
        serializer.writeAttribute("size", Long.toString(account.size()));
        serializer.writeAttribute("used", Long.toString(account.used()));
        serializer.writeAttribute("status", Boolean.toString(account.isActive()));

        serializer.writeEndElement();

        serializer.writeEndElement();

        serializer.writeStartElement("server");

        serializer.writeStartElement("version");

        // The version attributes are fixed literals, the same for every request; only compatible
        // depends on the agent's version header.
        serializer.writeAttribute("major", Integer.toString(5));
        serializer.writeAttribute("minor", Integer.toString(0));
        serializer.writeAttribute("build", Integer.toString(0));

        serializer.writeAttribute("compatible", Boolean.toString(compatible));

        serializer.writeEndElement();

        serializer.writeStartElement("account");

        // Free space as read by updateAccountInformation before it runs its free-space check.
        serializer.writeAttribute("free", Long.toString(info.getServerfree()));

        serializer.writeEndElement();

        serializer.writeEndElement();

        // Add previous checkpoint (if any)

        CheckPoint recentCheckpoint = info.getCheckpoint();

        // Null when there is no store, the store has no checkpoint, or reading it failed; the
        // whole checkpoints element is then left out.
        if (recentCheckpoint != null) {
            serializer.writeStartElement("checkpoints");

            serializer.writeStartElement("FP");

            serializer.writeAttribute("ID", Long.toString(recentCheckpoint.getID()));
            serializer.writeAttribute("timestamp", recentCheckpoint.getTimeStampString());
            serializer.writeAttribute("keyID", recentCheckpoint.getEncryptionKeyID());

            serializer.writeEndElement();

            serializer.writeEndElement();
        }

        // Add any files we need to resume.

        String[] resumable = info.getResumable();

        // updateAccountInformation starts resumable as an empty array, so this section is omitted
        // only if the store returns null. With no transit files, or after a store failure, the
        // response still carries empty resumable and FP elements.
        if (resumable != null) {
            serializer.writeStartElement("resumable");

            serializer.writeStartElement("FP");

            for (String filepath : resumable) {
                serializer.writeStartElement("file");
                serializer.writeAttribute("filepath", filepath);
                serializer.writeEndElement();
            }

            serializer.writeEndElement();

            serializer.writeEndElement();
        }

        serializer.writeEndElement();

        serializer.writeEndDocument();

        // Pushes buffered serializer output into the response stream; the stream itself is not
        // closed here.
        serializer.flush();
    }

    /**
     * Returns null without reading the body when the version header is blank or compares below
     * 4.5. For example, "4.4" gives null, while "4.5" or "5.0" cause the input stream to be
     * parsed.
     */
    private SessionReader readSessionRequest(HttpServletRequest request) throws IOException {
        SessionReader reader = null;
        String productVersion = RequestHeaders.version(request);

        if (StringUtils.isNotBlank(productVersion)) {
            // Clients older than 4.5 send no session body.
            ProductVersion versionCurrent = new ProductVersion(productVersion);
            ProductVersion version_4_5 = new ProductVersion("4.5");

            if (versionCurrent.isLaterOrEqualTo(version_4_5)) {

                reader = new SessionReader();

                // Any exception from parsing escapes initialise before the container check or any
                // update runs.
                reader.parse(request.getInputStream());
            }
        }

        return reader;
    }

    /**
     * Only backup sessions are checked, and a null store counts as invalid, so such a session
     * fails here instead of later in reverseMigrateShortcutPaths.
     */
    private void checkIfContainerIsValid(UserInfo user, FileProtectionStore store, HttpServletRequest request) throws FileProtectionStoreException {
        if (RequestParameters.isBackupSession(request)) {
            if ((store == null) || (store.isContainerInvalid())) {
                String message =
                        String.format("The container for user %s is an invalid state. A clear of the account is recommended as no further action will be taken.", user.getUsername());

                log.error(message);

                throw new ContainerInvalidStateException(message);
            }
        }
    }

    /**
     * This should be after the checking for a valid container state in
     * {@link #checkIfContainerIsValid(com.welvolin.continuity.server.user.support.account.UserInfo, com.welvolin.continuity.server.brs.store.fp.FileProtectionStore, javax.servlet.http.HttpServletRequest)}
     */
    private void reverseMigrateShortcutPaths(UserInfo user, FileProtectionStore store, HttpServletRequest request,
                                             ShortcutMappings shortcutMappings) throws Exception {

        // Mappings that are absent or not marked specified leave the store untouched.
        if (RequestParameters.isBackupSession(request)) {
            if (shortcutMappings != null && shortcutMappings.isSpecified()) {
                store.reverseMigrateShortcutPaths(shortcutMappings, user);
            }
        }
    }

    /**
     * Stores only for a backup session whose body supplied a checkpoint and specified mappings.
     * The debug line is logged for every backup session and prints null when no mappings were
     * sent.
     */
    private void storeShortcutMappings(UserInfo user, FileProtectionStore store, HttpServletRequest request, CheckPoint checkpoint, ShortcutMappings shortcutMappings) throws Exception {

        if (RequestParameters.isBackupSession(request)) {

            log.debug(String.format("Storing shortcut mapping for '%s' \n %s", user.getUsername(), shortcutMappings));

            if (checkpoint != null) {
                if (shortcutMappings != null) {
                    if (shortcutMappings.isSpecified()) {
                        store.storeShortcutMappings(checkpoint, shortcutMappings);
                    }
                }
            }
        }
    }

    /**
     * Called on every session start, whatever the session type; the values are taken from request
     * headers and parameters and keyed by user ID and pairing ID.
     */
    private void updateAgentMetadata(UserInfo user, HttpServletRequest request) {
        userService.updateUserAgentExtendedMetaData(
                user.getUserID(),
                RequestParameters.pairingId(request),
                new AgentMetaData(
                        RequestHeaders.version(request),
                        RequestHeaders.buildId(request),
                        RequestParameters.computerName(request),
                        RequestParameters.OS(request),
                        RequestParameters.IPv4Addresses(request),
                        RequestParameters.IPv6Addresses(request),
                        RequestParameters.timeZone(request)),
                new AgentExtendedMetaData(
                        RequestParameters.encoding(request),
                        RequestParameters.wirelessLanMacAddresses(request)));
    }

    /**
     * With a null store only the status is set. Otherwise the transit area is cleared and the
     * account cleaned up before usage is read, so the recorded usage is taken after both steps.
     */
    public void finalise(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("UserID: " + user.getUserID() + " END SESSION");
        }

        if (store != null) {
            store.clearTransitArea();

            accountManager.cleanup(user);

            StoredFileTotal used = store.getUsage();

            accountManager.setAccountUsed(user, used);
        }
        response.setStatus(HttpServletResponse.SC_OK);
    }

    /**
     * Logs at debug level and answers 200 with an empty body.
     */
    public void home(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("UserID: " + user.getUserID() + " SESSION HOME");
        }

        response.setStatus(HttpServletResponse.SC_OK);
    }

    /**
     * Account info and free space are read first. checkServerFreeSpace may then throw
     * DiskSpaceException, which escapes, unlike store errors. A store exception is logged and the
     * values already read are kept. For example, if listTransitFiles fails, the checkpoint just
     * read is returned, resumable stays empty and usage is not updated.
     */
    public AccountInformation updateAccountInformation(UserInfo user, FileProtectionStore store) throws DiskSpaceException {
        AccountInfo account = accountManager.getAccountInfo(user);
        long serverfree = accountManager.getServerFreeSpace();
        CheckPoint checkpoint = null;
        String[] resumable = new String[0];

        accountManager.checkServerFreeSpace();

        try {
            if (store != null) {

                checkpoint = store.getLastCheckPoint();

                resumable = store.listTransitFiles();

                StoredFileTotal used = store.getUsage();

                accountManager.setAccountUsed(user, used);
            }
        } catch (Exception x) {
            // Not fatal
            log.warn(x);
        }

        return new AccountInformation(account, serverfree, checkpoint, resumable);
    }

    /**
     * Carries the four values gathered by updateAccountInformation to initialise, which reads them
     * to build the response; no setters exist.
     */
    private static class AccountInformation {

        private AccountInfo account;
        private long serverfree;
        private CheckPoint checkpoint;
        private String[] resumable;

        private AccountInformation(AccountInfo account, long serverfree, CheckPoint checkpoint, String[] resumable) {
            this.account = account;
            this.serverfree = serverfree;
            this.checkpoint = checkpoint;
            this.resumable = resumable;
        }

        public AccountInfo getAccount() {
            return account;
        }

        public long getServerfree() {
            return serverfree;
        }

        public CheckPoint getCheckpoint() {
            return checkpoint;
        }

        public String[] getResumable() {
            return resumable;
        }
    }
}
