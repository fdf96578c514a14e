/*
 * Backs the agent update form with the chosen installer path, the displayed current agent version,
 * and the upload state and progress strings. The setters for file, version and upload state fire
 * property change events, which AgentUpdateForm relays into its form model. The constructor asks
 * the remote update service for the newest published update and takes its version from the file
 * name. It then builds the validation rules, which require the file path to name something that
 * exists.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.update.RemoteUpdateService;
import com.welvolin.continuity.server.update.Update;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class AgentUpdateModel implements PropertyConstraintProvider {
	
	public static final String FLD_CURRENT_AGENT_VERSION = "currentAgentVersion";
	public static final String FLD_UPLOAD_STATE = "uploadState";
	public static final String FLD_UPLOAD_PROGRESS = "uploadProgress";
	public static final String FLD_FILE = "file";
	
	private String currentAgent;
	private String file;
	
	private String uploadState;
	private String uploadProgress;
	
	private AgentVersionSummaryTableModel agentVersionSummaryTableModel;
	
	/**
	 * Listeners registered here get the FLD_ constants as event property names.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	private Rules validationRules;
	
	public AgentUpdateModel() {
		// Does a remote lookup during construction; failures do not propagate, because
		// resolveLatestAgentUpdate turns them into a message.
		setCurrentAgentVersion(resolveLatestAgentUpdate());
		initRules();
	}
	
	public String getFile() {
		return file;
	}
	
	public void setFile(String file) {
		String oldFile = this.file;
		this.file = file;
		propertyChangeSupport.firePropertyChange(FLD_FILE, oldFile, file);
	}
	
	public String getCurrentAgentVersion() {
		return currentAgent;
	}
	
	public void setCurrentAgentVersion(String currentAgent) {
		String oldCurrentAgent = this.currentAgent;
		this.currentAgent = currentAgent;
		propertyChangeSupport.firePropertyChange(FLD_CURRENT_AGENT_VERSION, oldCurrentAgent, currentAgent);
	}
	
	public String getUploadState() {
		return uploadState;
	}

	public void setUploadState(String uploadState) {
		String oldUploadState = this.uploadState;
		this.uploadState = uploadState;
		propertyChangeSupport.firePropertyChange(FLD_UPLOAD_STATE, oldUploadState, uploadState);
	}

	public String getUploadProgress() {
		return uploadProgress;
	}

	/**
	 * Unlike the other setters, this one fires no change event.
	 */
	public void setUploadProgress(String uploadProgress) {
		this.uploadProgress = uploadProgress;
	}
	
	public AgentVersionSummaryTableModel getAgentVersionSummaryTableModel() {
		return agentVersionSummaryTableModel;
	}
	
	public void setAgentVersionSummaryTableModel(AgentVersionSummaryTableModel agentVersionSummaryTableModel) {
		this.agentVersionSummaryTableModel = agentVersionSummaryTableModel;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public String resolveLatestAgentUpdate() {
		String latestAgentUpdate = null;
		try {
			RemoteUpdateService remoteUpdateService = ApplicationContextUtils.getBean("updateService", RemoteUpdateService.class);
			// The first published entry in listUpdates order wins, and later entries are not
			// examined.
			for (Update update : remoteUpdateService.listUpdates()) {
				if(update.isPublished()) {
					latestAgentUpdate = fetchVersion(update.getName());
					break;
				}
			}
			// If no update is published the result is the noCurrentUpdate message; any exception,
			// including a failed bean lookup, gives the unknown message instead.
			if (latestAgentUpdate == null) {
				latestAgentUpdate = ViewUtil.getMessage("agentUpdate.status.noCurrentUpdate");
			}
		} catch (Exception ex) {
			latestAgentUpdate = ViewUtil.getMessage("agentUpdateModel.unknown");
		}
		return latestAgentUpdate;
	}

	private String fetchVersion(String name) {
		String version = null;
		// For example "agent-2.3.1.msi" becomes "agent-2.3.1" and then "2.3.1"; the first dash is
		// used, so "my-agent-1.0.msi" yields "agent-1.0". A name without both ".msi" and "-" gives
		// the unknown message.
		if(name.indexOf(".msi") != -1 && name.indexOf("-") != -1) {
			version = name.substring(0, name.indexOf(".msi"));
			version = version.substring(version.indexOf("-") + 1, version.length());
		} else {
			version = ViewUtil.getMessage("agentUpdateModel.unknown"); 
		}
		return version;
	}

	protected void initRules() {
		validationRules = new Rules(this.getClass()) {
			@Override
			protected void initRules() {
				 // The file path must be present and must also pass ValidAgentMSIConstraint.
				 add(FLD_FILE, all(new Constraint[] { required(), new ValidAgentMSIConstraint() }));
			}
		};
	}
	
	@Override
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}
	
	/**
	 * Simple local {@link Constraint} implementation that evaluates the existence
	 * of the file
	 */
	private class ValidAgentMSIConstraint implements Constraint {
		@Override
		public boolean test(Object argument) {
			// Null fails; otherwise the value's string form is used as a path and only its
			// existence is checked, so any existing file or directory passes.
			if (argument == null) {
				return false;
			} else {
				String file = argument.toString();
				return new File(file).exists();
			}
		}

		@Override
		public String toString() {
			// The localized validBaseFile message is this constraint's text representation.
			return ViewUtil.getMessage("validBaseFile");
		}
	}

}
