package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.jidesoft.swing.JideSwingUtilities;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class is the main panel for the Alert console.
 */
public class AlertConsolePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private AlertBanner alertBanner = null;

	private JPanel pnlCenter = null;

	private JLabel lblGeneralMessage = null;

	private JLabel lblDescriptionText = null;

	private JLabel lblDescription = null;

	private JButton btnShowHideDetails = null;

	private JPanel pnlCenterNorth = null;

	private JScrollPane scrlDetails = null;

	private JTextArea txtDetails = null;

	private JPanel pnlDetails = null;

	/**
	 * Height in pixels that the dialog grows by when details are shown and shrinks by when they
	 * are hidden.
	 */
	private int detailsSize = 150; // Details height in pixels. 

	// These are the default show and hides details button labels.
	private String showDetailsText = ViewUtil.getMessage("alertconsole.showdetails");

	private String hideDetailsText = ViewUtil.getMessage("alertconsole.hidedetails");

	private String message;

	private String details;

	private JButton btnClose = null;

	/**
	 * This is the default constructor
	 */
	public AlertConsolePanel() {
		super();
		initialize();
	}
	
	public AlertConsolePanel(String message, String details) {
		// Calls this() first so the components exist before the setters write into them.
		this();
		setMessage(message);
		setDetails(details);
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
		// The label shows the default message until this is called.
		getLblDescription().setText(message);
	}

	/**
	 * @return the details
	 */
	public String getDetails() {
		return details;
	}

	/**
	 * @param details the details to set
	 */
	public void setDetails(String details) {
		this.details = details;
		getTxtDetails().setText(details);
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getAlertBanner(), BorderLayout.NORTH);
		this.add(getPnlCenter(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes alertBanner	
	 * 	
	 * @return AlertBanner	
	 */
	private AlertBanner getAlertBanner() {
		// Each component is built once, on first call, and then shared by every later caller.
		if (alertBanner == null) {
			alertBanner = new AlertBanner();
			alertBanner.setTitle(ViewUtil.getMessage("alertconsole.criticalerror.banner"));
			// Under BorderLayout NORTH only the height of 66 holds; the width stretches to the
			// panel.
			alertBanner.setPreferredSize(new Dimension(193, 66));
			alertBanner.setBackground(Color.white);
		}
		return alertBanner;
	}

	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new BorderLayout());
			pnlCenter.add(getPnlCenterNorth(), BorderLayout.NORTH);
			pnlCenter.add(getPnlDetails(), BorderLayout.CENTER);
		}
		return pnlCenter;
	}

	/**
	 * This method initializes lblGeneralMessage	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblGeneralMessage() {
		if (lblGeneralMessage == null) {
			lblGeneralMessage = new JLabel();
			lblGeneralMessage.setText(ViewUtil.getMessage("alertconsole.criticalerror.message"));
		}
		return lblGeneralMessage;
	}

	/**
	 * This method initializes lblDescriptionText	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblDescriptionText() {
		if (lblDescriptionText == null) {
			lblDescriptionText = new JLabel();
			lblDescriptionText.setText(ViewUtil.getMessage("alertconsole.description"));
		}
		return lblDescriptionText;
	}

	/**
	 * This method initializes lblDescription	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblDescription() {
		if (lblDescription == null) {
			lblDescription = new JLabel();
			lblDescription.setText(ViewUtil.getMessage("alertconsole.defaultmsg"));
			// Top alignment keeps a wrapped description level with its caption in the row.
			lblDescription.setVerticalAlignment(SwingConstants.TOP);
		}
		return lblDescription;
	}

	/**
	 * This method initializes btnShowHideDetails	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnShowHideDetails() {
		if (btnShowHideDetails == null) {
			btnShowHideDetails = new JButton();
			btnShowHideDetails.setText(showDetailsText);			
			btnShowHideDetails.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					showHideDetails();
				}
			});
		}
		return btnShowHideDetails;
	}

	/**
	 * This method initializes pnlCenterNorth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenterNorth() {
		if (pnlCenterNorth == null) {

			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridwidth = 1;
			gridBagConstraints4.anchor = GridBagConstraints.EAST;
			gridBagConstraints4.insets = new Insets(5, 0, 0, 5);
			gridBagConstraints4.gridy = 2;

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(5, 5, 0, 0);
			gridBagConstraints3.gridy = 2;

			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridwidth = 2;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.gridy = 1;

			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.insets = new Insets(15, 5, 10, 5);
			gridBagConstraints.gridy = 0;
			pnlCenterNorth = new JPanel();
			pnlCenterNorth.setLayout(new GridBagLayout());
			// Width 1 leaves the width to the enclosing BorderLayout; the north block keeps a
			// height of 150 whatever the message length.
			pnlCenterNorth.setPreferredSize(new Dimension(1, 150));
			// Row 0 holds the general message across both columns, row 1 the caption and the
			// description, and row 2 the two buttons.
			pnlCenterNorth.add(getLblGeneralMessage(), gridBagConstraints);
			pnlCenterNorth.add(getLblDescriptionText(), gridBagConstraints1);
			pnlCenterNorth.add(getLblDescription(), gridBagConstraints2);
			pnlCenterNorth.add(getBtnShowHideDetails(), gridBagConstraints3);
			pnlCenterNorth.add(getBtnClose(), gridBagConstraints4);
		}
		return pnlCenterNorth;
	}

	/**
	 * This method initializes scrlDetails	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrlDetails() {
		if (scrlDetails == null) {
			scrlDetails = new JScrollPane();
			scrlDetails.setViewportView(getTxtDetails());
		}
		return scrlDetails;
	}

	/**
	 * This method initializes txtDetails	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTxtDetails() {
		if (txtDetails == null) {
			txtDetails = new JTextArea();
			txtDetails.setEditable(false);
		}
		return txtDetails;
	}

	/**
	 * Show/Hide details. When showing, resize parent dialog and 
	 * change button text from "Show Details" to "Hide Details".
	 *
	 */
	private void showHideDetails() {
		// The details panel starts hidden, so the first click takes the else branch; the button
		// text must stay in step with this visibility or the labels swap. The dialog is resized
		// before the panel is toggled, so the extra height is in place when the layout is redone.
		// For a 255-pixel-high dialog, showing gives 405 and hiding returns to 255.
		if (getPnlDetails().isVisible()) {
			resizeDialog(getSize().width, -detailsSize); // Shrink dialog to original size
			getPnlDetails().setVisible(false); // Hide details panel
			getBtnShowHideDetails().setText(showDetailsText); //Show "Show details"
		} else {
			resizeDialog(getSize().width, detailsSize); // Expand dialog to show all details
			getPnlDetails().setVisible(true); // Show details panel
			getBtnShowHideDetails().setText(hideDetailsText); //Show "Hide details"		
		}			
	}

	/**
	 * Resize the parent dialog (if exists) by changing its height by height pixels
	 * @param width the current width (unused)
	 * @param height the height to extend, negative numbers shrink
	 */
	public void resizeDialog(int width, int height) {
	    // Traverse up the hierarchy and find if there is a dialog
		Container parent = this.getParent();
		
		// Stops at the nearest Dialog ancestor. If there is none, the loop ends with parent null
		// and nothing is resized. The width argument is never read; only the height changes.
		while (parent != null) {
		    if (parent instanceof Dialog) {
		        break;
		    }
		    parent = parent.getParent();
		}
		if (parent != null) {
			// Adds the signed delta to the current height, so repeated calls accumulate;
			// validate() then lays the children out again at the new size.
			parent.setSize(parent.getWidth(), parent.getHeight() + height);
			parent.validate();
		}	
	}
	
	/**
	 * This method initializes pnlDetails	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDetails() {
		if (pnlDetails == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.weighty = 1.0;
			gridBagConstraints4.insets = new Insets(10, 10, 10, 10);
			gridBagConstraints4.gridx = 0;
			pnlDetails = new JPanel();
			pnlDetails.setLayout(new GridBagLayout());
			// Hidden at creation; showHideDetails relies on this starting state.
			pnlDetails.setVisible(false);
			pnlDetails.add(getScrlDetails(), gridBagConstraints4);
		}
		return pnlDetails;
	}

	/**
	 * Display this UI in a centered Dialog
	 * 
	 * @param owner the window that will own the dialog
	 * @param err the error that happened
	 */
	public static JDialog showError(Window owner, Throwable err) {
		// These defaults are used only when err is null.
		String description = ViewUtil.getMessage("alertconsole.noerrormessage");
		String details = ViewUtil.getMessage("alertconsole.nodetails");
		String title = ViewUtil.getMessage("alertconsole.criticalerror");
		
		if (err != null) { 
			// The message is wrapped in html so the label wraps long text instead of cutting it
			// off. A null message shows as the word null.
			description = "<html>" + err.getMessage() + "</html>";
			StringWriter out = new StringWriter();
			// Captures the full stack trace as text for the details area.
			err.printStackTrace(new PrintWriter(out));
			details = out.toString();
		}
	
		return showAlertDialog(owner, title, description, details);
	}
	
	/**
	 * Alert call that support title, description and details.
	 * 
	 * @param owner dialog's owner parent
	 * @param title the title to use
	 * @param description the description to use (html allowed)
	 * @param details the full details of the error (stack traces, queries, etc.)
	 */
	private static JDialog showAlertDialog(Window owner, final String title, String description, String details) {
		final JDialog alertDialog = AgentDialogUtil.createDialog(owner, title, new Dimension(370, 255),true);
		final AlertConsolePanel alert = new AlertConsolePanel(description, details);
		// The user cannot resize the dialog; the details toggle still changes its height through
		// setSize.
		alertDialog.setResizable(false);
		alertDialog.add(alert, BorderLayout.CENTER);
		alertDialog.addWindowListener(new WindowAdapter() {
			 public void windowClosing(WindowEvent e) {			   
				 // Routes the window close box through the Close button, so both ways of closing
				 // run the same hide-and-dispose path.
				 alert.getBtnClose().doClick();
			 }
			});
		JideSwingUtilities.centerWindow(alertDialog);
		alertDialog.setVisible(true);
		
		return alertDialog;
	}	

	/**
	 * This method initializes btnClose	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnClose() {
		if (btnClose == null) {
			btnClose = new JButton();
			btnClose.setSize(new Dimension(7, 2));
			btnClose.setText(ViewUtil.getMessage("alertconsole.close"));
			btnClose.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					closeConsole(AlertConsolePanel.this);
				}
				
				private void closeConsole(Component child) {
				    // Walks up from the panel. The first JDialog found is hidden and disposed, and
				    // the method returns without exiting.
				    Container parent = child.getParent();

				    while (parent != null) {
					    if (parent instanceof JDialog) {
							parent.setVisible(false);
							((JDialog) parent).dispose();
							return;
					    } else {
					        child = parent;
					    }
					    parent = parent.getParent();
					}
					// Running as an application: Hide this panel and exit
				    child.setVisible(false);
					System.exit(1);
				}
			});
		}
		return btnClose;
	}
	
	public static void main(String[] args) throws Exception {
		ApplicationContextHolder.initialise();
		UIManager.setLookAndFeel(WindowsLookAndFeel.class.getName());
		
		try {
			// Test the dialog
			throw new NullPointerException("This is a test message for an intended NullPointerException. Just some extra text to check the result for a lllllooooooooonnnnnnggggg message.");

		} catch (Exception e) {
			JDialog dialog = AlertConsolePanel.showError(null, e);		
			
			// Ends the test run when its window is closed.
			dialog.addWindowListener(new WindowAdapter() {
				 public void windowClosing(WindowEvent e) {			   
					 System.exit(0);				 					 
				 }
			});	
		}
	}
}
