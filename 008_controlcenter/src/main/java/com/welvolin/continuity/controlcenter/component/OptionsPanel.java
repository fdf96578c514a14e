/*
 * Lays out the supplied buttons in a fixed, non-floatable toolbar inside a titled, etched border,
 * with a separator between neighbouring buttons. Buttons that are JideButtons are restyled as
 * left-aligned hyperlinks before being added, and all others are added unchanged.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.User;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * This component holds an Options Bar showing the given option buttons in a
 * toolbar.
 * 
 */
public class OptionsPanel extends JPanel {

    private static final long serialVersionUID = 9184132718797766429L;
    private static final String ID = "optionsPanel";
    private static final String DISPLAY_NAME = ID + ".displayName";
    private final AbstractButton[] optionsButtons;

    public OptionsPanel(final AbstractButton[] optionsButtons) {
	this.optionsButtons = optionsButtons;
	initComponents();
    }

    public OptionsPanel(final User user, final int row, final AbstractButton[] optionsButtons) {
	this.optionsButtons = optionsButtons;
	initComponents();
    }

    /**
     * Get display name of this component.
     * 
     * @return Display name.
     */
    public String getDisplayName() {
	return ViewUtil.getMessage(DISPLAY_NAME);
    }

    private void initComponents() {

	setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getDisplayName()));
	JToolBar toolbar = new JToolBar();
	toolbar.setFloatable(false);

	for (AbstractButton button : optionsButtons) {
	    // A separator is added only once the toolbar already holds something, so three buttons
	    // give button, separator, button, separator, button.
	    if( toolbar.getComponentCount() > 0 ){
		toolbar.addSeparator();
	    }
	    toolbar.add(decorateButton(button));
	}

	setLayout(new FlowLayout(FlowLayout.LEFT));
	add(toolbar);

	// The order matters: the recursive call clears opacity on this panel as well as on its
	// children, so the next line makes the panel itself opaque again while the toolbar and buttons
	// stay transparent.
	JideSwingUtilities.setOpaqueRecursively(this, false);
	setOpaque(true);
    }

    /**
     * Returns the same button it received, changed in place when it is a JideButton.
     */
    protected AbstractButton decorateButton(AbstractButton button) {
	if (button instanceof JideButton) {
	    final JideButton jideButton = (JideButton) button;
	    jideButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
	    jideButton.setHorizontalAlignment(SwingConstants.LEFT);
	}
	return button;
    }

}
