/*
 * Read-only dashboard view over a ServerProtectionSummary. Each getter delegates to that summary.
 * The no-argument getters use the overall protection rating. The List<String> overloads ask the
 * summary for a rating or outcome limited to the given groups. Percentages are the rating's
 * factors scaled by 100, and group tables and outcome counts are passed through unchanged.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.report.GroupProtectionSummary;
import com.welvolin.continuity.core.report.ProtectionGroups;
import com.welvolin.continuity.core.report.ProtectionOutcome;
import com.welvolin.continuity.core.report.ProtectionRange;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.report.ServerProtectionSummary;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class BackupStatusModel {

    /**
     * Only data source for every getter. The constructor does not check it for null, so a null
     * summary fails with NullPointerException on the first getter call.
     */
    private ServerProtectionSummary serverProtectionSummary;

    public BackupStatusModel(ServerProtectionSummary serverProtectionSummary) {
        this.serverProtectionSummary = serverProtectionSummary;
    }

    public double getProtectedFactor() {
        return getProtectionRating().getProtectedFactor();
    }

    public double getUnprotectedFactor() {
        return getProtectionRating().getUnprotectedFactor();
    }

    /**
     * A protected factor of 0.75 gives 75.0. The rating's own factor is not clamped here, so
     * whatever range it has is kept, scaled by 100.
     */
    public double getProtectedPercentage() {
        return getProtectionRating().getProtectedFactor() * 100;
    }

    public double getUnprotectedPercentage() {
        return getProtectionRating().getUnprotectedFactor() * 100;
    }

    public long getProtectedUsers() {
        return getProtectionRating().getProtectedUsers();
    }

    public long getUnprotectedUsers() {
        return getProtectionRating().getUnprotectedUsers();
    }

    public long getTotalUsers() {
        return getProtectionRating().getTotalUsers();
    }

    /**
     * Each groups overload asks the summary for a fresh rating on every call, so reading several
     * figures for one group list makes several separate getProtectionRating(groups) calls.
     */
    public double getProtectedPercentage(List<String> groups) {
        return getProtectionRating(groups).getProtectedFactor() * 100;
    }

    public double getUnprotectedPercentage(List<String> groups) {
        return getProtectionRating(groups).getUnprotectedFactor() * 100;
    }

    public long getProtectedUsers(List<String> groups) {
        return getProtectionRating(groups).getProtectedUsers();
    }

    public long getUnprotectedUsers(List<String> groups) {
        return getProtectionRating(groups).getUnprotectedUsers();
    }

    public long getTotalUsers(List<String> groups) {
        return getProtectionRating(groups).getTotalUsers();
    }

    public double getProtectedFactor(List<String> groups) {
        return getProtectionRating(groups).getProtectedFactor();
    }

    public double getUnprotectedFactor(List<String> groups) {
        return getProtectionRating(groups).getUnprotectedFactor();
    }

    /**
     * Per-group ratings keyed by group name, taken from the summary's protection-groups section.
     */
    public Map<String, ProtectionRating> getGroupProtectionRatingSummaries() {
        return getProtectionGroupsSummary().getGroupProtectionRatingSummaries();
    }

    public List<GroupProtectionSummary> getGroupProtectionSummaries() {
        return getProtectionGroupsSummary().getGroupProtectionSummaries();
    }

    /**
     * Occurrence counts keyed by backup session event reason category, for the whole server rather
     * than for a group subset.
     */
    public Map<BackupSessionEventReasonCategory, Long> getOutcomeOccurrences() {
        return getProtectionOutcome().getOutcomeOccurrences();
    }

    public ProtectionRange getProtectionRange() {
        return serverProtectionSummary.getProtectionRange();
    }

    public Date getRunDate() {
        return serverProtectionSummary.getRunDate();
    }

    /**
     * Private helpers give the public getters one access path to each section of the summary.
     */
    private ProtectionRating getProtectionRating() {
        return serverProtectionSummary.getProtectionRating();
    }

    private ProtectionRating getProtectionRating(List<String> groups) {
        return serverProtectionSummary.getProtectionRating(groups);
    }

    private ProtectionGroups getProtectionGroupsSummary() {
        return serverProtectionSummary.getProtectionGroups();
    }

    private ProtectionOutcome getProtectionOutcome() {
        return serverProtectionSummary.getProtectionOutcome();
    }

    /**
     * Unlike the private no-argument outcome helper, this groups-scoped outcome is public and
     * returns the ProtectionOutcome object itself rather than just its counts.
     */
    public ProtectionOutcome getProtectionOutcome(List<String> groups) {
        return this.serverProtectionSummary.getProtectionOutcome(groups);
    }

}
