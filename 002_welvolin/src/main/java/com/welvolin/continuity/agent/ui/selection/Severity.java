/*
 * Severity levels; ERROR is the only one defined.
 */
package com.welvolin.continuity.agent.ui.selection;

public enum Severity {ERROR}
