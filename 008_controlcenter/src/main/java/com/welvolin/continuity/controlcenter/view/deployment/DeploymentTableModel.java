/*
 * Table model that turns a list of DeploymentTaskDTO into one row per task with five columns:
 * name, status text, deployed, detected and possible. The column headers come from message keys.
 * setTasks and clear both fire a full data-changed event so that wrapping models rebuild.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DeploymentTableModel extends AbstractTableModel {
	public static final int COLUMN_COUNT = 5;
	private List<DeploymentTaskDTO> tasks = new ArrayList<DeploymentTaskDTO>();
	
	/**
	 * Keeps the caller's list by reference, so clear() later empties that same list object.
	 */
	public void setTasks(List<DeploymentTaskDTO> tasks) {
		this.tasks = tasks;
		fireTableDataChanged();
	}

	public int getRowCount() {
		return tasks.size();
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row index at or beyond the list size throws, while a negative index fails inside
		// List.get.
		if (rowIndex < tasks.size()) {
			DeploymentTaskDTO task = tasks.get(rowIndex);
			switch(columnIndex) {
				case 0: {
					return task.getTaskName();
				}
				case 1: {
					// A task with a null status fails here with a NullPointerException.
					return task.getStatus().toString();
				}
				case 2: {
					return task.getDeployed();
				}
				case 3: {
					return task.getDetected();
				}
				case 4: {
					return task.getPossible();
				}
			}
		} else {
			throw new RuntimeException("Invalid row index");
		}
		// A column index outside 0–4 returns null here, whereas getColumnName throws for the same
		// index.
		return null;
	}

	public String getColumnName(int column) {
		switch (column) {
			case 0: {
				return ViewUtil.getMessage("deployment.tasks.table.model.taskname");
			}
			case 1: {
				return ViewUtil.getMessage("deployment.tasks.table.model.status");
			}
			case 2: {
				return ViewUtil.getMessage("deployment.tasks.table.model.deployed");
			}
			case 3: {
				return ViewUtil.getMessage("deployment.tasks.table.model.detected");
			}
			case 4: {
				return ViewUtil.getMessage("deployment.tasks.table.model.possible");
			}
		}
		throw new RuntimeException("Invalid column number");
	}

	public void clear() {
		tasks.clear();
		fireTableDataChanged();
	}

	public DeploymentTaskDTO getTask(int row) {
		return tasks.get(row);
	}
}
