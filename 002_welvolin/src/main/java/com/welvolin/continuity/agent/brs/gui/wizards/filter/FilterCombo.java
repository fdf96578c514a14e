package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import java.util.List;
import java.util.Vector;

/**
 * A filter with its compositions. The list is kept by reference, not copied, so the list returned
 * by getCompositions is the one the compositions table model edits.
 */
public class FilterCombo implements Cloneable
{
	protected Filter filter;
	protected List<FilterComposition> compositions;
	protected char separatorChar = ';';
	protected char emptyChar = '-';

	///////////////////////////////////////////////////////////////////////////
	/**
	 * @param filter
	 * @param compositions
	 */
	///////////////////////////////////////////////////////////////////////////
	public FilterCombo(Filter filter, List<FilterComposition> compositions)
	{
		super();
		if(filter == null) {
			throw new IllegalArgumentException("Filter [filter] argument cannot be null");
		}
		if(compositions == null) {
			throw new IllegalArgumentException("List<FilterComposition> [compositions] argument cannot be null");
		}
		this.filter = filter;
		this.compositions = compositions;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the filter property, from this composition.
	 * 
	 * @return Filter	
	 */
	///////////////////////////////////////////////////////////////////////////
	public Filter getFilter()
	{
		return filter;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the compositions property, from this composition.
	 * 
	 * @return List<FilterComposition>	
	 */
	///////////////////////////////////////////////////////////////////////////
	public List<FilterComposition> getCompositions()
	{
		return compositions;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the filterName.
	 * The filter name is the displayName.
	 * 
	 * @return String
	 */
	///////////////////////////////////////////////////////////////////////////
	public String getFilterDisplayName()
	{
		// The constructor rejects a null filter, so this always returns the FilterPL name.
		return filter != null ? filter.getFilterPL().getName() : null;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the compositionSummary.
	 * The compositionSummary contains a list of all the compositions, separated by a character.
	 * 
	 * @return String
	 */
	///////////////////////////////////////////////////////////////////////////
	public String getCompositionSummary()
	{
		// Skips DELETED compositions. For example, "*.tmp" NEW, "*.bak" DELETED and "*.log" give
		// "*.tmp;*.log". An empty list, or one where every entry is deleted, gives "-" by default.
		if((compositions != null) && (compositions.size() > 0)) {
			StringBuilder strB = new StringBuilder();
			for(FilterComposition composition : compositions) {
				if(!Status.DELETED.equals(composition.getStatus())) {
					strB.append(composition.getFilterCompositionPL().getFilter());
					strB.append(separatorChar);
				}
			}
			if(strB.length() > 0) {
				// The reverse, delete-first, reverse sequence drops the trailing separator, the
				// same as deleting the last char.
				strB.reverse();
				strB.deleteCharAt(0);
				strB.reverse();
				return strB.toString();
			} else {
				return String.valueOf(emptyChar);
			}
		} else {
			return String.valueOf(emptyChar);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method assigns a new separator character which
	 * will be used to construct the compositionSummary.
	 * The default separatorChar is ';'.
	 * 
	 * @param separatorChar	the new separatorChar
	 */
	///////////////////////////////////////////////////////////////////////////
	public void setSeparatorChar(char separatorChar)
	{
		this.separatorChar = separatorChar;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method assigns a new char which will be used to construct the compositionSummary,
	 * in case the list of compositions is empty or contains no compositions 
	 * which are not marked for deletion.
	 * The default emptyChar is '-'.
	 * 
	 * @param emptyChar
	 */
	///////////////////////////////////////////////////////////////////////////
	public void setEmptyChar(char emptyChar)
	{
		this.emptyChar = emptyChar;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns a String representation of this FilterCombo.
	 * 
	 * @return	a String object, containing the properties of this FilterCombo
	 * @see java.lang.Object#toString()
	 */
	///////////////////////////////////////////////////////////////////////////
	public String toString()
	{
		StringBuilder s = new StringBuilder();
		s.append(filter.toString());
		// Lists every composition, including deleted ones, one per line.
		for(FilterComposition composition : compositions) {
			s.append("\n\t").append(composition.toString());
		}
		return s.toString();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a copy of this FilterCombo.
	 * 
	 * @return	a copy of the FilterCombo
	 * @see java.lang.Object#clone()
	 */
	///////////////////////////////////////////////////////////////////////////
	protected Object clone()
	{
		// Clones the filter and each composition into a new Vector, so edits to the clone do not
		// reach the original's list. separatorChar and emptyChar are not carried over, and the
		// clone uses ';' and '-'.
		Filter filterClone = (Filter) filter.clone();
		List<FilterComposition> compositionsClone = new Vector<FilterComposition>();
		for(FilterComposition composition : compositions) {
			compositionsClone.add((FilterComposition) composition.clone());
		}
		return new FilterCombo( filterClone, compositionsClone );
	}

}
