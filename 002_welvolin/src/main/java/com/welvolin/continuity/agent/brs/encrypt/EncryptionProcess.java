/*
 * Runs one pass over every stored path, encrypting selected files while encryption is enabled and
 * decrypting all other files, but only on Windows and only when the account is not compromised.
 * executeProcess sets a static executing flag and disables the backup and restore actions;
 * postExecute clears the flag and enables them again. Before the pass, if any file would be
 * encrypted, a key backup task must succeed; otherwise the pass is abandoned and a retry is
 * scheduled ten minutes later. Encryption skips files with default-excluded extensions, files
 * under the user's mail signature folder and paths containing the cache directory constant, while
 * decryption applies none of these exclusions.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.brs.managers.backup.PathManager;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractDropboxShortcut;
import com.welvolin.continuity.agent.process.AbstractConditionalProcess;
import com.welvolin.continuity.agent.process.ProcessCondition;
import com.welvolin.continuity.agent.process.ProcessesRunningCondition;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.RemovableDrives;
import com.welvolin.continuity.agent.util.UnknownDriveException;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.util.file.FileType;
import com.welvolin.util.knownfolders.KnownFolder;
import com.welvolin.util.knownfolders.KnownFolders;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.springframework.util.AntPathMatcher;

public class EncryptionProcess extends AbstractConditionalProcess<EncryptionProcessContext> {

    public static final String ID = "encryption_process";
    private final static Logger log = Logger.getLogger(EncryptionProcess.class);
    /**
     * Built lazily on the first getCondition call, then reused.
     */
    private ProcessesRunningCondition condition;

    private Encryption encryption;
    /**
     * Null until isEnabled first reads the settings; after that the value stays fixed for this
     * instance, so one pass sees a single setting throughout.
     */
    private Boolean encryptionEnabled;
    private RemovableDrives removableDrives;
    /**
     * Static, so it is shared by every instance: true from disableActions until enableActions, and
     * read through isExecuting().
     */
    private static final AtomicBoolean isExecuting = new AtomicBoolean(false);
    /**
     * This timer and task are used only by the retry scheduled after a failed key backup;
     * scheduling a new retry cancels the old one.
     */
    private Timer encryptionSettingChangedTimer;
    private EncryptionProcessTask encryptionProcessTask;
    /**
     * The matcher and pattern stay null off Windows or when the signature folder cannot be
     * resolved, and inOutlookSignatureLocation then returns false.
     */
    private AntPathMatcher matcher;
    private String pattern;

    public EncryptionProcess(Encryption encryption) {
        super(new EncryptionProcessContext());
        this.encryption = Objects.requireNonNull(encryption);
        this.removableDrives = new RemovableDrives();
        if (OperatingSystem.isWindows()) {
            File outlookSignaturePath = outlookSignaturePath();
            if (outlookSignaturePath != null) {
                pattern = String.format("%s/**", FilenameUtils.normalizeNoEndSeparator(outlookSignaturePath.getAbsolutePath(), true));
                matcher = new AntPathMatcher();
            }
        }
    }

    @Override
    protected void executeProcess() throws Exception {
        // Returns before disableActions, so on a non-Windows machine or with a compromised account
        // the UI actions are left untouched.
        if (!canEncrypt()) {
            return;
        }
        try {
            disableActions();
            log.info("Starting encryption process");
            if (isEnabled()) { //Initialise only if encryption is enabled.
                encryption.initialise();
            }
            // encrypting scans its own iterator for a selected file; when nothing will be
            // encrypted, no key backup is needed before the pass.
            if (encrypting()) { //Only if there are files that will be encrypted, then this action is required.
                try {
                    log.info("[Pre-Encryption-Process Check] Check if EFS encryption keys need to be sent to server for safe keeping.");
                    getBackupEnryptionKeyTask().call();
                }
                catch (Throwable e) {
                    log.warn("[Pre-Encryption-Process Check] Unable to backup EFS encryption keys. The encryption process will not execute until the backup is successful to ensure the keys are safeguarded. The encryption process will run again in a few minutes.");
                    // Replaces any earlier retry timer, then returns, so no path is touched in
                    // this run.
                    rescheduleEncryptionProcessOnSettingChange();
                    return;
                }
            }
            // A fresh iterator is needed here because encrypting consumed its own.
            Iterator<PathPL> paths = retrievePaths();
            while (paths.hasNext()) {
                PathPL path = paths.next();
                try {
                    // Files on removable drives are neither encrypted nor decrypted;
                    // UnknownDriveException means the drive was detached during the pass.
                    if(!isOnRemovableDrive(path.getPath())) {
                        encryptOrDecrypt(path);
                    }
                    else {
                        log.trace(String.format("File %s is located on a removable disk, encryption operation will not be performed",
                                path.getPath()));
                    }
                }
                catch (UnknownDriveException e) {
                    log.trace(String.format("File %s is located on a removable disk which was removed, encryption operation will not be performed",
                            path.getPath()));
                }
            }
             // The key check runs again after the pass, and any exception from it is dropped, so
             // the run still logs completion.
             try {
                log.info("[Post-Encryption-Process Check] Check if EFS encryption keys need to be sent to server for safe keeping.");
                getBackupEnryptionKeyTask().call();
            } catch (Exception e) {}
            log.info("Finished encryption process");
        }
        catch (Exception e) {
            log.error("Error whilst running EncryptionProcess", e);
        }
    }

    /**
     * Checks whether encrypting is occurring.  This is to find out whether we need to back up the key or not.
     * @return true If encrypting is occurring in this process.
     */
    private boolean encrypting() {
        // Non-file entries are skipped. With encryption disabled, the first file reached returns
        // false. Otherwise the first selected file returns true. Example: entries [folder,
        // unselected file, selected file] return true at the third.
        Iterator<PathPL> paths = retrievePaths();
        while (paths.hasNext()) {
            PathPL path = paths.next();
            try {
                if (FileType.FILE.getId() != path.getType()) {
                    continue;
                }
                if (!isEnabled()) {
                    return false;
                }
                if (path.isSelected()) {
                    return true;
                }

            } catch (EncryptionException e) {
                log.warn(e.getMessage());
            }
        }
        return false;
    }

    /**
     * The task used to backup EFS keys.
     * @return backup task.
     */
    protected BackupEncryptionKeysTask getBackupEnryptionKeyTask() {
        // A new task wrapping the same Encryption is built on every call.
        return new BackupEncryptionKeysTask(encryption);
    }

    @Override
    protected void postExecute() {
        enableActions();
    }

    /**
     * The restore-selected action recomputes its own enabled state rather than being forced on.
     */
    protected void enableActions() {
        isExecuting.set(false);
        AgentDesktopManager.getInstance().getBackupNowAction().setEnabled(true);
        AgentDesktopManager.getInstance().getRestoreNowAction().setEnabled(true);
        AgentDesktopManager.getInstance().getRestoreSelectedAction().updateEnabled();
        AgentDesktopManager.getInstance().getAgentFrame().enableRestore();
        AgentDesktopManager.getInstance().getAgentTray().enableBackup();
    }

    protected void disableActions() {
        isExecuting.set(true);
        AgentDesktopManager.getInstance().getBackupNowAction().setEnabled(false);
        AgentDesktopManager.getInstance().getRestoreNowAction().setEnabled(false);
        AgentDesktopManager.getInstance().getRestoreSelectedAction().updateEnabled();
        AgentDesktopManager.getInstance().getAgentFrame().disableRestore();
        AgentDesktopManager.getInstance().getAgentTray().getAgentTrayIcon().disableBackup();
    }

    /**
     * Lazy read of the cached setting; see encryptionEnabled.
     */
    protected Boolean isEnabled() {
        if (encryptionEnabled == null) {
            encryptionEnabled = SettingsCache.getInstance().isEncryptionEnabled();
        }
        return encryptionEnabled;
    }

    protected Iterator<PathPL> retrievePaths() {
        // Each call returns a new iterator over all stored paths.
        return PathManager.iterateAll();
    }

    protected boolean canEncrypt() {
        if (!OperatingSystem.isWindows()) {
            return false;
        }
        if (Agent.getInstance().getAccountStatus().isCompromised()) {
            return false;
        }
        return true;
    }

    /**
     * A null path is treated as not being on a removable drive, so encryptOrDecrypt still runs for
     * it.
     */
    protected boolean isOnRemovableDrive(String path) throws UnknownDriveException {
        if (path == null) {
            return false;
        }
        return removableDrives.isOnRemovableDrive(new File(path));
    }

    @ThrottlePoint
    private void encryptOrDecrypt(final PathPL path) {
        // Throttled once per path, before any file work, so backup throttling also paces this
        // pass.
        ThrottleBackupAspect.aspectOf().throttle();
        try {
            // Only FILE entries are processed. Enabled and selected gives encrypt. Enabled and
            // unselected gives decrypt. Disabled gives decrypt regardless of selection.
            if (FileType.FILE.getId() == path.getType()) {
                if (isEnabled()) {
                    if (path.isSelected()) {
                        encryptFile(path.getPath());
                    } else {
                        decryptFile(path.getPath());
                    }
                } else {
                    decryptFile(path.getPath());
                }
            }
        } catch (EncryptionException e) {
            // A failure on one file is logged and the loop moves on to the next path.
            log.warn(e.getMessage());
        }
    }

    private void encryptFile(String path) {
        // Encryption's own check comes first; the exclusion rules are applied only on the encrypt
        // side.
        if (encryption.canEncrypt(path)) {
            if (isIncluded(path)) {
                encryption.encrypt(path);
                if (log.isDebugEnabled()) {
                    log.debug(String.format("Encrypted file '%s'", path));
                }
            }
        }
    }

    private boolean isIncluded(String path) {
        return !isExcluded(path);
    }

    private boolean isExcluded(String path) {
        // Any one of the three rules is enough to exclude a path.
        if (isExcludedByDefault(path) || inOutlookSignatureLocation(path) || isDropboxCachePath(path)) {
            return true;
        }

        return false;
    }

    private boolean isDropboxCachePath(String path) {
        // Plain substring match, so the constant can appear anywhere in the path.
        return path.contains(AbstractDropboxShortcut.CACHE_DIR_LOCATION);
    }

    private boolean isExcludedByDefault(String path) {
        String ext = getExtension(path);
        return EncryptionConstants.EXCLUDED_FILE_EXTENSIONS.contains(ext);
    }

    private String getExtension(String path) {
        // Lower-cased so that "DOC" and "doc" match the same excluded entry; FilenameUtils returns
        // an empty string for a name with no extension.
        String ext = FilenameUtils.getExtension(path);
        if (ext != null) {
            ext = ext.toLowerCase();
        }
        return ext;
    }

    private boolean inOutlookSignatureLocation(String path) {
        if (!OperatingSystem.isWindows()) {
            return false;
        }
        if (matcher == null || pattern == null) {
            return false;
        }

        // Converted to forward slashes with no trailing separator, the same form the pattern was
        // built in.
        String normalizedPath = FilenameUtils.normalizeNoEndSeparator(path, true);
        return matcher.match(pattern, normalizedPath);
    }

    private File outlookSignaturePath() {
        try {
            // Resolves the roaming application-data folder; when it cannot be resolved, no
            // signature exclusion is set up.
            String path = KnownFolders.path(KnownFolder.RoamingAppData);
            if (path == null) {
                return null;
            }
            File applicationData = new File(path);
            return new File(applicationData, new StringBuilder("Microsoft").append(File.separator).append("Signatures").toString());
        }
        catch (Exception e) {
            // Any failure disables the signature-folder exclusion instead of failing construction.
            log.warn("Unable to obtain Outlook shortcut, assuming it is not supported.");
            return null;
        }
    }

    private void decryptFile(String path) {
        // Decrypts only when Encryption reports that the file can be decrypted.
        if (encryption.canDecrypt(path)) {
            encryption.decrypt(path);
            if (log.isDebugEnabled()) {
                log.debug(String.format("Decrypted file '%s'", path));
            }
        }
    }

    /** {@inheritDoc} **/
    @Override
    public String processId() {
        return ID;
    }

    /**
     * @return ProcessCondition The processes conditions which define whether
     *         this process can execute or not.
     */
    @Override
    public ProcessCondition getCondition() {
        // Wraps the base condition and adds three process IDs, so this process waits while an
        // update, backup or restore is running.
        if (condition == null) {
            condition = new ProcessesRunningCondition(super.getCondition());
            condition.addProcess("update_process");
            condition.addProcess("backup_process");
            condition.addProcess("restore_process");
        }
        return condition;
    }

    /**
     * Static, so other components can check for a running pass without holding an instance.
     */
    public static boolean isExecuting() {
        return isExecuting.get();
    }

    /**
     * Stops the old timer and task before scheduling, so only one retry is pending. The delay is
     * 10 × 60 × 1000 = 600,000 ms, or ten minutes.
     */
    private void rescheduleEncryptionProcessOnSettingChange() {

        if (encryptionSettingChangedTimer != null) {
            encryptionSettingChangedTimer.cancel();
        }
        if (encryptionProcessTask != null) {
            encryptionProcessTask.stop();
        }
        encryptionSettingChangedTimer = new Timer();
        encryptionProcessTask = new EncryptionProcessTask();
        encryptionSettingChangedTimer.schedule(encryptionProcessTask, 10l * 60l * 1000l);
    }
}
