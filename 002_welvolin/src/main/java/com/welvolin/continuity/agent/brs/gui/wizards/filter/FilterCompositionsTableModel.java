/*
 * Shows one filter's compositions in a single-column table and stages additions and removals by
 * Status in the list it is given, leaving storage calls to other code. remove depends on the
 * selection model captured in valueChanged.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class FilterCompositionsTableModel extends AbstractTableModel implements ListSelectionListener
{
	private String[] col = {"Composition"};
	
	private List<FilterComposition> data;
	private List<FilterComposition> visibleData;
	
	private ListSelectionModel selectionModel;
	
	public FilterCompositionsTableModel()
	{
		data = new Vector<FilterComposition>();
		visibleData = new Vector<FilterComposition>();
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

	/**
	 * There is only one column, so the column index is not consulted.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return(visibleData.get(rowIndex).getFilterCompositionPL().getFilter());
	}

	/**
	 * Keeps the caller's list itself, so addNew and remove change that list directly; only entries
	 * that are not DELETED become rows.
	 */
	public void setFilterCompositions(List<FilterComposition> compositions)
	{
		if(compositions == null)
		{
			throw(new IllegalArgumentException("FilterCombo [filterCombo] argument cannot be null"));
		}
		
		data = compositions;
		
		visibleData.clear();
		
		for(FilterComposition composition:compositions)
		{
			if(!Status.DELETED.equals(composition.getStatus()))
			{
				visibleData.add(composition);	
			}
		}
		
		fireTableDataChanged();
	}
	
	public void addNew(FilterComposition composition)
	{
		if(composition == null)
		{
			throw(new IllegalArgumentException("FilterComposition [composition] argument cannot be null"));
		}
		
		// Forced to NEW whatever status was passed, so a later removal drops it instead of marking
		// it DELETED.
		composition.setStatus(Status.NEW);
				
		data.add(composition);
		visibleData.add(composition);
		
		fireTableRowsInserted(visibleData.size() - 1, visibleData.size() - 1);
	}
	
	public void remove()
	{
		if(selectionModel != null && !selectionModel.isSelectionEmpty())
		{
			int min = selectionModel.getMinSelectionIndex();
			int max = selectionModel.getMaxSelectionIndex();
			
			// Goes from the highest index down, so each removal leaves the lower selected rows
			// where they are.
			for(int i = max; i >= min; i--)
			{
				if(selectionModel.isSelectedIndex(i))
				{
					FilterComposition composition = visibleData.get(i);
					remove(composition);
					fireTableRowsDeleted(i, i);
				}
			}
		}
	}
	
	/**
	 * Unsaved compositions are dropped outright; stored ones stay in data as DELETED so that the
	 * commit can unlink and delete them.
	 */
	private void remove(FilterComposition composition)
	{
		if(Status.NEW.equals(composition.getStatus()))
		{
			data.remove(composition);
		}
		else
		{
			composition.setStatus(Status.DELETED);
		}
		
		visibleData.remove(composition);
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting())
			return;
		
		selectionModel = (ListSelectionModel)e.getSource();
	}
}
