/*
 * Shows one consolidated report inside a scrollable panel and keeps a paired options view in step
 * with it. initialize takes a ConsolidatedReportResult and stores its option view. It hands the
 * report to both the options panel and the view panel, and it can start the manual-run command.
 * The view panel is built lazily and listens to the options panel's selections only if the options
 * are already known when it is built. The open, focus and close hooks publish the stored options
 * in events, so they publish null if initialize never received a result.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.CommandManager;
import org.springframework.richclient.command.TargetableActionCommand;

public class ConsolidatedReportEditor extends AbstractHeaderEditor {

    /**
     * getId returns this fixed id, so every instance reports the same one.
     */
    private static final String ID = "consolidatedReportEditor";

    /**
     * Taken from the last result passed to initialize and only read inside that method.
     */
    private ConsolidatedReport consolidatedReport;

    /**
     * The option view from the last result; the three lifecycle hooks send this same reference in
     * their events.
     */
    private ConsolidatedReportOptions options;

    private ConsolidatedReportPanel viewPanel;

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getContentControl() {

        // getViewPanel returns the same panel every time, so each call wraps that one panel in a
        // fresh scroll pane.
        JScrollPane scrollPane = new JScrollPane(getViewPanel());

        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Scroll by 10 pixels per arrow or wheel step instead of the scroll bar's default unit.
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);

        return scrollPane;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Icon getHeaderIcon() {
        return new ImageIcon(ViewUtil.getImage("consolidatedReports"));
    }

    private ConsolidatedReportPanel getViewPanel() {

        // The panel starts with an empty ConsolidatedReport and is filled later through
        // summarySelected.
        if (viewPanel == null) {

            viewPanel = new ConsolidatedReportPanel(new ConsolidatedReport());

            if (options != null) {
                // The listener is attached only here, when the panel is first built. If
                // getContentControl runs before initialize, options is still null and the panel is
                // never registered with the options panel.
                options.getOptionsPanel().addSelectionListener(viewPanel);
            }

        }

        return viewPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getControl() {

        JComponent contentPane = super.getControl();
        contentPane.setBackground(Color.WHITE);

        return contentPane;
    }

    public String getId() {
        return ID;
    }

    public void initialize(Object object) {

        // Any other argument type is ignored and leaves all fields unchanged.
        if (object instanceof ConsolidatedReportResult) {

            ConsolidatedReportResult result = (ConsolidatedReportResult) object;

            this.consolidatedReport = result.getConsolidatedReport();
            // The cast requires the result's option view to be a ConsolidatedReportOptions.
            this.options = (ConsolidatedReportOptions) result.getOptionView();

            if (this.consolidatedReport != null) {
                // Reached only with a report, and it then needs a non-null option view. With a
                // null report the options are still stored, but neither panel is updated.
                options.getOptionsPanel().setReport(consolidatedReport);
                getViewPanel().summarySelected(consolidatedReport);
            }

            // execute the manual report run command if requested
            if (result.isStartManualRun()) {

                // The command is found by id in the active window's command manager and run with
                // no target set.
                CommandManager commandManager = Application.instance().getActiveWindow().getCommandManager();
                TargetableActionCommand displayManualReportRunCommand = (TargetableActionCommand) commandManager
                        .getCommand("displayConsolidatedReportManualRunCommand");

                displayManualReportRunCommand.execute();
            }
        }
    }

    public void componentOpened() {
        // Opening and focusing publish the same event, so the options view is shown again each
        // time this editor regains focus.
        DisplayOptionsEvent optionsEvent = new DisplayOptionsEvent(this, options);
        getApplicationContext().publishEvent(optionsEvent);
    }

    public void componentFocusGained() {
        DisplayOptionsEvent optionsEvent = new DisplayOptionsEvent(this, options);
        getApplicationContext().publishEvent(optionsEvent);
    }

    public void componentClosed() {

        // Sends the same options reference so that listeners can close the view that was opened
        // for this editor.
        CloseOptionsEvent event = new CloseOptionsEvent(this, options);
        getApplicationContext().publishEvent(event);
    }
}
