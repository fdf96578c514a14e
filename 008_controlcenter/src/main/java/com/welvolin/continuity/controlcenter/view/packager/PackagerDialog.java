/*
 * Hosts the PackagerForm in a titled dialog and builds the targeted MSI when the user finishes.
 * onFinish commits the form and starts a background worker. The worker asks for a destination
 * path, opens the source MSI, and wraps it in a monitoring and abortable stream. It then shows a
 * progress dialog that shares the same monitor and stream and hands the stream to the Packager to
 * write the new file. Failures are published as ExceptionEvents, while cancellation ends quietly.
 * The stream is always closed and the progress dialog hidden before the worker returns.
 */
package com.welvolin.continuity.controlcenter.view.packager;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.exception.PackagerDependancyException;
import com.welvolin.continuity.controlcenter.exception.PackagerException;
import com.welvolin.continuity.controlcenter.packager.Packager;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.util.AbortableInputStream;
import com.welvolin.continuity.core.util.AbortedStreamException;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorInputStream;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.util.SwingWorker;
import org.springframework.util.StringUtils;

/**
 * Dialog for configuring and activating the MSI package generation.
 * 
 */
public class PackagerDialog extends TitledPageApplicationDialog {

    private static final Logger log = Logger.getLogger(PackagerDialog.class);

    private static final String PROGRESS_TITLE = "packagerForm.progress.title";
    private static final String PROGRESS_HEADING = "packagerForm.progress.heading";
    private static final String PROGRESS_MESSAGE = "packagerForm.progress.description";
    private static final String PROGRESS_CANCEL = "packagerForm.progress.cancel";

    private static final String SAVEDIALOG_COMMAND = "packagerForm.saveDialog.command";
    private static final String SAVEDIALOG_MSIFILE = "packagerForm.openSaveDialog.msiFile";

    private PackagerForm form;
    private ActionCommand callingCommand;

    private Packager packager;

    public PackagerDialog(PackagerForm form, ActionCommand callingCommand) {
        // The form is wrapped in a single dialog page, and the same form instance is kept for
        // committing and reading its model in onFinish.
        super(new FormBackedDialogPage(form));
        this.form = form;
        this.callingCommand = callingCommand;
        this.packager = ApplicationContextUtils.getBean(Packager.class);
    }

    protected String getFinishCommandId() {
        return "packagerDialog.finishButton";
    }

    protected String getCancelCommandId() {
        return "packagerDialog.cancelButton";
    }

    @Override
    protected void onAboutToShow() {
        super.onAboutToShow();
        // Fixes the dialog's preferred size at 500 by 460 pixels before it is shown.
        getDialog().setPreferredSize(new Dimension(500, 460));
    }

    protected boolean onFinish() {
        // Commit pushes the bound field values into the model before the worker reads them, so the
        // build sees what the user typed.
        form.commit();
        PackagerModel model = (PackagerModel) form.getFormObject();
        BuildTargetedMSIFile build = new BuildTargetedMSIFile(model);
        build.start();
        // The build runs asynchronously, and false is returned instead of a success flag because
        // the outcome is not known yet.
        return false;
    }

