/*
 * Builds the body of a progress window: a header strip with a localized title and two white, bold
 * buttons on a gradient drawn from two company colors, and below it an empty, see-through area for
 * the caller's own progress content. The constructor builds the whole tree at once through the
 * lazy getters, so the header label and both buttons exist before any setter runs. Callers fill
 * the area with setPluginContentPanel, may replace the header text, and wire the buttons with
 * setAbortAction and setHideAction.
 */
package com.welvolin.continuity.agent.ui.progress;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.client.common.util.JGradientPanel;
import com.welvolin.continuity.common.company.CompanyColors;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressUI extends JPanel
{
  private JPanel topPanel = null;
  private JGradientPanel gradientPanel = null;
  private JPanel pluginPanel = null;
  private JLabel headerTextLabel = null;
  private JideButton btnAbort = null;
  private JideButton btnHide = null;

  /**
   * Fetched once when the panel is created; the header gradient reads its start and end colors
   * from it by key.
   */
  private final CompanyColors companyColors = ServiceLocator.getCompanyColors();

  /**
   * This is the default constructor
   */
  public ProgressUI()
  {
    super();
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize()
  {
    // The header sits on the top edge at its preferred height of 50, and the plugin area fills the
    // rest.
    this.setLayout(new BorderLayout());
    this.setBackground(Color.white);
    this.setSize(570, 395);
    this.add(this.getTopPanel(), java.awt.BorderLayout.NORTH);
    this.add(this.getPluginPanel(), java.awt.BorderLayout.CENTER);
  }

  /**
   * This method initializes topPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getTopPanel()
  {
    if (topPanel == null)
    {
      topPanel = new JPanel();
      topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
      topPanel.setOpaque(false);
      topPanel.setPreferredSize(new Dimension(10, 50));
      topPanel.add(this.getGradientPanel(), null);
    }
    return topPanel;
  }

  /**
   * This method initializes gradientPanel
   * 
   * @return com.welvolin.continuity.client.common.util.JGradientPanel
   */
  private JGradientPanel getGradientPanel()
  {

    if (gradientPanel == null)
    {
      // The label goes in column 0, the hide button in column 1 and the abort button in column 2,
      // so hide sits left of abort; only the label column has weight, so it takes the spare width
      // and pushes both buttons to the right edge.
      GridBagConstraints constraints1 = new GridBagConstraints();
      constraints1.gridx = 1;
      constraints1.insets = new java.awt.Insets(0, 0, 0, 5);
      constraints1.gridy = 0;

      GridBagConstraints constraints2 = new GridBagConstraints();
      constraints2.gridx = 2;
      constraints2.insets = new java.awt.Insets(0, 0, 0, 10);
      constraints2.gridy = 0;

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.fill = java.awt.GridBagConstraints.BOTH;
      constraints.insets = new java.awt.Insets(5, 5, 5, 5);
      constraints.gridy = 0;
      headerTextLabel = new JLabel();
      headerTextLabel.setText(ViewUtil.getMessage("progress.header"));
      // The 18-point font is derived from this panel's own font, so only style and size change and
      // the family is kept.
      headerTextLabel.setFont(getFont().deriveFont(Font.PLAIN, 18.0f));
      headerTextLabel.setForeground(Color.white);
      gradientPanel = new JGradientPanel();
      gradientPanel.setPreferredSize(new Dimension(580, 50));
      gradientPanel.setLayout(new GridBagLayout());
      gradientPanel.setColor1(companyColors.getColor("agent.progress.header.start"));
      gradientPanel.setColor2(companyColors.getColor("agent.progress.header.end"));
      gradientPanel.add(headerTextLabel, constraints);
      gradientPanel.add(getBtnAbort(), constraints2);
      gradientPanel.add(getBtnHide(), constraints1);
    }
    return gradientPanel;
  }

  /**
   * This method initializes pluginPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPluginPanel()
  {
    if (pluginPanel == null)
    {
      pluginPanel = new JPanel();
      pluginPanel.setLayout(new BorderLayout());
      pluginPanel.setOpaque(false);
    }
    return pluginPanel;
  }

  /**
   * Set the plugin panel
   */
  public void setPluginContentPanel(JPanel panel)
  {
    // A null panel is ignored and the current content stays; otherwise everything already in the
    // area is removed first, so exactly one content panel is shown at a time.
    if (panel != null)
    {
      this.getPluginPanel().removeAll();
      this.getPluginPanel().add(panel, BorderLayout.CENTER);
    }
  }

  public void setHeaderText(String headerText)
  {
    // The label is created while the constructor builds the header, so it always exists here; null
    // text keeps the current header.
    if (headerText != null)
    {
      headerTextLabel.setText(headerText);
    }
  }

  /**
   * This method initializes btnAbort
   * 
   * @return com.jidesoft.swing.JideButton
   */
  public JideButton getBtnAbort()
  {
    if (btnAbort == null)
    {
      btnAbort = new JideButton();
      btnAbort.setText(ViewUtil.getMessage("progress.abort"));
      btnAbort.setFocusable(false);
      btnAbort.setFont(btnAbort.getFont().deriveFont(Font.BOLD));
      btnAbort.setForeground(Color.WHITE);
      btnAbort.setFocusable(false);
    }
    return btnAbort;
  }

  /**
   * This method initializes btnHide
   * 
   * @return com.jidesoft.swing.JideButton
   */
  public JideButton getBtnHide()
  {
    if (btnHide == null)
    {
      btnHide = new JideButton();
      btnHide.setFocusCycleRoot(false);
      btnHide.setText(ViewUtil.getMessage("progress.hide"));
      btnHide.setFont(btnHide.getFont().deriveFont(Font.BOLD));
      btnHide.setForeground(Color.WHITE);
      btnHide.setFocusable(false);
    }
    return btnHide;
  }

  public void setHideAction(Action hideAction)
  {
    if (hideAction != null)
    {
      // setAction copies the action's own name and icon onto the button, so the localized label is
      // restored and the icon cleared afterwards; a null action leaves the button unchanged.
      getBtnHide().setAction(hideAction);
      getBtnHide().setText(ViewUtil.getMessage("progress.hide"));
      getBtnHide().setIcon(null);
    }
  }

  public void setAbortAction(Action abortAction)
  {
    if (abortAction != null)
    {
      // Same steps as for the hide button: the action drives the click, and text and icon are
      // reset so both header buttons keep their localized, icon-free look.
      getBtnAbort().setAction(abortAction);
      getBtnAbort().setText(ViewUtil.getMessage("progress.abort"));
      getBtnAbort().setIcon(null);
    }
  }
}
