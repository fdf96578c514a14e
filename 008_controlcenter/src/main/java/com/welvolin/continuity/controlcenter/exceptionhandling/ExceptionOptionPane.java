/*
 * Builds the choice dialog used to report an exception: a message label, the option buttons and,
 * when a throwable is given, a panel with its message, a button that appends its full stack trace,
 * and buttons that open the problem reporter or the troubleshooting export. The constructor stores
 * message and throwable and then calls initComponents, which lays out the rows with FormLayout and
 * widens small option buttons. The inherited showDialog returns the chosen option, as the handler
 * uses it. A main method shows a sample dialog.
 */
package com.welvolin.continuity.controlcenter.exceptionhandling;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.troubleshoot.DisplayProblemReporterCommand;
import com.welvolin.continuity.controlcenter.troubleshoot.DisplayTroubleShootingInfoExportCommand;
import com.welvolin.continuity.controlcenter.view.CustomOptionPane;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class ExceptionOptionPane extends CustomOptionPane
{  

	private static final long serialVersionUID = 1L;

	private String message;
	
	/**
	 * Null when the pane shows only the message; otherwise the source of the description text and
	 * the stack traces.
	 */
	private Throwable exception;
	
	/**
	 * Set by createDescriptionArea and later appended to by the more details button.
	 */
	private JTextArea descriptionArea;
	
	
	public ExceptionOptionPane( String message, String title, int messageType, Object[] options )
	{
		this(message , title, messageType, options, null);
	}
	
	
	public ExceptionOptionPane( String message, String title, int messageType, Object[] options, Throwable exception )
	{
		
		// The message is passed as null because initComponents adds its own label; options[0] is
		// the initial value, so options must hold at least one entry or indexing fails.
		super(title,  new JOptionPane(null,messageType, JOptionPane.DEFAULT_OPTION, ViewUtil.getDialogIcon(messageType), options, options[0]));
		
		
		this.message = message;
		this.exception = exception;
		
		initComponents();	
	}
	
	
	private void initComponents()
	{
		 // With a throwable the rows are message, 8dlu gap, exception panel in row 3, 8dlu gap;
		 // without it only row 1 exists.
		 FormLayout layout = new FormLayout("fill:pref:grow", "pref"+(exception != null ? ", 8dlu, pref, 8dlu" : ""));
         setLayout(layout);
         CellConstraints cc = new CellConstraints();         
         add(new JLabel(message), cc.xy(1, 1));
         
         if(exception != null)
        	 add(createExceptionPanel(), cc.xy(1, 3));
         
         // give small option buttons a minimum size
         JPanel buttonPanel = (JPanel )prototype.getComponent(1);
         // The inherited prototype pane's second child is cast to the panel holding the option
         // buttons, so the loop sees only those buttons.
         for (Component component : buttonPanel.getComponents()) 
         {
				if(component instanceof JButton)
				{
					JButton button = (JButton)component;
					Dimension dim = button.getPreferredSize();
					// Only buttons small in both directions grow: a 60x20 button becomes 75x24,
					// but an 80x20 one keeps its size.
					if( dim.getWidth() < 75 && dim.getHeight() < 24)
					{
						button.setPreferredSize(new Dimension(75, 24));
					    button.validate();
					}
				}
			}
       	
	}
		
	private JPanel createExceptionPanel()
	{
		// Two rows: the scrollable description, a 2dlu gap, then the extra buttons aligned left.
		JPanel exceptionPanel = new JPanel(new FormLayout("pref","pref, 2dlu, pref"));
		exceptionPanel.setBorder(new JideTitledBorder(
		 				new PartialLineBorder(UIManager.getColor("controlShadow"), 1 ,1),
		 				ViewUtil.getMessage("exceptionOptionPane.description.textArea.heading"), 
		 				JideTitledBorder.LEFT, JideTitledBorder.TOP));
		 
		 CellConstraints cc = new CellConstraints();
		 exceptionPanel.add(createDescriptionArea(), cc.xy(1,1));
		 exceptionPanel.add(createAdditionalOptionsPanel(), cc.xy(1, 3, "left, center"));
		
		 return exceptionPanel;
	}
	
	private JPanel createAdditionalOptionsPanel()
	{
		// Three fixed 120px columns at 2, 4 and 6, separated by 2dlu gaps after a zero-width
		// leading column.
		JPanel panel = new JPanel(new FormLayout("0dlu, 120px, 2dlu, 120px, 2dlu, 120px", "pref"));
		CellConstraints cc = new CellConstraints();
		panel.add(createReportAProblemButton(), cc.xy(2, 1));
		panel.add(createExportReportButton(), cc.xy(4, 1));
		panel.add(createMoreDetailsButton(), cc.xy(6, 1));
		return panel;
	}
	
	private JButton createReportAProblemButton()
	{
		JButton reportAProblemButton = new JButton(ViewUtil.getMessage("exceptionOptionPane.reportAProblemButton.label"));
		reportAProblemButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The command is deferred with invokeLater so it runs after this listener returns;
				// the bean is fetched on each click and receives the full stack trace under the
				// problemReporter.exceptionStackTrace key.
				SwingUtilities.invokeLater( new Runnable()
						{
							public void run() {
								DisplayProblemReporterCommand command = ApplicationContextUtils.getBean(DisplayProblemReporterCommand.class);
					        	
								Map<String,String> parameters = new HashMap<String,String>();
								parameters.put("problemReporter.exceptionStackTrace", ExceptionUtils.getFullStackTrace(exception));
					        	command.execute(parameters);
							}
						});
			}
		});
		return reportAProblemButton;
	}
	
	private JButton createExportReportButton()
	{
		JButton exportReportButton = new JButton(ViewUtil.getMessage("exceptionOptionPane.exportReportButton.label"));
		exportReportButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same pattern as the report button, with the same parameter key, but running the
				// troubleshooting export command.
				SwingUtilities.invokeLater( new Runnable()
						{
							public void run() {
								DisplayTroubleShootingInfoExportCommand command = ApplicationContextUtils.getBean(DisplayTroubleShootingInfoExportCommand.class);
					        	
								Map<String,String> parameters = new HashMap<String,String>();
								parameters.put("problemReporter.exceptionStackTrace", ExceptionUtils.getFullStackTrace(exception));
					        	command.execute(parameters);
							}
						});
			}
		});
		return exportReportButton;
	}
	
	private JButton createMoreDetailsButton()
	{
		final JButton moreDetailsButton = new JButton(ViewUtil.getMessage("exceptionOptionPane.moreDetailsButton.label"));
		moreDetailsButton.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The trace goes after a blank line, and disabling the button keeps it from being
				// appended twice.
				descriptionArea.append("\n\n"+ ExceptionUtils.getFullStackTrace(exception));
				moreDetailsButton.setEnabled(false);
			}
		});
		
		return moreDetailsButton;
	}
	
	private JScrollPane createDescriptionArea()
	{
		descriptionArea = new JTextArea(5,50);
		// Dereferences exception, so this runs only through the non-null branch of initComponents;
		// the local shadows the message field.
		String message = exception.getMessage();
		
		// Null, empty or whitespace-only messages are replaced by a localized placeholder.
		if(StringUtils.isBlank(message))
		{
			message = ViewUtil.getMessage("exceptionOptionPane.description.unkownMessage");
		}
		descriptionArea.setText(message);
		descriptionArea.setEditable(false);
		// Caret at 0 keeps the view scrolled to the top after setText.
		descriptionArea.setCaretPosition(0);
		return new JScrollPane(descriptionArea);
	}
	
	
	
	 public static void main(String[] args)
	    {
			LookAndFeelFactory.installDefaultLookAndFeel();
	    	  SwingUtilities.invokeLater(new Runnable()
	    	  {
	    		  @Override
	    		  public void run()
	    		  {
	    			 
	    			  // Sample run: sets same-size, right-aligned option buttons, shows the pane
	    			  // with Shutdown and Continue, and prints the chosen option.
	    			  UIManager.getDefaults().put("OptionPane.sameSizeButtons",true);
	    			  UIManager.getDefaults().put("OptionPane.buttonOrientation",SwingConstants.RIGHT);
	    			  
	    			  Object[] options = { "Shutdown", "Continue" };
	    			  Exception e = new IllegalArgumentException("This is an exception");
	    				Object selectedOption = new ExceptionOptionPane( "A critical exception has occured ", "title", JOptionPane.ERROR_MESSAGE, options , e).showDialog();
	    				System.err.println(selectedOption);
	    			 
	    		  }
	    	  });
	    }
	
	
}
