/*
 * Builds the body of the deployment settings dialog: one panel to get, inspect and upload the
 * deployment tool, and one to choose and apply the deployment interval. Controls bind to a single
 * DeploymentSettingsModel through an unbuffered form model, so edits reach the model at once and
 * command handlers read it directly. An interval change is sent straight to the remote deployment
 * service. An upload runs in a SwingWorker that afterwards shows the new tool version and reports
 * success to the shared DeploymentSettingsState.
 */
package com.welvolin.continuity.controlcenter.view.deployment.settings;

import com.welvolin.continuity.controlcenter.component.ComponentFactory;
import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.ui.HyperlinkButtonFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.deployment.command.DeploymentSettingsState;
import com.welvolin.continuity.controlcenter.view.deployment.command.DeploymentToolUploadCommand;
import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.license.LicenseNotConfiguredException;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;
import org.springframework.richclient.util.Assert;

public class DeploymentSettingsForm extends AbstractForm
{
	/**
	 * The same object the form model wraps, so values bound to controls can be read here without
	 * committing.
	 */
	private DeploymentSettingsModel settingsModel;
	/**
	 * Told through onConfigured once an upload finishes and fresh tool info comes back.
	 */
	private DeploymentSettingsState deploymentSettingsState;
	
	public DeploymentSettingsForm(final DeploymentSettingsModel deploymentSettingsModel,
			final DeploymentSettingsState deploymentSettingsState) {
		// Unbuffered means each control change is written to the model object at once; the apply,
		// browse and upload commands depend on that.
		super(FormModelHelper.createUnbufferedFormModel(deploymentSettingsModel,"deploymentSettings"));
		Assert.notNull("DeploymentSettingsState cannot be null");
		// This is the model passed to the constructor, read back from the form model.
		this. settingsModel = (DeploymentSettingsModel) getFormModel().getFormObject();
		this.deploymentSettingsState = deploymentSettingsState;
	}
	
	@Override
	protected JComponent createFormControl()
	{
		return new DeploymentSettingsPanel();
	}
	
	/**
	 * Stacks the tool upload panel above the interval panel; built when the form control is first
	 * created.
	 */
	class DeploymentSettingsPanel extends JPanel 
	{
		private JTextField fileTextField;

		DeploymentSettingsPanel() 
		{
			// The 4dlu side columns pad the growing middle column that holds both sub-panels, in
			// rows 1 and 3.
			super(new FormLayout("4dlu, default:grow, 4dlu", "pref, 4dlu, pref, 4dlu"));
			final CellConstraints cc = new CellConstraints();	
			add(getToolUploadPanel(cc),cc.xy(2, 1));
			add(getIntervalPanel(cc),cc.xy(2, 3));
		}

		private JPanel getIntervalPanel(final CellConstraints cc) {
			// Three columns (label, gap, control) and six rows: description in row 2, combo in row
			// 4, apply button in row 6.
			final JPanel panel = new JPanel(new FormLayout("pref, 4dlu, left:pref:grow","4dlu, pref, 4dlu, pref, 4dlu, pref"));
			panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage("deployment.settings.interval.heading"), JideTitledBorder.LEFT, JideTitledBorder.TOP));

			
			panel.add(new JLabel(ViewUtil.getMessage("deployment.settings.tool.interval.description")), cc.xywh(1, 2, 3, 1,"fill, fill"));
			
			SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
			
			//intervalcombo
			Binding deploymentIntervalBinding = bf.createBoundComboBox(DeploymentSettingsModel.FLD_DEPLOYMENT_INTERVAL, DeploymentInterval.values());
			JComboBox<?> deploymentIntervalComboBox = (JComboBox<?>) deploymentIntervalBinding.getControl();
			// Not editable, so only the values of DeploymentInterval can be chosen.
			deploymentIntervalComboBox.setEditable(false);
			// Renders each enum entry through a message key, so the list shows localized text
			// rather than constant names.
			deploymentIntervalComboBox.setRenderer(new DefaultListCellRenderer(){
				/** {@inheritDoc} */
				@Override
				public Component getListCellRendererComponent(
						@SuppressWarnings("rawtypes") JList list, Object value,
						int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// A null entry keeps the default rendering and its empty text.
					if(null==value){
						return this;
					}
					if(value.getClass().isEnum()){
						Enum enumeratedValue  = (Enum)value;
						// The key is the enum's simple class name, the constant name and ".label";
						// a constant X of DeploymentInterval looks up
						// "DeploymentInterval.X.label".
						setText(ViewUtil.getMessage(value.getClass().getSimpleName()+"."+enumeratedValue.name()+".label"));
					}
					else{
						setText(value.toString());
					}
					
					return this;
				} 
				
			});
			panel.add(ComponentFactory.createLabelFor("deployment.settings.interval.minutes", deploymentIntervalComboBox), cc.xy(1, 4));
			panel.add(deploymentIntervalComboBox,cc.xy(3, 4));
			
