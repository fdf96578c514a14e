/*
 * Exports the JTable supplied by a TableProvider to a CSV file that the user picks.
 * doExecuteCommand fetches the table, asks getExportLocation for a target file, and hands both,
 * with the format strategy, to a TableCSVExportExecutor. A null table or a cancelled pick ends the
 * command without exporting. getExportLocation seeds the file chooser from the path stored in the
 * settings service under "lastCSVExportDir" and writes the chosen path back, so each export starts
 * where the previous one ended.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.csv.CSVExportStrategy;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

public class ExportTableCSVCommand extends ActionCommand
{
    private TableProvider tableProvider;
    private SettingsService settingsService;
    private CSVExportStrategy exportStrategy;

    /**
     * Constructor
     * @param tableProvider return the table to be exported.
     * @param exportStrategy the strategy to format the exported result.
     */
    public ExportTableCSVCommand(TableProvider tableProvider, CSVExportStrategy exportStrategy)
    {
        if(tableProvider == null)
        {
            throw new IllegalArgumentException("tableprovider may not be null");
        }
        this.tableProvider = tableProvider;
        // The settings service is looked up from the application context once, at construction;
        // only the table provider is checked, and the export strategy is stored as given.
        this.settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
        this.exportStrategy = exportStrategy;
    }

    @Override
    protected void doExecuteCommand()
    {
        JTable table = tableProvider.getTable();

        if(table == null)
        {
            return;
        }

        File csvFile = getExportLocation();
        if(csvFile == null)
        {
            return;
        }

        TableCSVExportExecutor executor = new TableCSVExportExecutor(table, csvFile , this.exportStrategy);

        executor.execute();
    }

    /**
     * Get the export location.
     * @return A File object pointing to the csv file.
     */
    protected File getExportLocation()
    {
        // The localized default file name is used whenever no previous CSV path is remembered.
        String csvFileName = ViewUtil.getMessage("exportCSV.filename");
        String dir = settingsService.read("lastCSVExportDir", null);

        // If the directory has not been set then use the default filename.
        if(dir == null)
        {
            dir = String.format("%s.csv", csvFileName);
        }
        // If the directory is set and not to a csv file then use the default filename.
        else if(!dir.endsWith(".csv"))
        {
            // Keeps the folder part of the stored path up to its last backslash and appends the
            // default name, e.g. "C:\exports\data" with the name "report" becomes
            // "C:\exports\report.csv".
            dir = dir.substring(0, dir.lastIndexOf("\\")) + String.format("\\%s.csv", csvFileName);
        }

        boolean overwrite = false;
        File file;

        // Repeats the chooser until the user accepts overwriting, picks a file that does not exist
        // yet, or cancels.
        do
        {
            JFrame parent = Application.instance().getActiveWindow().getControl();
            File f = new File(dir);

            // If the previous location is a directory then browse from it.
            if(f.isDirectory())
            {
                file = FileChooserUtils.showFileChooser(parent, "csv",
                        ViewUtil.getMessage("exportTableCSV.save"), "CSV (Comma delimited)", dir);
            }
            // Else use the previous file as the default selection.
            else
            {
                file = FileChooserUtils.showFileChooser(parent, "csv",
                      ViewUtil.getMessage("exportTableCSV.save"), "CSV (Comma delimited)", dir, f);
            }

            if(file == null)
            {
                // The chooser was dismissed, so null is returned at once and the stored location
                // is left unchanged.
                return file;
            }

            if(!file.getAbsolutePath().endsWith(".csv"))
            {
                // Forces the extension, e.g. a chosen "out" becomes "out.csv"; the existence check
                // below then applies to the name that will actually be written.
                file = new File(file.getAbsolutePath() + ".csv");
            }

            if(file.exists())
            {
                int answer = JOptionPane.showConfirmDialog(
                                 Application.instance().getActiveWindow().getControl(),
                                 ViewUtil.getMessage("export.fileexists.message"),
                                 ViewUtil.getMessage("export.fileexists.title"),
                                 JOptionPane.YES_NO_CANCEL_OPTION,
                                 JOptionPane.QUESTION_MESSAGE,
                                 ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE)
                             );

                // Yes leaves the loop with the file; No keeps overwrite false, so the chooser
                // opens again; Cancel sets overwrite only to leave the loop and clears the file so
                // null is returned. Closing the dialog matches no case, so overwrite stays false
                // and the chooser also reopens.
                switch(answer)
                {
                    case JOptionPane.YES_OPTION : overwrite = true;
                        break;
                    case JOptionPane.NO_OPTION : overwrite = false;
                        break;
                    case JOptionPane.CANCEL_OPTION :
                        overwrite = true;
                        file = null;
                        break;
                }
            }
            else
            {
                overwrite = true;
            }
        }
        while(!overwrite);

        // Only remember the location if a file was chosen.
        if(file != null)
        {
            // The full file path is stored, not just its folder, so on the next export the last
            // file is the default selection in the chooser.
            settingsService.write("lastCSVExportDir", file.getAbsolutePath());
        }

        return file;
    }

}
