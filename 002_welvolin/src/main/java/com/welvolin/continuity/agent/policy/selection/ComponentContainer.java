/*
 * Composite node of a selection tree. It holds the child components and answers the
 * include/exclude child queries that Component.isIncluded and isExcluded use to decide whether to
 * descend. It also keeps a separate ignore list that isIgnoredInherently consults. Both lists are
 * copy-on-write, so a walk over the tree sees a snapshot and does not fail when children change
 * mid-walk.
 */
package com.welvolin.continuity.agent.policy.selection;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Component consisting of other {@link Component}(s).
 */
public abstract class ComponentContainer extends Component {

    private CopyOnWriteArrayList<Component> children = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Component> ignoredChildren = new CopyOnWriteArrayList<>();

    protected ComponentContainer(final String id, final Component parent, final boolean include) {
        super(id, parent, include);
    }

    @Override
    protected boolean addIfAbsent(final Component component) {
        // Parent equality uses Component.equals (class, id and include flag), not identity. A
        // component with a null parent throws NullPointerException here.
        if (!component.getParent().equals(this)) {
            throw new IllegalStateException("Components parent is not this");
        }
        // Duplicates under that same equals are refused, and the false result makes the create
        // factories return null. Component.compareTo returns 0, so unless a subclass overrides it,
        // the stable sort keeps insertion order.
        if (children.addIfAbsent(component)) {
            /*
             * Sort the children in place; the list swaps in the sorted contents in one step.
             */
            children.sort(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(final Component component) {
        return children.remove(component);
    }

    @Override
    public boolean containsIncludeChildren() {
        for (final Component child : children) {
            if (child.isInclude()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsExcludeChildren() {
        for (final Component child : children) {
            if (!child.isInclude()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addIgnore(final Component c) {
        ignoredChildren.addIfAbsent(c);
    }

    @Override
    public void removeIgnore(final Component c) {
        ignoredChildren.remove(c);
    }

    @Override
    public boolean isIgnored(final Component c) {
        return ignoredChildren.contains(c);
    }

    @Override
    public Iterator<Component> iterator() {
        return children.iterator();
    }

    @Override
    public boolean isLeaf() {
        return false;
    }
}
