/*
 * Produces toolbar buttons: each is a SelectedImageButton over a shared background image, with a
 * rollover image, centred bold 11-point text, a hand cursor and a foreground colour taken from the
 * CompanyColors bean.
 */
package com.welvolin.continuity.controlcenter.richclient;

import com.welvolin.continuity.client.common.util.SelectedImageButton;
import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

import org.springframework.richclient.factory.DefaultButtonFactory;

public class ControlCenterToolbarButtonFactory extends DefaultButtonFactory {
    private ImageIcon buttonBackground;
    private ImageIcon buttonBackgroundRollover;

    /**
     * Both images are loaded once here and shared by every button this factory creates, so
     * ViewUtil must be able to resolve them when the factory is constructed.
     */
    public ControlCenterToolbarButtonFactory() {
        buttonBackground = new ImageIcon(ViewUtil.getImage("toolbarButton.background"));
        buttonBackgroundRollover = new ImageIcon(ViewUtil.getImage("toolbarButton.background.rollover"));
    }

    public AbstractButton createButton() {
        SelectedImageButton button = new SelectedImageButton(buttonBackground);
        button.setBackgroundRolloverImage(buttonBackgroundRollover);
        button.setHorizontalTextPosition(AbstractButton.CENTER);
        button.setFont(button.getFont().deriveFont(Font.BOLD, 11.0F));
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The colour bean is fetched on each call, so the application context must be available
        // whenever a button is made.
        CompanyColors companyColors = ApplicationContextUtils.getBean(CompanyColors.class);
        button.setForeground(companyColors.getColor("control.center.toolbar.font"));
        return button;
    }
}
