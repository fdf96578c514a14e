package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.client.common.util.BlockingGlassPane;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.packager.DuplicatePackageException;
import com.welvolin.continuity.controlcenter.packager.PackageInterrogator;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.deployment.RefreshDeploymentEvent;
import com.welvolin.continuity.controlcenter.view.deployment.command.PackageUploadCommand;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.NetworkCredentials;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.license.LicenseNotConfiguredException;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;

import java.awt.Dimension;
import java.awt.Window;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

import jcifs.Config;
import jcifs.util.LogStream;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommandExecutor;
import org.springframework.richclient.wizard.AbstractWizard;
import org.springframework.richclient.wizard.Wizard;
import org.springframework.richclient.wizard.WizardDialog;
import org.springframework.richclient.wizard.WizardPage;

/**
 *
 * This class leverages the Spring RCP AbstractWizard to
 * provide a convenient mechanism for collecting user data
 * to create a new {@link DeploymentTaskDTO} from.
 * A {@link DeploymentTaskWizard} can be in either a 
 * {@link State#NEW} state or a {@link State#COPY} state,
 * depending on the constructor used to create it. If 
 * {@link DeploymentTaskWizard#DeploymentTaskWizard(RemoteDeploymentService, RemoteAdminService, PackageInterrogator)}
 * is used, the task is in a new state, where the deployment
 * task model built with user data will be used to initialize
 * a new instance of a deployment task and be saved to the 
 * server. Otherwise, if {@link DeploymentTaskWizard#DeploymentTaskWizard(RemoteDeploymentService, DeploymentTaskModel, PackageInterrogator)}, 
 * is used, the given cloned task model will be updated, first by
 * back-propagating the user data edited in the wizard, and 
 * saved to the server as a cloned task.
 * 
 *
 */
public class DeploymentTaskWizard extends AbstractWizard implements ActionCommandExecutor {
	
	private WizardDialog dialog;
	
	private DeploymentTaskModel taskModel;
	
	private DeploymentTaskAssembler deploymentTaskAssembler = new DeploymentTaskAssembler();	
	
	private RemoteDeploymentService remoteDeploymentService;
	
	private PackageInterrogator packageInterrogator;
	
	private  DeploymentSourceSelectionForm deploymentSourceSelectionForm;
	
	private  IpRangeDeploymentSourceForm ipRangeDeploymentSourceForm;
	
	private  CSVDeploymentSourceForm csvDeploymentSourceForm;
	
	private  AdministratorCredentialsForm administratorCredentialsForm;
	
	private  PackageSourceForm packageSourceForm;
	
	private  TaskDetailsForm taskDetailsForm;
	
	private WizardPage ipRangeWizardPage;
	private WizardPage csvWizardPage;
	private WizardPage sourceWizardPage;
	private WizardPage adminWizardPage;
	private WizardPage packageSourcePage;
	
	
	private Logger log = Logger.getLogger(DeploymentTaskWizard.class);
	
	private State state = State.NEW;
	
	private enum State {NEW, COPY};
	
	public DeploymentTaskWizard(RemoteDeploymentService remoteDeploymentService, RemoteAdminService remoteAdminService, PackageInterrogator packageInterrogator){
		this.remoteDeploymentService = remoteDeploymentService;
		this.packageInterrogator = packageInterrogator;
		// initNewTaskModel assigns taskModel itself as well as returning it. It must run before
		// initFormsAndPages, because every form binds to this model.
		taskModel = initNewTaskModel(remoteAdminService, remoteDeploymentService);
		state = State.NEW;
		// Forms are bound to taskModel or its sub-models here, so the model must already be set.
		initFormsAndPages();
		// This sets a global JCIFS property, so it affects every SMB path used in the process, not
		// just this wizard.
		disableDFS();
	}
	