    @Override
    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }

    /**
     * Generate the new MSI destination path based on the preferred server name and the original
     * MSI name.
     * 
     * @param model The packager model containing the input file name and the preferred server name.
     * @return The generated new MSI path name, or null if no destination was chosen
     */
    private String getTargetedMSIFilePath(PackagerModel model) {
        File untargetedMSIFile = new File(model.getUntargetedMSIFile());
        // The suggested name inserts the backup server before the extension, so "agent.msi" with
        // server "srv01" becomes "agent-srv01.msi". A null server would give "agent-null.msi".
        String currentFilename = FilenameUtils.getBaseName(untargetedMSIFile.getName()) + "-" + model.getBackupServer() + "."
                + FilenameUtils.getExtension(untargetedMSIFile.getName());
        JFrame parent = Application.instance().getActiveWindow().getControl();
        // The chooser opens in the source MSI's folder with the suggested name already filled in.
        File targetedMSIFile = FileChooserUtils.showFileChooser(parent, "msi", ViewUtil.getMessage(SAVEDIALOG_COMMAND),
                ViewUtil.getMessage(SAVEDIALOG_MSIFILE), untargetedMSIFile.getParent(), new File(currentFilename));

        if (targetedMSIFile != null) {
            String destinationFile = targetedMSIFile.getAbsolutePath();
            String ext = StringUtils.getFilenameExtension(destinationFile);
            // A chosen path with no extension gets ".msi" appended, so "C:\out\pkg" becomes
            // "C:\out\pkg.msi", while any existing extension is kept as typed.
            if (ext == null || ext.equals("")) {
                destinationFile += ".msi";
            }
            return destinationFile;
        }

        // Null means the user cancelled the save chooser, and construct then skips the build.
        return null;
    }

    /**
     * Worker to build a new MSI in the background.
     * 
     */
    private class BuildTargetedMSIFile extends SwingWorker {

        private PackagerModel model;

        private BuildTargetedMSIFile(PackagerModel model) {
            this.model = model;
        }

        /**
         * Returns TRUE only when regenerate completes. Every other path, including a cancelled
         * save chooser, falls through to FALSE.
         */
        protected Object construct() throws Exception {
            ProgressDialog progressDialog = null;
            InputStream untargetedMSIInputStream = null;

            // the new file that will house the new MSI
            File targetedMSIFile = null;

            try {

                // ask for the destination of the new MSI
                String targetedMSIFilePath = getTargetedMSIFilePath(model);
                if (targetedMSIFilePath != null) {

                    // convert the untargeted file into an input stream for the monitoring wrapper
                    File untargetedMSIFile = new File(model.getUntargetedMSIFile());
                    // The monitor is sized to the source file length so that progress can be
                    // reported against the total bytes.
                    Monitor monitor = new Monitor(untargetedMSIFile.length());
                    untargetedMSIInputStream = new FileInputStream(untargetedMSIFile);
                    untargetedMSIInputStream = new MonitorInputStream(untargetedMSIInputStream, monitor);
                    // The wrapping order matters: the monitor counts bytes as they pass, and the
                    // abortable wrapper is outermost. This is both the stream the packager reads
                    // and the one the progress dialog can abort, which also makes the cast below
                    // valid.
                    untargetedMSIInputStream = new AbortableInputStream(untargetedMSIInputStream);

                    // show the progress dialog
                    progressDialog = new ProgressDialog(ViewUtil.getMessage(PROGRESS_TITLE), ViewUtil.getMessage(PROGRESS_HEADING),
                            ViewUtil.getMessage(PROGRESS_MESSAGE), ViewUtil.getMessage(PROGRESS_CANCEL), monitor,
                            (AbortableInputStream) untargetedMSIInputStream, true);
                    // Progress is shown before regeneration starts so the cancel control is
                    // available while the packager reads the stream.
                    progressDialog.showProgress();

                    // hand over the work of generating the file to the packager
                    targetedMSIFile = new File(targetedMSIFilePath);

                    // The model's server, ports and install flags are passed through to the
                    // packager. The file it returns is only used here to read back and log the
                    // user-defined parameters.
                    File generatedMSI = packager.regenerate(untargetedMSIInputStream, targetedMSIFile, model.getBackupServer(),
                            model.getBackupServerUnsecurePort(), model.getBackupServerSecurePort(),
                            model.isBuildSilentInstallPackage(), model.isAutoStart(), model.isSuppressDesktopIcon());
                    String params = packager.getUserDefinedParameters(generatedMSI);
                    log.info("New Parameters: " + params);
                    return Boolean.TRUE;
                }

            } catch (AbortedStreamException ase) {
                // user cancelled
            } catch (IOException e) {
                // I/O failures are wrapped in a PackagerException with a fixed message before
                // being published.
                ApplicationContextUtils.publishEvent(new ExceptionEvent(new PackagerException("Unable to generate installation.", e)));
            } catch (Exception e) {
                ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            } catch (UnsatisfiedLinkError e) {
                // A missing native library is turned into a PackagerException that carries only
                // the error's message.
                ApplicationContextUtils.publishEvent(new ExceptionEvent(new PackagerException(e.getMessage())));
            } catch (NoClassDefFoundError e) {
                // A missing class is reported through the dependency-specific exception type
                // instead of the generic handler.
                ApplicationContextUtils.publishEvent(new ExceptionEvent(new PackagerDependancyException(e)));
            } finally {
                // This runs on every path, including the successful return, so the source file
                // handle is released and the progress dialog always closes.
                IOUtils.closeQuietly(untargetedMSIInputStream);
                if (progressDialog != null) {
                    progressDialog.hideProgress();
                }
            }
            return Boolean.FALSE;

        }
    }
}
