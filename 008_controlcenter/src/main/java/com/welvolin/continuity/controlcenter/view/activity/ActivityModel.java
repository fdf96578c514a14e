package com.welvolin.continuity.controlcenter.view.activity;

import com.welvolin.continuity.core.net.shared.ServerSessionSummary;

/**
 * The model for activity.
 */
public class ActivityModel {

    /**
     * The summary of activity provided by a BRS.
     */
    private ServerSessionSummary serverSummary;

    /**
     * Construct this model object being given a summary of activity provided by a BRS.
     *
     * @param serverSummary The summary of activity provided by a BRS.
     */
    public ActivityModel(ServerSessionSummary serverSummary) {
        if (serverSummary == null) {
            // Rejecting null here means getServerSummary never returns null; the editor reads the
            // summary's date without checking.
            throw new IllegalArgumentException("The server summary must be specified.");
        }

        this.serverSummary = serverSummary;
    }

    /**
     * @return A summary of BRS session and processes.
     */
    public ServerSessionSummary getServerSummary() {
        return serverSummary;
    }

}