	public DeploymentTaskWizard(RemoteDeploymentService remoteDeploymentService, DeploymentTaskModel clonedTaskModel, PackageInterrogator packageInterrogator) {
		this.remoteDeploymentService = remoteDeploymentService;
		this.packageInterrogator = packageInterrogator;
		this.taskModel = clonedTaskModel;
		state = State.COPY;
		initFormsAndPages();
		// Same global JCIFS setting as the NEW constructor; both states disable DFS.
		disableDFS();
	}

	/**
	 * Set the JCIFS property for disabling the
	 * use of DFS paths (treating all paths as non-DFS).
	 */
	private void disableDFS(){
		Config.setProperty ("jcifs.smb.client.dfs.disabled", "true");
	}
	
	/**
	 * This enables JCIFS SMB logging up to level 10.
	 * This is only enabled if this logger itself is
	 * in DEBUG mode.
	 */
	@SuppressWarnings("unused")
	private void enableSMBLogging(){
		if(log.isDebugEnabled()){
			Config.setProperty( "jcifs.util.loglevel", "10");
			LogStream.setLevel(10);
		}
	}
	
	@Override
	public void execute() {
		// The dialog is built once and reused, so later calls to execute reshow the same dialog
		// and pages.
		if (dialog == null) {
			dialog = new RemoteDeploymentWizardDialog(this);
			dialog.setResizable(false);
			dialog.setPreferredSize(new Dimension(570,360));
			
			// Position the dialog relative to the active application window, if any.
			Window parent = null;
			if (Application.instance().getActiveWindow()!=null){
				parent = Application.instance().getActiveWindow().getControl();
			}
			dialog.setLocationRelativeTo(parent);
			dialog.getDialog().setGlassPane(new BlockingGlassPane());
		}
		dialog.showDialog();
	}
	
	/* (non-Javadoc)
	 * @see org.springframework.richclient.wizard.AbstractWizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		
		// Finishing is allowed only on the last page added (task details, which has no next page)
		// and only while that form has no errors.
		return getNextPage(dialog.getCurrentPage()) == null && !taskDetailsForm.hasErrors();
	}

	/* (non-Javadoc)
	 * @see org.springframework.richclient.wizard.AbstractWizard#onFinish()
	 */
	@Override
	protected boolean onFinish() {
		
		// Forms are committed first so the model holds the edited data before the worker assembles
		// the DTO on another thread.
		commitPageForms();
		// The dialog stays disabled while the worker runs. The worker re-enables it on the
		// InterruptedException and ExecutionException paths in done().
		dialog.setEnabled(false);
		SaveDeploymentTaskWorker saveDeploymentTaskWorker = new SaveDeploymentTaskWorker();
		saveDeploymentTaskWorker.execute();
		
		// Returning false keeps the framework from closing the dialog. On success, the worker
		// hides it instead.
		return false;
	}
	
	/**
	 * Bind the forms held by this wizard and attach them to wizard
	 * pages.
	 */
	private void initFormsAndPages(){
		deploymentSourceSelectionForm = new DeploymentSourceSelectionForm(taskModel);
		administratorCredentialsForm = new AdministratorCredentialsForm(taskModel);
		taskDetailsForm = new TaskDetailsForm(taskModel);
		packageSourceForm = new PackageSourceForm(taskModel.getPackageSourceModel());
		ipRangeDeploymentSourceForm = new IpRangeDeploymentSourceForm(taskModel.getIpRangeDeploymentSourceModel());
		csvDeploymentSourceForm = new CSVDeploymentSourceForm(taskModel.getCsvDeploymentSourceModel());
		// The order of addForm calls sets the default page order: source selection, CSV, IP range,
		// credentials, package source, task details. onNext and onBack skip the unselected source
		// page.
		sourceWizardPage = addForm(deploymentSourceSelectionForm);
		csvWizardPage = addForm(csvDeploymentSourceForm);
		ipRangeWizardPage = addForm(ipRangeDeploymentSourceForm);
		adminWizardPage = addForm(administratorCredentialsForm);
		packageSourcePage = addForm(packageSourceForm);
		
		addForm(taskDetailsForm);
	}
	
