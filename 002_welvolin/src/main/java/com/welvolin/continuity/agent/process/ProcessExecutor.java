package com.welvolin.continuity.agent.process;

/**
 * Interface which defines an agent for executing processes. Implementations will either directly
 * execute the passed process in the current thread, or will execute the process in a spawned
 * thread.
 * 
 */
public interface ProcessExecutor {

	/**
	 * Executes the given process. The execution may be synchronous or asynchronous depending on the
	 * implementation. Any exceptions encountered executing the process will be thrown as a
	 * ProcessExecutionException.
	 * 
	 * @param process  Process to execute
	 * @throws ProcessExecutionException
	 */
	@SuppressWarnings("unchecked")
	public void execute(Process process) throws ProcessExecutionException;

}
