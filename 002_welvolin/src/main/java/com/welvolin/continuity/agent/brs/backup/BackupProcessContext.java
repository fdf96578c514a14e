package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.impl.AccountSizeCacheUpdater;
import com.welvolin.continuity.agent.brs.backup.impl.LogBackupListenerImpl;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.backup.report.BackupReportSessionUpdater;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutMappingsFactory;
import com.welvolin.continuity.agent.process.BaseProcessContext;
import com.welvolin.continuity.agent.snapshot.FileSystemSnapshot;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.util.ModelListener;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.Throttler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The process context object for the backup process. */
public class BackupProcessContext extends BaseProcessContext
{

    /** The progress model. */
    protected final BackupProgressModel progressModel;

    /** The file system snapshot. */
    protected final FileSystemSnapshot fileSystemSnapshot;

    /** The backup report session updater. */
    protected final BackupReportSessionUpdater reportSessionUpdater;

    /** The log backup listener implementation. See {@link LogBackupListenerImpl}. */
    protected final LogBackupListenerImpl logBackupListenerImpl;

    /** The account size cache wrapper. */
    protected final AccountSizeCacheUpdater accountSizeCacheUpdater;

    /** The client side delta transfer monitoring agent. */
    protected final Monitor monitor;

    /** The bandwidth throttler. */
    protected Throttler bandwidthThrottler = null;

    /** Should we perform a full scan of the file system for changes? */
    protected boolean requiresFullScan = false;

    /** Should we save the journal store? */
    protected boolean saveJournalStore = true;

    /** The file system roots we must back up. */
    protected List<File> snapshotRoots;

    /** True if this is an opportunistic backup. */
    protected boolean opportunisticBackup = false;

    /**
     * Defaults to true. It is read and written only through shouldTransferOnly and
     * setShouldTransferOnly.
     */
    protected boolean shouldPerformBatchingProcessing = true;

    /**
     * Null until setBitmapChanges is called.
     */
    protected BitmapChanges bitmapChanges;

    private ShortcutMappings shortcutMappings;

    /** Default constructor. */
    public BackupProcessContext()
    {
        // One progress model, report updater, log listener and size cache updater are created per
        // context. None are shared between backups.
        this.progressModel = new BackupProgressModel();
        this.reportSessionUpdater = new BackupReportSessionUpdater();
        this.logBackupListenerImpl = new LogBackupListenerImpl();
        this.accountSizeCacheUpdater = new AccountSizeCacheUpdater();

        this.monitor = new Monitor();
        // The progress model must already exist here, because the monitor reports transfer
        // progress into its listener.
        this.monitor.addModelListener( (ModelListener) this.progressModel.getMonitorListener() );

        // Create the bandwidth throttler if throttling is enabled
        if ( SettingsCache.getInstance().getSettings().getPerformance().getBandwidthThrottling().getEnabled() )
            this.bandwidthThrottler = new Throttler( SettingsCache.getInstance().getSettings().getPerformance()
                .getBandwidthThrottling().getThrottling() );

        // The snapshot comes from the service locator, not from this context. The roots list
        // starts empty.
        this.fileSystemSnapshot = ServiceLocator.getFileSystemSnapshot();
        this.snapshotRoots = new ArrayList<File>();
    }

    /** @return The progress model for the backup process. */
    public BackupProgressModel getProgressModel()
    {
        return this.progressModel;
    }

    /** @return The file system snapshot for the backup process. */
    public FileSystemSnapshot getFileSystemSnapshot()
    {
        return this.fileSystemSnapshot;
    }

    /** @return The account size cache updater for the backup process. */
    public AccountSizeCacheUpdater getAccountSizeCacheUpdater()
    {
        return this.accountSizeCacheUpdater;
    }

    /** @return The log backup listener implementation for the backup process. */
    public LogBackupListenerImpl getLogBackupListenerImpl()
    {
        return this.logBackupListenerImpl;
    }

    /** @return The backup report session updater for the backup process. */
    public BackupReportSessionUpdater getReportSessionUpdater()
    {
        return this.reportSessionUpdater;
    }

    /** @return The bandwidth throttler for the backup process. */
    public Throttler getBandwidthThrottler()
    {
        // Null unless bandwidth throttling was enabled in the settings when this context was
        // constructed. Settings changed later do not affect an existing context.
        return this.bandwidthThrottler;
    }

    /** @return The monitor for the backup process (the client-side delta transfer monitoring agent). */
    public Monitor getMonitor()
    {
        return this.monitor;
    }

    /** @return true if the Agent should perform a full file system snapshot */
    public boolean isRequiresFullScan()
    {
        return this.requiresFullScan;
    }

    /** @param fullScan - Should the Agent perform a full file system snapshot */
    public void setRequiresFullScan( boolean fullScan )
    {
        this.requiresFullScan = fullScan;
    }

    /** @return true if we should save the journal resource store. */
    public boolean isSaveJournalStore()
    {
        return this.saveJournalStore;
    }

    /**
     * Set the variable denoting if the journal resource store should be persisted to disk.
     *
     * @param saveJournalStore - True if should be persisted, otherwise false.
     */
    public void setSaveJournalStore( boolean saveJournalStore )
    {
        this.saveJournalStore = saveJournalStore;
    }

    /**
     * Adds paths to the end of the current list of known snapshot roots.
     *
     * @param root - File system path
     * @return - True if roots added, false if not or the root already exists in the list
     */
    public boolean addSnapshotRoot( File root )
    {
        // Duplicates are detected with File.equals, which compares abstract path names and does
        // not resolve them. A relative and an absolute path to the same folder are both kept. Each
        // add scans the whole list.
        if ( !this.snapshotRoots.contains( root ) )
            return this.snapshotRoots.add( root );

        return false;
    }

    /** @return the current list of known snapshot roots */
    public List<File> getSnapshotRoots()
    {
        // This returns the live list, not a copy. Adding to it directly skips the duplicate check
        // in addSnapshotRoot.
        return this.snapshotRoots;
    }

    /** @return true if this is an opportunisticBackup */
    public boolean isOpportunisticBackup()
    {
        return this.opportunisticBackup;
    }

    /** @param opportunisticBackup - true if this is an opportunistic backup */
    public void setOpportunisticBackup( boolean opportunisticBackup )
    {
        this.opportunisticBackup = opportunisticBackup;
    }

    public boolean shouldTransferOnly()
    {
        return this.shouldPerformBatchingProcessing;
    }

    public void setShouldTransferOnly( boolean shouldTransferOnly )
    {
        this.shouldPerformBatchingProcessing = shouldTransferOnly;
    }

    public BitmapChanges getBitmapChanges()
    {
        return this.bitmapChanges;
    }

    public void setBitmapChanges( BitmapChanges changes )
    {
        this.bitmapChanges = changes;
    }

    /**
     * Created on the first call and reused for the lifetime of this context.
     */
    public ShortcutMappings getShortcutMappings()
    {
        // Lazily load shortcut mappings
        if ( this.shortcutMappings == null )
            this.shortcutMappings = ShortcutMappingsFactory.create();

        return this.shortcutMappings;
    }
}
