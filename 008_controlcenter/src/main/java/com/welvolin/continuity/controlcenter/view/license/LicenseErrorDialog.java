/*
 * Message dialog for license errors that accepts either plain text or a Message. Its cancel
 * command is given the "closeCommand" face, so the dismiss button is presented as a close action.
 */
package com.welvolin.continuity.controlcenter.view.license;

import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;

import java.awt.Window;

import org.springframework.richclient.core.Message;

public class LicenseErrorDialog extends ControlCenterMessageDialog
{

	private static final String CLOSE_FACE_DESCRIPTOR_ID = "closeCommand";

	public LicenseErrorDialog(String title, Window parent, String message)
	{
		super(title, parent, message);
	}

	public LicenseErrorDialog(String title, Window parent, Message message)
	{
		super(title, parent, message);
	}

	protected String getCancelCommandId()
	{
		return CLOSE_FACE_DESCRIPTOR_ID;
	}

}
