/*
 * Holds an ordered, duplicate-free list of FilterBean groups; the first bean's mode stands for the
 * factory, and equality compares the bean lists in order.
 */
package com.welvolin.continuity.agent.brs.gui.selection.filter;

import com.welvolin.continuity.core.util.file.FileMode;

import java.util.Vector;

public class FilterFactory {

	private Vector<FilterBean> filterBeans = new Vector<FilterBean>();
	
	public FilterFactory() {
	}
	
	
	public void addFilter(FilterBean filterBean) {
		// Duplicates are judged by FilterBean.equals.
		if(!filterBeans.contains(filterBean)) {
			filterBeans.addElement(filterBean);
		}
	}
	
	/**
	 * @param filterBean
	 * @return true if filterBean was removed
	 */
	public boolean removeFilter(FilterBean filterBean) {
		// Removes only the first equal bean.
		return filterBeans.removeElement(filterBean);
	}

	public void removeAllFilters() {
		filterBeans.removeAllElements();
	}
	
	
	/**
	 * 
	 * @return true if has at lease a filter
	 */
	public boolean hasFilters() {
		if (filterBeans.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @return the filters
	 */
	public Vector<FilterBean> getFilters() {
		return filterBeans;
	}
	
	public FileMode getFileMode() {
		// Only the first bean's mode is returned; null when there are no beans.
		if (hasFilters()) {
			return filterBeans.get(0).getMode();
		} else {
			return null;
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		
		return filterBeans.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FilterFactory clone() {
		
		FilterFactory cloneFactory = new FilterFactory();
		
		// Shallow: the copy shares the FilterBean objects with this factory.
		cloneFactory.filterBeans = (Vector<FilterBean>)filterBeans.clone();
		
		return cloneFactory;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof FilterFactory) {
			FilterFactory otherFactory = (FilterFactory)obj;
			
			return filterBeans.equals(otherFactory.getFilters());
		} else {
			return false;
		}
	}
}
