package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import java.awt.event.MouseAdapter;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The SelectionLabel is used in the FileSelectionTable to display the
 * SelectionState of a file row and to allow for the user to change the
 * SelectionState via a MouseListener.
 * 
 * 
 */
public class SelectionLabel extends JLabel {

    /** The current selection state shown by this label. */
    private SelectionState selectionState;

    /**
     * Creates a new SelectionLabel and sets selectionState to SelectionState.UN_SELECTED.
     */
    public SelectionLabel() {
	
        // Only the state is set here. No icon is shown until setSelectionState is called.
        this.selectionState = SelectionState.UN_SELECTED;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Gets selectionState.
     * 
     * @return selectionState.
     */
    public SelectionState getSelectionState() {
	
        return selectionState;
    }

    /**
     * Sets selectionState to selectionState and shows its icon.
     * 
     * @param selectionState
     *                The SelectionState state to set.
     */
    public void setSelectionState(SelectionState selectionState) {
	
        this.selectionState = selectionState;
        // A null state throws here when its icon is looked up.
        setIcon(this.selectionState.getIcon());
    }

    /**
     * Adds the selectionListener as a mouse listener.
     * 
     * @param selectionListener
     *                the listener to add
     */
    public void setSelectionListener(MouseAdapter selectionListener) {
	
        // Listeners are added, not replaced, so each call adds another handler for the same
        // clicks.
        addMouseListener(selectionListener);
    }
}
