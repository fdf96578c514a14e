/*
 * Wraps a single ProgressUI in a top-level window with a localized title; the content pane is
 * built in the constructor, so getProgressUI always returns the same instance the frame shows.
 */
package com.welvolin.continuity.agent.ui.progress;

import com.welvolin.continuity.agent.ui.ViewUtil;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ProgressUIFrame extends JFrame
{
  private JPanel jContentPane = null;
  private ProgressUI progressUI = null;

  /**
   * This is the default constructor
   */
  public ProgressUIFrame()
  {
    super();
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize()
  {
    this.setSize(570, 420);
    this.setTitle(ViewUtil.getMessage("progress.title"));
    // Closing the window disposes only this frame and does not end the application.
    this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
    this.setContentPane(getJContentPane());
  }

  /**
   * This method initializes jContentPane
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane()
  {
    if (jContentPane == null)
    {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getProgressUI(), java.awt.BorderLayout.CENTER);
    }
    return jContentPane;
  }

  /**
   * This method initializes progressUI
   * 
   * @return com.welvolin.continuity.agent.ui.progress.ProgressUI
   */
  public ProgressUI getProgressUI()
  {
    if (progressUI == null)
    {
      progressUI = new ProgressUI();
    }
    return progressUI;
  }

}
