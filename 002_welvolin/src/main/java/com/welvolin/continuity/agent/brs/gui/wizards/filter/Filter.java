/*
 * Pairs a FilterPL data object with a Status that tracks the filter's edit state. The constructor
 * rejects a null FilterPL or a null Status with IllegalArgumentException, so both fields are set
 * from the start; setStatus replaces the status later. clone() builds a separate FilterPL copy, so
 * renaming a clone leaves the original's data unchanged.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import com.welvolin.continuity.agent.dao.dto.FilterPL;

public class Filter implements Cloneable
{
	protected FilterPL filterPL;
	protected Status status;

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Public constructor.
	 */
	///////////////////////////////////////////////////////////////////////////
	public Filter(FilterPL filterPL, Status status)
	{
		if(filterPL == null) {
			throw new IllegalArgumentException("FilterPL [filterPL] argument cannot be null");
		}
		if(status == null) {
			throw new IllegalArgumentException("Status [status] argument cannot be null");
		}
		this.filterPL = filterPL;
		this.status = status;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the filterPL property.
	 * 
	 * @return FilterPL	
	 */
	///////////////////////////////////////////////////////////////////////////
	public FilterPL getFilterPL()
	{
		return filterPL;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the status property.
	 * 
	 * @return Status	
	 */
	///////////////////////////////////////////////////////////////////////////
	public Status getStatus()
	{
		return status;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method assigns a new status.
	 * 
	 * @param status	the new status of the filter
	 */
	///////////////////////////////////////////////////////////////////////////
	public void setStatus(Status status)
	{
		// Unlike the constructor, this setter accepts any value without a null check.
		this.status = status;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * @see java.lang.Object#toString()
	 */
	///////////////////////////////////////////////////////////////////////////
	public String toString()
	{
		// Produces text such as "Filter: Docs, Status: NEW - {…}", where the braces hold
		// FilterPL's own toString output.
		StringBuilder s = new StringBuilder();
		s.append("Filter: ").append(filterPL.getName());
		s.append(", Status: ").append(status);
		s.append(" - {").append(filterPL.toString()).append("}");
		return s.toString();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a copy of this Filter.
	 * 
	 * @return	a copy of the Filter
	 * @see java.lang.Object#clone()
	 */
	///////////////////////////////////////////////////////////////////////////
	protected Object clone()
	{
		// Does not call super.clone(), so no CloneNotSupportedException can arise. Only id,
		// idFilterType, name and type are copied into a fresh FilterPL, and the status reference
		// is shared with the original.
		FilterPL filterPLClone = new FilterPL();
		filterPLClone.setId(filterPL.getId());
		filterPLClone.setIdFilterType(filterPL.getIdFilterType());
		filterPLClone.setName(filterPL.getName());
		filterPLClone.setType(filterPL.getType());
		return new Filter( filterPLClone, status  );
	}

}
