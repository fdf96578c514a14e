/*
 * Opens the mail configuration dialog, prefilled from the server. On each execution, createModel
 * fetches the MailConfigurationDTO from the server configuration service. It flattens the email,
 * schedule and feedback parts and the recipient list into a MailConfigurationModel, adding the
 * active groups from the user service except the one named application. The model and both
 * services go to a MailConfigurationForm, which is shown in a MailConfigurationDialog. Any
 * exception raised while building the model or showing the dialog is published as an
 * ExceptionEvent instead of propagating, so no dialog appears when the server calls fail.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.smtpconfig.MailConfigurationDialog;
import com.welvolin.continuity.controlcenter.view.smtpconfig.MailConfigurationForm;
import com.welvolin.continuity.controlcenter.view.smtpconfig.MailConfigurationModel;
import com.welvolin.continuity.controlcenter.view.smtpconfig.ReportRecipientTableModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.report.config.EmailSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.FeedbackSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.core.domain.report.config.MailConfigurationDTO;
import com.welvolin.continuity.core.domain.report.config.ScheduleSettingsDTO;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

/**
 * 
 * Triggers the smtp configuration dialog.
 *
 */

public class MailConfigurationCommand extends ActionCommand {

	/**
	 * Command id handed to ActionCommand; the framework identifies and configures this command by
	 * it.
	 */
	private static final String ID = "smtpConfigCommand";
	
	/**
	 * Both services are looked up from the application context when the command is constructed,
	 * after the superclass constructor has run, and are reused on every execution.
	 */
	private RemoteServerConfigurationService serverConfigurationService = ApplicationContextUtils.getBean("serverConfigurationService",RemoteServerConfigurationService.class);
	private RemoteUserService userService = ApplicationContextUtils.getBean("userService",RemoteUserService.class);
	/**
	 * Default Constructor.
	 */
	public MailConfigurationCommand() {
		super(ID);
	}

	/* (non-Javadoc)
	 * @see org.springframework.richclient.command.AbstractCommand#doExecuteCommand()
	 */
	@Override
	protected void doExecuteCommand() {
		try {
			MailConfigurationModel model = createModel();
			MailConfigurationForm form = new MailConfigurationForm(model, serverConfigurationService,userService);
			MailConfigurationDialog dialog = new MailConfigurationDialog(form, this);
			
			dialog.showDialog();
		} catch (Exception e) {
			// Failures are reported through the application event mechanism rather than thrown to
			// the caller of the command.
			ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
		}
	}

	/**
     * Create a MailConfigurationModel from the retrieved MailConfigurationDTO from
     * the server and the result of getAllSystemGroups().
     * 
     * @return the mail configuration model
     */
    private MailConfigurationModel createModel() {
    	MailConfigurationDTO mailConfigurationDTO = serverConfigurationService.getMailConfigurationSettings();
    	
    	EmailSettingsDTO emailSettingsDTO = mailConfigurationDTO.getEmailSettingsDTO();
    	// The recipient DTOs become the rows of a table model instead of being passed as a plain
    	// list.
    	ReportRecipientTableModel reportRecipients = new ReportRecipientTableModel(mailConfigurationDTO.getReportRecipientDTOs());
    	ScheduleSettingsDTO scheduleSettingsDTO = mailConfigurationDTO.getScheduleSettingsDTO();
    	FeedbackSettingsDTO feedbackSettingsDTO = mailConfigurationDTO.getFeedbackSettingsDTO();
    	
    	
    	// Arguments are positional, so their order must match the MailConfigurationModel
    	// constructor. The feedback flag is passed negated, so an enabled feedback setting arrives
    	// as false.
    	MailConfigurationModel model= new MailConfigurationModel(emailSettingsDTO.getHostName(),emailSettingsDTO.getPort(),
                emailSettingsDTO.getUsername(),emailSettingsDTO.getPassword(),emailSettingsDTO.getFromAddress(),
                reportRecipients,scheduleSettingsDTO.isBusinessReportDaily(),
                scheduleSettingsDTO.isBusinessReportWeekly(),scheduleSettingsDTO.isTechnicalReportDaily(),
                scheduleSettingsDTO.isTechnicalReportWeekly(),scheduleSettingsDTO.isConsolidatedReportDaily()
                ,scheduleSettingsDTO.isConsolidatedReportWeekly(),!feedbackSettingsDTO.isEnableFeedback(),
                emailSettingsDTO.getSecurityProtocol(),emailSettingsDTO.isAnonymous(),getAllSystemGroups());
    	return model;
    }

    /**
     * Get all groups in the system. Filter out the 'application' group as this should not be shown to the user.
     * 
     * @return group list
     */
    private List<GroupDTO> getAllSystemGroups() {
        List<GroupDTO> result = new ArrayList<GroupDTO>();
      
        Collection<Group> systemGroups = userService.retrieveActiveGroups();
        
        // Add each active group to the result.
        Iterator<Group> groups = systemGroups.iterator();
        while (groups.hasNext()) {
            Group group = groups.next();
            // Filter out the application group
            if (group.getDisplayName().equalsIgnoreCase("application")) {
                continue;
            }
            // Only the id and display name are carried into the DTO, in the order the service's
            // collection iterates.
            result.add(new GroupDTO(group.getId(), group.getDisplayName()));
        }
            
        return result;
    }
}
