/*
 * Restore summary type that adds nothing to the shared event summary fields.
 */
package com.welvolin.continuity.controlcenter.reports;

public class UserRestoreSummary extends UserEventSummary {

}
