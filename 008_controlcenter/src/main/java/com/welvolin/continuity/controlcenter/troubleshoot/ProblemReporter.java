/*
 * Gathers troubleshooting files for a request and either attaches them to a message in the desktop
 * mail client or packs them into one zip at a path the caller chooses. Both public methods go
 * through getTroubleShootingFiles. It builds a host zip with control center info, server info and
 * optional logs, then an agents zip, then a stack trace log when the request carries a trace. The
 * delegate produces each file and supplies the shared addZipEntry helper. Both setters must have
 * been called before either public method runs.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.exception.DesktopMailException;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.richclient.application.Application;
import org.springframework.stereotype.Component;

/**
 * Collects troubleshooting information and either mails or exports it.
 */
@Component
public class ProblemReporter {

    /**
     * Source of every individual file; both public paths depend on it.
     */
    private ProblemReporterDelegate problemReporterDelegate;
    private TroubleShootingMailMessageGenerator mailMessageGenerator;
    /**
     * The %s is replaced by the current server's name, so server "alpha" gives "alpha
     * troubleshooting.zip".
     */
    public static final String TROUBLESHOOTING_ZIP_FILENAME = "%s troubleshooting.zip";

    @Autowired
    public void setTroubleShootDelegate(ProblemReporterDelegate problemReporterDelegate) {
        this.problemReporterDelegate = problemReporterDelegate;
    }

    @Autowired
    public void setMailMessageGenerator(TroubleShootingMailMessageGenerator mailMessageGenerator) {
        this.mailMessageGenerator = mailMessageGenerator;
    }

    /**
     * Collects the files first, so any failure while building them propagates as is. Only
     * attaching and opening the desktop mail client are wrapped into DesktopMailException.
     * Attachments are passed as canonical path strings.
     */
    public void generateMail(TroubleShootingInfoRequest request) {
        List<String> files = toStringArray(getTroubleShootingFiles(request));

        Message message = mailMessageGenerator.generate(request);

        try {
            message.setAttachments(files);
            Desktop.mail(message);
        }
        catch (Exception e) {
            // The thrown exception carries only the localized text for the
            // problemReporter.mail.error key.
            throw new DesktopMailException(ViewUtil.getMessage("problemReporter.mail.error"));
        }
    }

    /**
     * Writes every collected file as an entry of one zip at the given path, so the host and agent
     * zips appear as nested zips. Only IOException from writing becomes ClientException here.
     */
    public void exportTroubleShootingInfo(File file, TroubleShootingInfoRequest troubleShootingInfoRequest) {
        try {
            createZIPFile(getTroubleShootingFiles(troubleShootingInfoRequest), file);
        }
        catch (IOException e) {
            throw new ClientException("Unable to export trouble shooting info", e);
        }
    }

    /**
     * Order is fixed: host zip, agents zip, then the stack trace log. The trace is added only when
     * it is not null, empty or whitespace-only.
     */
    private List<File> getTroubleShootingFiles(TroubleShootingInfoRequest troubleShootingInfoRequest) {
        List<File> files = new ArrayList<File>();

        files.add(getHostTroubleshootingFile(troubleShootingInfoRequest));

        files.add(problemReporterDelegate.getAgentsInfo(troubleShootingInfoRequest));

        if (StringUtils.isNotBlank(troubleShootingInfoRequest.getExceptionStackTrace()))
            files.add(problemReporterDelegate.generateStackTraceLog(troubleShootingInfoRequest.getExceptionStackTrace()));

        return files;
    }

    /**
     * Builds a nested zip in the temp directory, named after the current server. For example,
     * server "alpha" gives "alpha troubleshooting.zip" with the "welvolin-" prefix. It is removed
     * when the JVM exits.
     */
    private File getHostTroubleshootingFile(TroubleShootingInfoRequest troubleShootingInfoRequest) {
        List<File> files = new ArrayList<File>();
        File zipFile = null;
        try {
            // Assumes the running application is a ControlCenterApplication; any other type throws
            // ClassCastException, which the catch below wraps.
            ControlCenterApplication application = (ControlCenterApplication) Application.instance();
            Server server = application.getCurrentServer();

            File tmpDir = FileUtils.getTempDirectory();
            zipFile = FileUtil.getTempFile("welvolin-", String.format(TROUBLESHOOTING_ZIP_FILENAME, server.getName()), tmpDir);
            // The temp zip is cleaned up when the JVM exits, not after the mail or export
            // completes.
            zipFile.deleteOnExit();

            files.add(problemReporterDelegate.getControCenterTroubleShootInfo());
            files.add(problemReporterDelegate.getServerTroubleShootInfo());

            // Logs are fetched only when retrieval is requested and the day count is positive;
            // zero or negative days skip both logs.
            if (troubleShootingInfoRequest.isRetrieveLogs() && troubleShootingInfoRequest.getNumberOfDaysLogs() > 0) {
                File controlCenterLog = problemReporterDelegate.getControlCenterLog();
                // A file with length 0, which includes a file that does not exist, is left out, so
                // a failed or refused log download adds nothing.
                if (controlCenterLog.length() > 0)
                    files.add(controlCenterLog);

                File serverLogs = problemReporterDelegate.getServerLogs(troubleShootingInfoRequest.getNumberOfDaysLogs());
                if (serverLogs.length() > 0)
                    files.add(serverLogs);
            }

            // createZIPFile skips null or missing files, so partial results still produce a zip.
            createZIPFile(files, zipFile);
        }
        catch (Exception e) {
            // Any failure, including one from the delegate or the server lookup, is wrapped into
            // ClientException.
            throw new ClientException("Unable to export trouble shooting info", e);            
        }

        return zipFile;
    }

	/**
	 * Overwrites the target file, and each entry is named only by the file's name. Closing the
	 * stream in finally is what finishes the archive, on success and on failure alike.
	 */
	private void createZIPFile(List<File> files, File zipFile) throws IOException {
		ZipOutputStream zipOutput = null;
        try {
            FileOutputStream fileOutput = new FileOutputStream(zipFile);

            zipOutput = new ZipOutputStream(new BufferedOutputStream(fileOutput));

			for (File file : files) {
                // Null or missing files are skipped rather than failing the whole zip.
                if (file != null && file.exists()) {
                    ProblemReporterDelegate.addZipEntry(zipOutput, file);
                }
			}

			zipOutput.flush();
		}
        finally {
            IOUtils.closeQuietly(zipOutput);
        }
	}

    /**
     * Converts each file to its canonical path for the mail attachment list; an IOException from
     * path resolution is rethrown unchecked.
     */
    private List<String> toStringArray(List<File> files) {
        try {
            List<String> result = new ArrayList<String>();
            for (File file : files) {
                result.add(file.getCanonicalPath());
            }

            return result;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
