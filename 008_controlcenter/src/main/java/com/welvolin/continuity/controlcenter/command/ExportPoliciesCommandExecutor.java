/*
 * Exports selected policies to an XML file in two passes of the same executor. On the first pass,
 * while policyKeys is still null, the worker loads every policy key; then onFinish shows a
 * checkbox dialog, asks for a file unless the dialog was cancelled, and calls execute again. On
 * the second pass, the worker exports the checked policies as XML through the policy service. Then
 * onFinish writes the XML to the chosen file, stores that path under "lastExportDir" and shows a
 * success message with the count and the path. The isFirstExecute flag tells onFinish which pass
 * it is finishing.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.export.ExportPoliciesDialog;
import com.welvolin.continuity.controlcenter.view.policy.export.ExportPoliciesForm;
import com.welvolin.continuity.controlcenter.view.policy.export.ExportPoliciesModel;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

/**
 * Executor to initiate the export for policies
 *
 */
public class ExportPoliciesCommandExecutor extends AbstractWorkerActionCommandExecutor {
    /** The Policies XML */
    private String policiesXML;
    /** The export location. */
    private File exportLocation;
    /** PolicyService */
    private RemotePolicyService policyService;
    /** Policy Keys */
    private Collection<PolicyKey> policyKeys;
    /** Is it the first execution of executor or not */
    private boolean isFirstExecute = false;
    
    /** The export policy model */
    private ExportPoliciesModel exportPoliciesModel;
    
    /** The Export Policies form */
    ExportPoliciesForm exportPoliciesForm;
    
    /** The Export Policies Dialog */
    ExportPoliciesDialog exportPoliciesDialog;
    
    /** Number of policies selected */
    Integer numberOfSelectedPolicies = 0;
    
    /** setting service */
    private SettingsService settingsService;
    
    /** Calling/Executing command */
    private ActionCommand executingCommand;

    /** Constructor for the the policy export executors */
    public ExportPoliciesCommandExecutor(RemotePolicyService policyService, ActionCommand executingCommand) {
        this.policyService = policyService;
        this.executingCommand = executingCommand;

        settingsService = ApplicationContextUtils.getBean("settingsService",
                SettingsService.class);
    }

    @Override
    protected void executeInWorker() {
        // A null policyKeys field marks the first pass; once loaded, every later run takes the
        // export branch.
        if (policyKeys == null) {
            policyKeys = policyService.findPolicies();
            isFirstExecute = true;
        }
        else {
            List<Integer> policyIds = new ArrayList<Integer>();
            
            Object[] selectedValues = exportPoliciesForm.getCheckBoxList().getCheckBoxListSelectedValues();
            
            // With nothing checked or the form cancelled, no export call is made, and policiesXML
            // and the selected count keep their earlier values.
            if (selectedValues!=null && selectedValues.length>0 && !exportPoliciesForm.isCancelled() ){
                // The count is kept for the success message; for example, three checked policies
                // give 3.
                numberOfSelectedPolicies = selectedValues.length;
                for (int i = 0; i < selectedValues.length; i++) {
                    PolicyKey policyKey = (PolicyKey) selectedValues[i];
                    policyIds.add(policyKey.getId());
                }

                // The service returns raw bytes, which are decoded as UTF-8 here and written back
                // as UTF-8 in onFinish.
                byte[] policiesXml=policyService.exportPolicies(policyIds);
                
                policiesXML=new String(policiesXml,Charset.forName("UTF-8"));
                
            }
            // The form's cancelled flag is cleared after the worker pass. In a run cancelled at
            // the dialog, exportLocation was never set, so onFinish stops at its null check.
            exportPoliciesForm.setCancelled(false);
        }
    }

    @Override
    protected void onFinish() {
        // This pass finishes loading, so the dialog is built here from the loaded keys and shown.
        if (isFirstExecute) {
            exportPoliciesModel = new ExportPoliciesModel(policyKeys);
            exportPoliciesForm = new ExportPoliciesForm(exportPoliciesModel);
            
            exportPoliciesDialog = new ExportPoliciesDialog(exportPoliciesForm, executingCommand);
            exportPoliciesDialog.setResizable(false);
            exportPoliciesDialog.showDialog();
            // The file chooser appears only when the dialog was not cancelled; otherwise
            // exportLocation stays null.
            if(!exportPoliciesForm.isCancelled()) {
                exportLocation = getExportLocation();
            }
            // The flag must be cleared before the second execute, or onFinish would rebuild the
            // dialog instead of writing the file.
            isFirstExecute = false;
            // A second run of this executor; policyKeys is now non-null, so the worker takes the
            // export branch.
            execute();
        }
        else {
            // A null location means the dialog was cancelled or the chooser was dismissed, so
            // nothing is written.
            if (exportLocation == null) {
                return;
            }
            if(exportPoliciesForm.isCancelled()){
                return;
            }
            
            // The file is written first and "lastExportDir" is updated only after a successful
            // write; the setting holds the full file path, not just its folder.
            try {
                // Write to file chosen
                FileUtils.writeStringToFile(exportLocation, policiesXML, "UTF-8");
                
                settingsService.write("lastExportDir", exportLocation.getAbsolutePath());
            }
            catch (IOException e) {
                // On a write failure, the error is published and the success message is skipped.
                publishEvent(new ExceptionEvent(e));
                return;
            }
            JFrame parent = Application.instance().getActiveWindow().getControl();

            // The message gets the selected count and the absolute file path, for example 3 and
            // the chosen file's full path.
            JOptionPane.showMessageDialog(parent, ViewUtil.getMessage("policies.export.success",
                    new Object[] { numberOfSelectedPolicies, exportLocation.getAbsolutePath() }),
                    ViewUtil.getMessage("exportPoliciesCommand.label"),
                    JOptionPane.INFORMATION_MESSAGE, ViewUtil
                            .getDialogIcon(JOptionPane.INFORMATION_MESSAGE));

        }

    }

    public ActionCommand getExecutingCommand() {
        return executingCommand;
    }
    
    public void setExecutingCommand(ActionCommand executingCommand) {
        this.executingCommand = executingCommand;
    }
    
    /**
     * Gets the export location.
     * 
     * @return the file
     */
    protected File getExportLocation() {
        // Opens the remembering file chooser over the active window, filtered to "xml", with
        // localized title and file-type text.
        return FileChooserUtils.showRemeberingFileChooser(
                Application.instance().getActiveWindow().getControl(), "xml", ViewUtil
                        .getMessage("export.policy.save"), ViewUtil.getMessage("welvolin.policies"),
                true);
    }
}
