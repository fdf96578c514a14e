/*
 * Renders troubleshooting info into text files in the system temp directory using FreeMarker
 * templates loaded from the troubleshoot package on the classpath. Server info and control center
 * info each put the info object under "info" and render their own template. A null server info
 * instead writes a fixed message to the server file. Each file is named after its template, so
 * repeated calls overwrite the same file, and it is marked for deletion when the JVM exits. Errors
 * are logged and the file is still returned, possibly empty or partial.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.util.ConfigurationFactory;
import com.welvolin.continuity.core.troubleshoot.ServerTroubleShootInfo;
import com.welvolin.continuity.core.troubleshoot.TroubleShootInfo;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class InfoFileGenerator {

    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
    private static final String SERVER_INFO_TEMPLATE = "server-info.txt";
    private static final String CONTROLCENTER_INFO_TEMPLATE = "controlcenter-info.txt";

    // create Freemarker configuration instance
    private Configuration cfg = ConfigurationFactory.createConfiguration();
    private static final Logger log = Logger.getLogger(InfoFileGenerator.class);

    public InfoFileGenerator() {
        // Templates are resolved relative to this package path on the classpath, so the template
        // names above must exist there.
        cfg.setTemplateLoader(new ClassTemplateLoader(InfoFileGenerator.class, "/com/welvolin/continuity/controlcenter/troubleshoot"));
    }

    public File generateServerInfo(ServerTroubleShootInfo troubleShootInfo) {
        if (troubleShootInfo == null) {
            // Writes to the same file name as a normal server report, so callers receive one file
            // whether or not server info was obtained.
            return generateServerNotAvailableInfo(SERVER_INFO_TEMPLATE);
        }
        Map<String, Object> dataModel = new HashMap<String, Object>();
        dataModel.put("info", troubleShootInfo);

        return generateShared(dataModel, SERVER_INFO_TEMPLATE);
    }

    public File generateControlCenterInfo(TroubleShootInfo troubleShootInfo) {

        // Put the info object into the root
        Map<String, Object> dataModel = new HashMap<String, Object>();
        dataModel.put("info", troubleShootInfo);

        return generateShared(dataModel, CONTROLCENTER_INFO_TEMPLATE);
    }

    private File generateShared(Map<String, ?> dataModel, String templateFile) {

        // Two server reports in a row produce the same path, holding only the latest content.
        File outputFile = new File(TEMP_DIR, templateFile);

        outputFile.deleteOnExit();

        // Generate the file
        BufferedWriter output = null;
        try {
            Template template = cfg.getTemplate(templateFile);
            output = new BufferedWriter(new FileWriter(outputFile));
            template.process(dataModel, output);
            output.flush();
        } catch (Exception e) {
            log.error("Unable to generate troubleshoot info", e);
            // The finally block still closes the writer. If opening the FileWriter failed, the
            // returned file may not exist.
            return outputFile;
        } finally {
            // A null writer, left when opening failed, is ignored here.
            IOUtils.closeQuietly(output);
        }

        return outputFile;
    }

    private File generateServerNotAvailableInfo(String templateFile) {

        File outputFile = new File(TEMP_DIR, templateFile);

        outputFile.deleteOnExit();

        // Generate the file
        BufferedWriter output = null;
        try {
            output = new BufferedWriter(new FileWriter(outputFile));
            output.write(
                    "Server info cannot be produce as server is currently unavailable/error connecting to server");
            output.flush();
        } catch (Exception e) {
            log.error("Unable to generate server not available info", e);
            return outputFile;
        } finally {
            IOUtils.closeQuietly(output);
        }

        return outputFile;
    }
}
