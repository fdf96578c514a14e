package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;

import java.io.File;
import java.util.Date;

/**
 * The RowBean data model used by the
 * {@link com.welvolin.continuity.agent.brs.gui.selection.table.FileSelectionTableModel}.
 * 
 */
public class RowBean {
            
        /** Item parent node. */
        private DirNode parentNode;
	
	/** The file. */
	private File file;

    	/** The SelectionState. */
    	private SelectionState selectionState;	
	
	/** The filename. */
	private String fileName;
	
	/** The size. */
	private long size;

	/** The fileSelectionPanel. */
	private FileSelectionPanel fileSelectionPanel;
		
	/** The createDate. */
	private Date createDate;
	
	/** The modifiedDate. */
	private Date modifiedDate;

	/** The version history. */
	private FileVersionHistory versionHistory;
	
        /**
         * Sets all attributes to specified params.
         * 
         * @param parentNode
         * @param file
         * @param selectionState
         * @param fileName
         * @param size
         * @param fileSelectionPanel
         * @param versionHistory
         */
	public RowBean(DirNode parentNode, File file, SelectionState selectionState, String fileName,
		long size, FileSelectionPanel fileSelectionPanel,  FileVersionHistory versionHistory) {
	    
	    this.parentNode = parentNode;
	    this.file = file;
	    this.selectionState = selectionState;
	    this.fileName = fileName;
	    this.size = size;
	    this.fileSelectionPanel = fileSelectionPanel;
	    this.versionHistory = versionHistory;
	    // init must run last because it reads the selection state, parent node, file and panel
	    // assigned above.
	    init();
	}
	
	/**
	 * Initializes the selection state from the filter registry or the parent node.
	 */
	private void init() {
	    // selectionState must be non-null. For a FILTERED row the filter registry decides and the
	    // parent node is never consulted.
	    if (getSelectionState().equals(SelectionState.FILTERED)) {
		// Needs a non-null fileSelectionPanel, and the registry gets this row before the
		// constructor has returned.
		fileSelectionPanel.getFilterRegistry().acceptRowForFilter(this);
	    } else {
		// Exclusion is checked first, so a file that is both excluded and selected ends up
		// EXCLUDED. If neither applies, the state passed in is kept.
		if (getParentNode().isExcludedFile(getFile())) {
		    setSelectionState(SelectionState.EXCLUDED);
		} else if (getParentNode().isSelectedFile(getFile())) {
		    setSelectionState(SelectionState.SELECTED);
		}
	    }
	}
	
        /**
         * Sets all attributes to specified params.
         * @param parentNode
         * @param file
         * @param selectionState
         * @param fileName
         * @param size
         * @param fileSelectionPanel
         * @param createDate
         * @param modifiedDate
         * @param versionHistory
         */
	public RowBean(DirNode parentNode, File file, SelectionState selectionState, String fileName,
		long size, FileSelectionPanel fileSelectionPanel,  Date createDate,
		Date modifiedDate, FileVersionHistory versionHistory) {
		    // init and the filter registry run inside this call, before the dates below are
		    // assigned, so at that point they see null create and modified dates.
		    this(parentNode, file, selectionState, fileName, size, fileSelectionPanel, versionHistory);
		    this.createDate = createDate;
		    this.modifiedDate = modifiedDate;		   
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Only the state, name and size are printed; the file, dates and version history are left
		// out.
		builder.append(getClass().getName());
		builder.append(" -SelectionState: ");
		builder.append(getSelectionState());
		builder.append(" -Filename: ");
		builder.append(getFileName());
		builder.append(" -Size: ");
		builder.append(getSize());
		return builder.toString();
	}

	/**
	 * Gets fileName.
	 * 
	 * @return fileName
	 */
    	public String getFileName() {
    		return fileName;
    	}

    	/**
    	 * Sets fileName.
    	 * 
    	 * @param fileName
    	 *                The String to set.
    	 */
    	public void setFileName(String fileName) {
    		this.fileName = fileName;
    	}

	/**
	 * Gets parentNode.
	 * 
	 * @return parentNode
	 */
	public DirNode getParentNode() {
		return parentNode;
	}

	/**
	 * Sets parentNode.
	 * 
	 * @param parentNode
	 */
	public void setParentNode(DirNode parentNode) {
		this.parentNode = parentNode;
	}

	/**
	 * Gets selectionState.
	 * 
	 * @return selectionState
	 */
    	public SelectionState getSelectionState() {
    		return selectionState;
    	}

    	/**
    	 * Sets selectionState.
    	 * 
    	 * @param selectionState
    	 *                The SelectionState state.
    	 */
    	public void setSelectionState(SelectionState selectionState) {
    		this.selectionState = selectionState;
    	}
	
	/**
	 * Gets size.
	 * 
	 * @return size
	 */
	public long getSize() {
		return size;
	}

	/**
	 * Sets size.
	 * 
	 * @param size
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Gets file.
	 * 
	 * @return file
	 */
	public File getFile() {
		return file;
	}
	
	/** 
	 * Gets createDate.
	 * @return Returns the createDate.
	 */	
	public Date getCreateDate() {
	    return createDate;
	}
	
	/**
	 * Sets createDate.
	 * @param createDate
	 *                The createDate to set.
	 */	
	public void setCreateDate(Date createDate)  {
	    this.createDate = createDate;
	}
	
	/** 
	 * Gets modifiedDate.
	 * @return Returns the modifiedDate.
	 */	
	public Date getModifiedDate() {
	    return modifiedDate;
	}

	/** 
	 * Sets modifiedDate.
	 * @param modifiedDate
	 *                The modifiedDate to set.
	 */
	public void setModifiedDate(Date modifiedDate) {
	    this.modifiedDate = modifiedDate;
	}	
	
	/** 
	 * Gets versionHistory.
	 * @return Returns the versionHistory.
	 */	
	public FileVersionHistory getFileVersionHistory() {
	    return versionHistory;
	}

	/** 
	 * Sets versionHistory.
	 * @param version
	 *                The versionHistory to set.
	 */
	public void setFileVersionHistory(FileVersionHistory version) {
	    this.versionHistory = version;
	}	
}
