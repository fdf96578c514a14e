/*
 * Uploads a deployment tool file named by the toolPath command parameter and shows a progress
 * dialog while the file is read. A shared Monitor is reset to the file's length and wrapped around
 * the file stream through MonitorInputStream and AbortableInputStream. That stream goes to both
 * the dialog and the uploader, so the bytes read drive the monitor the dialog shows. License and
 * duplicate-package failures propagate; an aborted stream is logged and swallowed.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.deployment.DeploymentToolUploader;
import com.welvolin.continuity.controlcenter.packager.DuplicatePackageException;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.core.util.AbortableInputStream;
import com.welvolin.continuity.core.util.AbortedStreamException;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.commons.io.IOUtils;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.stereotype.Component;

@Component
public class DeploymentToolUploadCommand extends ActionCommand {
  public static final String PARAMETER = "toolPath";

  private static final String DEPLOYMENT_TOOL = "deployment.tool";

  private static final String UPLOAD_PROGRESS = DEPLOYMENT_TOOL + ".upload.progress";
  private static final String PROGRESS_UPLOADING_TITLE = UPLOAD_PROGRESS + ".title";
  private static final String PROGRESS_UPLOADING_HEADING = UPLOAD_PROGRESS + ".heading";
  private static final String PROGRESS_DESCRIPTION = UPLOAD_PROGRESS + ".description";
  private static final String PROGRESS_CANCEL = UPLOAD_PROGRESS + ".cancel";

  private static final String PROGRESS_STATE_UPLOADING = UPLOAD_PROGRESS + ".state.uploading";
  private static final String PROGRESS_STATE_DONE = UPLOAD_PROGRESS + ".state.done";

  private DeploymentToolUploader uploader;
  /**
   * One Monitor per command instance, reused across executions; initialiseMonitorStream resets its
   * totals on each run.
   */
  private Monitor monitor = new Monitor();

  public DeploymentToolUploadCommand(DeploymentToolUploader uploader) {
    this.uploader = uploader;
  }

  protected void doExecuteCommand() {
    // The parameter must be a String path set before execution; a null value makes the File
    // constructor throw NullPointerException before any dialog exists.
    String toolPath = (String) getParameter(PARAMETER);
    AbortableInputStream monitorStream = null;
    ProgressDialog progressDialog = null;
    File toolFilePath = new File(toolPath);
    // A missing file fails here as a RuntimeException, before the try block, so the finally
    // cleanup does not run for it.
    monitorStream = initialiseMonitorStream(toolFilePath);
    progressDialog = initProgressDialog(monitorStream);
    try {
      progressDialog.showProgress();
      progressDialog.setMessage(ViewUtil.getMessage(PROGRESS_STATE_UPLOADING));
      uploader.upload(toolFilePath, monitorStream);
      // For a 5000-byte tool, the monitor's total is 5000 and reaches 5000 once the stream is
      // read; the extra 100 below then takes bytes processed to 5100, since this total is the
      // unpadded file length.
      progressDialog.setMessage(ViewUtil.getMessage(PROGRESS_STATE_DONE));

      // advance the progress a little once the upload has finished
      monitor.setBytesProcessed(monitor.getBytesProcessed() + 100);
    }
    catch (LicenseException e) {
      // Rethrown unchanged so these reach the caller rather than being handled here; the finally
      // block still runs first.
      throw e;
    }
    catch (DuplicatePackageException e) {
      throw e;
    }
    catch (AbortedStreamException e) {
      logger.info("Upload aborted...");
    }
    finally {
      // Stops monitoring, then closes the stream quietly so a failure on close cannot replace the
      // exception in flight, then hides the dialog.
      monitor.stopMonitoring();
      IOUtils.closeQuietly(monitorStream);
      progressDialog.hideProgress();
    }
  }

  private ProgressDialog initProgressDialog(AbortableInputStream monitorStream) {
    return new ProgressDialog(ViewUtil.getMessage(PROGRESS_UPLOADING_TITLE),
                              ViewUtil.getMessage(PROGRESS_UPLOADING_HEADING),
                              ViewUtil.getMessage(PROGRESS_DESCRIPTION),
                              ViewUtil.getMessage(PROGRESS_CANCEL),
                              monitor,
                              monitorStream,
                              true);
  }

  private AbortableInputStream initialiseMonitorStream(File msiFile) {
    try {
      monitor.setTotalBytes(msiFile.length());
      monitor.setBytesProcessed(0);
      return new AbortableInputStream(new MonitorInputStream(new FileInputStream(msiFile), monitor));
    }
    catch (FileNotFoundException e) {
      throw new RuntimeException("Unable to init monitor stream", e);
    }
  }
}
