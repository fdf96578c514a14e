package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.List;

public class ProtectionRating implements Serializable {
    private static final long serialVersionUID = 1L;
    private long totalUsers;
    private long protectedUsers;

    public long getTotalUsers() {
        return totalUsers;
    }

    public long getProtectedUsers() {
        return protectedUsers;
    }

    public ProtectionRating(List<UserProtectionSummary> summaries) {
        for (UserProtectionSummary summary : summaries) {
            totalUsers++;
            if (summary.getProtectionStatus() != null && summary.getProtectionStatus().isProtected()) {
                protectedUsers++;
            }
        }
    }

    public long getUnprotectedUsers() {
        return totalUsers - protectedUsers;
    }

    /** The protected part of the users, 0 to 1 (0 without users). */
    public double getProtectedFactor() {
        return totalUsers == 0 ? 0 : (double) protectedUsers / totalUsers;
    }

    public double getUnprotectedFactor() {
        return totalUsers == 0 ? 0 : (double) getUnprotectedUsers() / totalUsers;
    }
}
