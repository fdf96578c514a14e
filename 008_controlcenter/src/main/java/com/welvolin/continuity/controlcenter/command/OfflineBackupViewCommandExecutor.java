package com.welvolin.continuity.controlcenter.command;

/**
 * Executor for the offline backup view; currently does nothing.
 */
public class OfflineBackupViewCommandExecutor extends
		AbstractWorkerActionCommandExecutor {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#executeInWorker
	 * ()
	 */
	@Override
	protected void executeInWorker() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	protected void onFinish() {
	}

}
