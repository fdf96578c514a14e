/*
 * Models each selection-tree node's checkbox and filter status as a state machine with one shared
 * object per state. The public constants create each state once, when NodeState is first
 * initialised, and an owner keeps a reference to one of them. An event on a node is handled by
 * calling the matching method on the owner's current state. That method either does nothing or
 * calls owner.setNewState with another constant, sometimes the same one. A state holds no per-node
 * data beyond a fixed description, so one instance can serve every node in that state.
 */
package com.welvolin.continuity.agent.brs.gui.selection.tree.util.state;

import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.Filtered;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChild;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildExcludedSemiFiltered;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildExcludedSemiSelected;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildFiltered;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildFilteredSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildSelected;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildSelectedSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredChildSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.FilteredSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.Selected;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChild;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildExcludedSemiFiltered;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildExcludedSemiSelected;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFiltered;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChild;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildExcludedSemiFiltered;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildExcludedSemiSelected;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildFiltered;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildFilteredSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildSelected;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildSelectedSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredChildSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildFilteredSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedChildSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SelectedSemiExcluded;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.SemiSelected;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.state.realstates.UnSelected;

/**
 * Base of all states. Subclasses supply the six event handlers, and a subclass may extend another
 * real state to reuse its handlers unchanged.
 */
public abstract class NodeState {

    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
    // Static values!
    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------

    public static final NodeState UN_SELECTED = new UnSelected("Un Selected");
    /**
     * The constants are built inside NodeState's static initialiser, so a subclass constructor
     * must only pass its description up. Reading another constant there would see null for any
     * constant declared later in this list.
     */
    public static final NodeState SEMI_SELECTED = new SemiSelected("Semi Selected");
    public static final NodeState SELECTED = new Selected("Selected");

    public static final NodeState SELECTED_SEMI_EXCLUDED = new SelectedSemiExcluded("Selected Semi Excluded");

    /**
     * Child states are entered through childCreated. For example, SELECTED.childCreated moves the
     * owner to SELECTED_CHILD, and SELECTED_CHILD_FILTERED.childCreated moves it to
     * SELECTED_CHILD_FILTERED_CHILD.
     */
    public static final NodeState SELECTED_CHILD = new SelectedChild("Selected Child");
    public static final NodeState SELECTED_CHILD_SEMI_EXCLUDED = new SelectedChildSemiExcluded("Selected Child Semi Excluded");

    /**
     * SELECTED_CHILD_EXCLUDED is reached by checkboxOff on SELECTED_CHILD or on
     * SELECTED_CHILD_FILTERED, and its checkboxOn returns the owner to SELECTED_CHILD.
     */
    public static final NodeState SELECTED_CHILD_EXCLUDED = new SelectedChildExcluded("Selected Child Excluded");
    /**
     * This constant and the SEMI_FILTERED one below are SelectedChildExcluded subclasses, so they
     * share its handlers and leave through the same targets.
     */
    public static final NodeState SELECTED_CHILD_EXCLUDED_SEMI_SELECTED = new SelectedChildExcludedSemiSelected("Selected Child Excluded Semi Selected");
    public static final NodeState SELECTED_CHILD_EXCLUDED_SEMI_FILTERED = new SelectedChildExcludedSemiFiltered("Selected Child Excluded Semi Filtered");

    /**
     * SELECTED_CHILD_FILTERED is entered by filterOn from SELECTED_CHILD or
     * SELECTED_CHILD_EXCLUDED, and filterOff takes it back to SELECTED_CHILD.
     */
    public static final NodeState SELECTED_CHILD_FILTERED = new SelectedChildFiltered("Selected Child Filtered");
    public static final NodeState SELECTED_CHILD_FILTERED_SEMI_EXCLUDED = new SelectedChildFilteredSemiExcluded("Selected Child Filtered Semi Excluded");

