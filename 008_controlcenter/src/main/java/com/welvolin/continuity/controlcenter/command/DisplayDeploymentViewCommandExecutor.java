/*
 * When executed, loads the deployment model from the remote deployment service on the worker path
 * and publishes an OpenEditorEvent carrying it. Any exception thrown while loading or publishing
 * is published as an ExceptionEvent instead, so no editor opens in that case. The
 * context-controller contract is answered with a fixed id, a Windows operating-system context and
 * a permanent enabled state, and every setter of that contract ignores its argument. init only
 * checks something once setDeploymentService has been called.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ContextControllable;
import com.welvolin.continuity.controlcenter.config.OperatingSystemContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.deployment.DeploymentModel;
import com.welvolin.continuity.core.domain.ServerOperatingSystem;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;
import org.springframework.util.Assert;

/**
 * @(#)DisplayDeploymentViewCommandExecutor.java
 */
public class DisplayDeploymentViewCommandExecutor extends AbstractWorkerActionCommandExecutor implements
		ContextControllable {

	/**
	 * Stays null until setDeploymentService is called.
	 */
	private RemoteDeploymentService deploymentService;

	/**
	 * Checks that the deployment service has been specified.
	 */
	public void init() {
		// Spring's Assert throws IllegalArgumentException here, rather than a NullPointerException
		// later inside getModel.
		Assert.notNull(this.deploymentService, "The deployment service must be specified.");
	}

	/**
	 * @param deploymentService
	 *            the deploymentService to set
	 */
	public void setDeploymentService(RemoteDeploymentService deploymentService) {
		this.deploymentService = deploymentService;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	protected void onFinish() {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#executeInWorker()
	 */
	@Override
	protected void executeInWorker() {
		// Catching Exception covers both remote failures and errors in building the model.
		try {
			DeploymentModel model = getModel();
			OpenEditorEvent event = new OpenEditorEvent(model);
			publishEvent(event);
		} catch (Exception e) {
			publishEvent(new ExceptionEvent(e));
		}
	}

	/**
	 * Retrieves the deployment model from the server.
	 * 
	 * @return the deployment model from the server.
	 */
	private DeploymentModel getModel() {
		// One remote call per execution, wrapped in a client-side DeploymentModel.
		return new DeploymentModel(deploymentService.getDeploymentModel());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.config.ContextControllable#setContextControllerId(java.lang.String)
	 */
	@Override
	public void setContextControllerId(String controllerId) {
		// do nothing

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.config.ContextControllable#getContextControllerId()
	 */
	@Override
	public String getContextControllerId() {
		// Fixed, because setContextControllerId discards its argument.
		return "operatingSystemContextController";
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.config.ContextControllable#setContextControllerValue(com.welvolin.continuity.controlcenter.config.Context)
	 */
	@Override
	public void setContextControllerValue(Context controlEnableObject) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.config.ContextControllable#getContextControllerValue()
	 */
	@Override
	public Context getContextControllerValue() {
		// Builds a new context on each call, always for Windows; setContextControllerValue cannot
		// change it.
		return new OperatingSystemContext(ServerOperatingSystem.WINDOWS);
	}

	/**
	 * Always enabled.
	 * 
	 * @return <code>true</code>
	 */
	public boolean isEnabled() {
		// Stays true because setEnabled ignores its argument.
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.config.ContextControllable#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// do nothing
	}
}
