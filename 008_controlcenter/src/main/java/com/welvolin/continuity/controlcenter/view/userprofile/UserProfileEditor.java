/*
 * Shows one user's profile as an editor. initialize receives the UserProfileModel, attaches the
 * injected option view and announces it, and the content is a UserProfilePanel created on first
 * request. Focus and close publish display and close events for that same option view, so
 * setOptionView must have been called before initialize.
 */
package com.welvolin.continuity.controlcenter.view.userprofile;

import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.springframework.beans.factory.annotation.Required;

/**
 * Represents the user profile editor
 */
public class UserProfileEditor extends AbstractHeaderEditor {
	private UserProfileModel userProfileModel;
	private UserProfilePanel userProfilePanel;
	private OptionView optionView;

	/**
	 * {@inheritDoc}
	 */
	public void initialize(Object editorObject) {
		// The editor object must be a UserProfileModel, or the cast throws ClassCastException.
		this.userProfileModel = (UserProfileModel) editorObject;
		this.optionView.setEditor(this);
		getApplicationContext().publishEvent(
				new DisplayOptionsEvent(this, optionView));

	}

	@Required
	public void setOptionView(final OptionView optionView) {
		this.optionView = optionView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDisplayName() {
		// Title and header use the same message, filled with the model's name.
		return ViewUtil.getMessage("profile.editor.heading",
				new Object[] { userProfileModel.getName() });
	}

	/**
	 * @see com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor#getContentControl()
	 */
	@Override
	public JComponent getContentControl() {
		return getUserProfilePanel();
	}

	/**
	 * @see com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor#getHeaderText()
	 */
	@Override
	protected String getHeaderText() {
		return ViewUtil.getMessage("profile.editor.heading",
				new Object[] { userProfileModel.getName() });
	}

	/**
	 * @see com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor#getHeaderIcon()
	 */
	@Override
	protected Icon getHeaderIcon() {
		return new ImageIcon(ViewUtil.getImage("profile"));
	}
	
	public String getId() {
		// For example, user 7 with user name alice yields "User Profile (7) (alice)".
		return String.format("User Profile (%s) (%s)",
				userProfileModel.getUser().getId(),
				userProfileModel.getUser().getUserName());
	}

	/**
	 * Each time the editor regains focus, its option view is announced again.
	 */
	public void componentFocusGained() {
		DisplayOptionsEvent event = new DisplayOptionsEvent(this, optionView);
		getApplicationContext().publishEvent(event);
	}

	public void componentClosed() {
		CloseOptionsEvent event = new CloseOptionsEvent(this, optionView);
		getApplicationContext().publishEvent(event);
	}

	/**
	 * Gets the user profile panel.
	 * 
	 * @return The user profile panel.
	 */
	protected UserProfilePanel getUserProfilePanel() {
		// The panel is created once and reused on later calls.
		if (userProfilePanel == null) {
			userProfilePanel = new UserProfilePanel(userProfileModel);
		}
		return userProfilePanel;
	}

}
