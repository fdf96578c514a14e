/*
 * Copies the server-reported quota, the total and used bytes, into the shared AccountSizeCache.
 * Only values that differ from the cached ones are written, and a log line is written only when
 * something changed.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.core.domain.UserQuotaInfo;

import org.apache.log4j.Logger;

public class UpdateQuotaProcess extends AbstractProcess<BackupProcessContext> {
    private final static Logger log = Logger.getLogger(UpdateQuotaProcess.class);

    protected final UserQuotaInfo quotaInfo;

    /**
     * Constructor
     *
     * @param processContext - the process context instance
     * @param quotaInfo - the quota received from the server
     */
    public UpdateQuotaProcess(BackupProcessContext processContext, UserQuotaInfo quotaInfo) {
        super(processContext);
        // Rejected at construction so that executeProcess can read quotaInfo without a null check.
        if(quotaInfo == null) {
            throw new IllegalArgumentException("quotaInfo may not be null");
        }
        this.quotaInfo = quotaInfo;
    }

    @Override
    protected void executeProcess() throws Exception {
        log.info("Updating quota");

        checkAborted();

        AccountSizeCache cache = AccountSizeCache.getInstance();
        boolean updated = false; // only log when a value changed
        // Each value is compared on its own; for example, if the cached size matches but used
        // bytes change from 2 GB to 3 GB, only the used size is written and one summary is logged.
        if(quotaInfo.getSizeInBytes() != cache.getAccountSize()) {
            cache.updateAccountSize(quotaInfo.getSizeInBytes());
            updated = true;
        }
        if(quotaInfo.getSizeUsedInBytes() != cache.getAccountSizeUsed()) {
            cache.updateAccountSizeUsed(quotaInfo.getSizeUsedInBytes());
            updated = true;
        }
        if(updated) {
            log.info("Updated quota: " + cache);
        }
    }    
}
