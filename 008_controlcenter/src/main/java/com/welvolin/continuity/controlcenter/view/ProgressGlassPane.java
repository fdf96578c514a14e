/*
 * Covers a frame with a translucent dark layer showing a message, a progress bar and a cancel
 * button stacked in the center. A Monitor, when given, drives the bar through a listener that
 * posts each update to the event thread. The cancel button calls abort on the Abortable. Unlike
 * the dialog, showProgress, hideProgress and setMessage act on the components directly and do not
 * post to the event thread.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.client.common.util.BlockingGlassPane;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorListener;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressGlassPane extends BlockingGlassPane
{
	private JLabel messageLabel;
	private JProgressBar progressBar;
	private JButton cancelButton;
	private Monitor monitor;
	private Abortable abortable;

	public ProgressGlassPane(Monitor monitor, Abortable abortable)
	{
		// Uses the shared glass pane message and the shared cancel label.
		this(ViewUtil.getMessage("progressGlassPane.message"), ViewUtil.getMessage("COMMON_UI_CANCEL_BUTTON"), monitor, abortable);
	}

	public ProgressGlassPane(String message, String cancelText, Monitor monitor, Abortable abortable)
	{
		this.monitor = monitor;
		this.abortable = abortable;

		// Initialise the components
		initComponents(message, cancelText);

		// Add the monitor listener
		if(monitor != null)
		{
			monitor.addModelListener(new ProgressUpdate());
		}
	}

	private void initComponents(String message, String cancelText)
	{
		// All three components share column 1 in rows 1 to 3, so GridBagLayout centers the stack
		// in the pane.
		setLayout(new GridBagLayout());

		setBackground(Color.DARK_GRAY);
		// Non-opaque so Swing paints no solid background; paintComponent draws the translucent
		// fill itself.
		setOpaque(false);

		messageLabel = new JLabel(message);
		messageLabel.setForeground(Color.WHITE);
		// Without a monitor the bar stays at 0, since it is not made indeterminate.
		progressBar = new JProgressBar();

		cancelButton = new JButton(cancelText);
		cancelButton.setOpaque(false);
		cancelButton.addActionListener(new CancelAction());

		GridBagConstraints labelC = new GridBagConstraints();
		labelC.gridx = 1;
		labelC.gridy = 1;

		GridBagConstraints progressBarC = new GridBagConstraints();
		progressBarC.gridx = 1;
		progressBarC.gridy = 2;
		// The weight and fill let the bar stretch horizontally with 4 pixels of side inset, while
		// the label and button keep their preferred sizes.
		progressBarC.weightx = 0.8;
		progressBarC.fill = GridBagConstraints.BOTH;
		progressBarC.insets = new Insets(2, 4, 2, 4);

		GridBagConstraints cancelButtonC = new GridBagConstraints();
		cancelButtonC.gridx = 1;
		cancelButtonC.gridy = 3;

		add(messageLabel, labelC);
		add(progressBar, progressBarC);
		add(cancelButton, cancelButtonC);
	}

	public void showProgress()
	{
		setVisible(true);
	}

	public void hideProgress()
	{
		setVisible(false);
	}

	/**
	 * Sets the message text
	 */
	public void setMessage(final String message)
	{
		messageLabel.setText(message);
	}

	@Override
	public void requestFocus()
	{
		// Focus goes to the cancel button so keyboard input reaches it while the pane is up.
		cancelButton.requestFocus();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		// Only the clip area is filled, so a partial repaint does not cover the whole pane.
		Rectangle clip = g.getClipBounds();
		// The background is drawn at 65% opacity over whatever lies beneath.
		AlphaComposite alpha = AlphaComposite.SrcOver.derive(0.65f);
		Composite composite = g2.getComposite();
		g2.setComposite(alpha);
		g2.setColor(getBackground());
		g2.fillRect(clip.x, clip.y, clip.width, clip.height);
		// The previous composite is restored before further painting so the children are not drawn
		// translucent.
		g2.setComposite(composite);
		super.paintComponent(g);
	}

	/**
	 * Update listener to update the progress bar when the monitor changes
	 */
	private class ProgressUpdate implements MonitorListener
	{
		public void modelChanged(final Monitor model)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					progressBar.setValue(model.getPercentage());
				}
			});
		}
	}

	/**
	 * Handler responsible for handling cancel button presses.
	 */
	private class CancelAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (abortable != null)
				abortable.abort();
		}
	}

	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Test frame");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(400, 300);

		JPanel contentPane = new JPanel();
		// Built with no monitor and no Abortable, so the bar never moves and cancel does nothing.
		final ProgressGlassPane glasspane = new ProgressGlassPane(null, null);
		glasspane.setVisible(false);
		frame.setGlassPane(glasspane);
		JButton button = new JButton("Start progress");
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				System.out.println("Click");
				glasspane.setVisible(true);
			}
		});
		contentPane.add(button);
		frame.setContentPane(contentPane);
		frame.setVisible(true);
	}
}
