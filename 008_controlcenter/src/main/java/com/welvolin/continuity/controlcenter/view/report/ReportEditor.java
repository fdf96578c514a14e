/*
 * Shows one report in an editor: initialize stores the ReportView, and the other methods read its
 * id, title and printed report from it, so initialize must run before any of them.
 */
package com.welvolin.continuity.controlcenter.view.report;

import com.welvolin.continuity.controlcenter.reports.ReportView;
import com.welvolin.continuity.controlcenter.reports.ReportViewer;

import javax.swing.JComponent;

import net.sf.jasperreports.view.JRViewer;

import org.springframework.richclient.application.docking.jide.editor.AbstractEditor;

/**
 * Acts as the editor for Report instances. Will display the content viewer for
 * a report.
 *
 */
public class ReportEditor extends AbstractEditor {

    private JRViewer viewer;
    protected ReportView reportView;

    public String getId() {
        return reportView.getReportId();
    }

    public void initialize(Object editorObject) {
        reportView = (ReportView) editorObject;
    }
    
    /**
     * Builds the viewer on the first call only and returns that same component on later calls.
     */
    public JComponent getControl() {
        if (viewer == null) {
            viewer = new ReportViewer(reportView.getJasperPrint());
        }
        return viewer;
    }

    @Override
    public String getDisplayName() {
        return reportView.getReportTitle();
    }

    /**
     * The title serves as both display name and description.
     */
    public String getDescription() {
        return reportView.getReportTitle();
    }


}
