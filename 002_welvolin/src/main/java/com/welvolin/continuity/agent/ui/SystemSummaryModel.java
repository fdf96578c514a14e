package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.core.util.Model;

import java.util.Date;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Holds backup status values that subclasses fill in through loadImpl; the setters are protected
 * so only subclasses change them.
 */
public abstract class SystemSummaryModel extends Model<SystemSummaryModelListener> {

	private Date lastBackupDate;
	private String lastBackupStatus;
	private Date lastSuccessfulBackupDate;
	private long accountSize;
	private long accountSizeUsed;
	
	/**
	 * @return the accountSize
	 */
	public long getAccountSize() {
		return accountSize;
	}

	/**
	 * @param accountSize the accountSize to set
	 */
	protected void setAccountSize(long accountSize) {
		this.accountSize = accountSize;
	}

	/**
	 * @return the accountSizeUsed
	 */
	public long getAccountSizeUsed() {
		return accountSizeUsed;
	}

	/**
	 * @param accountSizeUsed the accountSizeUsed to set
	 */
	protected void setAccountSizeUsed(long accountSizeUsed) {
		this.accountSizeUsed = accountSizeUsed;
	}

	/**
	 * @return the lastBackupDate
	 */
	public Date getLastBackupDate() {
		return lastBackupDate;
	}

	/**
	 * @param lastBackupDate the lastBackupDate to set
	 */
	protected void setLastBackupDate(Date lastBackupDate) {
		this.lastBackupDate = lastBackupDate;
	}

	/**
	 * @return the lastBackupStatus
	 */
	public String getLastBackupStatus() {
		return lastBackupStatus;
	}

	/**
	 * @param lastBackupStatus the lastBackupStatus to set
	 */
	protected void setLastBackupStatus(String lastBackupStatus) {
		this.lastBackupStatus = lastBackupStatus;
	}

	/**
	 * @return the lastSuccessfulBackupDate
	 */
	public Date getLastSuccessfulBackupDate() {
		return lastSuccessfulBackupDate;
	}

	/**
	 * @param lastSuccessfulBackupDate the lastSuccessfulBackupDate to set
	 */
	protected void setLastSuccessfulBackupDate(Date lastSuccessfulBackupDate) {
		this.lastSuccessfulBackupDate = lastSuccessfulBackupDate;
	}

	/**
	 * Runs {@link #loadImpl()} in the background and notifies the listeners when it is done.
	 */
	public final void load() {
		
		// Each call starts a separate worker, so loads can overlap.
		SwingWorker worker = new SwingWorker() {

			@Override
			protected Object doInBackground() {
				loadImpl();
				return null;
			}
			
			@Override
			protected void done() {
				// done runs on the event dispatch thread even when loadImpl throws. Listeners then
				// see whatever values were already set.
				notifyModelListeners();
			}
		};
		
		worker.execute();
	}
	
	/**
	 * Fills in the model's values; called off the event dispatch thread.
	 */
	protected abstract void loadImpl();
}
