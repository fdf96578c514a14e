/*
 * Builds a modal dialog with a heading banner, a message line, a progress bar and an optional
 * cancel button, parented to the active application window when there is one. Every constructor
 * chains to the eight-argument one. That constructor lays out the components and, given a Monitor,
 * registers listeners that move the bar and can rewrite the message as the monitor reports
 * progress. Showing, hiding and the text setters post their work with invokeLater, so any thread
 * may call them. Pressing cancel or closing the window calls abort on the Abortable when one is
 * given.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.client.common.util.JGradientPanel;
import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorListener;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;

/**
 * Modal progress dialog with a heading, a message, a progress bar and an
 * optional cancel button.
 */
public class ProgressDialog extends JDialog
{

	private JLabel headingLabel;
	private JLabel messageLabel;
	private JProgressBar progressBar;
	private Abortable abortable;
	private JButton cancelButton;
	private String messageStatusKey;

	public ProgressDialog(Monitor monitor, Abortable abortable, boolean isCancelable)
	{
		// Uses the login texts for title, heading and message, with the shared cancel label.
		this(ViewUtil.getMessage("progressDialog.login"), ViewUtil.getMessage("progressDialog.login.in.progress"), ViewUtil.getMessage("progressDialog.progress.message"),
				ViewUtil.getMessage("COMMON_UI_CANCEL_BUTTON"), monitor, abortable, isCancelable);
	}

	public ProgressDialog(String title, String heading, String message)
	{
		// With no monitor the bar is indeterminate; cancelable is true, but with no Abortable the
		// cancel button is built hidden.
		this(title, heading, message, null, null, null, true);
	}

	public ProgressDialog(String title, String heading, String message, Monitor monitor)
	{
		this(title, heading, message, null, monitor, null, true);
	}

	public ProgressDialog(String title, String heading, String message, String cancelText, Abortable abortable, boolean isCancelable)
	{
		this(title, heading, message, cancelText, null, abortable, isCancelable);
	}

	public ProgressDialog(String title, String heading, String message, String cancelText, Monitor monitor, Abortable abortable, boolean isCancelable)
	{
		this(title, heading, message, cancelText, monitor, abortable, isCancelable, null);
	}

	public ProgressDialog(String title, String heading, String message, String cancelText, Monitor monitor, Abortable abortable,  boolean isCancelable, String messageStatusKey)
	{
		// Call super constructor
		super(resolveParentFrame(), title, true);

		// Initialise state
		this.abortable = abortable;
		// The status key only takes effect together with a monitor; see the listener registration
		// below.
		this.messageStatusKey = messageStatusKey;

		// Set the initial dimensions
		setSize(400, 225);

		// One handler serves both the cancel button and the window-closing event.
		AbortHandler abortHandler = new AbortHandler();

		// Create the heading with matching background image
		headingLabel = new JLabel(heading);
		headingLabel.setFont(headingLabel.getFont().deriveFont(Font.BOLD, 16f));
		headingLabel.setForeground(Color.WHITE);

		RepeatImagePanel headingPanel = new RepeatImagePanel(new ImageIcon(ViewUtil.getImage("general.progress.header")));
		headingPanel.setLayout(new FormLayout("8dlu, fill:pref:grow, 8dlu", "52px"));
		CellConstraints cc = new CellConstraints();
		headingPanel.add(headingLabel, cc.xy(2, 1));

		// Create a divider (separator)
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

		// Create the remaining components
		messageLabel = new JLabel(message);
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(250, 25));
		// Without a monitor nothing reports a percentage, so the bar animates instead.
		progressBar.setIndeterminate(monitor == null);
		if( isCancelable)
		{
			cancelButton = new JButton(cancelText);
			cancelButton.setOpaque(false);
			// Shown only when there is something to abort; the window-closing path is wired either
			// way.
			cancelButton.setVisible(abortable != null);
			cancelButton.addActionListener(abortHandler);
		}
		JGradientPanel progressPanel = new JGradientPanel();
		// Rows: 2 holds banner and separator, 4 the message aligned to the bottom, 6 the bar
		// aligned to the top, 8 the cancel button, with 8dlu gaps between.
		progressPanel.setLayout(new FormLayout("8dlu, fill:pref:grow, 8dlu",
				"0px, pref, 8dlu, pref:grow, 8dlu, pref:grow, 8dlu, pref, 8dlu"));
		progressPanel.setGradientDirection(JGradientPanel.GradientDirection.VERTICAL);
		progressPanel.setColor1(new Color(253, 253, 253));
		progressPanel.setColor2(new Color(218, 218, 218));
		// Layout the components
		progressPanel.add(headingPanel, cc.xy(2, 2));
		progressPanel.add(separator, cc.xyw(1, 2, 3));
		progressPanel.add(messageLabel, cc.xy(2, 4, "center, bottom"));
		progressPanel.add(progressBar, cc.xy(2, 6, "center, top"));
		// Row 8 gets the button only when cancelable, since otherwise cancelButton is null.
		if(isCancelable)
			progressPanel.add(cancelButton, cc.xy(2, 8, "center, bottom"));

