package com.welvolin.continuity.agent.brs.gui.selection.filter;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.RowBean;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionState;
import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;
import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.core.util.file.filter.FilterUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class FilterRegistry {

	/**
	 * This is a Hashtable, so a null node or factory throws NullPointerException.
	 */
	private Hashtable<DirNode, FilterFactory> filterReg = new Hashtable<DirNode, FilterFactory>();
	private FileSelectionPanel fileSelectionPanel; 
	
	public FilterRegistry(FileSelectionPanel fileSelectionPanel) {
		this.fileSelectionPanel = fileSelectionPanel;
	}
	
	public void addFilterFactory(DirNode node, FilterFactory filterFactory) {
		filterReg.put(node, filterFactory);
	}

	public void removeFilterFactory(DirNode node) {
		filterReg.remove(node);
	}

	public FilterFactory getFilterFactory(DirNode node) {
		return filterReg.get(node);
	}

	/**
	 * Searches the root-to-node path from its end, so the nearest ancestor with a factory wins.
	 * Returns null if no ancestor has one.
	 */
	public FilterFactory getParentFilterFactory(DirNode dirNode) {

		FilterFactory filterFactory;
		TreeNode[] treeNodes = dirNode.getPath();
		DirNode node;
		for(int i = treeNodes.length-1; i >= 0; i--) {
			// skip the node itself, only its ancestors are searched
			node = (DirNode)treeNodes[i]; 
			if(!node.equals(dirNode)) {
				filterFactory = getFilterFactory(node);
				if (filterFactory != null) {
					return filterFactory;
				}
			}
		}
		return null;
	}
	
	/**
	 * Sets the row's state from the factory on its parent node, or else from the nearest
	 * ancestor's. With no factory found, the state stays as it was.
	 */
	public void acceptRowForFilter(RowBean rowBean) {

		FilterRegistry filterRegistry = fileSelectionPanel.getFilterRegistry();
		boolean accept = false;
		
		if (filterRegistry != null) {
			FilterFactory filterFactory = filterRegistry.getFilterFactory(rowBean.getParentNode());
			if (filterFactory == null) {
				// if FilterFactory is null then set use its parent 
				filterFactory = filterRegistry.getParentFilterFactory(rowBean.getParentNode());	
			}
			
			if (filterFactory != null) {
				Vector<FilterBean> filterBeans = filterFactory.getFilters();
				for(FilterBean filterBean : filterBeans) {
					// Filters are reset to their bean's mode before each evaluation.
					AbstractFilter[] abstractFilters = new AbstractFilter[filterBean.getFilters().size()];
					abstractFilters = filterBean.getFilters().toArray(abstractFilters);
					for(AbstractFilter filter : abstractFilters) {
						filter.setMode(filterBean.getMode());
					}
					accept = FilterUtil.acceptFileForFilter(abstractFilters, new File(rowBean.getFileName()));
					// An INCLUDE bean stops on a match. A miss sets SELECTED or UN_SELECTED and
					// lets later beans overwrite it.
					if(filterBean.getMode().equals(FileMode.INCLUDE)) {
						if(accept) {
							// File to be filtered or excluded from backup (depending on user timeline choice)
							if(rowBean.getParentNode().isExcludedFile(rowBean.getFile())) {
								rowBean.setSelectionState(SelectionState.EXCLUDED);
							} else {
								rowBean.setSelectionState(SelectionState.FILTERED);
							}
							// stop looping through filterBeans
							return;
						} else {
							// Files not to be filtered or included to backup (depending on user timeline choice)
							if(rowBean.getParentNode().isSelectedFile(rowBean.getFile())) {
								rowBean.setSelectionState(SelectionState.SELECTED);
							} else {
								rowBean.setSelectionState(SelectionState.UN_SELECTED);
							}
						}
					} else if(filterBean.getMode().equals(FileMode.EXCLUDE)) {
						// An EXCLUDE bean works the other way: a match lets later beans continue,
						// and a miss sets SELECTED_FILTERED or EXCLUDED_FILTERED and stops.
						if(accept) {
							// File to be filtered or excluded from backup (depending on user timeline choice)
							if(rowBean.getParentNode().isExcludedFile(rowBean.getFile())) {
								rowBean.setSelectionState(SelectionState.EXCLUDED);
							} else {
								rowBean.setSelectionState(SelectionState.FILTERED);
							}
						} else {
							// Files not to be filtered or included to backup (depending on user timeline choice)
							if(rowBean.getParentNode().isSelectedFile(rowBean.getFile())) {
								rowBean.setSelectionState(SelectionState.SELECTED_FILTERED);
							} else {
								rowBean.setSelectionState(SelectionState.EXCLUDED_FILTERED);
							}
							// stop looping through filterBeans
							return;
						}
					}
				}
			}
		}
	}
	
	
}
