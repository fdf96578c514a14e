package com.welvolin.continuity.agent.process;

import com.welvolin.continuity.core.util.Abortable;

/**
 * Process interface ensuring all Process classes can be conditionally executed, and identified.
 * 
 *         Note that implementations should have asynchronous semantics
 */
public interface Process extends Abortable {

	void execute() throws Exception;

	boolean isRunning();

	/**
	 * AbstractConditionalProcess uses this as its toString() and in failure messages.
	 */
	String processId();


}
