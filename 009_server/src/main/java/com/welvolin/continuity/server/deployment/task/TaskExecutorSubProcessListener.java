package com.welvolin.continuity.server.deployment.task;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;

/**
 * The TaskExecutorSubProcessListener interface. The listener will use
 * various callback methods to notify the listener of scan
 * progress.
 */
@SuppressWarnings("unused")
interface TaskExecutorSubProcessListener {

	/**
	 * Required once the producer has started.
	 */
	void onProducerStart();

	/**
	 * Required once the producer has finished scanning.
	 */
	void onProducerFinish();

	/**
	 * Required during error.
	 *
	 * @param e
	 */
	void onProducerError(Exception e);

	/**
	 * Required for publishing progress as it is scanning.
	 *
	 * @param remaining
	 */
	void onProducerRemainingCount(int remaining);

	/**
	 * Required once the consumer has started.
	 */
	void onConsumerStart();

	/**
	 * Required once the consumer has finished processing.
	 */
	void onConsumerFinish();

	/**
	 * Required for publishing the progress of processing.
	 *
	 * @param processed
	 */
	void onConsumerProcessedCount(int processed);

	/**
	 * Required during a consumer error.
	 *
	 * @param e
	 */
	@SuppressWarnings("CdiInjectionPointsInspection")
	void onConsumerError(Exception e);

	/**
	 * Required while the producer is detecting if a machine is available to tbe deployed to.
	 *
	 * @param activity
	 */
	void onMachineDetecting(DeploymentActivity activity);

	/**
	 * Required when a machine at the end point in the deployment is detected on the host network.
	 *
	 * @param activity
	 */
	void onMachineDetected(DeploymentActivity activity);

	/**
	 * Required if a machine could not be detected at the end point.
	 *
	 * @param activity
	 */
	void onMachineNotDetected(DeploymentActivity activity);

	/**
	 * Required when the deployment to a host finished successfully.
	 * @param activity
	 */
	void onDeploymentCompleted(DeploymentActivity activity);

	/**
	 * Required if deployment fails at a host.
	 * @param activity
	 * @param exitCode
	 * @param reason
	 * @param detail
	 */
	void onDeploymentFailed(DeploymentActivity activity, Long exitCode, String reason, String detail);

	/**
	 * Required if deployment fails at a host.
	 * @param activity
	 * @param reason
	 * @param detail
	 */
	void onDeploymentFailed(DeploymentActivity activity, String reason, String detail);

	/**
	 * Required when deployment commences at a host.
	 * @param activity
	 */
	void onDeploying(DeploymentActivity activity);
}
