package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.PolicyEditor;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

/**
 * Command to invoke the policy export
 * 
 */
public class ExportPolicyCommand extends ActionCommand {

    /** import/export file preferences */
    private SettingsService settingsService;

    /** The progress id used in Command Executor */
    private String progressId;

    /** The active policy editor */
    private PolicyEditor editor;

    /**
     * Constructor for the policy export command without an associated policy editor.
     */
    public ExportPolicyCommand(String progressId) {
        // Without an editor, doExecuteCommand returns at once until setPolicyEditor supplies one.
        this("exportPolicyCommand", null, progressId);
    }

    /**
     * Constructor for the policy export command with the associated policy editor
     * 
     * @param editor
     *            the associated policy editor or null if there is no active one
     */
    public ExportPolicyCommand(PolicyEditor editor, String progressId) {
        this("exportPolicyCommand", editor, progressId);
    }

    /**
     * Constructor for the policy export command with the associated policy editor
     * 
     * @param editor
     *            the associated policy editor or null if there is no active one
     */
    public ExportPolicyCommand(String commandId, PolicyEditor editor, String progressId) {
        super(commandId);
        this.editor = editor;
        this.progressId = progressId;

        settingsService = ApplicationContextUtils.getBean("settingsService",
                SettingsService.class);
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    /**
     * Gets the progress id
     * 
     * @return the progress id used in Command Executor
     */
    protected String getProgressId() {
        return this.progressId;
    }

    /**
     * Gets the associated PolicyEditor component
     * 
     * @return the associated PolicyEditor component or null if there is no active one
     */
    protected PolicyEditor getPolicyEditor() {
        return editor;
    }

    public void setPolicyEditor(PolicyEditor editor) {
        this.editor = editor;
    }

    /**
     * Gets the export location.
     * 
     * @return the file
     */
    protected File getExportLocation() {
        // The name starts with a backslash; below, that backslash is dropped and the rest replaces
        // the last segment of the remembered path, whichever separator that path uses.
        String name = "\\policy.xml";
        if (getPolicyEditor() != null) {
            name = "\\" + getPolicyEditor().getDisplayName() + ".xml";
        }

        String dir = settingsService.read("lastExportDir", null);
        if (dir != null) {
            // lastExportDir holds the full path of the last exported file. For example,
            // "C:\exports\old.xml" with an editor named "Sales" becomes "C:\exports\Sales.xml".
            int sep = Math.max(dir.lastIndexOf('\\'), dir.lastIndexOf('/'));
            dir = dir.substring(0, sep + 1) + name.substring(1);
        }

        boolean overwrite = false;
        File file = null;
        // The chooser repeats until the user accepts an overwrite, picks a file that does not
        // exist, or cancels.
        do {
            JFrame parent = Application.instance().getActiveWindow().getControl();
            if (dir == null) {
                file = FileChooserUtils.showFileChooser(parent, "xml",
                        "Save", "Policy XML");
            }
            else {
                File f = new File(dir);
                // A directory opens the chooser inside it. Any other path, existing or not, is
                // passed as the preselected file.
                if (f.isDirectory()) {
                    file = FileChooserUtils.showFileChooser(parent, "xml",
                            "Save", "Policy XML", dir);
                }
                else if (f.isFile()) {
                    file = FileChooserUtils.showFileChooser(parent, "xml",
                            "Save", "Policy XML", dir, f);

                }
                else {
                    file = FileChooserUtils.showFileChooser(parent, "xml",
                            "Save", "Policy XML", dir, f);
                }

            }
            // A null result means the chooser was cancelled; the method then returns null and
            // nothing is recorded.
            if (file == null) {
                break;
            }

            // If no XML extension was added to filename, do it here to match export filter
            if (!file.getAbsolutePath().endsWith(".xml")) {
                file = new File(file.getAbsolutePath() + ".xml");
            }

            // If the file already exists, prompt for overwrite
            if (file.exists()) {
                int answer = JOptionPane.showConfirmDialog(Application.instance().getActiveWindow()
                        .getControl(), ViewUtil.getMessage("export.fileexists.message"), ViewUtil
                        .getMessage("export.fileexists.title"), JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, ViewUtil
                                .getDialogIcon(JOptionPane.QUESTION_MESSAGE));
                // Closing the dialog returns CLOSED_OPTION, which matches no case, so overwrite
                // stays false and the chooser is shown again.
                switch (answer) {
                case JOptionPane.YES_OPTION:
                    overwrite = true;
                    break;
                case JOptionPane.NO_OPTION:
                    overwrite = false;
                    break;
                case JOptionPane.CANCEL_OPTION:
                    // Setting overwrite here only ends the loop; the null file makes the method
                    // return null.
                    file = null;
                    overwrite = true;
                    break;
                }
            }
            else {
                overwrite = true;
            }
        } while (!overwrite);

        // Record new dir location for future show choosers
        if (file != null) {
            settingsService.write("lastExportDir", file.getAbsolutePath());
        }

        return file;
    }

    @Override
    protected void doExecuteCommand() {

        // 1. Make sure there is an associated PolicyEditor
        if (getPolicyEditor() == null) {
            return;
        }

        // 2. Launch JFileChooser to set the destination filename
        File exportLocation = getExportLocation();
        if (exportLocation == null) {
            return;
        }

        // 3. commandexecutor
        ExportPolicyExecutor executor = new ExportPolicyExecutor(getPolicyEditor().getPolicyXML(),
                getProgressId(), exportLocation);
        // 4. execute
        executor.execute();
    }

}
