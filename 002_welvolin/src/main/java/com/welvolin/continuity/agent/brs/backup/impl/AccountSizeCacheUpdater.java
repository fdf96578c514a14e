/*
 * Listens for backup events and, when transferring or streaming completes, adds the event's result
 * size to the shared AccountSizeCache singleton.
 */
package com.welvolin.continuity.agent.brs.backup.impl;

import com.welvolin.continuity.agent.brs.backup.BackupEvent;
import com.welvolin.continuity.agent.brs.backup.BackupListener;
import com.welvolin.continuity.agent.util.AccountSizeCache;

public class AccountSizeCacheUpdater implements BackupListener {

	public void backupEventOccured(BackupEvent be) {
		switch (be.getType()) {
		case TRANSFERRING_COMPLETED:
			updateAccountSizeUsed(be);
			break;
		case STREAMING_COMPLETED:
			updateAccountSizeUsed(be);
			break;
		default:
			break;
		}
	}

	private void updateAccountSizeUsed(BackupEvent be) {
		// A zero or negative size leaves the cache untouched, so no empty commit happens.
		if (be.getResultSize() > 0L) {
			AccountSizeCache asCache = AccountSizeCache.getInstance();
			asCache.append(be.getResultSize());
			// The commit runs straight after the append, so each event's size is committed on its
			// own.
			asCache.commitPending();
		}
	}
}
