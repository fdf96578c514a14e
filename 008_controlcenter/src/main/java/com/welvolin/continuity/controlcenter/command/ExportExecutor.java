package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.exception.ExportExcelException;
import com.welvolin.continuity.controlcenter.exception.LaunchException;
import com.welvolin.continuity.controlcenter.reports.DynamicReport;
import com.welvolin.continuity.controlcenter.view.TableEditor;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import org.springframework.remoting.RemoteAccessException;

/**
 * Executes the process of retrieving the desired table data and exporting the data to Excel
 * 
 */
public class ExportExecutor extends AbstractWorkerActionCommandExecutor {

    /**
     * A classpath resource, loaded anew on every export.
     */
    public static final String RESOURCE_BUNDLE = "/com/welvolin/continuity/controlcenter/main/messages-users.properties";

    /** The view with table data. */
    private TableEditor editor = null;
    private String dataTemplateLocation;
    private String reportTemplateLocation;
    private String xpath;
    /** The export location. */
    private File exportLocation;
    private File reportLocation;

    /**
     * Creates the executor.
     * 
     * @param editor
     *            the editor
     * @param dataTemplateLocation
     *            the data template location
     * @param reportTemplateLocation
     *            the jrxml filename
     * @param xpath
     *            the xpath
     * @param progressId
     *            the progress id
     * @param exportLocation
     *            the export location
     * @param reportLocation
     *            the compiled report location
     */
    public ExportExecutor(TableEditor editor, String dataTemplateLocation, String reportTemplateLocation,
            String xpath, String progressId, File exportLocation, File reportLocation) {
        this.editor = editor;
        this.dataTemplateLocation = dataTemplateLocation;
        this.reportTemplateLocation = reportTemplateLocation;
        this.xpath = xpath;
        this.exportLocation = exportLocation;
        this.reportLocation = reportLocation;
        setProgressTitleMessageKey(progressId);
    }

    @Override
    protected void executeInWorker() {
        ResourceBundle bundle = null;
        try (InputStream bundleStream = ExportExecutor.class.getResourceAsStream(RESOURCE_BUNDLE)) {
            bundle = new PropertyResourceBundle(bundleStream);
        }
        catch (IOException e) {
            // A bundle load failure is reported, but the export still continues, with a null
            // bundle.
            publishEvent(new ExceptionEvent(new JRException(
                    "Unable to load resource bundle " + RESOURCE_BUNDLE, e)));
        }
        try {
            // A null location means no file was chosen, so nothing is generated.
            if (exportLocation == null) {
                return;
            }

            DynamicReport report = new DynamicReport();
            report.setColumnSpec(editor.getTableColumnSpec());
            report.setResourceBundle(bundle);
            report.setData(editor.getFilteredData());
            JasperPrint jasperPrint = null;

            // There are three paths. With no compiled-report location, the report is built from
            // the templates every time. If the compiled file exists, it is reused. If it does not,
            // the report is compiled to that file first, so later runs take the reuse path.
            if (reportLocation == null) {
                jasperPrint = report.generate(dataTemplateLocation, reportTemplateLocation, xpath);
            }
            else if (reportLocation.exists()) {
                jasperPrint = report.generate(reportLocation, dataTemplateLocation, xpath);
            }
            else if (!reportLocation.exists()) {
                report.compile(dataTemplateLocation, reportTemplateLocation, reportLocation);
                jasperPrint = report.generate(reportLocation, dataTemplateLocation, xpath);
            }

            // The export must finish before the style reset and the launch, and any exception here
            // skips both.
            report.exportExcel(jasperPrint, exportLocation);
            try {
                report.resetExcelWorkbookCellStyle(exportLocation);
            }
            catch (Exception e) {
                // Catch exceptions during resettings cell styles in generated excel workbook,
                // do not throw here as it's not mission critical anyways.
            }
            // Excel opens only after the file is written and restyled.
            report.launchExcel(exportLocation);
        }
        catch (JRException e) {
            publishEvent(new ExceptionEvent(e));
        }
        catch (RemoteAccessException e) {
            publishEvent(new ExceptionEvent(e));
        }
        catch (TemplateException e) {
            publishEvent(new ExceptionEvent(e));
        }
        // if there are IO errors, wrap them in a JRException describing them as an
        // error generating report
        catch (IOException e) {
            publishEvent(new ExceptionEvent(new JRException("Error generating report", e)));
        }
        catch (LaunchException e) {
            publishEvent(new ExceptionEvent(e));
        }
        catch (ExportExcelException e) {
            publishEvent(new ExceptionEvent(e));
        }
    }

    @Override
    protected void onFinish() {

    }
}
