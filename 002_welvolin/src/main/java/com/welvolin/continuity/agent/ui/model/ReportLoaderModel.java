package com.welvolin.continuity.agent.ui.model;

import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;

import javax.swing.table.TableModel;

/**
 * This interface extends the normal TableModel interface to allow cancellation of the
 * report loading process once the table model starts to load a report.
 */
public interface ReportLoaderModel extends TableModel {

    /**
     * Triggers the initiation of loading the specified report data from the repository. The
     * report data is loaded into the table model for display as it is read.
     * @param data The session data identifying which session (and its related checkpoint) should
     * be read and loaded into the table model.
     */
	public void load(ReportSessionData data);

    /**
     * Cancels loading of all report files for the session into the table model. This method
     * can be called before or during the load operation and will cause the loading to stop.
     */
    void cancel();

    /**
	 * Indicates whether the model is in a cancelled state or not.
	 * 
	 * @return <code>true</code> if the model is cancelled, <code>false</code>
	 *         otherwise.
	 */
    boolean isCancelled();

}
