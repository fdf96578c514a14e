/*
 * Copies the installer file found by the detection object to a location the user picks, on a
 * background thread, with a progress dialog that can cancel the copy. The setter decides once
 * whether the command is visible. Execution checks again that the file exists, then starts the
 * worker. The worker asks for a target path, wraps the source stream to count bytes and allow
 * aborting, and copies it. A cancelled or failed copy deletes the partly written target. Any
 * failure comes back through done() and is published as an ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.packager.ExpressAgentInstallationDetection;
import com.welvolin.continuity.core.util.AbortableInputStream;
import com.welvolin.continuity.core.util.AbortedStreamException;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

import org.apache.commons.io.IOUtils;
import org.springframework.richclient.application.Application;
import org.springframework.util.StringUtils;

public class SaveInstallCommand extends ContextControllableActionCommand {
	private static final String PROGRESS_TITLE = "saveInstall.progress.title";
	private static final String PROGRESS_HEADING = "saveInstall.progress.heading";
	private static final String PROGRESS_MESSAGE = "saveInstall.progress.description";
	private static final String PROGRESS_CANCEL = "saveInstall.progress.cancel";
	
	private static final String SAVEDIALOG_COMMAND = "saveInstall.saveDialog.command";
	private static final String SAVEDIALOG_MSIFILE = "saveInstall.openSaveDialog.msiFile";
	
	private ExpressAgentInstallationDetection expressAgentDetection;
	
	/**
	 * Must be called before the command runs, since doExecuteCommand reads this field. Visibility
	 * is set only here, so a file that appears later does not make the command visible again.
	 */
	public void setExpressAgentDetection(ExpressAgentInstallationDetection expressAgentDetection){
		this.expressAgentDetection = expressAgentDetection;

		setVisible(expressAgentDetection.fileExists());
	}
	
	protected void doExecuteCommand() {
		// The file is checked again because it may have been removed after the setter ran.
		if(expressAgentDetection.fileExists()){
			SaveFileWorker fileWorker = new SaveFileWorker();
			fileWorker.execute();
		}else{
			throw new IllegalStateException("Unable to save express installation since it does not exist at location '" + 
										  expressAgentDetection.getExpressAgentMsiLocation() + "'");
		}
	}
	
	/**
	 * Opens the chooser with the source file's name already filled in. Returns the chosen absolute
	 * path, or null if the chooser gives back no file. A path without an extension gets ".msi"
	 * added, so "C:\out\agent" becomes "C:\out\agent.msi", while "agent.exe" is left as it is.
	 */
	public static String getSaveMSIFilePath(File expressAgentInstallation) {
		String currentFilename = expressAgentInstallation.getName();
		JFrame parent = Application.instance().getActiveWindow().getControl();
        
         File targetedMSIFile = FileChooserUtils.showFileChooser(parent,
    												  			 "msi",
    												   			 ViewUtil.getMessage(SAVEDIALOG_COMMAND),
    												   			 ViewUtil.getMessage(SAVEDIALOG_MSIFILE),
    										   					 null,
    										   					 new File(currentFilename));
         String destinationFile = null;
         String ext = null;
     	
  		if(targetedMSIFile != null){
  			destinationFile = targetedMSIFile.getAbsolutePath();
    		
    		ext = StringUtils.getFilenameExtension(destinationFile);
    		// A name ending in a dot has an empty extension, so "agent." becomes "agent..msi".
    		if(ext == null || ext.equals("")){
    			destinationFile = destinationFile + ".msi";
    		}
    		return destinationFile;
    	}else{
    		return null;
    	}	
	}
	
	private class SaveFileWorker extends SwingWorker{

		@Override
		protected Object doInBackground() throws Exception {
			File saveFile;
			Monitor monitor;
			InputStream expressAgentInputStream = null;
			OutputStream saveFileOutputStream = null;
			File expressAgentInstallation = null;
			ProgressDialog progressDialog = null;
			String saveFilePath = null;
			
			expressAgentInstallation = expressAgentDetection.getInstallationFile();
			saveFilePath = getSaveMSIFilePath(expressAgentInstallation);
			
			if(saveFilePath != null){
				saveFile = new File(saveFilePath);
				try{
					// The monitor's total is the source length in bytes, so progress is measured
					// against the whole file.
					monitor = new Monitor(expressAgentInstallation.length());
					expressAgentInputStream = new FileInputStream(expressAgentInstallation);
					expressAgentInputStream = new MonitorInputStream(expressAgentInputStream, monitor);
					// The abortable wrapper is applied last, so it is the stream that is both read
					// and cancelled. The cast passed to the dialog depends on this order.
					expressAgentInputStream = new AbortableInputStream(expressAgentInputStream);
				
					// Opening the output creates or truncates the target before any byte is
					// copied.
					saveFileOutputStream = new FileOutputStream(saveFile);
					
					progressDialog = new ProgressDialog(ViewUtil.getMessage(PROGRESS_TITLE),
														ViewUtil.getMessage(PROGRESS_HEADING),
														ViewUtil.getMessage(PROGRESS_MESSAGE),
														ViewUtil.getMessage(PROGRESS_CANCEL),
														monitor,
														(AbortableInputStream) expressAgentInputStream,
														true);
					progressDialog.showProgress();
					
					// Cancelling from the dialog makes the abortable stream throw
					// AbortedStreamException partway through this copy.
					IOUtils.copy(expressAgentInputStream, saveFileOutputStream);
				}catch(AbortedStreamException ae){
					// A cancel removes the partial target and ends normally, so done() reports
					// nothing.
					IOUtils.closeQuietly(saveFileOutputStream);
					saveFile.delete();
					return null;
				}catch(IOException ie){
					// As on an abort, a target this copy has opened is removed, so no partial file
					// remains. A target that was never opened is left as it was.
					if(saveFileOutputStream != null){
						IOUtils.closeQuietly(saveFileOutputStream);
						saveFile.delete();
					}
					// Wrapping lets done() receive this failure as the cause of an
					// ExecutionException.
					throw new RuntimeException(ie);
				}finally{
					// Both streams are closed on every path, including after the quiet close in a
					// catch branch.
					IOUtils.closeQuietly(expressAgentInputStream);
					IOUtils.closeQuietly(saveFileOutputStream);
					
					// The dialog is hidden on success, cancel and failure alike.
					if(progressDialog != null) 
						progressDialog.hideProgress();
				}
			}
			
			// A cancelled chooser reaches here without creating any file.
			return null;
		}
		
		@Override
		protected void done() {
			// A failed copy is reported to the user.
			try{
				get();
			}catch(ExecutionException e){
				// The worker's own exception is published where possible, so a copy failure shows
				// up as the RuntimeException that wraps the IOException.
				ApplicationContextUtils.publishEvent(new ExceptionEvent(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
			}catch(InterruptedException e){
				// Restores the interrupt flag that was cleared when the exception was thrown.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Ties this command's availability to the mode context controller, using a fresh ModeContext
	 * value on each call.
	 */
	@Override
	public String getContextControllerId() {
		return "modeContextController";
	}

	@Override
	public Context getContextControllerValue() {
		return new ModeContext();
	}
}