    public static final NodeState SELECTED_CHILD_FILTERED_CHILD = new SelectedChildFilteredChild("Selected Child Filtered Child");
    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_SEMI_EXCLUDED = new SelectedChildFilteredChildSemiExcluded("Selected Child Filtered Child Semi Excluded");

    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_EXCLUDED = new SelectedChildFilteredChildExcluded("Selected Child Filtered Child Excluded");
    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_SELECTED = new SelectedChildFilteredChildExcludedSemiSelected("Selected Child Filtered Child Excluded Semi Selected");
    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_EXCLUDED_SEMI_FILTERED = new SelectedChildFilteredChildExcludedSemiFiltered("Selected Child Filtered Child Excluded Semi Filtered");

    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_FILTERED = new SelectedChildFilteredChildFiltered("Selected Child Filtered Child Filtered");
    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_FILTERED_SEMI_EXCLUDED = new SelectedChildFilteredChildFilteredSemiExcluded("Selected Child Filtered Child Filtered Semi Excluded");

    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_SELECTED = new SelectedChildFilteredChildSelected("Selected Child Filtered Child Selected");
    public static final NodeState SELECTED_CHILD_FILTERED_CHILD_SELECTED_SEMI_EXCLUDED = new SelectedChildFilteredChildSelectedSemiExcluded("Selected Child Filtered Child Selected Semi Excluded");

    /**
     * FILTERED and SELECTED switch into each other through filterOn and filterOff, and both go to
     * UN_SELECTED on checkboxOff.
     */
    public static final NodeState FILTERED = new Filtered("Filtered");
    /**
     * FILTERED_SEMI_EXCLUDED inherits every Filtered handler. For example, filterOff takes it to
     * SELECTED and childCreated takes it to FILTERED_CHILD, so no event leads back to this Semi
     * state.
     */
    public static final NodeState FILTERED_SEMI_EXCLUDED = new FilteredSemiExcluded("Filtered Semi Excluded");

    /**
     * FILTERED_CHILD, FILTERED_CHILD_FILTERED and FILTERED_CHILD_SELECTED all route checkboxOff to
     * FILTERED_CHILD_EXCLUDED, filterOn to FILTERED_CHILD and filterExtended to
     * FILTERED_CHILD_FILTERED.
     */
    public static final NodeState FILTERED_CHILD = new FilteredChild("Filtered Child");
    public static final NodeState FILTERED_CHILD_SEMI_EXCLUDED = new FilteredChildSemiExcluded("Filtered Child Semi Excluded");

    public static final NodeState FILTERED_CHILD_EXCLUDED = new FilteredChildExcluded("Filtered Child Excluded");
    /**
     * This constant and the SEMI_FILTERED one below are FilteredChildExcluded subclasses and react
     * to every event exactly like FILTERED_CHILD_EXCLUDED.
     */
    public static final NodeState FILTERED_CHILD_EXCLUDED_SEMI_SELECTED = new FilteredChildExcludedSemiSelected("Filtered Child Excluded Semi Selected");
    public static final NodeState FILTERED_CHILD_EXCLUDED_SEMI_FILTERED = new FilteredChildExcludedSemiFiltered("Filtered Child Excluded Semi Filtered");

    public static final NodeState FILTERED_CHILD_FILTERED = new FilteredChildFiltered("Filtered Child Filtered");
    public static final NodeState FILTERED_CHILD_FILTERED_SEMI_EXCLUDED = new FilteredChildFilteredSemiExcluded("Filtered Child Filtered Semi Excluded");

    public static final NodeState FILTERED_CHILD_SELECTED = new FilteredChildSelected("Filtered Child Selected");
    public static final NodeState FILTERED_CHILD_SELECTED_SEMI_EXCLUDED = new FilteredChildSelectedSemiExcluded("Filtered Child Selected Semi Excluded");


    /**
     * Label passed to the constructor and assigned only there. It is exposed through
     * getDescription, and no transition depends on it.
     */
    private String description;

    protected NodeState(final String description){
        this.description = description;
    }

    /**
     * Each handler returns nothing, so its only effect is an optional owner.setNewState call. A
     * handler that ignores an event leaves the owner's current state as it was.
     */
    public abstract void checkboxOn(final NodeStateOwner owner);
    public abstract void checkboxOff(final NodeStateOwner owner);

    public abstract void filterOn(final NodeStateOwner owner);
    public abstract void filterOff(final NodeStateOwner owner);
    public abstract void filterExtended(final NodeStateOwner owner);

    public abstract void childCreated(final NodeStateOwner owner);

    /**
     * Returns the label given at construction, for example "Filtered Child Excluded" for
     * FILTERED_CHILD_EXCLUDED.
     */
    public String getDescription() {
        return description;
    }

}
