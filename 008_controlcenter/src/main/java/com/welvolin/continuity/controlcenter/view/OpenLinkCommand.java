/*
 * Opens in the system browser a URL that is read from a message key each time the command runs.
 */
package com.welvolin.continuity.controlcenter.view;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.richclient.command.ActionCommand;

/**
 * Opens an url defined by a message key in the default web browser.
 */
public class OpenLinkCommand extends ActionCommand {
	
	private static final Logger log = Logger.getLogger(OpenLinkCommand.class);
	
	private final String urlKey;
	
	public OpenLinkCommand(String commandId, String urlKey) {
		super(commandId);
		this.urlKey = urlKey;
	}
	
	public OpenLinkCommand(String urlKey) {
		super();
		this.urlKey = urlKey;
	}
	
	@Override
	protected void doExecuteCommand() {
		// The browse call is deferred with invokeLater onto the Swing event thread, and the
		// message is looked up only when it runs.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				String link = ViewUtil.getMessage(urlKey);
				try {
					Desktop.getDesktop().browse(new URI(link));
				} catch (Exception e1) {
					log.warn("Failed to open link: " + link, e1);
				}
			}
			
		});
	}
}
