/*
 * Prepares and opens the consolidated report configuration dialog. executeInWorker loads all
 * servers, all server groups and the current schedule, then turns the schedule into a time of day
 * and an enabled flag for a ConsolidatedReportConfigModel. onFinish opens the dialog only when
 * that model was built, and passes along the command given through setExecutingCommand.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportConfigDialog;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportConfigModel;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.schedule.SimpleSchedule;
import com.welvolin.continuity.server.consolidation.RemoteServerConsolidationService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.richclient.command.ActionCommand;

public class DisplayConsolidatedReportConfigExecutor
    extends AbstractWorkerActionCommandExecutor {
    private ConsolidatedReportConfigModel model; 
    
    /**
     * Forwarded to the dialog as its calling command; it stays null unless it is set.
     */
    private ActionCommand executingCommand;
    
    /**
     * @return the executingCommand
     */
    public ActionCommand getExecutingCommand() {
        return executingCommand;
    }

    /**
     * @param executingCommand the executingCommand to set
     */
    public void setExecutingCommand(ActionCommand executingCommand) {
        this.executingCommand = executingCommand;
    }

    protected void executeInWorker() {
        // Reset first so that a failure in this run leaves no model from an earlier run, and
        // onFinish then shows nothing.
        model = null;
        try {
            RemoteServerConsolidationService serverConsolidationService =
                ApplicationContextUtils.getBean(RemoteServerConsolidationService.class);
            
            RemoteReportingService reportingService =
                ApplicationContextUtils.getBean(
                        "reportingService",
                        RemoteReportingService.class);
            
            // TreeSet sorts by natural ordering, so Server and ServerGroup must be Comparable.
            // Entries that compare as equal are kept only once.
            Set<Server> servers = new TreeSet<Server>(
                    serverConsolidationService.retrieveAllServers());
            Set<ServerGroup> serverGroups = new TreeSet<ServerGroup>(
                    serverConsolidationService.retrieveAllServerGroups());
            ConsolidatedReportSchedule reportSchedule =
                reportingService.retrieveConsolidatedReportSchedule();
            
            boolean scheduleEnabled = false;
            // Only hour and minute are set below. The date, seconds and milliseconds keep the
            // current moment's values, so only the time of day carries meaning.
            Calendar cal = Calendar.getInstance();
            boolean initialConfiguration = false;
            
            if (reportSchedule != null) {
                scheduleEnabled = true;
                SimpleSchedule simpleSchedule = reportSchedule.getSchedule();
                // A stored schedule with hour 6 and minute 30 gives the model today at 06:30,
                // together with the schedule's own enabled flag.
                cal.set(Calendar.HOUR_OF_DAY, simpleSchedule.getHour());
                cal.set(Calendar.MINUTE, simpleSchedule.getMinute());
                scheduleEnabled = reportSchedule.isEnabled();
            } else {
                // No schedule exists yet, so the model defaults to 20:00, disabled, and is marked
                // as an initial configuration.
                cal.set(Calendar.HOUR_OF_DAY, 20);
                cal.set(Calendar.MINUTE, 0);
                initialConfiguration = true;
            }
            Date schedule = cal.getTime();
            
            model = new ConsolidatedReportConfigModel(
                    servers,
                    serverGroups,
                    schedule,
                    scheduleEnabled);
            model.setInitialConfiguration(initialConfiguration);
        } catch (Exception ex) {
            publishEvent(new ExceptionEvent(ex));
        }
    }

    protected void onFinish() {
        if (model != null) {
            ConsolidatedReportConfigDialog dialog = new ConsolidatedReportConfigDialog(model);
            dialog.setCallingCommand(executingCommand);
            dialog.showDialog();
        }
    }
}
