/*
 * Asks the user to confirm cancelling the license. On confirmation it fetches the
 * "licenseDelegate" bean from the Spring context and calls cancelLicense. Any exception is
 * published as an ExceptionEvent instead of being thrown out of onConfirm.
 */
package com.welvolin.continuity.controlcenter.view.license;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.license.LicenseDelegate;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Dimension;

/**
 * {@link CancelActivationDialog} asks for confirmation before cancelling the license.
 */
public class CancelActivationDialog extends ControlCenterConfirmationDialog 
{

    public CancelActivationDialog() 
    {
        super(ViewUtil.getMessage("cancelActivationDialog.confirmation.required"), null, ViewUtil.getMessage("cancelActiviationDialog.are.you.sure.cancel", new Object[0]));
    }

    @Override
	protected void onAboutToShow() {
    	super.onAboutToShow();
    }
    
    protected Dimension getPreferredSize() {
    	// A fixed 450 by 80 preferred size, whatever the length of the message.
    	return new Dimension(450, 80);    	
    }
    
  protected void onConfirm() {
    // The bean is looked up anew on each confirmation instead of being held in a field.
    LicenseDelegate licenseDelegate = (LicenseDelegate) ApplicationContextUtils.getBean("licenseDelegate", LicenseDelegate.class);
	  try {
		licenseDelegate.cancelLicense();
	} catch (Exception e) {
		ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
	}
  }
    
}
