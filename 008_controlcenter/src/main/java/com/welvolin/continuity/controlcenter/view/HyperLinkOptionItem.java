package com.welvolin.continuity.controlcenter.view;

import com.jidesoft.swing.JideButton;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.config.DefaultCommandConfigurer;
import org.springframework.richclient.factory.jide.JideButtonFactory;

/**
 * Used to display hyperlink items.
 */
public class HyperLinkOptionItem extends OptionItem {

	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private AbstractCommand command;
	
	/**
	 * Create new {@link HyperLinkOptionItem}
	 */
	public HyperLinkOptionItem() {
		super("default", false);
	}
	
	/**
	 * Create new {@link HyperLinkOptionItem}
	 * 
	 * @param id
	 * @param command
	 */
	public HyperLinkOptionItem(String id, AbstractCommand command) {
		super(id, false);
		this.command = command;
		
	}	
	
	
	@Override
	public JComponent createControl() {
		return createHyperlinkButton();
	}
	
	/**
	 * The command is configured before the button is created, so its configured label and icon are
	 * applied. The cast relies on JideButtonFactory producing JideButtons. Each call creates a new
	 * button.
	 */
	protected JideButton createHyperlinkButton() {
		// A command without an id takes this item's id, so its label comes from "<item id>.label".
		if (command.getId() == null) {
			command.setId(getId());
		}
		command = new DefaultCommandConfigurer().configure(command);
		JideButton button = (JideButton)command.createButton(new JideButtonFactory());
		button.setButtonStyle(JideButton.HYPERLINK_STYLE);
		button.setHorizontalAlignment(SwingConstants.LEFT);
		return button;
	}
	
}