	/*
	 * Create a new DeploymentTaskModel that will be shared by
	 * all the pages on this wizard. 
	 * Package source is initialized with default user information
	 * like hostname and configured ports.
	 * Administrator credentials are initialized to the stored 
	 * credentials if they exist on the server
	 */
	private DeploymentTaskModel initNewTaskModel(RemoteAdminService remoteAdminService, RemoteDeploymentService remoteDeploymentService){
		// This requires the running Application to be a ControlCenterApplication with a current
		// server.
		Server server = ((ControlCenterApplication)Application.instance()).getCurrentServer();
		taskModel = new DeploymentTaskModel();
		// This reads the field, which the constructor sets before calling this method.
		PackageSourceModel packageSourceModel = new PackageSourceModel(this.remoteDeploymentService.getAvailableWebPackageSources());
		packageSourceModel.setBackupServerHostName(server.getName());
		packageSourceModel.setSecurePort(String.valueOf(remoteAdminService.getSecurePort()));
		packageSourceModel.setUnsecurePort(String.valueOf(remoteAdminService.getUnsecurePort()));
		taskModel.setPackageSourceModel(packageSourceModel);
		NetworkCredentials networkCredentials = remoteDeploymentService.getSavedNetworkCredentials();
		if (networkCredentials!=null){
			taskModel.setAdminUsername(networkCredentials.getAdminUsername());
			taskModel.setAdminPassword(networkCredentials.getAdminPassword());
		}
		// credentialsSaved is true only when the server returned stored credentials.
		taskModel.setCredentialsSaved(networkCredentials!=null);
		return taskModel;
	}
	
	/**
	 * For each wizard page's form, commit the state of the form,
	 * back propagating the edited data to the models.
	 */
	private void commitPageForms(){
		// Only the selected source form is committed. Edits on the other source page never reach
		// the model.
		if (taskModel.isIpRangeDeploymentSourceSelected()){
			ipRangeDeploymentSourceForm.commit();
		} else {
			csvDeploymentSourceForm.commit();
		}
		administratorCredentialsForm.commit();
		packageSourceForm.commit();
		taskDetailsForm.commit();
	}
	
	/**
	 * This class extends the default wizard dialog to
	 * allow customized navigation through the wizard
	 * pages.
	 *
	 */
	private class RemoteDeploymentWizardDialog extends WizardDialog {
		
		/**
		 * Initialize this dialog with the title
		 * @param wizard
		 */
		public RemoteDeploymentWizardDialog(Wizard wizard){
			super(wizard);
			setTitle(getMessage("remoteDeploymentWizard.title"));
		}
		
		/* (non-Javadoc)
		 * @see org.springframework.richclient.wizard.WizardDialog#createTitledDialogContentPane()
		 */
		@Override
		protected JComponent createTitledDialogContentPane() {
			JComponent contentPane = super.createTitledDialogContentPane();
			contentPane.setOpaque(false);
			return contentPane;
		}
		
		/* (non-Javadoc)
		 * @see org.springframework.richclient.wizard.WizardDialog#onNext()
		 */
		@Override
		protected void onNext(){
			// From the selection page, this jumps to the chosen source page instead of the next
			// page in add order. That order always puts the CSV page next.
			if(getCurrentPage().getId().equalsIgnoreCase("remoteDeploymentWizard.deploymentSourceSelection")){
				if( taskModel.isCsvDeploymentSourceSelected() ){
					showPage(csvWizardPage);
				} else {
					showPage(ipRangeWizardPage);
				}
			} else if(getCurrentPage().getId().equalsIgnoreCase("remoteDeploymentWizard.csvDeploymentSource") 
			|| getCurrentPage().getId().equalsIgnoreCase("remoteDeploymentWizard.ipRangeDeploymentSource")){
				showPage(adminWizardPage);
			} else if(getCurrentPage().getId().equalsIgnoreCase("remoteDeploymentWizard.packageSource")){
				showForceUpdateHostnameAndPortsWarningDialogIfNecessary();
			} else {
				super.onNext();
			}
		}
		
