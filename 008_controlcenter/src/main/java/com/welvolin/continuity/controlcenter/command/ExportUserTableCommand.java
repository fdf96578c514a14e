/*
 * Export command for user tables that supplies no data template and no report template and selects
 * user entries with the XPath "/report/user". All other export behaviour comes from
 * AbstractExportTableCommand.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.TableEditorProvider;

/**
 * Base export command for a user item.
 */
public class ExportUserTableCommand extends AbstractExportTableCommand
{
    public ExportUserTableCommand(TableEditorProvider editorProvider, String progressId, String reportLocation)
    {
        // Uses "exportTableCommand" as the command id when the caller gives none.
        this("exportTableCommand", editorProvider, progressId, reportLocation);
    }

    public ExportUserTableCommand(String commandId, TableEditorProvider editorProvider, String progressId, String reportLocation)
    {
        super(commandId, editorProvider, progressId, reportLocation);
    }

    @Override
    protected String getDataTemplate()
    {
        return null;
    }

    @Override
    protected String getReportTemplate()
    {
        return null;
    }

    @Override
    protected String getXPath()
    {
        return "/report/user";
    }

}
