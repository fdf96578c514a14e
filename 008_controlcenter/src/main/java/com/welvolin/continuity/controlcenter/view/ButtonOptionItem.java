/*
 * Turns one command into an option item whose control is a single button; each time the control is
 * built, the command is first passed through the application's CommandConfigurer and the
 * configured result is kept.
 */
package com.welvolin.continuity.controlcenter.view;

import com.jidesoft.swing.JideButton;

import javax.swing.JComponent;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

/**
 * An option item that shows a single button for a command.
 * 
 */
public class ButtonOptionItem extends OptionItem {

	private AbstractCommand command;

	/**
	 * Default constructor.
	 */
	public ButtonOptionItem() {
		super("default", false);
	}

	public ButtonOptionItem(String id, AbstractCommand command) {
		super(id, false);
		this.command = command;

	}

	@Override
	public JComponent createControl() {
		return createButton();
	}
	
	/**
	 * The cast requires the command's default button factory to produce a JideButton, otherwise a
	 * ClassCastException is thrown.
	 */
	protected JideButton createButton() {
		command = ((CommandConfigurer) ApplicationServicesLocator.services()
				.getService(CommandConfigurer.class)).configure(command);
		return (JideButton) command.createButton();
	}
}
