/*
 * Base for panels shown as the message of a JOptionPane: the constructor installs the panel into
 * the prototype pane, and showDialog wraps that pane in a dialog owned by the active window,
 * blocks until it closes, then hands the chosen option to onClose and returns it.
 */
package com.welvolin.continuity.controlcenter.view;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;

/**
 * CustomOptionPane is a base class for panels that are shown as the message
 * of a modal JOptionPane
 * 
 */
public abstract class CustomOptionPane extends JPanel {

	protected String title;
	protected JOptionPane prototype;

	protected CustomOptionPane(String title, JOptionPane prototype) {
		this.title = title;
		this.prototype = prototype;
		prototype.setMessage(this);
	}

	protected void onClose(Object option) {

	}

	/**
	 * Returns null when the application is not loaded or has no active window.
	 */
	protected static JFrame resolveParentFrame() {
		ApplicationWindow activeWindow = Application.isLoaded() ? Application
				.instance().getActiveWindow() : null;
		return activeWindow == null ? null : activeWindow.getControl();
	}

	public Object showDialog() {
		Component parentComponent = resolveParentFrame();

		JDialog dialog = prototype.createDialog(parentComponent, title);
		// update icon used for dialog :
		if (parentComponent instanceof Frame)
			dialog.setIconImage(((Frame) parentComponent).getIconImage());
		dialog.setVisible(true);
		dialog.dispose();

		// Read only after the modal dialog has closed; it is null if the window was closed without
		// choosing.
		Object option = prototype.getValue();
		this.onClose(option);
		return option;
	}
}