			ActionCommand applyCommand = new ActionCommand("deployment.settings.interval.apply") {
				
				@Override
				protected void doExecuteCommand() {
					// The combo has already written the choice into the model, so the current
					// model value is what gets sent to the service, inside the button handler.
					getDeploymentService().updateDeploymentIntervalSetting(settingsModel.getDeploymentInterval());
					
				}
			}; 
			applyCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("deployment.settings.interval.apply.label"))));
			panel.add(applyCommand.createButton(), cc.xy(1,6));
			
			return panel;
		}

		private JPanel getToolUploadPanel(final CellConstraints cc) {
			// Column 1 grows for the path field and column 3 holds the browse button; rows 2 to 12
			// carry description, download link, version, browse label, path row and upload button.
			final JPanel panel = new JPanel(new FormLayout("pref:grow, 4dlu, pref", 
												  "4dlu, pref, 8dlu, pref, 8dlu, pref, 8dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
			panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage("deployment.settings.tool.heading"), JideTitledBorder.LEFT, JideTitledBorder.TOP));
			
			panel.add(new JLabel(ViewUtil.getMessage("deployment.settings.tool.download.description")), cc.xywh(1, 2, 3, 1));
			// The download link opens the URL from the tool info through OpenHyperlinkCommand.
			panel.add(HyperlinkButtonFactory.createHyperlink(new OpenHyperlinkCommand(settingsModel.getPsExecDownloadUrl()), "deployment.settings.tool.download.label"), cc.xy(1, 4));
			
			//Version label
			String currentToolVersion = ViewUtil.getMessage("deployment.settings.tool.version.not.installed");
			// If no tool is available, the label keeps the not-installed message instead of the
			// stored version.
			if(settingsModel.isDeploymentToolAvailable()){
				currentToolVersion = settingsModel.getVersion();
			}
			// Kept final so the upload worker can rewrite this label once the upload finishes.
			final JLabel deployToolVersionLbl = new JLabel(ViewUtil.getMessage("deployment.settings.tool.current.version", new Object[] { currentToolVersion }));
			panel.add(deployToolVersionLbl, cc.xy(1, 6));
			
			//Browse area
			panel.add(new JLabel(ViewUtil.getMessage("deployment.settings.tool.browse")), cc.xy(1, 8));
			SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
			// The text field is bound to the tool path property, so typing a path also updates the
			// model.
			Binding deploymentToolPathBinding = bf.createBinding(JTextField.class,DeploymentSettingsModel.FLD_DEPLOYMENT_TOOL_PATH);
			fileTextField = (JTextField) deploymentToolPathBinding.getControl();
			panel.add(fileTextField, cc.xy(1, 10));
			
			//browse button
			 ActionCommand browseCommand = new ActionCommand("deployment.settings.tool.browse") {
				@Override
				protected void doExecuteCommand() {
					JFrame parent = Application.instance().getActiveWindow().getControl();
					// Asks for a single .exe file, with the active window as parent; null means
					// the user cancelled.
					File file = FileChooserUtils.showRemeberingFileChooser(parent, "exe",
							ViewUtil.getMessage("deployment.settings.dialog.open"),
							ViewUtil.getMessage("deployment.settings.dialog.executable"), false);
					if (file != null) {
						fileTextField.setText(file.getAbsolutePath());
						// The text field and the model both get the chosen absolute path, so the
						// upload check below sees it.
						settingsModel.setDeploymentToolPath(file.getAbsolutePath());
					}
				}
			};
			browseCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("deployment.settings.tool.browse.label"))));
			//add browse button
			panel.add(browseCommand.createButton(), cc.xy(3, 10));
			
			 //Upload command 
			 ActionCommand uploadCommand = new ActionCommand("deployment.settings.tool.upload") {
					@Override
					protected void doExecuteCommand() {
						// The path stays null until the user browses or types one, because the
						// model constructor never sets it.
						if(null!=settingsModel.getDeploymentToolPath()){
							File toolPath = new File(settingsModel.getDeploymentToolPath());
							// The upload starts only for a path that exists on this machine;
							// otherwise a modal error dialog explains why.
							if(toolPath.exists()){
								// Runs off the event thread, so the dialog stays responsive during
								// the upload.
								new UploadDeploymentToolTaskWorker(deployToolVersionLbl).execute();
							}
							else{
								ControlCenterMessageDialog dialog = new ControlCenterMessageDialog(ViewUtil.getMessage("deployment.settings.tool.error"), 
										new DefaultMessage(ViewUtil.getMessage("deployment.settings.tool.unable.to.find.selected.file.path"),Severity.ERROR));
		   						dialog.setModal(true);
		   						dialog.showDialog();
							}
							
						}
						else{
							// With no path at all, the user is asked to select the executable
							// first.
							ControlCenterMessageDialog dialog = new ControlCenterMessageDialog(ViewUtil.getMessage("deployment.settings.tool.error"), 
									new DefaultMessage(ViewUtil.getMessage("deployment.settings.tool.please.select.psexec.executable"),Severity.ERROR));
	   						dialog.setModal(true);
	   						dialog.showDialog();
						}
						
					}
			 };
			 uploadCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("deployment.settings.tool.upload.label"))));
			//add upload button
				panel.add(uploadCommand.createButton(), cc.xy(1, 12, "left, center"));
		                

			return panel;
		}
	
		private JideButton createHyperlink(final AbstractCommand actionCommand, final String labelResource) {
	       
			getCommandConfigurer().configure(actionCommand);
	        final JideButton  hyperlinkButton = new JideButton(ViewUtil.getMessage(labelResource));
	        hyperlinkButton.setVisible(actionCommand.isVisible());
	        hyperlinkButton.setEnabled(actionCommand.isEnabled());
	        hyperlinkButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
	        hyperlinkButton.setForeground(new Color(28,110,184)); // 1C6EB8 - HyperLink Blue
	        hyperlinkButton.setHorizontalAlignment(SwingConstants.LEFT);
	       
	        Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
	        textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

	        hyperlinkButton.setFont(hyperlinkButton.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
	        hyperlinkButton.addActionListener(new ActionListener() {
	            public void actionPerformed(final ActionEvent e) {
	               
	                actionCommand.execute();
	                
	            }
	        });
	        hyperlinkButton.setCursor(new Cursor (Cursor.HAND_CURSOR));

	        return hyperlinkButton;
	    }

	}

	/**
	 * Looks the service up in the application context on every call rather than keeping a
	 * reference.
	 */
	private RemoteDeploymentService getDeploymentService(){
		return ApplicationContextUtils.getBean(RemoteDeploymentService.class);
	}
	
	/**
	 * Command that opens a fixed URL in a browser, used by the download link.
	 */
	class OpenHyperlinkCommand extends AbstractCommand{
		private String url;
		
		OpenHyperlinkCommand(String url){
			this.url = url;
		}

		/** {@inheritDoc} */
		@Override
		public void execute() {
			// Any exception from launching the browser becomes an error message box with no parent
			// window.
			try{
				BrowserLauncher bl = new BrowserLauncher();
				bl.openURL(url);
			}
			catch(Exception ex){
				JOptionPane.showMessageDialog(null, ViewUtil.getMessage("browser.not.configured"), ViewUtil.getMessage("browser.not.configured"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
			}
			
		}
		
	}
	
	
	/**
	 * Uploads the tool in the background, then fetches the updated tool info that done() shows on
	 * the event thread.
	 */
	class UploadDeploymentToolTaskWorker extends SwingWorker<DeploymentToolInfo, Exception>{
		private JLabel versionLbl;

		public UploadDeploymentToolTaskWorker(final JLabel versionLbl) {
			super();
			this.versionLbl = versionLbl;
		}

		/** {@inheritDoc} */
		@Override
		protected DeploymentToolInfo doInBackground()
				throws Exception {               
			// The upload must finish before the tool info is read, or the version shown would be
			// the old one.
			uploadDeploymentTool();
			//get the latest deployment tool info.
			return getDeploymentService().getDeploymentToolInformation();
		}

		/** {@inheritDoc} */
		@Override
		protected void done() {
			 try {
				// Retrieve the return value of doInBackground.
				DeploymentToolInfo info = get();
				// The label is rebuilt from the same message key as at startup, now holding the
				// version the server returns.
				versionLbl.setText(ViewUtil.getMessage("deployment.settings.tool.current.version", new Object[] { info.getVersion() }));
				// The shared state is told the tool is configured only after both the upload and
				// the info call succeed.
				deploymentSettingsState.onConfigured();
			} catch (InterruptedException e) {
				// Exceptions thrown here leave done() on the event thread; nothing in this class
				// catches them.
				throw new RuntimeException(e);
			} catch (ExecutionException e) {
				// A missing license is rethrown as it is, while every other background failure is
				// wrapped in a ClientException.
				if(e.getCause() instanceof LicenseNotConfiguredException){
					throw (LicenseNotConfiguredException)e.getCause();
				} 
				throw new ClientException(e);
			}
		}

		/**
		 * The upload command bean is taken from the context and gets the model's current path as
		 * its toolPath parameter before it runs.
		 */
		private void uploadDeploymentTool(){
			final DeploymentToolUploadCommand uploadCommand = ApplicationContextUtils.getBean(DeploymentToolUploadCommand.class);
			final String toolPath = settingsModel.getDeploymentToolPath();
			uploadCommand.addParameter("toolPath", toolPath);
			uploadCommand.execute();
		}
		
		
		
	}
}
