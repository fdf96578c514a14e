/*
 * Pairs a stored composition record with the Status that tells the table models which storage call
 * it needs at commit; the constructor rejects null for either.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;

public class FilterComposition implements Cloneable
{
	protected FilterCompositionPL filterCompositionPL;
	protected Status status;
	
	public FilterComposition(FilterCompositionPL filterCompositionPL, Status status)
	{
		if(filterCompositionPL == null)
		{
			throw(new IllegalArgumentException("FilterCompositionPL [filterCompositionPL] argument cannot be null"));
		}
		
		if(status == null)
		{
			throw(new IllegalArgumentException("Status [status] argument cannot be null"));
		}
		
		this.filterCompositionPL = filterCompositionPL;
		this.status = status;
	}
	
	public FilterCompositionPL getFilterCompositionPL()
	{
		return(filterCompositionPL);
	}
	
	public Status getStatus()
	{
		return(status);
	}
	
	public void setStatus(Status status)
	{
		this.status = status;
	}
	
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		
		result.append("Composition: ").append(filterCompositionPL.getFilter());
		result.append(", Status: ").append(status);
		result.append(" - {").append(filterCompositionPL.toString()).append("}");
		
		return(result.toString());
	}
	
	/**
	 * Builds a fresh FilterCompositionPL that carries only the id and filter of this one, so
	 * setting values on the copy's record leaves the original untouched. The status is shared,
	 * which is harmless for an enum.
	 */
	@Override
	protected Object clone()
	{
		FilterCompositionPL filterCompositionPLClone = new FilterCompositionPL();
		filterCompositionPLClone.setId(this.filterCompositionPL.getId());
		filterCompositionPLClone.setFilter(this.filterCompositionPL.getFilter());
		
		Status statusClone = this.status;
		
		FilterComposition filterCompositionClone = new FilterComposition(filterCompositionPLClone, statusClone);
		
		return(filterCompositionClone);
	}
}
