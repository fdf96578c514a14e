/*
 * Builds a JideButton styled as a hyperlink that runs a rich-client command when clicked. Both
 * factory methods end in createButton, which configures the command through the CommandConfigurer
 * service, takes the label from a message resource and copies the command's visible and enabled
 * states.
 */
package com.welvolin.continuity.controlcenter.util.ui;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

public class HyperlinkButtonFactory {

    public static JideButton createHyperlink(AbstractCommand actionCommand, String labelResource) {
        return createButton(labelResource, actionCommand);
    }

    public static JideButton createHyperlink(String beanName,
        Class<? extends AbstractCommand> actionCommandClass, String labelResource) {
            
        // The command is looked up from the application context by bean name and expected type.
        AbstractCommand abstractCommand = ApplicationContextUtils.getBean(beanName, actionCommandClass);
        return createButton(labelResource, abstractCommand);
    }

    private static JideButton createButton(String labelResource, final AbstractCommand actionCommand) {
        CommandConfigurer configurer = (CommandConfigurer) ApplicationServicesLocator.services().getService(
            CommandConfigurer.class);
        // Configuration runs before the command's visible and enabled states are read below.
        configurer.configure(actionCommand);
        JideButton hyperlinkButton = new JideButton(ViewUtil.getMessage(labelResource));
        // These states are copied once, so later changes to the command do not update the button.
        hyperlinkButton.setVisible(actionCommand.isVisible());
        hyperlinkButton.setEnabled(actionCommand.isEnabled());
        hyperlinkButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
        hyperlinkButton.setForeground(new Color(0x1C6EB8));
        hyperlinkButton.setHorizontalAlignment(SwingConstants.LEFT);
        Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
        textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        // Bold is derived first, and the underline attribute is then applied on top of the bold
        // font.
        hyperlinkButton.setFont(hyperlinkButton.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
        hyperlinkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The command runs on the event dispatch thread, where Swing delivers action
                // events.
                actionCommand.execute();
            }
        });
        hyperlinkButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        return hyperlinkButton;
    }
}
