package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import com.welvolin.continuity.agent.ui.resources.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Enum used for keeping track of an items SelectionState in the gui and
 * specifying the icon assoicated with an items SelectionState.
 * 
 */
public enum SelectionState{

	/**
	 * Indicates that the row item is unselected, that is the row item will not
	 * be conusumed by the job. A job backs up all selected and modified items.
	 */
	UN_SELECTED(getIcon("fileUnSelected.png")),

	/**
	 * Indicates that the row item is selected, that is the row item will be
	 * conusumed by the job. A job backs up all selected and modified items.
	 */
	SELECTED(getIcon("fileSelected.png")),

	/**
	 * Indicates that the row item is selected and filtered, that is the row
	 * item will be conusumed by the job. A job backs up all selected and
	 * modified items.
	 */
	SELECTED_FILTERED(getIcon("fileSelected.png")),

	/**
         * Indicates that the row item is filtered, that is the row item will not
         * be conusumed by the job. A job backs up all selected and modified items.
	 */
	FILTERED(getIcon("fileFiltered.png")),

	/**
         * Indicates that the row item is not selected (excluded) and it is the
         * child of a selected item, that is the row item will not be conusumed by the 
         * job even though it's parent item has been selected. A job backs up all selected 
         * and modified items.
	 */	
	EXCLUDED(getIcon("fileExcluded.png")),

	/**
         * Indicates that the row item is not selected (excluded) and it is the
         * child of a selected item, that is the row item will not be conusumed by the 
         * job even though it's parent item has been selected. A job backs up all selected 
         * and modified items. It is also currently filtered so it could be selected or modified 
         * in a future state
	 */	
	EXCLUDED_FILTERED(getIcon("fileExcluded.png"));
	
	/**
	 * Gets icon.
	 * 
	 * @return icon
	 */
	public Icon getIcon() {
		// Every label showing this state shares this one icon instance.
		return icon;
	}

	/**
	 * Sets icon.
	 * 
	 * @param icon
	 *                icon to set
	 */
	public void setIcon(Icon icon) {
		// Changes the icon on the shared enum constant, so every selection label and table showing
		// this state is affected.
		this.icon = icon;
	}

	/** Image icon for icon. */
	private Icon icon;

       /**
         * Sets icon to icon.
         * 
         * @param icon
         *                 icon to set
         */   
	private SelectionState(Icon icon) {
		// Icons are loaded once, when the enum class is first initialised.
		this.icon = icon;
	}

	/**
	 * Gets image icon for fileName.
	 * 
	 * @param fileName
	 *                the name of the file to specify the icon for
	 * @return ImageIcon for fileName
	 */
	private static ImageIcon getIcon(String fileName) {
		// Image names are resolved under the "selection/" folder. SELECTED and SELECTED_FILTERED
		// use the same image, as do EXCLUDED and EXCLUDED_FILTERED, so each pair looks the same on
		// screen.
		return ImageLoader.loadImageIcon("selection/" + fileName);
	}
}
