package com.welvolin.continuity.controlcenter.view.setup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.springframework.richclient.wizard.Wizard;
import org.springframework.richclient.wizard.WizardDialog;

/**
 * The control center's wizard dialog: a wizard dialog whose title pane texts can take a colour.
 */
public class ControlCenterWizardDialog extends WizardDialog {

    private Color titlePaneTextColor;

    private JComponent titlePane;

    public ControlCenterWizardDialog(Wizard wizard) {
        super(wizard);
    }

    public void setTitlePaneTextColor(Color color) {
        this.titlePaneTextColor = color;
        applyTitlePaneTextColor();
    }

    @Override
    protected JComponent createTitlePane() {
        // kept, since a wizard may move the title pane within the content pane
        titlePane = super.createTitlePane();
        applyTitlePaneTextColor();
        return titlePane;
    }

    private void applyTitlePaneTextColor() {
        if (titlePaneTextColor != null && titlePane != null) {
            colourLabels(titlePane);
        }
    }

    private void colourLabels(Component component) {
        if (component instanceof JLabel) {
            component.setForeground(titlePaneTextColor);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                colourLabels(child);
            }
        }
    }
}
