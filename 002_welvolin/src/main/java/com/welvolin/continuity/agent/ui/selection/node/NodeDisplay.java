/*
 * Contract for rendering a selection tree node: include and exclude flags, an ignore-exclusion
 * flag, one icon key per node state, and its label.
 */
package com.welvolin.continuity.agent.ui.selection.node;

public interface NodeDisplay {

    public boolean isExcluded();

    public boolean isIncluded();

    public boolean hasIgnoreExclusion();

    public String getSelectedIconName();

    public String getOpenIconName();

    public String getClosedIconName();

    public String getLeafIconName();

    public String getDisplayName();

}
