/*
 * Shows a vertical list of hyperlink-style buttons, each jumping the wizard to a chosen page.
 * appendOption only records an option; createOptions rebuilds all buttons from the recorded list.
 * An option appended afterwards appears only after createOptions is called again.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.swing.JideButton;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WizardOptionsPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	private WizardDialogPane wizardDialogPane;
	private List<Option> options = new Vector<Option>();
	
	public WizardOptionsPanel(final WizardDialogPane wizardDialogPane){
		super();
		initialize();
		// Assigned after initialize(). If the pane is null, clicking an option does nothing.
		this.wizardDialogPane = wizardDialogPane;
	}
	
	private void initialize(){
		this.setSize(267, 389);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setOpaque(false);
	}
	
	public void appendOption(String text, Icon icon, AbstractDialogPage page){
		options.add(new Option(text, icon, page));
	}
	
	public void createOptions(){
		// Clears the old buttons first, so calling this again rebuilds the list without
		// duplicating it. Each button is followed by a 5 px spacer.
		removeAll();
		for(final Option option : options){
			JideButton btnOption = new JideButton("<html><u>" + option.text + "</u></html>");
			btnOption.setHorizontalAlignment(SwingConstants.LEFT);
			btnOption.setButtonStyle(JideButton.HYPERLINK_STYLE);
			btnOption.setForeground(CompanyColorsLoader.get().getColor("agent.hyperlink"));
			btnOption.setIcon(option.icon);
			btnOption.setAlignmentX(Component.LEFT_ALIGNMENT);
			btnOption.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// The page is found by its title, read at click time, through
					// WizardDialogPane.setCurrentPage.
					if(wizardDialogPane != null)
						wizardDialogPane.setCurrentPage(option.page.getTitle());
				}
			});
			add(btnOption);
			add(Box.createRigidArea(new Dimension(0,5)));
		}
	}
	
	/**
	 * Holds one option's link text, icon and target page until createOptions turns it into a
	 * button.
	 */
	private class Option{
		private String text;
		private Icon icon;
		private AbstractDialogPage page;
		
		public Option(String text, Icon icon, AbstractDialogPage page) {
			this.text = text;
			this.icon = icon;
			this.page = page;
		}
		
	}
}
