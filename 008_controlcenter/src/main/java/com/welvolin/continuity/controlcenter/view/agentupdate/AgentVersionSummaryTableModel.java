/*
 * Turns a map from agent version to count into a read-only two-column Swing table model. The data
 * is stored column-first: data[0] holds the map keys and data[1] their counts, both indexed by
 * row, so getValueAt swaps its arguments when it reads the array. Rows follow the map's key
 * iteration order.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class AgentVersionSummaryTableModel extends AbstractTableModel{

	private static final long serialVersionUID = 1L;
	
	Object[][] data;
	String[] columns = {
			ViewUtil.getMessage("agentVersionSummaryTableModel.column.agentVersion"), 
			ViewUtil.getMessage("agentVersionSummaryTableModel.column.versionCount")
			};
	
	public AgentVersionSummaryTableModel(Map<String, Integer> dataResult) {
		// An empty map gives two zero-length arrays, so getRowCount returns 0. A map with three
		// keys gives data[0] and data[1] each of length 3.
		data = new Object[2][dataResult.size()];
		int count = 0;
		for(String key : dataResult.keySet()) {
			data[0][count] = key;
			data[1][count] = dataResult.get(key);
			count++;
		}
	}
	
	@Override
	public String getColumnName(int column) {
		// An index outside 0 and 1 returns null instead of throwing.
		if(column < 0 || column > 1) {
			return null;
		} else {
			return columns[column];
		}
	}
	
	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return data[0].length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return data[columnIndex][rowIndex];
	}
}
