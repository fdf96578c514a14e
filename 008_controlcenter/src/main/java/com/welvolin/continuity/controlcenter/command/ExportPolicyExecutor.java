package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * The Class ExportPolicyExecutor writes a policy XML to the chosen export location.
 * 
 * 
 */
public class ExportPolicyExecutor extends AbstractWorkerActionCommandExecutor {
    /** The Policy XML */
    private String policyXML;
    /** The export location. */
    private File exportLocation;

    /** Constructor for the policy export executor */
    public ExportPolicyExecutor(String policyXML, String progressId, File exportLocation) {
        this.policyXML = policyXML;
        this.exportLocation = exportLocation;
        setProgressTitleMessageKey(progressId);
    }

    @Override
    protected void executeInWorker() {

        // A null location means no file was chosen, so nothing is written.
        if (exportLocation == null) {
            return;
        }
        try {
            // Replaces any existing file. The command has already asked before overwriting, and a
            // write failure is published, not thrown.
            FileUtils.writeStringToFile(exportLocation, policyXML, "UTF-8");
        }
        catch (IOException e) {
            publishEvent(new ExceptionEvent(e));
        }
    }

    @Override
    protected void onFinish() {

    }

}
