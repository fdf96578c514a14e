package com.welvolin.continuity.controlcenter.richclient;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.springframework.richclient.factory.DefaultComponentFactory;

/**
 * Toolbars get a tiled background image with the logo drawn at the end.
 */
public class ControlCenterComponentFactory extends DefaultComponentFactory {
    private ImageIcon toolbarRepeatImage;

    public JComponent createToolBar() {
        // Loaded on first use (the application's image source is not yet in place when this factory
        // is made) and shared by every toolbar this factory creates.
        if (toolbarRepeatImage == null) {
            toolbarRepeatImage = new ImageIcon(ViewUtil.getImage("toolbar.background"));
        }
        RepeatImagePanel toolBar = new RepeatImagePanel(toolbarRepeatImage);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0)); // left-aligned FlowLayout with no gaps
        toolBar.setEndImage(new ImageIcon(ViewUtil.getImage("toolbar.logo")));
        // Kept enabled, matching the toolbars of the command groups.
        toolBar.setEnabled(true);
        return toolBar;
    }
}
