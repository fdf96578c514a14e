/*
 * Lists the checkpoint stages a table row can show, pairing each with an icon from the progress
 * image folder and a localized text, both resolved once when the enum is initialized.
 * UN_PROCESSED, PROCESSING and PROCESSED share one icon, and TRANSFERRING and STREAMING share
 * another. The table model shows only the text.
 */
package com.welvolin.continuity.agent.brs.gui.progress.common.table;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;

import javax.swing.Icon;

/**
 * All possible statuses for a CheckpointTableRow.
 */
public enum CheckpointTableRowStatus {

	UN_PROCESSED(
			getIcon("checkpointProcessing.png"), 
			ViewUtil.getMessage("CheckpointTableRowStatus.UN_PROCESSED")), 
	
	PROCESSING(
			getIcon("checkpointProcessing.png"), 
			ViewUtil.getMessage("CheckpointTableRowStatus.PROCESSING")),
			
	PROCESSED(
			getIcon("checkpointProcessing.png"), 
			ViewUtil.getMessage("CheckpointTableRowStatus.PROCESSED")), 

	TRANSFERRING(
			getIcon("checkpointTransferring.png"), 
			ViewUtil.getMessage("CheckpointTableRowStatus.TRANSFERRING")), 
			
	REBUILDING(
			getIcon("checkpointRebuilding.png"), 
			ViewUtil.getMessage("CheckpointTableRowStatus.REBUILDING")), 
	
	STREAMING(
			getIcon("checkpointTransferring.png"), 
			ViewUtil.getMessage("CheckpointTableRowStatus.STREAMING")), 
			
	COMPLETED(
			getIcon("checkpointCompleted.png"), 
			ViewUtil.getMessage("CheckpointTableRowStatus.COMPLETED"));
	
	
	/**
	 * Fixed per constant by the constructor; no setters exist.
	 */
	private Icon icon;
	private String text;
	
	
	private CheckpointTableRowStatus(Icon icon, String text) {
		this.icon = icon;
		this.text = text;
	}
	
	
	/* ***********
	 * PRIVATE
	 ************ */
	private static Icon getIcon(String fileName) {
		// Prefixes the folder, so "checkpointCompleted.png" is loaded as
		// "progress/checkpointCompleted.png".
		return ImageLoader.loadImageIcon("progress/" + fileName);
	}
	
	
	/* ***************** 
	 * GETTER / SETTER
	 ***************** */
	public Icon getIcon() {
		return icon;
	}
	public String getText() {
		return text;
	}
}
