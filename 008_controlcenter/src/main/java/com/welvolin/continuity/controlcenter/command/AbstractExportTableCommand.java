package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.view.TableEditorProvider;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.io.File;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

/**
 * Exports the table of the provider's editor to an Excel file the user picks, through the report
 * templates and the data path the subclass names.
 */
public abstract class AbstractExportTableCommand extends ActionCommand {

    private final TableEditorProvider editorProvider;

    private final String progressId;

    private final String reportLocation;

    public AbstractExportTableCommand(String commandId, TableEditorProvider editorProvider, String progressId,
            String reportLocation) {
        super(commandId);
        this.editorProvider = editorProvider;
        this.progressId = progressId;
        this.reportLocation = reportLocation;
    }

    @Override
    protected void doExecuteCommand() {
        File exportLocation = FileChooserUtils.showFileChooser(Application.instance().getActiveWindow().getControl(),
                "xls", ViewUtil.getMessage("exportTableCommand.save"), ViewUtil.getMessage("exportTableCommand.file.type"));
        if (exportLocation != null) {
            new ExportExecutor(editorProvider.getTableEditor(), getDataTemplate(), getReportTemplate(), getXPath(),
                    progressId, exportLocation, new File(reportLocation)).execute();
        }
    }

    protected abstract String getDataTemplate();

    protected abstract String getReportTemplate();

    protected abstract String getXPath();
}
