package com.welvolin.continuity.controlcenter.policy.imports;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.exception.ImportPoliciesException;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.springframework.richclient.application.Application;

/**
 * This class will provide an entry point for importing policies saved via an XML document.
 */
public class ImportPoliciesCommand extends ContextControllableActionCommand {

    private SettingsService settingsService;

    /**
     * Create a new instance of this class with the appropriate command id.
     */
    public ImportPoliciesCommand() {
        super("importPoliciesCommand");
        settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    /**
     * Returns null when the chooser is dismissed. The path is stored under "lastImportDir" only
     * when a file was actually chosen.
     */
    private File getImportLocation() {
        File file = FileChooserUtils.showRemeberingFileChooser(Application.instance()
            .getActiveWindow().getControl(), "xml", ViewUtil
            .getMessage("import.policy.open"), ViewUtil.getMessage("welvolin.policies"), false);

        if (file != null) {
            settingsService.write("lastImportDir", file.getAbsolutePath());
        }
        return file;
    }

    /**
     * {@inheritDoc}
     */
    protected void doExecuteCommand() {
        // Select a file
        File importLocation = getImportLocation();
        // A dismissed chooser ends the command quietly, with no error.
        if (importLocation == null) {
            return;
        }

        // Throws ImportPoliciesException for a missing file, so nothing is read or sent when the
        // file is absent.
        checkIfImportLocationExists(importLocation);

        // The whole file is read into memory before the executor starts. Clash handling and
        // retries all reuse this byte array.
        ImportPoliciesExecutor executor = new ImportPoliciesExecutor(getData(importLocation));
        executor.execute();
    }

    /**
     * Checks to see if the xml document that was supplied exists.
     * 
     * @param importLocation -
     *            the location of the xml file
     * @throws ImportPoliciesException -
     *             if the file does not exist
     */
    private void checkIfImportLocationExists(File importLocation) {
        if (!importLocation.exists()) {
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("Import file location : ");
            errorMsg.append((importLocation != null ? importLocation.getPath() : ""));
            errorMsg.append(" does not exist.");
            throw new ImportPoliciesException(errorMsg.toString());
        }
    }

    /**
     * Converts the xml document into a byte array.
     * 
     * @param importLocation -
     *            location of the xml document
     * @return a byte array representing the xml document
     */
    private byte[] getData(File importLocation) {
        try {
            return FileUtils.readFileToByteArray(importLocation);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, because doExecuteCommand declares no
            // exceptions.
            throw new ClientException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContextControllerId() {
        return "modeContextController";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContextControllerValue() {
        // The value handed to "modeContextController" is ServerMode.PRIMARY.
        return new ModeContext(ServerMode.PRIMARY);
    }

}
