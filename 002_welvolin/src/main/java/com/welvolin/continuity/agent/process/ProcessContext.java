package com.welvolin.continuity.agent.process;

/**
 * Context for a process, implementation-specific, but allowing for checking if state has been
 * aborted or not.
 * 
 */
public interface ProcessContext {

	/**
	 * Allows checks to be made externally of the current processContext to determine if they should continue
	 * 
	 * @return true if processContext aborted
	 */
	public boolean isAborted();

	/**
	 * Sets aborted status
	 * 
	 */
	public void setAborted(boolean aborted);
}
