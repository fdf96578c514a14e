/*
 * Holds filters and their compositions for a Swing table and keeps every change in memory until
 * commitChanges writes it through FilterManager. Each row is a FilterCombo tagged with a Status.
 * load fills both lists as CURRENT and addNew appends NEW rows. edit hands out a clone marked
 * EDITED, which commitEditing swaps back in, and remove drops NEW rows or marks the rest DELETED.
 * The data list keeps every combo still owed a storage call, while visibleData holds only the rows
 * shown, so all table and selection indexes refer to visibleData.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import com.welvolin.continuity.agent.brs.managers.FilterManager;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPLPk;
import com.welvolin.continuity.agent.dao.dto.FilterPL;
import com.welvolin.continuity.agent.dao.dto.FilterPLPk;
import com.welvolin.continuity.agent.dao.dto.FilterTypePL;
import com.welvolin.continuity.core.util.file.filter.ExtensionFilter;
import com.welvolin.continuity.core.util.file.filter.FilterType;

import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class FilterComboTableModel extends AbstractTableModel implements ListSelectionListener
{
	protected String[] col;
	
	/**
	 * Also keeps combos marked DELETED, which are hidden but still need a storage delete;
	 * commitChanges walks this list.
	 */
	protected List<FilterCombo> data; 
	protected List<FilterCombo> visibleData;
	
	/**
	 * Set only in valueChanged; edit and remove do nothing until a settled selection event has
	 * arrived.
	 */
	protected ListSelectionModel selectionModel;
	
	/**
	 * Filled only by load, and only when getAllFilters returns non-null; addNew reads its id, so
	 * load has to have done so first.
	 */
	protected FilterTypePL extensionFilterType;
	
	/**
	 * edit sets both fields: commitEditing puts this clone in place of commitEditingFilterCombo,
	 * the original it was copied from.
	 */
	protected FilterCombo editingFilterCombo;
	protected FilterCombo commitEditingFilterCombo;
	
	public FilterComboTableModel()
	{
		col = new String[] {"Filter", "Composition Summary"};
		
		data = new Vector<FilterCombo>();
		visibleData = new Vector<FilterCombo>();
	}
	
	public int getRowCount()
	{
		return visibleData.size();
	}

	public int getColumnCount()
	{
		return col.length;
	}
	
	@Override
	public String getColumnName(int column)
	{
		return col[column];
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch(columnIndex)
		{
			case 0:
				return(visibleData.get(rowIndex).getFilterDisplayName());
				
			case 1:
				return(visibleData.get(rowIndex).getCompositionSummary());
		}
		
		return(null);
	}

	public FilterCombo getFilterComboAt(int rowIndex)
	{
		return(visibleData.get(rowIndex));
	}

	/**
	 * Appends one CURRENT FilterCombo per stored filter, with each composition wrapped as CURRENT,
	 * then fires one insert event for rows 0 to size-1; for example, three filters fire rows 0 to
	 * 2.
	 */
	public void load()
	{
		FilterPL[] filters = FilterManager.getAllFilters();
		
		if(filters != null)
		{
			extensionFilterType = FilterManager.getFilterTypeForFilter(ExtensionFilter.class);
			
			for(FilterPL filterPL:filters)
			{
				List<FilterCompositionPL> compositionPLs = FilterManager.getCompositionsForFilter(filterPL);
				List<FilterComposition> compositions = new Vector<FilterComposition>();
				
				for(FilterCompositionPL compositionPL:compositionPLs)
				{
					compositions.add(new FilterComposition(compositionPL, Status.CURRENT));
				}
				
				Filter filter = new Filter(filterPL, Status.CURRENT);
				FilterCombo filterCombo = new FilterCombo(filter, compositions);
				
				data.add(filterCombo);
				visibleData.add(filterCombo);
			}
			
			if(!visibleData.isEmpty())
				fireTableRowsInserted(0, visibleData.size() - 1);
		}
	}

	/**
	 * Clears the selection and then appends an unsaved extension file filter with no compositions.
	 * The filter is returned for the caller to fill in and stays NEW until commitChanges inserts
	 * it.
	 */
	public FilterCombo addNew()
	{
		if(selectionModel != null)
		{
			selectionModel.removeSelectionInterval(0, visibleData.size() - 1);
		}
		
		FilterPL filterPL = new FilterPL();
		filterPL.setIdFilterType(extensionFilterType.getId());
		filterPL.setType(FilterType.FILE_FILTER.getId());
		
		Filter filter = new Filter(filterPL, Status.NEW);
		List<FilterComposition> compositions = new Vector<FilterComposition>();
		
		FilterCombo filterCombo = new FilterCombo(filter, compositions);
		
		data.add(filterCombo);
		visibleData.add(filterCombo);
		
		fireTableRowsInserted(visibleData.size() - 1, visibleData.size() - 1);
		
		return(filterCombo);
	}

	/**
	 * Works on a copy of the lowest selected row, so the changes are dropped if commitEditing is
	 * never called. A NEW combo stays NEW, so it is still inserted rather than updated. Returns
	 * null when nothing is selected.
	 */
	public FilterCombo edit()
	{
		if(selectionModel != null && !selectionModel.isSelectionEmpty())
		{
			FilterCombo filterComboClone = null;
			FilterCombo filterCombo = getFilterComboAt(selectionModel.getMinSelectionIndex());
			
			if(filterCombo != null)
			{
				filterComboClone = (FilterCombo)filterCombo.clone();
				
				if(!Status.NEW.equals(filterComboClone.getFilter().getStatus()))
				{
					filterComboClone.getFilter().setStatus(Status.EDITED);
				}
			}
			
			this.editingFilterCombo = filterComboClone;
			this.commitEditingFilterCombo = filterCombo;
			
			return(filterComboClone);
		}
		
		return(null);
	}

	/**
	 * Puts the edited copy at the original's position in both lists. Nothing happens if the
	 * original has left either list, for example when it was removed after edit.
	 */
	public void commitEditing()
	{
		if(editingFilterCombo != null && commitEditingFilterCombo != null)
		{
			int index = data.indexOf(commitEditingFilterCombo);
			int visibleIndex = visibleData.indexOf(commitEditingFilterCombo);
			
			if(index != -1 && visibleIndex != -1)
			{
				data.set(index, editingFilterCombo);
				visibleData.set(visibleIndex, editingFilterCombo);
				
				fireTableRowsUpdated(visibleIndex, visibleIndex);
			}
		}
	}

	/**
	 * Walks from the highest selected index down, so a removal never shifts rows still to visit.
	 * With rows 1 and 3 selected, row 3 goes first and row 1 keeps its index.
	 */
	public void remove()
	{
		if(selectionModel != null && !selectionModel.isSelectionEmpty())
		{
			int min = selectionModel.getMinSelectionIndex();
			int max = selectionModel.getMaxSelectionIndex();
			
			for(int i = max; i >= min; i--)
			{
				if(selectionModel.isSelectedIndex(i))
				{
					FilterCombo filterCombo = visibleData.get(i);
					remove(filterCombo);
					fireTableRowsDeleted(i, i);
				}
			}
		}
	}
	
	/**
	 * A NEW combo was never stored, so it is simply forgotten; any other combo stays in data as
	 * DELETED so commitChanges deletes it from storage.
	 */
	private void remove(FilterCombo filterCombo)
	{
		if(Status.NEW.equals(filterCombo.getFilter().getStatus()))
		{
			data.remove(filterCombo);
		}
		else
		{
			filterCombo.getFilter().setStatus(Status.DELETED);
		}
		
		visibleData.remove(filterCombo);
	}
	
	/**
	 * Skips events fired while the selection is still adjusting and keeps the event source, so
	 * this model must be registered on the table's selection model.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting())
			return;
		
		selectionModel = (ListSelectionModel)e.getSource();
	}

	/**
	 * Makes one storage call per combo by its status. DELETED combos are removed from data only
	 * after the loop, because removing during the for-each would throw
	 * ConcurrentModificationException.
	 */
	public void commitChanges()
	{
		List<FilterCombo> filtersToRemove = new Vector<FilterCombo>();
		
		for(FilterCombo filterCombo:data)
		{
			switch(filterCombo.getFilter().getStatus())
			{
				case NEW:
					insert(filterCombo);
					break;	
						
				case EDITED:
					update(filterCombo);
					break;
					
				case DELETED:
					delete(filterCombo);
					filtersToRemove.add(filterCombo);
					
				case CURRENT:
					break;
			}
		}
		
		data.removeAll(filtersToRemove);
	}

	private void update(FilterCombo filterCombo)
	{
		FilterPL filterPL = filterCombo.getFilter().getFilterPL();
		FilterManager.update(new FilterPLPk(filterPL.getId()), filterPL);
		
		commitCompositions(filterPL, filterCombo.getCompositions());
		
		filterCombo.getFilter().setStatus(Status.CURRENT);
	}

	/**
	 * The generated id is written back before the compositions are committed, so their mapping
	 * rows and later updates address the stored filter.
	 */
	private void insert(FilterCombo filterCombo)
	{
		FilterPL filterPL = filterCombo.getFilter().getFilterPL();
		
		FilterPLPk filterPLPk = FilterManager.insert(filterPL);
		filterPL.setId(filterPLPk.getId());
		
		commitCompositions(filterPL, filterCombo.getCompositions());
		
		filterCombo.getFilter().setStatus(Status.CURRENT);
	}
	
	private void delete(FilterCombo filterCombo)
	{
		FilterPL filterPL = filterCombo.getFilter().getFilterPL();
		FilterManager.delete(filterPL);
		
		List<FilterComposition> compositionsToRemove = new Vector<FilterComposition>();
		List<FilterComposition> compositions = filterCombo.getCompositions();
		
		for(FilterComposition composition:compositions)
		{
			FilterCompositionPL compositionPL = composition.getFilterCompositionPL();
			
			FilterManager.deleteMapFilterComposition(filterPL, compositionPL);
			FilterManager.deleteComposition(compositionPL);
			
			compositionsToRemove.add(composition);
		}
		
		compositions.removeAll(compositionsToRemove);
	}
	
	/**
	 * Same status dispatch as commitChanges, one level down: NEW compositions are inserted and
	 * linked, EDITED ones are updated, and DELETED ones are unlinked, deleted and dropped from the
	 * list after the loop.
	 */
	private void commitCompositions(FilterPL filterPL, List<FilterComposition> compositions)
	{
		List<FilterComposition> compositionsToRemove = new Vector<FilterComposition>();
		
		for(FilterComposition composition:compositions)
		{
			switch(composition.getStatus())
			{
				case NEW:
					insertComposition(filterPL, composition);
					break;	
						
				case EDITED:
					updateComposition(composition);
					break;
					
				case DELETED:
					deleteComposition(filterPL, composition);
					compositionsToRemove.add(composition);
					
				case CURRENT:
					break;
			}
		}
		
		compositions.removeAll(compositionsToRemove);
	}
	
	private void updateComposition(FilterComposition filterComposition)
	{
		FilterCompositionPL filterCompositionPL = filterComposition.getFilterCompositionPL();
		FilterManager.updateComposition(new FilterCompositionPLPk(filterCompositionPL.getId()), filterCompositionPL);
		
		filterComposition.setStatus(Status.CURRENT);
	}
	
	/**
	 * Keeps the generated id so a later update addresses the stored row.
	 */
	private void insertComposition(FilterPL filterPL, FilterComposition filterComposition)
	{
		FilterCompositionPL filterCompositionPL = filterComposition.getFilterCompositionPL();
		
		FilterCompositionPLPk filterCompositionPLPk = FilterManager.insertComposition(filterPL, filterCompositionPL);
		filterCompositionPL.setId(filterCompositionPLPk.getId());
		
		filterComposition.setStatus(Status.CURRENT);
	}
	
	private void deleteComposition(FilterPL filterPL, FilterComposition filterComposition)
	{
		FilterCompositionPL compositionPL = filterComposition.getFilterCompositionPL();
		
		FilterManager.deleteMapFilterComposition(filterPL, compositionPL);
		FilterManager.deleteComposition(compositionPL);
	}
}
