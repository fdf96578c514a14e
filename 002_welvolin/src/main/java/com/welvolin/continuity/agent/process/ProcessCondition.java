package com.welvolin.continuity.agent.process;

/**
 * Interface for specifying conditions placed on processes. This allows a separation between the
 * execution logic of a process and the infrastructure aspects of concurrency control, facilitating
 * a single process to be executed by multiple different executors in different circumstances.
 * 
 */

public interface ProcessCondition<P extends Process> {

	/**
   * @param process process to check against
   * @return true if this condition allows the process to be executed
   */
	boolean executeAllowed(P process);
	
	/**
	 * Throws an exception detailing why the process is not allowed to be executed
	 * 
	 * @param process process to check against
	 */
	void throwException(P process) throws ProcessExecutionException;
}
