/*
 * Shows the given action buttons as one row inside a titled, etched border. The buttons sit in a
 * non-floating toolbar with separators between them. The title is a localized message, and
 * JideButtons are restyled as left-aligned hyperlinks. All the layout work happens once, in the
 * constructor.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class PolicyTabOptionsPanel extends JPanel {

  ///////////////////////////////////////////////////////////////////////////
  // Static Fields /////////////////////////////////////////////////////////
  private static final long serialVersionUID = 9184132718797766429L;
  private static final String ID = "optionsPanel";
  /**
   * Resolves to the message key "optionsPanel.displayName".
   */
  private static final String DISPLAY_NAME = ID + ".displayName";

  ///////////////////////////////////////////////////////////////////////////
  // Instance Fields ///////////////////////////////////////////////////////

  private final AbstractButton[] optionsButtons;

  ///////////////////////////////////////////////////////////////////////////
  // Constructors //////////////////////////////////////////////////////////

  public PolicyTabOptionsPanel(final AbstractButton[] optionsButtons) {
    this.optionsButtons=optionsButtons;
    // The buttons field must be set before this call, since the layout loop reads it.
    initComponents();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Public Methods ////////////////////////////////////////////////////////

  public String getDisplayName() {
    return ViewUtil.getMessage(DISPLAY_NAME);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Private and Protected Methods /////////////////////////////////////////

  private void initComponents() {
    setBorder(BorderFactory.createTitledBorder(BorderFactory
      .createEtchedBorder(), getDisplayName())
    );

    final JToolBar toolbar=new JToolBar();
    toolbar.setFloatable(false);

    // A separator goes in only once the toolbar holds something, so three buttons lay out as
    // button, separator, button, separator, button, with no separator at the start or end.
    for (final AbstractButton button : optionsButtons) {
      if (toolbar.getComponentCount() > 0) {
        toolbar.addSeparator();
      }
      toolbar.add(decorateButton(button));
    }

    setLayout(new FlowLayout(FlowLayout.LEFT));
    add(toolbar);

    // First makes every child transparent, then makes this panel opaque again. Reversing the two
    // calls would leave the panel itself transparent.
    JideSwingUtilities.setOpaqueRecursively(this, false);
    setOpaque(true);
  }

  /**
   * Called once per button during construction and may be overridden. Buttons that are not
   * JideButtons come back unchanged.
   */
  protected AbstractButton decorateButton(final AbstractButton button) {
    if (button instanceof JideButton) {
      final JideButton jideButton=(JideButton) button;
      jideButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
      jideButton.setHorizontalAlignment(SwingConstants.LEFT);
    }
    return button;
  }
}
