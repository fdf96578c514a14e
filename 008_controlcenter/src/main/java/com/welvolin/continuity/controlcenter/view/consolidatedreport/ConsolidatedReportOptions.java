/*
 * Option view for the consolidated report editor; its control is a lazily created options panel
 * that holds the report currently shown. reload fetches a fresh copy of that report by id and
 * publishes it in a DisplayConsolidatedReportEvent with this view as the option view. A
 * RefreshConsolidatedReportEvent triggers reload only once the panel exists. Errors become
 * ExceptionEvents, and the object-change callbacks and refresh do nothing.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.event.DisplayConsolidatedReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.RefreshConsolidatedReportEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import javax.swing.JComponent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class ConsolidatedReportOptions extends OptionView implements ApplicationListener {

    /**
     * Null until setId is called.
     */
    private String id;

    private ConsolidatedReportOptionsPanel optionsPanel;

    /**
     * Sets the component id of the option view.
     * 
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    public ConsolidatedReportOptionsPanel getOptionsPanel() {

        if (optionsPanel == null) {
            // The editor and createControl share this one panel instance.
            optionsPanel = new ConsolidatedReportOptionsPanel();
        }

        return optionsPanel;
    }

    public ConsolidatedReport getConsolidatedReport() {
        return getOptionsPanel().getConsolidatedReport();
    }

    public void reload() {

        // With no current report, reload does nothing.
        if (getConsolidatedReport() != null) {

            try {

                RemoteReportingService reportingService = ApplicationContextUtils.getBean("reportingService",
                        RemoteReportingService.class);

                // Fetched again by the id of the report in the panel, so the display reflects
                // server-side changes.
                ConsolidatedReport report = reportingService.retrieveConsolidatedReport(getConsolidatedReport().getId());

                ApplicationContextUtils.publishEvent(new DisplayConsolidatedReportEvent(new ConsolidatedReportResult(
                        this, report)));

            } catch (Exception e) {
                // Service failures are published and not thrown to the event publisher.
                ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createControl() {
        return getOptionsPanel();
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    public void onNewObject(Object object) {
    }

    /**
     * {@inheritDoc}
     */
    public void onReplaceObject(Object oldObject, Object newObject) {

    }

    /**
     * {@inheritDoc}
     */
    public void onDeleteObject(Object object) {

    }

    /**
     * {@inheritDoc}
     */
    public void refresh() {

    }

    /**
     * {@inheritDoc}
     */
    public void onApplicationEvent(ApplicationEvent event) {

        // Checks the field, not getOptionsPanel, so refresh events that arrive before the panel
        // exists are ignored and do not create it.
        if (event instanceof RefreshConsolidatedReportEvent && this.optionsPanel != null) {

            reload();
        }

    }

}