		/*
		 * Show warning dialog notifying the user of the implications of
		 * choosing to force update the host name and port numbers
		 * Subsequent navigation through this dialog is dependent upon
		 * the users response to the warning: confirming the dialog will
		 * navigate to the next page, canceling the dialog will return 
		 * the user to the package source file page.
		 */
		private void showForceUpdateHostnameAndPortsWarningDialogIfNecessary(){
			// When the force-update flag is set, navigation waits for the user. Confirm advances;
			// cancel clears the flag and stays on the package source page.
			if(taskModel.getPackageSourceModel().isForceUpdateHostnameAndPorts()){
				String title = ViewUtil.getMessage("remoteDeploymentWizard.packageSource.forceUpdateHostnameAndPorts.warning.title");
				String error = ViewUtil.getMessage("remoteDeploymentWizard.packageSource.forceUpdateHostnameAndPorts.warning.message");
	        	ControlCenterConfirmationDialog dialog = new ControlCenterConfirmationDialog(title, error){

					@Override
					protected String getFinishCommandId() {
						return "yesCommand";
					}

					@Override
					protected String getCancelCommandId() {
						return "cancelCommand";
					}

					@Override
					protected void onConfirm() {
						// This must call WizardDialog's onNext, not this class's override. The
						// override would show this warning again.
						RemoteDeploymentWizardDialog.super.onNext();
					}

					@Override
					protected void onCancel() {
						super.onCancel();
						// Clearing the flag through the form's value model means the next Next
						// press won't prompt again.
						packageSourceForm.getValueModel("forceUpdateHostnameAndPorts").setValue(false);
						RemoteDeploymentWizardDialog.this.showPage(packageSourcePage);
					}
	        		
	        	};
	        	dialog.setModal(true);
	        	dialog.showDialog();
			} else {
				super.onNext();
			}
		}
		
		/* (non-Javadoc)
		 * @see org.springframework.richclient.wizard.WizardDialog#onBack()
		 */
		@Override
		protected void onBack(){
			
			// Back from credentials returns to whichever source page was selected, mirroring
			// onNext.
			if(getCurrentPage().getId().equalsIgnoreCase("remoteDeploymentWizard.administratorCredentials")){
				if( taskModel.isCsvDeploymentSourceSelected() ){
					showPage(csvWizardPage);
				} else {
					showPage(ipRangeWizardPage);
				}
			} else if(getCurrentPage().getId().equalsIgnoreCase("remoteDeploymentWizard.csvDeploymentSource") 
			|| getCurrentPage().getId().equalsIgnoreCase("remoteDeploymentWizard.ipRangeDeploymentSource")){
				// Either source page goes back to the selection page, skipping the other source
				// page.
				showPage(sourceWizardPage);
			} else {
				super.onBack();
			}
		}
		   
	}
	
	/**
	 * This class is a worker thread that implements {@link SwingWorker}
	 * that handles the duplicate-- or potentially large-- file sizes
	 * of task packages. Package uploading and task saving is done
	 * on the same thread.
	 *
	 */
	private class SaveDeploymentTaskWorker extends SwingWorker<Boolean,Exception> {

