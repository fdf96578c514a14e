/*
 * Produces the individual troubleshooting files in the JVM temp directory. These are a control
 * center info file built from version, build id, logged-in user and all system properties, and a
 * server info file from the remote admin service. It also zips control center logs, server logs,
 * agent logs and per-agent host details, and writes a stack trace log. Log downloads are HTTP
 * POSTs built by the invoker request executor, while host details and server info come from remote
 * services. Fixed file names mean each call overwrites the previous file of the same kind.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.config.ControlCenterContinuityConfiguration;
import com.welvolin.continuity.controlcenter.spring.remoting.HttpInvokerRequestExecutor;
import com.welvolin.continuity.core.admin.LogsRetriever;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.troubleshoot.ServerTroubleShootInfo;
import com.welvolin.continuity.core.troubleshoot.TroubleShootInfo;
import com.welvolin.continuity.core.user.UserHostProperties;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Delegate service for troubleshooting.
 */
@Component
public class ProblemReporterDelegate {
    private static final Logger log = Logger.getLogger(ProblemReporterDelegate.class);
    /**
     * Here the %s is filled with a username or group name rather than a server name.
     */
    public static final String TROUBLESHOOTING_ZIP_FILENAME = "%s troubleshooting.zip";

    private ControlCenterContinuityConfiguration controlCenterConfiguration;
    private LogsRetriever logsRetriever;
    private RemoteAdminService adminService;
    private RemoteUserService userService;
    private HttpInvokerRequestExecutor httpInvokerRequestExecutor;
    /**
     * Read once when the class loads; every generated file lands directly in this directory.
     */
    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
    private InfoFileGenerator infoFileGenerator;
    /**
     * Width to which each label in the agent info text is right-padded.
     */
    private static final int ALIGNMENT_COLUMN = 20;

    @Autowired
    public void setControlCenterConfiguration(ControlCenterContinuityConfiguration controlCenterConfiguration) {
        this.controlCenterConfiguration = controlCenterConfiguration;
    }

    @Autowired
    public void setAdminService(RemoteAdminService adminService) {
        this.adminService = adminService;
    }

    @Autowired
    public void setLogsRetriever(LogsRetriever logsRetriever) {
        this.logsRetriever = logsRetriever;
    }

    @Autowired
    public void setHttpInvokerRequestExecutor(@Qualifier("httpInvokerRequestExecutor") HttpInvokerRequestExecutor httpInvokerRequestExecutor) {
        this.httpInvokerRequestExecutor = httpInvokerRequestExecutor;
    }

    @Autowired
    public void setInfoFileGenerator(InfoFileGenerator infoFileGenerator) {
        this.infoFileGenerator = infoFileGenerator;
    }

    @Autowired
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    /**
     * Fills a fresh info object with application and environment properties, then lets
     * InfoFileGenerator write it to a file.
     */
    public File getControCenterTroubleShootInfo() {
        TroubleShootInfo troubleShootInfo = new TroubleShootInfo();

        addApplicationProperties(troubleShootInfo);
        addEnvironmentProperties(troubleShootInfo);

        return infoFileGenerator.generateControlCenterInfo(troubleShootInfo);
    }

    /**
     * Zips the log files found in the configured logs directory, asking the retriever for a span
     * of 1. Any failure becomes ClientException, and the stream is closed in finally either way.
     */
    public File getControlCenterLog() {
        ZipOutputStream zipOutput = null;
        File zipFile = new File(TEMP_DIR, "controlcenterlog.zip");
        try {
            File[] logFiles = logsRetriever.retrieveLogs(controlCenterConfiguration.getLogsDirectory(), 1);

            // Marked for deletion on exit before writing, so even a partly written zip is removed
            // when the JVM ends.
            zipFile.deleteOnExit();
            zipOutput = new ZipOutputStream(new FileOutputStream(zipFile));

            for (int i = 0; i < logFiles.length; i++) {
                addZipEntry(zipOutput, logFiles[i]);
            }

            zipOutput.flush();
        }
        catch (Exception e) {
            throw new ClientException("Unable to get control center log", e);
        }
        finally {
            IOUtils.closeQuietly(zipOutput);
        }

        return zipFile;
    }

