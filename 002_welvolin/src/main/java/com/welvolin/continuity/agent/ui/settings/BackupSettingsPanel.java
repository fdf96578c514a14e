/*
 * Shows the backup notification and display settings as a Swing panel tied to a JGoodies
 * PresentationModel. The constructor checks the model, then initialize lays out three stacked
 * panels and calls bind. bind connects each control to a buffered property of the model, so edits
 * wait there until the model's trigger commits or flushes them. It also ties each "...Locked"
 * property to the enablement of the matching controls and to a lock icon label. The lazy getters
 * return the same component to both the layout code and bind, so each control is created once and
 * ends up both placed and bound.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

public class BackupSettingsPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  private JPanel pnlNotificationSettings = null;
  private JRadioButton rbtnDisplayNotification = null;
  private JRadioButton rbtnNoNotification = null;
  private JLabel lblDisplayNotificationText1 = null;
  private JLabel lblDisplayNotificationText2 = null;
  private JPanel pnlMisc = null;
  private JCheckBox chkShowProgress = null;
  private JCheckBox chkShowReport = null;
  private final PresentationModel model;
  private JLabel lblDisplayNotificationLocked = null;
  private JLabel lblShowProgressLocked = null;
  private JLabel lblShowReportLocked = null;
  private JLabel lblNotificationDesc = null;
  private JPanel pnlWeight = null;
  private JSpinner spnNotificationTime = null;

  /**
   * Creates the panel bound to the given presentation model.
   * @param model the presentation model holding the backup settings
   */
  public BackupSettingsPanel(PresentationModel model) {
    super();
    // Rejecting null here stops the failure from surfacing later inside bind, where every
    // getBufferedModel call would dereference the model.
    if (model == null) {
      throw new IllegalArgumentException("model may not be null");
    }
    this.model = model;
    // initialize must run after the field is assigned, because its last step, bind, reads
    // this.model.
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    // Row 2 holds the empty filler panel. Its weighty of 1.0 is the only non-zero vertical weight,
    // so all extra height goes to that row and the two settings panels stay packed at the top.
    GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
    gridBagConstraints31.gridx = 0;
    gridBagConstraints31.weightx = 1.0D;
    gridBagConstraints31.weighty = 1.0D;
    gridBagConstraints31.gridy = 2;

    // Row 1, the misc panel, fills horizontally and sits 10 pixels below the notification panel.
    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.gridx = 0;
    gridBagConstraints21.weightx = 1.0D;
    gridBagConstraints21.weighty = 0.0D;
    gridBagConstraints21.fill = GridBagConstraints.BOTH;
    gridBagConstraints21.insets = new Insets(10, 0, 0, 0);
    gridBagConstraints21.gridy = 1;

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 0.0D;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridy = 0;
    this.setSize(547, 335);
    this.setLayout(new GridBagLayout());
    this.add(getPnlNotificationSettings(), gridBagConstraints);
    this.add(getPnlMisc(), gridBagConstraints21);
    this.add(getPnlWeight(), gridBagConstraints31);
    // bind must come after the panels are built. lblDisplayNotificationText1 and
    // lblDisplayNotificationText2 have no lazy getter and are only created inside
    // getPnlNotificationSettings, so binding earlier would pass null labels to LockBindings.
    bind();

  }

  /**
   * Binds to the PresentationModel given.
   */
  private void bind() {
    // Both radio buttons bind to the "displayNotification" property, one with TRUE and one with
    // FALSE as its choice. Selecting a button writes its choice into the model, and each button
    // shows as selected only while the model equals its choice. That makes the pair mutually
    // exclusive without a ButtonGroup.
    ValueModel displayNotificationModel = model
        .getBufferedModel("displayNotification");
    Bindings.bind(getRbtnDisplayNotification(), displayNotificationModel,
        Boolean.TRUE);

    // The spinner edits "notificationDelay" in steps of 1, from 10 to 999. It uses 60 as the
    // default when the buffered value is null. For example, the arrow keys move 60 to 61 or 59,
    // and stop at the bounds.
    getSpnNotificationTime().setModel(
        SpinnerAdapterFactory.createNumberAdapter(model
            .getBufferedModel("notificationDelay"), 60, 10,
            999, 1));

    Bindings
        .bind(getRbtnNoNotification(), model
            .getBufferedModel("displayNotification"),
            Boolean.FALSE);
    Bindings.bind(getChkShowProgress(), model
        .getBufferedModel("displayProgress"));

    Bindings.bind(getChkShowReport(), model
        .getBufferedModel("displayReport"));

    // set up locking bindings
    ValueModel notificationLockedModel = model
        .getBufferedModel("displayNotificationLocked");
    LockBindings.bindComponentEnablement(getRbtnDisplayNotification(),
        notificationLockedModel, true);
    LockBindings.bindComponentEnablement(getSpnNotificationTime(),
        notificationLockedModel, true);
    LockBindings.bindComponentEnablement(lblDisplayNotificationText1,
        notificationLockedModel, true);
    LockBindings.bindComponentEnablement(lblDisplayNotificationText2,
        notificationLockedModel, true);
    LockBindings.bindComponentEnablement(getRbtnNoNotification(),
        notificationLockedModel, true);
    LockBindings.bindLabelIcon(getLblDisplayNotificationLocked(),
        LockBindings.NORMAL_ICON, LockBindings.LOCKED_ICON,
        notificationLockedModel, true);

    // Same pattern as the notification block, applied to the single progress checkbox and its icon
    // label.
    ValueModel showProgressLockedModel = model
        .getBufferedModel("displayProgressLocked");
    LockBindings.bindComponentEnablement(getChkShowProgress(),
        showProgressLockedModel, true);
    LockBindings.bindLabelIcon(getLblShowProgressLocked(),
        LockBindings.NORMAL_ICON, LockBindings.LOCKED_ICON,
        showProgressLockedModel, true);

    // Same pattern again for the report checkbox, driven by "displayReportLocked".
    ValueModel showReportLockedModel = model
        .getBufferedModel("displayReportLocked");
    LockBindings.bindComponentEnablement(getChkShowReport(),
        showReportLockedModel, true);
    LockBindings.bindLabelIcon(getLblShowReportLocked(),
        LockBindings.NORMAL_ICON, LockBindings.LOCKED_ICON,
        showReportLockedModel, true);

  }

  /**
   * This method initializes pnlNotificationSettings
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPnlNotificationSettings() {
    // Built only on the first call, so repeated calls return the same panel. Grid layout: row 2
    // has the lock icon in column 0 and the description spanning columns 1–4. Row 4 has the
    // display radio button. Row 5 has the "display for" text across columns 0–1, indented 60
    // pixels, then the spinner in column 2 and "seconds" in column 3. Row 6 has the
    // no-notification radio button.
    if (pnlNotificationSettings == null) {
      GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
      gridBagConstraints31.gridx = 2;
      gridBagConstraints31.insets = new Insets(0, 5, 0, 5);
      gridBagConstraints31.gridy = 5;

      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 1;
      gridBagConstraints11.gridwidth = 4;
      gridBagConstraints11.anchor = GridBagConstraints.WEST;
      gridBagConstraints11.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints11.ipady = 5;
      gridBagConstraints11.gridy = 2;
      // Unlike the other controls, these three labels are created here rather than through a
      // getter. They exist only once this panel has been built.
      lblNotificationDesc = new JLabel();
      lblNotificationDesc.setText(ViewUtil
          .getMessage("backup.settings.notification.description"));
      GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
      gridBagConstraints21.gridx = 0;
      gridBagConstraints21.anchor = GridBagConstraints.WEST;
      gridBagConstraints21.insets = new Insets(0, 0, 0, 5);
      gridBagConstraints21.ipady = 5;
      gridBagConstraints21.gridy = 2;

      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 3;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.gridy = 5;
      lblDisplayNotificationText2 = new JLabel();
      lblDisplayNotificationText2.setText(ViewUtil
          .getMessage("backup.settings.seconds"));
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 0;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.insets = new Insets(0, 60, 0, 0);
      gridBagConstraints5.gridwidth = 2;
      gridBagConstraints5.gridy = 5;
      lblDisplayNotificationText1 = new JLabel();
      lblDisplayNotificationText1.setText(ViewUtil
          .getMessage("backup.settings.displayfor"));
      GridBagConstraints gridBagConstraints01 = new GridBagConstraints();
      gridBagConstraints01.gridx = 0;
      gridBagConstraints01.gridwidth = 4;
      gridBagConstraints01.anchor = GridBagConstraints.WEST;
      gridBagConstraints01.insets = new Insets(0, 15, 0, 0);
      gridBagConstraints01.gridy = 6;
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridwidth = 4;
      gridBagConstraints3.weightx = 1.0D;
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      gridBagConstraints3.insets = new Insets(0, 15, 0, 0);
      gridBagConstraints3.gridy = 4;
      pnlNotificationSettings = new JPanel();
      pnlNotificationSettings.setLayout(new GridBagLayout());
      // The title uses the panel's own font at plain 11 point in a fixed blue. getPnlMisc repeats
      // the same styling, so both section headers look alike.
      pnlNotificationSettings.setBorder(BorderFactory.createTitledBorder(null,
          ViewUtil
              .getMessage("backup.settings.notification.settings"),
          TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
          getFont().deriveFont(Font.PLAIN, 11), new Color(0, 70, 213)));

      pnlNotificationSettings.add(getRbtnDisplayNotification(),
          gridBagConstraints3);
      pnlNotificationSettings.add(getRbtnNoNotification(), gridBagConstraints01);
      pnlNotificationSettings
          .add(lblDisplayNotificationText1, gridBagConstraints5);
      pnlNotificationSettings
          .add(lblDisplayNotificationText2, gridBagConstraints6);
      pnlNotificationSettings.add(getLblDisplayNotificationLocked(),
          gridBagConstraints21);
      pnlNotificationSettings.add(lblNotificationDesc, gridBagConstraints11);
      pnlNotificationSettings.add(getSpnNotificationTime(), gridBagConstraints31);
    }
    return pnlNotificationSettings;
  }

  /**
   * This method initializes rbtnDisplayNotification
   * 
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getRbtnDisplayNotification() {
    if (rbtnDisplayNotification == null) {
      rbtnDisplayNotification = new JRadioButton();
      rbtnDisplayNotification.setText(ViewUtil
          .getMessage("backup.settings.display"));
    }
    return rbtnDisplayNotification;
  }

  /**
   * This method initializes rbtnNoNotification
   * 
   * @return javax.swing.JRadioButton
   */
  private JRadioButton getRbtnNoNotification() {
    if (rbtnNoNotification == null) {
      rbtnNoNotification = new JRadioButton();
      rbtnNoNotification.setText(ViewUtil
          .getMessage("backup.settings.dontdisplay"));
    }
    return rbtnNoNotification;
  }

  /**
   * This method initializes pnlMisc
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPnlMisc() {
    // Two columns: the lock icon labels go in column 0, and the checkboxes go in column 1, with
    // the progress checkbox in row 0 and the report checkbox in row 1. Only the progress checkbox
    // has weightx 1.0, so column 1 takes the extra width and both checkboxes stay left-aligned
    // next to their icons.
    if (pnlMisc == null) {
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.insets = new Insets(0, 0, 0, 5);
      gridBagConstraints6.gridy = 1;
      GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
      gridBagConstraints41.gridx = 0;
      gridBagConstraints41.insets = new Insets(0, 0, 0, 5);
      gridBagConstraints41.anchor = GridBagConstraints.WEST;
      gridBagConstraints41.gridy = 0;
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 1;
      gridBagConstraints11.weighty = 0.0D;
      gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints11.insets = new Insets(5, 0, 5, 0);
      gridBagConstraints11.gridy = 1;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(5, 0, 5, 0);
      gridBagConstraints.gridy = 0;
      pnlMisc = new JPanel();
      pnlMisc.setLayout(new GridBagLayout());
      pnlMisc.setBorder(BorderFactory.createTitledBorder(null, ViewUtil
          .getMessage("backup.settings.misc"),
          TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
          getFont().deriveFont(Font.PLAIN, 11), new Color(0, 70, 213)));

      pnlMisc.add(getChkShowProgress(), gridBagConstraints);
      pnlMisc.add(getChkShowReport(), gridBagConstraints11);
      pnlMisc.add(getLblShowProgressLocked(), gridBagConstraints41);
      pnlMisc.add(getLblShowReportLocked(), gridBagConstraints6);
    }
    return pnlMisc;
  }

  /**
   * This method initializes chkShowProgress
   * 
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getChkShowProgress() {
    if (chkShowProgress == null) {
      chkShowProgress = new JCheckBox();
      chkShowProgress.setText(ViewUtil
          .getMessage("backup.settings.showprogress"));
    }
    return chkShowProgress;
  }

  /**
   * This method initializes chkShowReport
   * 
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getChkShowReport() {
    if (chkShowReport == null) {
      chkShowReport = new JCheckBox();
      chkShowReport.setText(ViewUtil
          .getMessage("backup.settings.showreport"));
    }
    return chkShowReport;
  }

  /**
   * This method initializes lblDisplayNotificationLocked
   * 
   * @return javax.swing.JLabel
   */
  private JLabel getLblDisplayNotificationLocked() {
    // The text is left empty because bind assigns a normal or locked icon to this label. Its only
    // content is that icon.
    if (lblDisplayNotificationLocked == null) {
      lblDisplayNotificationLocked = new JLabel();
      lblDisplayNotificationLocked.setText("");
    }
    return lblDisplayNotificationLocked;
  }

  /**
   * This method initializes lblShowProgressLocked
   * 
   * @return javax.swing.JLabel
   */
  private JLabel getLblShowProgressLocked() {
    if (lblShowProgressLocked == null) {
      lblShowProgressLocked = new JLabel();
      lblShowProgressLocked.setText("");
    }
    return lblShowProgressLocked;
  }

  /**
   * This method initializes lblShowReportLocked
   * 
   * @return javax.swing.JLabel
   */
  private JLabel getLblShowReportLocked() {
    if (lblShowReportLocked == null) {
      lblShowReportLocked = new JLabel();
      lblShowReportLocked.setText("");
    }
    return lblShowReportLocked;
  }

  /**
   * This method initializes pnlWeight
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPnlWeight() {
    // An empty panel used only as vertical filler by initialize. It must stay in the layout for
    // the weighty spacing to work.
    if (pnlWeight == null) {
      pnlWeight = new JPanel();
      pnlWeight.setLayout(new GridBagLayout());
    }
    return pnlWeight;

  }

  /**
   * This method initializes spnNotificationTime
   * 
   * @return javax.swing.JSpinner
   */
  private JSpinner getSpnNotificationTime() {
    // Created with Swing's default number model. bind then replaces that model with the bounded
    // adapter over "notificationDelay", so the default model is never used after construction.
    if (spnNotificationTime == null) {
      spnNotificationTime = new JSpinner();
    }
    return spnNotificationTime;
  }

}