		/* (non-Javadoc)
		 * @see javax.swing.SwingWorker#doInBackground()
		 */
		@Override
		protected Boolean doInBackground() throws Exception {
			
			// When an upload is required and doesn't complete, the task is not saved and the
			// worker returns false.
			if( (packageUploadRequired()) && (!uploadPackage()) ){
				return false;
			}
			saveTask();
			
			return true;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.SwingWorker#done()
		 */
		@Override
		protected void done() {
			boolean taskSaved = false;
			
			try {
		    	
				// get rethrows any exception from doInBackground wrapped in ExecutionException.
				taskSaved = get();
						
				if(taskSaved) {
					closeWizardDialog();
				} else {
					dialog.setEnabled(true);
				}
			} catch (InterruptedException e) {
				dialog.setEnabled(true);
				throw new RuntimeException(e);
			} catch (ExecutionException e) {
				
				// A missing license closes the wizard and rethrows the exception on the event
				// thread.
				if(e.getCause() instanceof LicenseNotConfiguredException){
					closeWizardDialog();
					throw (LicenseNotConfiguredException)e.getCause();
				} else if(!(e.getCause() instanceof DuplicatePackageException)){
					dialog.setEnabled(true);
					throw new ClientException(e);
				} else {
					// For a duplicate package, the dialog is re-enabled so the user's choice can
					// retry finishing.
					dialog.setEnabled(true);
					showDuplicatePackageDetectedDialog();
				}
			}
		}
		
		/*
		 * Add the new deployment task to the server
		 */
		private void saveTask(){
			
			// This runs on the worker thread and reads the model committed in onFinish.
			DeploymentTaskDTO taskDTO = deploymentTaskAssembler.assemble(taskModel);
			// The state chosen by the constructor decides between a new task and a cloned task on
			// the server.
			if(state == State.NEW){
				remoteDeploymentService.newDeploymentTask(taskDTO);
			} else {
				remoteDeploymentService.newClonedDeploymentTask(taskDTO);
			}
			// The refresh event is published only after the server call returns without throwing.
			getApplicationContext().publishEvent(new RefreshDeploymentEvent(this));
		}
		
		/*
		 * Determine if the task package requires uploading
		 * @return true if the model configuration requires
		 * an upload.
		 */
		private boolean packageUploadRequired(){
			return taskModel.getPackageSourceModel().uploadRequired();
		}
		
		/*
		 * Upload the package to the server
		 * 
		 * @return	true if the package was uploaded successfully
		 */
		private boolean uploadPackage(){
			
			PackageUploadCommand uploadCommand = ApplicationContextUtils.getBean(PackageUploadCommand.class);
			WebPackageSourceModel webPackageSourceModel = taskModel.getPackageSourceModel().getWebPackageSourceModel();
			uploadCommand.addParameter("uploadPackage",new com.welvolin.continuity.controlcenter.packager.Package(webPackageSourceModel.getUploadFile(), webPackageSourceModel.getMetadata()));
			uploadCommand.execute();

			// The result reflects whether the upload command finished, not just that it was
			// started.
			return uploadCommand.isCompleted();
			
		}
		
		/*
		 * Let the user choose, when the uploaded package duplicates one
		 * already on the server, between replacing the existing file and
		 * using the existing file on the server.
		 * For both choices, finishing the wizard is retried.
		 */
		private void showDuplicatePackageDetectedDialog(){
			
			new DuplicateUploadPackageDetectedDialog(new DuplicateUploadPackageDetectedDialog.ResultListener() {
				
				@Override
				public void onUseExisting() {
					taskModel.getPackageSourceModel().getWebPackageSourceModel().useExistingFileOnServer();
					// Rerunning onFinish commits the forms again, disables the dialog and starts a
					// fresh worker, now with the updated package choice.
					DeploymentTaskWizard.this.onFinish();
				}
				
				@Override
				public void onReplace() {
					taskModel.getPackageSourceModel().getWebPackageSourceModel().replaceExistingFile();
					// After marking the file for replacement, finishing is retried the same way as
					// for using the existing file.
					DeploymentTaskWizard.this.onFinish();
				}
			}
			).showDialog();
		}
		
		/*
		 * Close the wizard dialog
		 */
		private void closeWizardDialog(){
			dialog.getDialog().setVisible(false);
		}
		
	}
	
}
