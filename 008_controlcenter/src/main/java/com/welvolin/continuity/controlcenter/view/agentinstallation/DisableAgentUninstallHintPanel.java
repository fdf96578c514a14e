/*
 * Builds a small, see-through hint panel with an info icon on the left and, to its right, a
 * hyperlink-styled button above a line of small description text. The constructor places the three
 * components in a two-column FormLayout and gets the link from createHyperlink. That method
 * configures the given command through the application's CommandConfigurer service and makes the
 * button run the command when clicked. The label texts and the icon come from ViewUtil message and
 * image keys.
 */
package com.welvolin.continuity.controlcenter.view.agentinstallation;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

public class DisableAgentUninstallHintPanel extends JPanel {
	
	public DisableAgentUninstallHintPanel(ActionCommand displayDisableAgentUninstallCommand) {
		super();
		// Column 1 holds the icon and column 3 holds the text, with a 4dlu gap between them; rows
		// 1 and 3 are split by a 2dlu gap row.
		setLayout(new FormLayout("pref, 4dlu, pref",
                "pref, 2dlu, pref"));
		setOpaque(false);
		
		// Construct Components
		JLabel iconLabel = new JLabel(new ImageIcon(ViewUtil.getImage("small.info.icon")));
		
		String description = ViewUtil.getMessage("disableAgentUninstall.hint.description.label");
		
		JLabel descriptionLabel = new JLabel(description);
		// Derives a plain 10-point font from the label's default, so the description reads smaller
		// than the link above it.
		descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(Font.PLAIN, 10.0f));
		descriptionLabel.setSize(new Dimension(descriptionLabel.getWidth(), 12));
		
		// Add Components to Panel
		CellConstraints cc = new CellConstraints();
		// The icon spans rows 1 to 3, so it stays beside both the link and the description.
		add(iconLabel, cc.xywh(1, 1, 1, 3));
		add(createHyperlink(displayDisableAgentUninstallCommand), cc.xy(3, 1));
		add(descriptionLabel, cc.xy(3, 3));
	}

	private JideButton createHyperlink(final AbstractCommand actionCommand) {
		// The command is configured before its state is read below, so the visible and enabled
		// values copied onto the button are the configured ones.
		getCommandConfigurer().configure(actionCommand);
		// The button text comes from its own message key, not from the command's label.
		JideButton hyperlinkButton = new JideButton(ViewUtil.getMessage("disableAgentUninstall.hint.link.label"));
		// The command's visible and enabled state are copied once, when the button is built;
		// nothing in this class updates them later.
		hyperlinkButton.setVisible(actionCommand.isVisible());
		hyperlinkButton.setEnabled(actionCommand.isEnabled());
        hyperlinkButton.setButtonStyle(JideButton.HYPERLINK_STYLE);        
        hyperlinkButton.setForeground(new Color(28, 110, 184));
        hyperlinkButton.setHorizontalAlignment(SwingConstants.LEFT);
        
        // Underlining is set through a TextAttribute map on a bold derived font, which gives the
        // button the look of a web link.
        Map<TextAttribute,Number> textAttr = new HashMap<TextAttribute,Number>();
		textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		hyperlinkButton.setFont(hyperlinkButton.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
		
		hyperlinkButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The event is ignored, and executing the command is the link's only effect.
				actionCommand.execute();
			}
		});
        
		return hyperlinkButton;
	}

	private CommandConfigurer getCommandConfigurer() {
		return (CommandConfigurer)ApplicationServicesLocator.services().getService(CommandConfigurer.class);
	}

}
