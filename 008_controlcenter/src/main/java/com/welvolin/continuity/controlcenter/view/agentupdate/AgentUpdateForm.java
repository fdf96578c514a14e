/*
 * Drives the agent update page: it binds the model's current version and file path to an
 * AgentUpdatePanel and offers a browse command and an upload command. The form listens both to the
 * AgentUpdateModel and to its own form model. Model changes to file or uploadState are pushed into
 * the form's value models, and the form model's hasErrors flag switches upload on and off.
 * Browsing stores the last chosen path in SettingsService and turns validation on. Upload commits
 * the form and hands the file to AgentUpdateDelegate on a SwingWorker, then re-enables the command
 * and either publishes the error or refreshes the shown version.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.update.AgentUpdateDelegate;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.ApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

public class AgentUpdateForm extends AbstractForm implements PropertyChangeListener {

	public static final String PAGE_ID = "agentUpdate";
	
	private AgentUpdatePanel panel;
	
	private ApplicationDialog dialog;
	
	private ActionCommand uploadCommand;
	private ActionCommand browseCommand;
	
	private SettingsService settingsService;
	
	private AgentUpdateDelegate agentUpdateDelegate;
	
	public AgentUpdateForm(AgentUpdateModel model, ApplicationDialog dialog) {
		super(FormModelHelper.createFormModel(model), PAGE_ID);
		this.dialog = dialog;
		this.settingsService = ApplicationContextUtils.getBean(SettingsService.class);
		// Validation stays off until the browse command turns it on; upload also validates
		// explicitly before it commits.
		getFormModel().setValidating(false);
		((AgentUpdateModel)getFormObject()).addPropertyChangeListener(this);
		getFormModel().addPropertyChangeListener(this);
		this.agentUpdateDelegate = ApplicationContextUtils.getBean(AgentUpdateDelegate.class);
	}

	@Override
	protected JComponent createFormControl() {
		// The panel and its bindings are created once and reused on later calls.
		if(panel == null) {
			panel = new AgentUpdatePanel(getFormModel(), 
				getBrowseCommand().createButton(), 
				getUploadCommand().createButton());
			getBindingFactory().bindControl(panel.getCurrentAgentVersion(), "currentAgentVersion");
			getBindingFactory().bindControl(panel.getFileNameField(), "file");
		}
		return panel;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("hasErrors")) {
			// A hasErrors value of true disables upload, and false enables it.
			this.getUploadCommand().setEnabled(!(Boolean)evt.getNewValue());
		} else if(evt.getPropertyName().equals("file") || evt.getPropertyName().equals("uploadState")) {
			// Copies model-side changes, such as a file picked by browse, into the form's value
			// model so the bound field shows them.
			getFormModel().getValueModel(evt.getPropertyName()).setValue(evt.getNewValue());
		}
		
	}

	private AgentUpdateModel getAgentUpdateModel() {
		return (AgentUpdateModel) getFormObject();
	}

	private ActionCommand getBrowseCommand() {
		if(browseCommand == null) {
			browseCommand = new ActionCommand("browseCommand", ViewUtil.getMessage("agentUpdate.browseCommand.label")) {
				@Override
				protected void doExecuteCommand() {
					getFormModel().setValidating(true);
					// The stored value is the absolute path of the last chosen file, not always a
					// directory, which is why the directory and existing-file cases are checked
					// separately below.
					String dir = settingsService.read("lastAgentUpdateDir", null);
					
					JFrame parent = Application.instance().getActiveWindow().getControl();
					File file = null;

					if (dir == null) {
						file = FileChooserUtils.showFileChooser(parent, "msi", ViewUtil.getMessage("agentUpdateForm.open"), ViewUtil.getMessage("agentUpdateForm.agent"));
					} else {
						File f = new File(dir);
						if (f.isDirectory()) {
							file = FileChooserUtils.showFileChooser(parent, "msi", ViewUtil.getMessage("agentUpdateForm.open"), ViewUtil.getMessage("agentUpdateForm.agent"), dir);
						} else if (f.exists()) {
							file = FileChooserUtils.showFileChooser(parent, "msi", ViewUtil.getMessage("agentUpdateForm.open"), ViewUtil.getMessage("agentUpdateForm.agent"), dir, f);
						} else {
							file = FileChooserUtils.showFileChooser(parent, "msi", ViewUtil.getMessage("agentUpdateForm.open"), ViewUtil.getMessage("agentUpdateForm.agent"));
						}
					}
					// Cancelling the chooser leaves file null, so the setting and the model stay
					// unchanged.
					if (file != null) {
						settingsService.write("lastAgentUpdateDir", file.getAbsolutePath());
						getAgentUpdateModel().setFile(file.getAbsolutePath());
					}
				}
			};
		}
		return browseCommand;
	}
	
	private ActionCommand getUploadCommand() {
		if(uploadCommand == null) {
			uploadCommand = new ActionCommand("agentUpdate.uploadCommand", ViewUtil.getMessage("agentUpdate.uploadCommand.label")) {
				@Override
				protected void doExecuteCommand() {
					getFormModel().validate();
					// The form is buffered: a path typed into the field reaches the model only here.
					commit();
					// The command stays disabled while the worker runs so a second upload cannot
					// start, and done() re-enables it whether or not the update failed.
					this.setEnabled(false);
					AgentUpdateSwingWorker worker = new AgentUpdateSwingWorker(new File(getAgentUpdateModel().getFile()));
					worker.execute();
				}
			};
			// It starts disabled until the form model reports that there are no errors.
			uploadCommand.setEnabled(false);
		}
		return uploadCommand;
	}
	
	private class AgentUpdateSwingWorker extends SwingWorker {
		
		private File file;
		private Exception theException;
		
		public AgentUpdateSwingWorker(File file) {
			this.file = file;
		}
		@Override
		public Integer doInBackground() {
			try {
				agentUpdateDelegate.initiateUpdate(file);
			} catch (Exception e) {
				theException = e;
			}
			return 0;
		}

		@Override
		protected void done() {
			getUploadCommand().setEnabled(true);
			if (theException != null) {
				// Failures go to the application's event handlers as an ExceptionEvent rather than
				// being shown here.
				ApplicationContextUtils.publishEvent(new ExceptionEvent(theException));
			} else {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						// After a successful update, the latest published version is fetched again
						// and written both to the model and straight into the panel's label.
						final AgentUpdateModel model = (AgentUpdateModel) getFormObject();
						final String latestAgentUpdate = model.resolveLatestAgentUpdate();
						model.setCurrentAgentVersion(latestAgentUpdate);
						panel.getCurrentAgentVersion().setText(latestAgentUpdate);
					}
					
				});
			}
		}
		
	}
	
}
