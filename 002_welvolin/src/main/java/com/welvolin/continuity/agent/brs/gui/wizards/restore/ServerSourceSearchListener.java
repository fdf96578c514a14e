package com.welvolin.continuity.agent.brs.gui.wizards.restore;

/**
 * Used by UI to indicate the status of the search.
 */
public interface ServerSourceSearchListener {

	public void searchLimitReached();

	public void amountSearchResults(long count);
	
	/**
	 * Marks the start of a search; doneSearching() marks its end.
	 */
	public void searching();

	
	public void doneSearching();

}
