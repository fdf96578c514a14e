package com.welvolin.continuity.agent.brs.gui.selection;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;

/**
 * This abstract class is the base for the actual FileSelection tree/table/property panel sources.
 * It provides the loading state and empty tree listener implementations.
 * */
public abstract class AbstractFileSelectionSource implements FileSelectionSource,
        TreeWillExpandListener, TreeSelectionListener
{

    /** This boolean will be set to true when a node is in the process of loading children nodes */
    protected boolean loading = false;

    /**
     * The listener methods do nothing, so subclasses override only the events they need.
     */
    @Override
    public void treeWillCollapse(TreeExpansionEvent event)
    {

    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event)
    {

    }

    @Override
    public void valueChanged(TreeSelectionEvent e)
    {

    }

    /**
     * Set the loading state boolean
     * 
     * @param loading the state to notify the tree source that it is or is not loading nodes
     */
    public void setLoading(boolean loading)
    {
        // Only stores the flag; nothing in this class reads it except isLoading.
        this.loading = loading;
    }

    /**
     * Determines whether the tree source is in the process of loading children nodes
     */
    public boolean isLoading()
    {
        return loading;
    }
}
