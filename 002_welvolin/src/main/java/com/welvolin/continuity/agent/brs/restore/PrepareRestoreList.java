/*
 * Prepares a restore inside one database transaction. It loads the open and restoring restore sets
 * and, unless a local media restore is involved, checks with the user service that the account has
 * not been cleared. It then either builds the list for an open set and loads its progress, or only
 * loads progress to resume a restoring set. If the account was cleared, it voids both sets,
 * commits, deletes the restore queues and rethrows. The estimated size is only set when an open
 * set's list is built.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.domain.UserAccountClearing;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.util.RestoreQueueHandler;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class PrepareRestoreList 
	extends AbstractProcess<RestoreProcessContext> {
	
	private final static Logger log = Logger.getLogger(PrepareRestoreList.class);
	
	private final RestoreProgressModel progressModel;
	private long estimatedRestoreSize;

	public PrepareRestoreList(RestoreProcessContext processContext) {
		super(processContext);
		progressModel = getProcessContext().getProgressModel();
	}

	@Override
	protected void executeProcess() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("Preparing Restore List");
		}
		
		Connection con = DAOConnectionManager.getConnection();
		// Auto-commit is off so that the list build and the voiding are committed explicitly; the
		// finally block rolls back anything left uncommitted and turns auto-commit back on.
		con.setAutoCommit(false);
		try {
			progressModel.setProgressStep(
					ProgressStep.RESTORE_PROGRESS_BUILDING_RESTORE_LIST);

			RestoreSetUtil restoreSetUtil = new RestoreSetUtil();
			restoreSetUtil.load();
			
			try {
				// check account clear status (does not apply for local media restore)
				boolean localMediaRestore = 
					(restoreSetUtil.openRestoreSetExists() && 
							restoreSetUtil.getOpenRestoreSet().isLocalMediaRestore()) ||
					(restoreSetUtil.restoringRestoreSetExists() && 
							restoreSetUtil.getRestoringRestoreSet().isLocalMediaRestore());
				if (!localMediaRestore) {
					checkAccountClearStatus();
				}

				if (restoreSetUtil.openRestoreSetExists()) {
					// start new restore
					buildRestoreList(restoreSetUtil.getOpenRestoreSet());
					// Committed before the progress load, so a failure while loading can no longer
					// roll back the built list on this connection.
					con.commit();
					loadProgressModel(restoreSetUtil.getOpenRestoreSet());
				} else {
					if (log.isDebugEnabled()) {
						log.debug("No OPEN RestoreSet");
					}
					// check for previous interrupted restore
					if (restoreSetUtil.restoringRestoreSetExists()) {
						// continue previous restore
						loadProgressModel(restoreSetUtil.getRestoringRestoreSet());
					} else {
						if (log.isDebugEnabled()) {
							log.debug("No RESTORING RestoreSet, nothing to restore");
						}
					}
				}
			} catch (AccountClearedException ace) {
				log.warn("User account was cleared, voiding restore set and " +
					"cleaning queues");
				if (restoreSetUtil.openRestoreSetExists()) {
					restoreSetUtil.voidOpenRestoreSet();
				}
				if (restoreSetUtil.restoringRestoreSetExists()) {
					restoreSetUtil.voidRestoringRestoreSet();
				}
				// The voided states are committed before the queues are deleted and the exception
				// is rethrown, so the rollback in the finally block cannot undo them.
				con.commit();
				RestoreQueueHandler queueHandler = 
					ServiceLocator.getRestoreQueueHandler();
				queueHandler.deleteQueues();
				throw ace;
			}
		} finally {
			con.rollback();
			con.setAutoCommit(true);
		}
	}
	
	public long getEstimatedRestoreSize() {
		return estimatedRestoreSize;
	}
	
	private void buildRestoreList(RestoreSetPL restoreSet) 
	throws RequestFailedException, ClientException, Exception {
		// execute "build restore list" process
		BuildRestoreList buildRestoreList = 
			new BuildRestoreList(
					getProcessContext(),
					restoreSet);
		buildRestoreList.execute();
		// Copied after the child process finishes so that getEstimatedRestoreSize reports the
		// listed total.
		estimatedRestoreSize = buildRestoreList.getEstimatedRestoreSize();
	}
	
	private void loadProgressModel(RestoreSetPL restoreSet) 
	throws ProcessAbortedException, Exception {
		// execute "load restore progress model" process
		LoadRestoreProgressModel loadRestoreProgressModel = 
			new LoadRestoreProgressModel(getProcessContext(), restoreSet);
		loadRestoreProgressModel.execute();
	}
	
	/**
	 * Throws only when the server reports the account as cleared with a clearing date other than
	 * the one stored in the agent's properties. A server that rejects the call with
	 * IllegalStateException is logged and treated as not cleared.
	 */
	private void checkAccountClearStatus() throws AccountClearedException {
		RemoteUserService userService = ServiceLocator.getUserService();
		UserAccountInfo accountInfo = null;
		try {
			accountInfo = userService.retrieveUserAccountInfo(
					Property.USERNAME.getValue());
		} catch (IllegalStateException ise) { 
			// the server may not be up to date with this method
			log.warn("Failed to update account status. Server may not handle " +
					"account status (pre-2.4 release)");
		}
		if (accountInfo != null) {
			UserAccountClearing accountClearing = accountInfo.getAccountClearing();
			if (accountClearing.isCleared()) {
				// if the clearing date is equal to the one this agent needs to 
				// be cleared for, then ignore it
				if (accountClearing.getClearingDate().getTime() != Property.CLEARING_DATE.getLongValue()) {
					throw new AccountClearedException("User account has been cleared");
				}
			}
		}
	}
	
}