    /**
     * When the server is unreachable, the RemoteAccessException is only logged and null is passed
     * to generateServerInfo, so a file is still produced. Any other exception is rethrown
     * unchecked.
     */
    public File getServerTroubleShootInfo() {
        ServerTroubleShootInfo troubleShootInfo = null;
        try {
            troubleShootInfo = adminService.getTroubleShootInfo();
        } catch (RemoteAccessException e) {
            log.error("Unable to get server troubleshoot info as server might be unavailable", e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return infoFileGenerator.generateServerInfo(troubleShootInfo);
    }

    /**
     * For example, 3 days posts numberOfDays=3 to "/logs/retrieve" and returns serverlogs.zip.
     */
    public File getServerLogs(int numberOfDays) {
        return getLogs(true, new NameValuePair("numberOfDays", "" + numberOfDays));
    }

    /**
     * Fetches host properties for the request's user ids and writes one text entry per agent into
     * a zip named by getUserTroubleshootingFile. It then optionally nests the agent log zip
     * inside. An IOException is logged and rethrown as ClientException.
     */
    public File getAgentsInfo(TroubleShootingInfoRequest troubleShootingInfoRequest) {
        ZipOutputStream zipOutput = null;
        List<Integer> users = new ArrayList<Integer>();

        for (User user : troubleShootingInfoRequest.getUsers()) {
            users.add(user.getId());
        }

        try {
            List<UserHostProperties> items = userService.getUserHostProperties(users);
            File zipFile = getUserTroubleshootingFile(items);
            zipFile.deleteOnExit();

            try {
                zipOutput = new ZipOutputStream(new FileOutputStream(zipFile));
                for (UserHostProperties item : items) {
                    // The username is trimmed, so " ops1 " gives the entry "ops1-agent-info.txt";
                    // two agents with the same trimmed name would need the same entry name.
                    String fileName = createHostFileName(item);
                    ZipEntry entry = new ZipEntry(fileName);
                    // Starting a new entry ends the previous one, so no explicit closeEntry is
                    // needed between agents.
                    zipOutput.putNextEntry(entry);

                    zipOutput.write(generateAgentInfoContent(item));
                }

                // Agent logs are requested only when retrieval is on, the day count is positive
                // and at least one user is selected.
                if (troubleShootingInfoRequest.isRetrieveLogs() && troubleShootingInfoRequest.getNumberOfDaysLogs() > 0 && troubleShootingInfoRequest.getUsers().size() > 0) {
                    File agentLogs = getAgentLogs(troubleShootingInfoRequest.getNumberOfDaysLogs(), troubleShootingInfoRequest.getUsers());
                    // An empty or absent download, from a refused connection or non-200 reply, is
                    // not added.
                    if (agentLogs.length() > 0) {
                        addZipEntry(zipOutput, agentLogs);
                    }
                }

                zipOutput.flush();
            }
            finally {
                IOUtils.closeQuietly(zipOutput);
            }

            return zipFile;
        }
        catch (IOException ioe) {
            log.error("Unable to generate agent info zip", ioe);
            throw new ClientException("Unable to get control center log", ioe);
        }
    }

    /**
     * Adds the file to the zip as an entry named by the file's name; the problem reporter zips
     * its files through this too.
     */
    static void addZipEntry(ZipOutputStream zipOutput, File file) throws IOException {
        // Copies the file in 2048-byte chunks into a new entry named by the file's name alone,
        // without its directory. The entry is left open; the next putNextEntry or the caller's
        // close ends it. Only the input stream is closed here.
        final int BUFFER = 2048;
        byte data[] = new byte[BUFFER];

        BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file), BUFFER);
        try {
            ZipEntry entry = new ZipEntry(file.getName());
            zipOutput.putNextEntry(entry);

            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                zipOutput.write(data, 0, count);
            }
        }
        finally {
            IOUtils.closeQuietly(origin);
        }
    }

    /**
     * A single item names the zip after its username, and items that all share one group are named
     * after that group. Anything else, including an empty list, gets "Multiple User
     * Troubleshooting.zip".
     */
    private File getUserTroubleshootingFile(List<UserHostProperties> items) {
        String fileName = "Multiple User Troubleshooting.zip";

        if (items.size() == 1) {
            UserHostProperties userHost = items.get(0);
            fileName = String.format(TROUBLESHOOTING_ZIP_FILENAME, userHost.getUsername());
        }
        else if (isSameGroup(items)) {
            fileName = String.format(TROUBLESHOOTING_ZIP_FILENAME, items.get(0).getGroupName());
        }

        return new File(TEMP_DIR, fileName);
    }

    /**
     * Returns false for an empty list. Otherwise every group name is compared, ignoring case, with
     * the first, so "Sales" and "sales" count as the same group.
     */
    private boolean isSameGroup(List<UserHostProperties> items) {
        if (items.size() > 0) {
            String groupName = items.get(0).getGroupName();

            for (UserHostProperties user : items) {
                if (!user.getGroupName().equalsIgnoreCase(groupName))
                    return false;
            }
        }
        else
            return false;

        return true;
    }

    /**
     * Builds the agent text in memory using the platform default charset and CRLF line endings.
     * The first IP address gets the "IP address:" label, and each further address sits under a
     * blank label padded to the same column.
     */
    private byte[] generateAgentInfoContent(UserHostProperties item) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));

        writeLine(writer, "Username:", item.getUsername());
        writeLine(writer, "Computer name:", item.getComputerName());
        writeLine(writer, "Last seen:", item.getLastSeen());
        writeLine(writer, "Operating system:", item.getOperatingSystem());

        List<String> ipAddresses = item.getIpAddresses();
        if (ipAddresses.size() >= 1) {
            writeLine(writer, "IP address:", ipAddresses.get(0));

            for (int t = 1; t < ipAddresses.size(); t++) {
                writeLine(writer, "", ipAddresses.get(t));
            }
        }

        // Closing the writer flushes its buffered text into out; without it toByteArray could
        // return little or nothing.
        IOUtils.closeQuietly(writer);
        IOUtils.closeQuietly(out);

        return out.toByteArray();
    }

    /**
     * For example, "Username:" has 9 characters and is padded with 11 spaces to column 20 before
     * the value.
     */
    private void writeLine(Writer w, String title, String value) throws IOException {
        w.write(String.format("%s%s\r\n", makeHeader(title, ALIGNMENT_COLUMN), value));
    }

    private String makeHeader(String title, int alignmentCol) {
        return StringUtils.rightPad(title, alignmentCol);
    }

    private String createHostFileName(UserHostProperties item) {
        return item.getUsername().trim() + "-agent-info.txt";
    }

    /**
     * Sends the day count and a comma-separated id list, such as "4,7" for users 4 and 7, to the
     * agent log endpoint.
     */
    public File getAgentLogs(int numberOfDaysLogs, List<User> selectedUsers) {
        NameValuePair numberOfDaysParam = new NameValuePair("numberOfDays", ""+numberOfDaysLogs);
        NameValuePair userIdsParam = new NameValuePair("userIds", getUserIdsFromSelectedUsers(selectedUsers));

        boolean isServerLogs = false;
        return getLogs(isServerLogs, numberOfDaysParam, userIdsParam);
    }

    /**
     * Server logs are posted to "/logs/retrieve" and agent logs to "/logs/retrieve/agent", with
     * the parameters sent in the query string. On a non-200 status or a refused connection, the
     * file is returned without being written (an earlier download is removed first), so callers
     * check length() for content.
     */
    private File getLogs(boolean server, NameValuePair... parameters) {
        // The file is deleted before the request, so a failed call never returns stale content
        // from an earlier download.
        File file = new File(TEMP_DIR, server ? "serverlogs.zip" : "agentlogs.zip");
        file.deleteOnExit();
        file.delete();
        HttpMethod httpMethod = null;
        BufferedOutputStream output = null;

        try {
            httpMethod = httpInvokerRequestExecutor.createPostMethod("/logs/retrieve" + (server ? "" : "/agent"));
            // Parameters travel in the query string of the POST, not in its body.
            httpMethod.setQueryString(parameters);

            HttpClient client = new HttpClient();

            // A new HttpClient is created for every download.
            int status = client.executeMethod(httpMethod);
            if (status != HttpStatus.SC_OK) {
                log.error("Unable to retrieve logs. Server return code: " + status);
                return file;
            }

            output = new BufferedOutputStream(new FileOutputStream(file));

            InputStream input = httpMethod.getResponseBodyAsStream();
            byte[] buffer = new byte[2048];
            int bytesRead;

            while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            output.flush();
        }
        catch (ConnectException e) {
            log.error("Unable to retrieve logs as server might be down");
        }
        catch (Exception e) {
            throw new ClientException("Unable to retrieve logs", e);
        }
        finally {
            // The connection is released in every case, including the early return on a non-200
            // status.
            if (httpMethod != null) {
                httpMethod.releaseConnection();
            }
            IOUtils.closeQuietly(output);
        }

        return file;
    }

    private void addApplicationProperties(TroubleShootInfo troubleShootInfo) {
        troubleShootInfo.addApplicationProperty("welvolin.version", controlCenterConfiguration.getVersion());
        troubleShootInfo.addApplicationProperty("welvolin.buildID", controlCenterConfiguration.getBuildId());

        SecurityContext context = SecurityContextHolder.getContext();
        String loggedInUser = getLoggedInUser(context);
        // Falls back to a fixed text when no authentication is present.
        troubleShootInfo.addApplicationProperty("welvolin.loggedInUser", loggedInUser == null ? "No user currently logged in" : loggedInUser);
    }

    /**
     * Returns null when there is no security context or no authentication.
     */
    private String getLoggedInUser(SecurityContext context) {
        String username = null;
        if (context != null) {
            Authentication authentication = context.getAuthentication();
            if (authentication != null) {
                username = authentication.getName();
            }
        }

        return username;
    }

    private void addEnvironmentProperties(TroubleShootInfo info) {
        Properties properties = System.getProperties();

        for (Object key : properties.keySet()) {
            // Copies every system property; the cast assumes all keys are strings.
            info.addEnvironmentProperty((String)key, properties.getProperty((String)key));
        }
    }

    /**
     * Overwrites stacktrace.log in the temp directory using the platform default charset; any
     * IOException becomes ClientException.
     */
    public File generateStackTraceLog(String exceptionStackTrace) {
        File file = new File(TEMP_DIR, "stacktrace.log");

        try {
            FileUtils.writeStringToFile(file, exceptionStackTrace, Charset.defaultCharset().toString());
        }
        catch (IOException e) {
            throw new ClientException("Unable to generate stack trace log", e);
        }

        return file;
    }

    private String getUserIdsFromSelectedUsers(List<User> selectedUsers) {
        String userIds = "";

        for (User user : selectedUsers) {
            userIds += user.getId() + ",";
        }

        // The loop leaves a trailing comma, so ids 4 and 7 give "4,7," and chop turns that into
        // "4,7"; an empty list stays empty.
        userIds = StringUtils.chop(userIds);
        return userIds;
    }
}
