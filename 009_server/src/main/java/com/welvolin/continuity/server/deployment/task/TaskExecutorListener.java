package com.welvolin.continuity.server.deployment.task;

import com.welvolin.continuity.core.domain.deployment.DeploymentTask;

/**
 * The TaskExecutorListener interface. The listener will use
 * various callback methods to notify the listener of scan
 * progress.
 */
public interface TaskExecutorListener {

	/**
	 * When the task starts work.
	 */
	void onStart();

	/**
	 * When the task ends work.
	 */
	void onEnd();

	/**
	 * Chance to do stuff with failure.
	 * @param task
	 * @param throwable
	 */
	void onTaskFailure(DeploymentTask task, Throwable throwable);

}
