/*
 * Asks for an editor that shows a license: OpenEditorEvent stores the LicenseModel, and getLicense
 * casts getObject back to that type.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.license.LicenseModel;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayLicenseEvent extends OpenEditorEvent {
	
	private static final long serialVersionUID = -299806948327866820L;
	
	public DisplayLicenseEvent(LicenseModel license) {
		super(license);
	}

	public LicenseModel getLicense() {
		return (LicenseModel)getObject();
	}
}
