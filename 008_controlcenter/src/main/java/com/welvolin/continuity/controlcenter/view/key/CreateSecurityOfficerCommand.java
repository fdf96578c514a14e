/*
 * Creates a SecurityOfficerDetailsForm, wraps it in a CreateSecurityOfficerDialog with this
 * command as the calling command, and shows it. Any exception raised while building or showing the
 * dialog is published as an ExceptionEvent instead of propagating.
 */
package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.setup.SecurityOfficerDetailsForm;

import org.springframework.richclient.command.ActionCommand;

public class CreateSecurityOfficerCommand extends ActionCommand {
    protected void doExecuteCommand() {
        try {
            //form for the dialog page
            SecurityOfficerDetailsForm form = new SecurityOfficerDetailsForm();
            CreateSecurityOfficerDialog dialog = new CreateSecurityOfficerDialog(form, this);
            dialog.showDialog();
        }
        catch(Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }    
}
