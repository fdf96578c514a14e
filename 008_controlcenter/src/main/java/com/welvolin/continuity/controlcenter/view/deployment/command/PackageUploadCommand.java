/*
 * Uploads a Package given as the uploadPackage command parameter, with a progress dialog fed by a
 * shared Monitor, and records whether the last run finished. The package file is wrapped in
 * MonitorInputStream and AbortableInputStream, so the bytes read update the monitor. The same
 * stream goes to the dialog and to the uploader. Callers read the outcome through isCompleted.
 */
package com.welvolin.continuity.controlcenter.view.deployment.command;

import com.welvolin.continuity.controlcenter.packager.DuplicatePackageException;
import com.welvolin.continuity.controlcenter.packager.Package;
import com.welvolin.continuity.controlcenter.packager.PackageUploader;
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

/**
 * Command for uploading packages.
 *
 */
public class PackageUploadCommand extends ActionCommand {
  public static final String PARAMETER = "uploadPackage";

  private static final String UPLOAD_PROGRESS = "remoteDeploymentWizard.packageSource.uploadPackage.progress";
  private static final String PROGRESS_UPLOADING_TITLE = UPLOAD_PROGRESS + ".title";
  private static final String PROGRESS_UPLOADING_HEADING = UPLOAD_PROGRESS + ".heading";
  private static final String PROGRESS_DESCRIPTION = UPLOAD_PROGRESS + ".description";
  private static final String PROGRESS_CANCEL = UPLOAD_PROGRESS + ".cancel";

  private static final String PROGRESS_STATE_UPLOADING = UPLOAD_PROGRESS + ".state.uploading";
  private static final String PROGRESS_STATE_DONE = UPLOAD_PROGRESS + ".state.done";

  private PackageUploader uploader;
  private Monitor monitor = new Monitor();
  /**
   * True before any run; each execution sets it to false up front and back to true only after the
   * upload and the done message succeed.
   */
  private boolean completed = true;

  public PackageUploadCommand(PackageUploader uploader) {
    this.uploader = uploader;
  }

  protected void doExecuteCommand() {
    Package aPackage = (Package) getParameter(PARAMETER);
    AbortableInputStream monitorStream = null;
    ProgressDialog progressDialog = null;
    // A null parameter or a missing file fails here, before completed is cleared and before the
    // try, so the flag keeps its previous value and no dialog is created.
    monitorStream = initialiseMonitorStream(aPackage.getFile());
    progressDialog = initProgressDialog(monitorStream);
    completed = false;
    try {
      progressDialog.showProgress();
      progressDialog.setMessage(ViewUtil.getMessage(PROGRESS_STATE_UPLOADING));
      uploader.upload(aPackage, monitorStream);
      progressDialog.setMessage(ViewUtil.getMessage(PROGRESS_STATE_DONE));

      // advance the progress a little once the upload has finished
      monitor.setBytesProcessed(monitor.getBytesProcessed() + 100);
      // Reached only if no exception came out of upload; a LicenseException or
      // DuplicatePackageException propagates with completed still false.
      completed = true;
    }
    catch (LicenseException e) {
      throw e;
    }
    catch (DuplicatePackageException e) {
      throw e;
    }
    catch (AbortedStreamException e) {
      // An aborted stream is swallowed, which leaves completed false for isCompleted to report.
      completed = false;
    }
    finally {
      // Runs on every exit from the try, including rethrown exceptions, so the monitor stops, the
      // stream closes and the dialog hides whatever the outcome.
      monitor.stopMonitoring();
      IOUtils.closeQuietly(monitorStream);
      progressDialog.hideProgress();
    }
  }

  /**
   * Returns <code>true</code> if the upload has completed.
   *
   * @return true if the command has completed
   */
  public boolean isCompleted() {
    return completed;
  }

  private ProgressDialog initProgressDialog(AbortableInputStream monitorStream) {
    return new ProgressDialog(ViewUtil.getMessage(PROGRESS_UPLOADING_TITLE),
                              ViewUtil.getMessage(PROGRESS_UPLOADING_HEADING),
                              ViewUtil.getMessage(PROGRESS_DESCRIPTION),
                              ViewUtil.getMessage(PROGRESS_CANCEL),
                              monitor,
                              monitorStream,
                              false);
  }

  private AbortableInputStream initialiseMonitorStream(File msiFile) {
    try {
      // The total is padded by 100 to match the bump after the upload: a 2000-byte file gives a
      // total of 2100, reading reaches 2000, and the extra 100 brings it to 2100.
      monitor.setTotalBytes(msiFile.length() + 100);
      monitor.setBytesProcessed(0);
      return new AbortableInputStream(new MonitorInputStream(new FileInputStream(msiFile), monitor));
    }
    catch (FileNotFoundException e) {
      throw new RuntimeException("Unable to init monitor stream", e);
    }
  }
}
