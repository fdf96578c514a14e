/*
 * Uploads an agent update package file to the server and activates it while a cancellable progress
 * dialog is shown. initiateUpdate wraps the file in a stream chain that counts bytes into the
 * shared Monitor and can be aborted from the dialog. It then interrogates, uploads and activates
 * in that order, because the upload metadata and the activation both need the product name and
 * version found by interrogation. The monitor total is the file length plus 100, and the final 100
 * is added only after activation, so progress reaches the total only once every step has
 * succeeded. Cancelling ends quietly, while IO failures are published as an ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.update;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.exception.AgentUpdateException;
import com.welvolin.continuity.controlcenter.packager.Package;
import com.welvolin.continuity.controlcenter.packager.PackageInterrogator;
import com.welvolin.continuity.controlcenter.packager.PackageUploader;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.util.AbortableInputStream;
import com.welvolin.continuity.core.util.AbortedStreamException;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorInputStream;
import com.welvolin.continuity.server.update.RemoteUpdateService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class AgentUpdateDelegate {

	private PackageInterrogator packageInterrogator;
	
	private PackageUploader packageUploader;
	
	private RemoteUpdateService updateService;
	
	/**
	 * One Monitor is shared by every call; initialiseMonitor resets its counts before each upload.
	 */
	private Monitor monitor = new Monitor();
	
	public void initiateUpdate(File msiFile) {
		
		InputStream monitoredInputStream = null;
		ProgressDialog progressDialog = null;
		
		try {
			// The null argument is simply overwritten; the result is always the
			// AbortableInputStream, which the cast on the next line depends on.
			monitoredInputStream = initialiseMonitor(msiFile, monitoredInputStream);
			progressDialog = new ProgressDialog("Uploading", "Updating Agent", ViewUtil.getMessage("agentUpdate.progress.description"), ViewUtil.getMessage("agentUpdate.progress.cancel"), monitor, (AbortableInputStream) monitoredInputStream, true);
			progressDialog.showProgress();
			
			progressDialog.setMessage(ViewUtil.getMessage("agentUpdate.uploadState.interogating"));
			PackageInterrogator.InterrogationResult result = packageInterrogator.interrogate(msiFile);
			
			progressDialog.setMessage(ViewUtil.getMessage("agentUpdate.uploadState.uploading"));
			// The upload reads from the wrapped stream rather than the file, so its bytes are
			// counted and the dialog can abort it.
			packageUploader.upload(new Package(msiFile, getMetadata(result)), monitoredInputStream);
			
			progressDialog.setMessage(ViewUtil.getMessage("agentUpdate.uploadState.activating"));
			updateService.activateUpdate(result.getProductVersion(), result.getProductName());
			
			progressDialog.setMessage(ViewUtil.getMessage("agentUpdate.uploadState.done"));
			// For a 5000-byte file the total is 5100; if the upload read the whole stream, the
			// count is 5000 here and this step brings it to 5100.
			monitor.setBytesProcessed(monitor.getBytesProcessed() + 100);

		} catch (AbortedStreamException e) {
			// Upload was aborted; nothing to report
		} catch (IOException e) {
			// A FileNotFoundException from initialiseMonitor is also an IOException and ends up
			// here, before any dialog exists.
			ApplicationContextUtils.publishEvent(new ExceptionEvent(new AgentUpdateException("Unable to perform agent update.", e)));
		} finally {
			// Runs on success, abort and failure alike; the dialog is null and skipped when
			// opening the file failed.
			monitor.stopMonitoring();
			IOUtils.closeQuietly(monitoredInputStream);
			if (progressDialog != null) {
				progressDialog.hideProgress();
			}
		}
		
	}
	
	private Map<String, String> getMetadata(PackageInterrogator.InterrogationResult interrogationResult) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("type", Package.Type.UPDATE.name());
		result.put("product", interrogationResult.getProductName());
		result.put("version", interrogationResult.getProductVersion());
		// Boolean.toString gives the string true.
		result.put("overwriteExisting", new Boolean(true).toString());
		return result;
	}
	
	private InputStream initialiseMonitor(File msiFile, InputStream monitoredInputStream) throws FileNotFoundException {
		// The extra 100 is reserved for the steps after the upload, so the bar cannot show
		// complete when only the file bytes are done.
		monitor.setTotalBytes(msiFile.length() + 100);
		monitor.setBytesProcessed(0);
		monitoredInputStream = new FileInputStream(msiFile);
		monitoredInputStream = new MonitorInputStream(monitoredInputStream, monitor);
		// The abortable wrapper is outermost, so it is the stream the dialog receives and can
		// cancel reads on.
		monitoredInputStream = new AbortableInputStream(monitoredInputStream);
		return monitoredInputStream;
	}
	
	public void setPackageInterrogator(PackageInterrogator packageInterrogator) {
		this.packageInterrogator = packageInterrogator;
	}
	
	public void setPackageUploader(PackageUploader packageUploader) {
		this.packageUploader = packageUploader;
	}
	
	public void setRemoteUpdateService(RemoteUpdateService remoteUpdateService) {
		this.updateService=remoteUpdateService;
	}
}
