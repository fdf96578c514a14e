/*
 * Holds one named, identified filter group: an ordered list of AbstractFilter objects sharing one
 * FileMode. The bean keeps each filter's mode in step with its own, setting it when a filter is
 * added and again whenever the mode changes.
 */
package com.welvolin.continuity.agent.brs.gui.selection.filter;

import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.util.Vector;

/**
 * Holds filter information not a filter by itself as a filter factory would.
 */
public class FilterBean {

	private long id;
	private String name;
	private FileMode mode;
	private Vector<AbstractFilter> filters = new Vector<AbstractFilter>();

	
	public FilterBean(long id, String name, FileMode mode) {
		this.id = id;
		this.name = name;
		this.mode = mode;
	}

	
	/**
	 * Skips a filter already present by its equals; a new one takes this bean's mode.
	 */
	public void addFilter(AbstractFilter filter) {
		if(!filters.contains(filter)) {
			filters.addElement(filter);
			filter.setMode(getMode());
		}
	}
	
	/**
	 * @param filter
	 * @return true if filter was removed
	 */
	public boolean removeFilter(AbstractFilter filter) {
		return filters.removeElement(filter);
	}

	public void removeAllFilters() {
		filters.removeAllElements();
	}
	
	/**
	 * @return the filters
	 */
	public Vector<AbstractFilter> getFilters() {
		// Live vector: filters added through it skip the mode setting done by addFilter.
		return filters;
	}

	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * @return the mode
	 */
	public FileMode getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(FileMode mode) {
		this.mode = mode;
		// Pushes the new mode to every held filter so all share it.
		for (AbstractFilter filter : filters) {
			filter.setMode(getMode());
		}
	}

	
	public long getId() {
		return id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FilterBean clone() {
		
		FilterBean cloneFilterBean = new FilterBean(getId(), getName(), getMode());
		// Vector.clone copies only the list, so the copy holds the same filter objects, and
		// setMode on either bean changes the mode of those shared filters.
		cloneFilterBean.filters = (Vector<AbstractFilter>)getFilters().clone();
		return cloneFilterBean;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof FilterBean) {
			FilterBean compareBean = (FilterBean)obj;
			// Equal when id, filters, mode and name all match and the other bean's fields are
			// non-null; otherwise equality falls back to identity.
			if(compareBean.getId() == getId() && 
					(compareBean.getFilters() != null && compareBean.getFilters().equals(getFilters())) &&
					(compareBean.getMode() != null && compareBean.getMode().equals(getMode())) &&
					(compareBean.getName() != null && compareBean.getName().equals(getName()))) {
				return true;
			} else {
				return super.equals(obj);
			}
		} else {
			return super.equals(obj);
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return "id: [" + getId() + "] - name: [" + getName() + "] - mode: [" + getMode() + "] - filters: [" + getFilters() +"]";			
	}
	
}
