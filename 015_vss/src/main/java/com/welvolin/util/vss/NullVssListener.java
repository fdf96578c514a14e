/*
 * Implements every VssListener callback as an empty method; Vss installs it by default and
 * whenever listen is given null.
 */
package com.welvolin.util.vss;

class NullVssListener implements VssListener {

	@Override public void onRoot(VssRoot root){}
	@Override public void onState(VssShellState state){}
	@Override public void onClose(){}
	@Override public void onOpen(){}
	@Override public void onError(Throwable t){}
	
}
