/*
 * A node that owns a set of child nodes, kept in insertion order. It keeps each child's parent
 * link in step with the set. It also reports changes anywhere in its subtree and passes processing
 * down to each child in turn.
 */
package com.welvolin.continuity.agent.filescan;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class CompositeNode extends Node {

    private final Set<Node> children = new LinkedHashSet<Node>();

    protected CompositeNode(long frn, long parentFrn, String name) {
        super(frn, parentFrn, name);
    }

    /**
     * Reparenting removes the child from its former parent's set first, so a node is listed under
     * only one parent. That former parent must be a CompositeNode for the cast to succeed.
     */
    public void add(Node child) {
        if (child.getParent() != null && !this.equals(child.getParent())) {
            CompositeNode parent = (CompositeNode) child.getParent();
            parent.children.remove(child);
        }
        children.add(child);
        child.setParent(this);
    }

    public Set<Node> getChildren() {
        return Collections.unmodifiableSet(children);
    }

    /**
     * True if this node or any node beneath it is changed. It stops at the first hit.
     */
    @Override
    public boolean hasChanges() {
        if (isChanged())
            return true;

        for (Node child : children) {
            if (child.hasChanges())
                return true;
        }
        return false;
    }

    @Override
    protected void postProcess(FileScanListener listener) throws ProcessAbortedException {
        for (Node child : children) {
            child.process(listener);
        }
    }
}