		// Add the main content to the dialog
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(headingPanel, BorderLayout.NORTH);
		contentPane.add(progressPanel, BorderLayout.CENTER);

		setContentPane(contentPane);

		// Add a monitor listener if one has been provided
		if (monitor != null)
			monitor.addModelListener(new ProgressUpdate());
		
		// Add a message status listener if one has been provided
		if (messageStatusKey != null && monitor != null)
			monitor.addModelListener(new MessageStatusUpdate());

		// Add the appropriate listener
		if (isCancelable)
			addWindowListener(abortHandler);
	}

	/**
	 * Allows the caller to enable/disable the abort button
	 * 
	 * @param enable
	 *            true if the button should be enabled
	 */
	public void setAbortedButtonEnabled(boolean enable)
	{
		// Without a cancel button this does nothing.
		if (cancelButton != null) 
        	cancelButton.setEnabled(enable);
	}

	/**
	 * Shows the dialog
	 */
	public void showProgress()
	{
		// Posting to the event thread lets the caller return at once instead of waiting on the
		// modal setVisible, which returns only after the dialog is closed.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JideSwingUtilities.centerWindow(ProgressDialog.this);
				setVisible(true);
			}
		});
	}

	/**
	 * Hides the dialog
	 */
	public void hideProgress()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setVisible(false);
				// dispose releases the dialog's native window resources after hiding it.
				dispose();
			}
		});
	}

	/**
	 * Sets the heading text
	 */
	public void setHeading(final String heading)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				headingLabel.setText(heading);
			}
		});
	}

	/**
	 * Sets the message text
	 */
	public void setMessage(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				messageLabel.setText(message);
			}
		});
	}

	private static JFrame resolveParentFrame()
	{
		// With no loaded application or no active window the parent is null, so the dialog has no
		// owner, as when run from main.
		ApplicationWindow activeWindow = Application.isLoaded() ? Application.instance().getActiveWindow() : null;
		return activeWindow == null ? null : activeWindow.getControl();
	}

	/**
	 * Update listener to update the dialog when the monitor changes
	 */
	private class ProgressUpdate implements MonitorListener
	{
		public void modelChanged(final Monitor model)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// getPercentage feeds the bar's default range of 0 to 100.
					progressBar.setValue(model.getPercentage());
				}
			});
		}
	}

	/**
	 * Update listener to update the dialog when the monitor changes
	 */
	private class MessageStatusUpdate implements MonitorListener
	{
		public void modelChanged(final Monitor model)
		{
			// The text is formatted on the monitor's thread with bytes processed and total bytes
			// as the two arguments; only the label update is posted to the event thread.
			String messageStatus = ViewUtil.getMessage(messageStatusKey, new Object[] {model.getBytesProcessed(), model.getTotalBytes()});
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					messageLabel.setText(messageStatus);
				}
			});
		}
	}

	/**
	 * Abort handler listening for window or button presses
	 */
	private class AbortHandler extends WindowAdapter implements ActionListener
	{
		/**
		 * The button and window closing reach the same abort call, and with no Abortable both do
		 * nothing.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (abortable != null)
				abortable.abort();
		}

		public void windowClosing(WindowEvent e)
		{
			if (abortable != null)
				abortable.abort();
		}
	}

	/**
	 * Main program for testing the dialog
	 */
	public static void main(String[] args) throws Exception
	{
		// Set the look and feel
		UIManager.setLookAndFeel(WindowsLookAndFeel.class.getName());

		// Uses the login constructor with no monitor, so the bar stays indeterminate, and with a
		// no-op Abortable, so the cancel button is visible.
		final ProgressDialog dialog = new ProgressDialog(null, new Abortable()
		{
			public void abort()
			{
			}
		}, true);

		// Add window close listener
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dialog.hideProgress();
			}
		});

		dialog.showProgress();
	}
}
