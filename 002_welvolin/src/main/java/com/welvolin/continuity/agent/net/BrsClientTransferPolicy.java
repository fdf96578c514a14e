/*
 * Marker interface inheriting ResumeTransferPolicy's resume-or-restart decision without adding
 * members.
 */
package com.welvolin.continuity.agent.net;

public interface BrsClientTransferPolicy extends ResumeTransferPolicy {
}
