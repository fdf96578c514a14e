/*
 * Builds an option item control holding one button per command, in array order, right-aligned on a
 * transparent panel so the parent background shows through; each command is configured through the
 * application's CommandConfigurer before its button is made.
 */
package com.welvolin.continuity.controlcenter.view;

import com.jidesoft.swing.JideButton;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.factory.jide.JideButtonFactory;

/**
 * An option item that shows a right-aligned row of buttons, one per command.
 * 
 */
public class ButtonsOptionItem extends OptionItem {

	private AbstractCommand[] commands;

	public ButtonsOptionItem(String id, AbstractCommand[] commands) {
		super(id, false);
		this.commands = commands;
	}

	@Override
	public JComponent createControl() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.setOpaque(false);

		for (AbstractCommand command : commands) {
			// Reassigning the loop variable only changes the local reference, so the array keeps
			// the commands as passed in.
			command = ((CommandConfigurer) ApplicationServicesLocator.services()
					.getService(CommandConfigurer.class)).configure(command);
			// An explicit JideButtonFactory is passed so the cast to JideButton holds.
			JideButton button = (JideButton) command
					.createButton(new JideButtonFactory());
			panel.add(button);
		}
		return panel;
	}
}
