/*
 * Builds the mail settings editor as a Spring Rich Client form over a MailConfigurationModel, in
 * three tabs: report recipients and schedules, SMTP server settings, and a feedback opt-out
 * checkbox. Each panel is created lazily by a getter that caches it in a field, so repeated calls
 * return the same Swing component. Controls are bound by property name through the
 * SwingBindingFactory, while the recipient table uses the table model held by the form object.
 * Inner commands and a table-button handler open dialogs or edit that shared table model, and
 * publish any exception they catch as an ExceptionEvent. The constructor must run first, since it
 * fills in the default port and the secure-connection option that the panel getters read.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.common.email.SecureConnectionOption;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.ui.TableButton;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;
import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Form presenting the mail configuration fields, split into tabs for:
 * <ul>
 *   <li>Reports and reports schedule</li>
 *   <li>Mail configuration information</li>
 *   <li>Feedback permission</li>
 * </ul>
 */
@SuppressWarnings("serial")
public class MailConfigurationForm extends AbstractForm implements ValidationListener, PropertyChangeListener  {

  /**
   * Form id handed to the AbstractForm constructor.
   */
  private static final String ID = "smtpConfigForm";
  /**
   * Message key for the titled border of the host/port/from panel; used only when the form is not
   * in wizard style.
   */
  private static final String SMTPCONFIG_LABEL = "smtpConfigForm.border.title";

  /**
   * Bindings stay null until the panel getter that creates them has run.
   */
  private Binding smtpHostname;
  private Binding smtpPort;
  private Binding smtpUsername;
  private Binding smtpPassword;
  private Binding smtpFrom;
  private Binding feedbackDisabled;
  private Binding smtpSecureConnectionOption;
  private Binding smtpAnonymousConnection;

  private JPanel contentPane;
  private JPanel smtpConfigPanel;
  private JPanel smtpCredentialsPanel;
  private JPanel recipientButtonPanel;
  private JPanel smtpTestPanel;
  private JPanel smtpSecureConnectionPanel;

  private JComponent smtpHostnameField;
  private JComponent smtpPortField;
  private JComponent smtpUsernameField;
  private JComponent smtpPasswordField;
  private JComponent smtpFromField;
  private JComponent businessReportDailyField;
  private JComponent technicalReportDailyField;
  private JComponent consolidatedReportDailyField;
  private JComponent feedbackDisabledField;
  /**
   * Kept as a JComboBox so the option chosen in the constructor can be preselected by index.
   */
  private JComboBox smtpSecureConnectionOptionField;
  private JCheckBox smtpAnonymousConnectionField;

  private JTable recipientTable;
  private ReportRecipientTableModel recipientsTableModel;
  private JScrollPane recipientScrollPane;
  private JPanel recipientPanel;
  private JPanel reportSchedulePanel;
  private JPanel feedbackPermissionPanel;

  /**
   * When true, the host/port/from panel is drawn without its titled border; nothing else changes.
   */
  private boolean wizardStyle;

  /**
   * Names of every SecureConnectionOption, in the order getSecureConnectionOptions returns them;
   * they serve both as the combo box items and as the list searched for the preselected index.
   */
  private List<String> smtpSecureConnectionOptions = new ArrayList<String>();
  /**
   * Option name to preselect: the model's value, or the name of NONE when the model's value is
   * blank.
   */
  private String initialSmtpSecureConnectionOptions;

  /**
   * Set only by the three-argument constructor; while it is null, createFormControl never switches
   * to the mail settings tab.
   */
  private RemoteServerConfigurationService serverConfigurationService;
  private RemoteUserService userService;

  /**
   * Tab panels are cached like the other panels, so createFormControl can ask for the mail tab
   * twice and get the instance it already added.
   */
  private JPanel reportsTabPanel;
  private JPanel mailSettingsTabPanel;
  private JPanel statsTabPanel;

  /**
   * Constructor used if the form tab calling it also provides a {@link RemoteServerConfigurationService} and
   * {@link RemoteUserService}. The form is not drawn in wizard style.
   * 
   * @param model the object backing up the form. Must not be <code>null</code>
   * @param serverConfigurationService the remote service used to check whether mail settings have been configured
   * @param userService the remote user service
   */
  public MailConfigurationForm(MailConfigurationModel model, RemoteServerConfigurationService serverConfigurationService,
      RemoteUserService userService) {
    // The delegated constructor runs before the services are stored, but nothing there reads them;
    // they are only used later, when createFormControl builds the tabs.
    this(model, false);
    this.serverConfigurationService = serverConfigurationService;
    this.userService = userService;
  }

  /**
   * Constructor allowing to choose whether the form is drawn in wizard style.
   * 
   * @param model the object backing up the form. Must not be <code>null</code>
   * @param wizardStyle <code>true</code> if the wizard drawing must be used, otherwise <code>false</code>
   */
  public MailConfigurationForm(MailConfigurationModel model, boolean wizardStyle) {
    super(FormModelHelper.createFormModel(model, false), ID);
    this.wizardStyle = wizardStyle;

    // Registers this form for validation results and for property changes on both the form object
    // and its form model.
    addValidationListener(this);
    ((MailConfigurationModel) getFormObject()).addPropertyChangeListener(this);
    this.getFormModel().addPropertyChangeListener(this);

    // A blank port (null, empty or whitespace, per StringUtils.isBlank) becomes "25" in the model
    // before any field is bound, so the port field first shows 25.
    if (StringUtils.isBlank(model.getSmtpPort())) {
      model.setSmtpPort("25");
    }

    // The list is rebuilt here from the enum helper, so its order decides which combo index
    // matches which option.
    smtpSecureConnectionOptions = new ArrayList<String>();
    for (SecureConnectionOption option : SecureConnectionOption.getSecureConnectionOptions()) {
      smtpSecureConnectionOptions.add(option.getName());
    }
    // For example, a model with a null or "  " option preselects NONE's name; any other stored
    // string is kept as is, even if no option has that name.
    if (StringUtils.isBlank(model.getSmtpSecureConnectionOption())) {
      initialSmtpSecureConnectionOptions = SecureConnectionOption.NONE.getName();
    } else {
      initialSmtpSecureConnectionOptions = model.getSmtpSecureConnectionOption();
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {

  }

  /**
   * Built once; later calls return the cached contentPane. The tabs are added in the order
   * reports, mail settings, stats. When a configuration service is present and reports that mail
   * settings are not yet configured, the mail settings tab is selected instead of the first tab.
   * This works because getMailSettingsTab returns the same cached panel that was just added.
   */
  protected JComponent createFormControl() {
    if (contentPane == null) {
      contentPane = new JPanel();

      GroupLayout contentPaneLayout = new GroupLayout(contentPane);
      contentPane.setLayout(contentPaneLayout);

      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.addTab(ViewUtil.getMessage("mail.configuration.report.tab.header"), getReportsTab());
      tabbedPane.addTab(ViewUtil.getMessage("mail.configuration.mail.settings.tab.header"), getMailSettingsTab());
      tabbedPane.addTab(ViewUtil.getMessage("mail.configuration.stats.tab.header"), getStatsTab());

      if (this.serverConfigurationService != null && !this.serverConfigurationService.hasMailSettingsBeenConfigured()) {
        tabbedPane.setSelectedComponent(getMailSettingsTab());
      }

      // The tabbed pane prefers a width of 491 and grows horizontally; its height is fixed at 350,
      // and any extra vertical space goes to the gap below it.
      contentPaneLayout.setHorizontalGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE));
      contentPaneLayout.setVerticalGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(contentPaneLayout.createSequentialGroup()
              .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }
    return contentPane;
  }

  /**
   * Stacks, from top to bottom, the recipient table panel, the add/remove buttons and the schedule
   * panel. Only the recipient panel is given a preferred width of 491 that can grow.
   */
  private JPanel getReportsTab() {
    if (reportsTabPanel == null) {
      reportsTabPanel = new JPanel();
      GroupLayout layout = new GroupLayout(reportsTabPanel);
      reportsTabPanel.setLayout(layout);
      reportsTabPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
          getRecipientPanel(), GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE).addComponent(getRecipientButtonPanel())
          .addComponent(getReportSchedulePanel()));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
          layout.createSequentialGroup().addComponent(getRecipientPanel()).addComponent(getRecipientButtonPanel())
              .addComponent(getReportSchedulePanel())));
    }
    return reportsTabPanel;
  }

  /**
   * Stacks the host/port/from panel, the secure connection selector, the credentials panel and the
   * test button, with default container gaps between them.
   */
  private JPanel getMailSettingsTab() {
    if (mailSettingsTabPanel == null) {
      mailSettingsTabPanel = new JPanel();
      GroupLayout layout = new GroupLayout(mailSettingsTabPanel);
      mailSettingsTabPanel.setLayout(layout);
      mailSettingsTabPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
          getSmtpConfigPanel()).addComponent(getSmtpSecureConnectionPanel()).addComponent(getSmtpCredentialsPane())
          .addComponent(getSmtpTestPanel()));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
          layout.createSequentialGroup().addComponent(getSmtpConfigPanel()).addContainerGap().addComponent(
              getSmtpSecureConnectionPanel()).addContainerGap().addComponent(getSmtpCredentialsPane())
              .addContainerGap().addComponent(getSmtpTestPanel())));
    }
    return mailSettingsTabPanel;
  }

  /**
   * Holds only the feedback permission panel.
   */
  private JPanel getStatsTab() {
    if (statsTabPanel == null) {
      statsTabPanel = new JPanel();
      GroupLayout layout = new GroupLayout(statsTabPanel);
      statsTabPanel.setLayout(layout);
      statsTabPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
          getFeedbackPermissionPanel()));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
          layout.createSequentialGroup().addComponent(getFeedbackPermissionPanel())));
    }
    return statsTabPanel;
  }

  /**
   * Create panel for selecting the secure connection option used to connect to the SMTP host.
   * 
   * @return the secure connection panel
   */
  protected JPanel getSmtpSecureConnectionPanel() {
    // The combo box is bound to smtpSecureConnectionOption over the option names, and is then
    // forced to show the initial option. If a match is found, the same value is also written back
    // to the model. A blank model value therefore ends up storing NONE's name once this panel is
    // built.
    if (smtpSecureConnectionPanel == null) {
      CellConstraints cc = new CellConstraints();
      // Columns: label, 15dlu gap, combo box, 4dlu trailing gap; a single row.
      FormLayout layout = new FormLayout("pref, 15dlu, pref, 4dlu", "pref");
      smtpSecureConnectionPanel = new JPanel(layout);

      SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();

      // Connection option
      smtpSecureConnectionOption =
          bf.createBoundComboBox("smtpSecureConnectionOption", this.smtpSecureConnectionOptions);
      smtpSecureConnectionOptionField = (JComboBox) smtpSecureConnectionOption.getControl();
      smtpSecureConnectionOptionField.setEditable(false);
      if (initialSmtpSecureConnectionOptions != null) {
        // Linear search for the index of the initial option. If nothing matches, the loop runs to
        // the end and leaves i equal to the list size.
        int i = 0;
        for (String secureConnectionOption : smtpSecureConnectionOptions) {
          if (secureConnectionOption.equals(initialSmtpSecureConnectionOptions)) {
            break;
          }
          i++;
        }
        // The list size equals the item count, so the no-match case fails this test and both the
        // selection and the model write are skipped. Example: with options [A, B, C] and initial
        // B, i is 1, index 1 is selected and the model gets B; with initial X, i is 3, 3 < 3 is
        // false and nothing changes.
        if (i < smtpSecureConnectionOptionField.getItemCount()) {
          smtpSecureConnectionOptionField.setSelectedItem(initialSmtpSecureConnectionOptions);
          smtpSecureConnectionOptionField.setSelectedIndex(i);

          ((MailConfigurationModel) getFormObject())
              .setSmtpSecureConnectionOption(initialSmtpSecureConnectionOptions);
        }
      }

      smtpSecureConnectionPanel.add(
          createLabelFor("smtpSecureConnectionOption.label", smtpSecureConnectionOptionField), cc.xy(1, 1));
      smtpSecureConnectionPanel.add(smtpSecureConnectionOptionField, cc.xy(3, 1));
    }
    return smtpSecureConnectionPanel;
  }

  /**
   * Host, port and sender address go in grid rows 2, 4 and 6, with 4dlu spacer rows between them.
   * Labels sit in column 1 and fields in column 3, which is 173dlu wide.
   */
  protected JPanel getSmtpConfigPanel() {
    if (smtpConfigPanel == null) {
      CellConstraints cc = new CellConstraints();
      FormLayout layout = new FormLayout("pref, 8dlu, 173dlu, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu, pref");
      smtpConfigPanel = new JPanel(layout);

      if (!this.wizardStyle) {
        smtpConfigPanel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1,
            1), ViewUtil.getMessage(SMTPCONFIG_LABEL), TitledBorder.LEFT, TitledBorder.TOP));

      }

      // Each field is created through the binding factory, so typing writes straight to the model
      // property of the same name.
      SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
      smtpHostname = bf.createBoundTextField("smtpHostname");
      smtpHostnameField = smtpHostname.getControl();
      smtpConfigPanel.add(createLabelFor("smtpHostname.label", smtpHostnameField), cc.xy(1, 2));
      smtpConfigPanel.add(smtpHostnameField, cc.xy(3, 2));

      smtpPort = bf.createBoundTextField("smtpPort");
      smtpPortField = smtpPort.getControl();
      smtpConfigPanel.add(createLabelFor("smtpPort.label", smtpPortField), cc.xy(1, 4));
      smtpConfigPanel.add(smtpPortField, cc.xy(3, 4));

      smtpFrom = bf.createBoundTextField("smtpFrom");
      smtpFromField = smtpFrom.getControl();
      smtpConfigPanel.add(createLabelFor("smtpFrom.label", smtpFromField), cc.xy(1, 6));
      smtpConfigPanel.add(smtpFromField, cc.xy(3, 6));
    }

    return smtpConfigPanel;
  }

  /**
   * The anonymous checkbox is in row 1, the username in row 3 and the password in row 5. The
   * password uses a JPasswordField bound with bindControl, so its characters are masked. The
   * checkbox decides whether the two credential fields are enabled.
   */
  protected JPanel getSmtpCredentialsPane() {
    if (smtpCredentialsPanel == null) {
      CellConstraints cc = new CellConstraints();
      SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
      FormLayout layout = new FormLayout("pref, 4dlu, 173dlu, 4dlu", "pref, 4dlu, pref, 4dlu, pref, 4dlu");
      smtpCredentialsPanel = new JPanel(layout);

      smtpUsername = bf.createBoundTextField("smtpUsername");
      smtpUsernameField = smtpUsername.getControl();
      smtpPassword = bf.bindControl(new JPasswordField(), "smtpPassword");
      smtpPasswordField = smtpPassword.getControl();

      smtpAnonymousConnection = bf.createBoundCheckBox("smtpAnonymousConnection");
      smtpAnonymousConnectionField = (JCheckBox) smtpAnonymousConnection.getControl();
      // The checkbox's own text is cleared because its caption is the separate label in column 1.
      smtpAnonymousConnectionField.setText("");
      // An ActionListener fires on user clicks but not when the binding sets the box from the
      // model. For that reason, the initial enabled state is also set explicitly further down,
      // from the bound value at build time.
      smtpAnonymousConnectionField.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          smtpUsernameField.setEnabled(!smtpAnonymousConnectionField.isSelected());
          smtpPasswordField.setEnabled(!smtpAnonymousConnectionField.isSelected());
        }
      });
      // Re-runs form validation whenever the checkbox state changes, so rules that depend on
      // anonymous access are checked again at once.
      smtpAnonymousConnectionField.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          getFormModel().validate();
        }
      });

      smtpCredentialsPanel.add(createLabelFor("smtpAnonymousConnection.label", smtpAnonymousConnectionField), cc
          .xy(1, 1));
      smtpCredentialsPanel.add(smtpAnonymousConnectionField, cc.xy(3, 1));

      // Matches the enabled state to the checkbox value that the binding loaded, before any user
      // click.
      smtpUsernameField.setEnabled(!smtpAnonymousConnectionField.isSelected());
      smtpCredentialsPanel.add(createLabelFor("smtpUsername.label", smtpUsernameField), cc.xy(1, 3));
      smtpCredentialsPanel.add(smtpUsernameField, cc.xy(3, 3));

      smtpPasswordField.setEnabled(!smtpAnonymousConnectionField.isSelected());
      smtpCredentialsPanel.add(createLabelFor("smtpPassword.label", smtpPasswordField), cc.xy(1, 5));
      smtpCredentialsPanel.add(smtpPasswordField, cc.xy(3, 5));
    }

    return smtpCredentialsPanel;
  }

  /**
   * Holds the single button created by TestSmtpCommand.
   */
  protected JPanel getSmtpTestPanel() {
    if (smtpTestPanel == null) {
      CellConstraints cc = new CellConstraints();
      FormLayout layout = new FormLayout("pref,4dlu,pref,4dlu,pref", "pref");
      smtpTestPanel = new JPanel(layout);

      // Constructing the command looks up the reporting service bean right away, so this happens
      // when the mail tab is first built.
      TestSmtpCommand testSmtpCommand = new TestSmtpCommand();
      testSmtpCommand.setLabel(ViewUtil.getMessage("testSmtpCommand.label"));
      AbstractButton testSmtpButton = testSmtpCommand.createButton();
      smtpTestPanel.add(testSmtpButton, cc.xy(1, 1));
    }

    return smtpTestPanel;
  }

  /**
   * The JTable wraps the form object's own ReportRecipientTableModel. That means the add/remove
   * commands and the options handler all act on the same model instance. The row spec fixes the
   * scroll area at 140 px high beneath a 4dlu spacer.
   */
  private JPanel getRecipientPanel() {

    if (recipientPanel == null) {
      CellConstraints cc = new CellConstraints();
      FormLayout layout = new FormLayout("fill:min:grow", "4dlu, 140px");
      recipientPanel = new JPanel(layout);
      recipientPanel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
          ViewUtil.getMessage("recipientPanel.borderlabel"), TitledBorder.LEFT, TitledBorder.TOP));
      recipientsTableModel = ((MailConfigurationModel) getFormObject()).getReportRecipientsTableModel();
      recipientTable = new JTable(recipientsTableModel);

      // One TableButton instance serves as both renderer and editor of the options column, and
      // reports presses to OptionsButtonPressHandler.
      TableButton tableButton = TableButton.createTableButton(ViewUtil
          .getMessage("report.config.recipient.table.options.label"));
      tableButton.addHandler(new OptionsButtonPressHandler());

      // Column indexes 3 and 4 require the table model to have at least five columns; otherwise
      // getColumn throws ArrayIndexOutOfBoundsException.
      TableColumn consolidatedColumn = recipientTable.getColumnModel().getColumn(3);
      consolidatedColumn.setPreferredWidth(100);
      TableColumn buttonColumn = recipientTable.getColumnModel().getColumn(4);
      buttonColumn.setPreferredWidth(40);
      buttonColumn.setCellRenderer(tableButton);
      buttonColumn.setCellEditor(tableButton);
      enableHandCursorOnOptionsColumn(recipientTable);

      recipientTable.setShowGrid(false);
      recipientTable.setTableHeader(recipientTable.getTableHeader());
      recipientScrollPane = new JScrollPane(recipientTable);
      // Makes the empty area below the last row white, matching the rows.
      recipientScrollPane.getViewport().setBackground(Color.white);

      recipientPanel.add(recipientScrollPane, cc.xy(1, 2));
    }
    return recipientPanel;
  }

  /**
   * Places the add and remove recipient buttons side by side, with a 4dlu gap between them.
   */
  protected JPanel getRecipientButtonPanel() {
    if (recipientButtonPanel == null) {
      SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
      CellConstraints cc = new CellConstraints();
      FormLayout layout = new FormLayout("pref, 4dlu, pref", "pref");
      recipientButtonPanel = new JPanel(layout);

      MailConfigurationAddCommand smtpAddCommand = new MailConfigurationAddCommand();
      smtpAddCommand.setLabel(ViewUtil.getMessage("smtpAddCommand.label"));
      AbstractButton addRecipientButton = smtpAddCommand.createButton();

      MailConfigurationRemoveCommand smtpRemoveCommand = new MailConfigurationRemoveCommand();
      smtpRemoveCommand.setLabel(ViewUtil.getMessage("smtpRemoveCommand.label"));
      AbstractButton removeRecipientsButton = smtpRemoveCommand.createButton();

      recipientButtonPanel.add(addRecipientButton, cc.xy(1, 1));
      recipientButtonPanel.add(removeRecipientsButton, cc.xy(3, 1));
    }
    return recipientButtonPanel;
  }

  /**
   * Each of the three report types gets a daily and a weekly radio button in its own ButtonGroup,
   * so at most one of the pair is selected at a time. Each button is bound to its own property,
   * for example businessReportDaily and businessReportWeekly. Rows 2, 4 and 6 hold business,
   * technical and consolidated, with the daily button in column 3 and the weekly one in column 5.
   */
  private JPanel getReportSchedulePanel() {
    if (reportSchedulePanel == null) {
      SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
      CellConstraints cc = new CellConstraints();
      FormLayout layout = new FormLayout("pref, 4dlu, pref, 4dlu, pref", "4dlu, pref, 4dlu, pref, 4dlu, pref");
      reportSchedulePanel = new JPanel(layout);
      reportSchedulePanel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1,
          1), ViewUtil.getMessage("reportSchedulePanel.borderlabel"), TitledBorder.LEFT, TitledBorder.TOP));

      JRadioButton buttonBusinessReportDaily = new JRadioButton();
      JRadioButton buttonBusinessReportWeekly = new JRadioButton();
      ButtonGroup businessButtonGroup = new ButtonGroup();
      businessButtonGroup.add(buttonBusinessReportDaily);
      businessButtonGroup.add(buttonBusinessReportWeekly);
      bf.bindControl(buttonBusinessReportDaily, "businessReportDaily");
      reportSchedulePanel.add(createLabelFor("businessReportSchedule.field.label", businessReportDailyField), cc.xy(1,
          2));
      reportSchedulePanel.add(buttonBusinessReportDaily, cc.xy(3, 2));
      bf.bindControl(buttonBusinessReportWeekly, "businessReportWeekly");
      reportSchedulePanel.add(buttonBusinessReportWeekly, cc.xy(5, 2));

      JRadioButton buttonTechnicalReportDaily = new JRadioButton();
      JRadioButton buttonTechnicalReportWeekly = new JRadioButton();
      ButtonGroup technicalButtonGroup = new ButtonGroup();
      technicalButtonGroup.add(buttonTechnicalReportDaily);
      technicalButtonGroup.add(buttonTechnicalReportWeekly);
      bf.bindControl(buttonTechnicalReportDaily, "technicalReportDaily");
      reportSchedulePanel
          .add(createLabelFor("technicalReportSchedule.field.label", technicalReportDailyField), cc.xy(1, 4));
      reportSchedulePanel.add(buttonTechnicalReportDaily, cc.xy(3, 4));
      bf.bindControl(buttonTechnicalReportWeekly, "technicalReportWeekly");
      reportSchedulePanel.add(buttonTechnicalReportWeekly, cc.xy(5, 4));

      JRadioButton buttonConsolidatedReportDaily = new JRadioButton();
      JRadioButton buttonConsolidatedReportWeekly = new JRadioButton();
      ButtonGroup consolidatedButtonGroup = new ButtonGroup();
      consolidatedButtonGroup.add(buttonConsolidatedReportDaily);
      consolidatedButtonGroup.add(buttonConsolidatedReportWeekly);
      bf.bindControl(buttonConsolidatedReportDaily, "consolidatedReportDaily");
      reportSchedulePanel.add(createLabelFor("consolidatedReportSchedule.field.label", consolidatedReportDailyField),
          cc.xy(1, 6));
      reportSchedulePanel.add(buttonConsolidatedReportDaily, cc.xy(3, 6));
      bf.bindControl(buttonConsolidatedReportWeekly, "consolidatedReportWeekly");
      reportSchedulePanel.add(buttonConsolidatedReportWeekly, cc.xy(5, 6));
    }
    return reportSchedulePanel;
  }

  /**
   * A single checkbox bound to disableFeedbackReport, filling the panel's width.
   */
  private JPanel getFeedbackPermissionPanel() {
    if (feedbackPermissionPanel == null) {
      SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
      CellConstraints cc = new CellConstraints();
      FormLayout layout = new FormLayout("fill:min:grow", "pref");
      feedbackPermissionPanel = new JPanel(layout);
      feedbackPermissionPanel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"),
          1, 1), ViewUtil.getMessage("feedbackPermissionPanel.borderlabel"), TitledBorder.LEFT, TitledBorder.TOP));

      feedbackDisabled = bf.createBoundCheckBox("disableFeedbackReport");
      feedbackDisabledField = feedbackDisabled.getControl();
      feedbackPermissionPanel.add(feedbackDisabledField, cc.xy(1, 1));
    }
    return feedbackPermissionPanel;
  }

  /**
   * Looks up the message for the key and appends a colon, so "smtpPort.label" becomes the resolved
   * text followed by ":". setLabelFor ties the label to the control for mnemonics and
   * accessibility.
   */
  protected JLabel createLabelFor(String property, JComponent component) {
    JLabel label = new JLabel(ViewUtil.getMessage(property) + ":");
    label.setLabelFor(component);
    return label;
  }

  /**
   * Starting the edit on hover puts the TableButton editor under the pointer, so a single click
   * presses it. Below the last row, rowAtPoint returns -1, and JTable.editCellAt returns false for
   * that row without editing.
   */
  private void enableHandCursorOnOptionsColumn(final JTable recipientTable) {
    // Start editing the hovered cell of column 4 when the mouse moves over it
    recipientTable.addMouseMotionListener(new MouseAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        int column = recipientTable.columnAtPoint(e.getPoint());
        if (column == 4) {
          int row = recipientTable.rowAtPoint(e.getPoint());
          recipientTable.editCellAt(row, column);
        }
      }
    });
  }

  public void validationResultsChanged(ValidationResults results) {
  }

  /**
   * Opens RecipientDialog with a fresh RecipientModel and gives it the recipient table. Any
   * exception while building or showing the dialog is published as an ExceptionEvent and is not
   * thrown.
   */
  private class MailConfigurationAddCommand extends ActionCommand {

    public MailConfigurationAddCommand() {
      super("SmtpAddCommand");
    }

    @Override
    protected void doExecuteCommand() {
      try {
        RecipientModel model = new RecipientModel();
        RecipientForm form = new RecipientForm(model);
        RecipientDialog dialog = new RecipientDialog(form, this, recipientTable);
        dialog.showDialog();
      } catch (Exception e) {
        ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
      }
    }
  }

  /**
   * Passes the table's selected row indices to the shared table model, then fires a full data
   * change so the table redraws. No row sorter is installed here, so the view indices equal the
   * model indices. An empty selection passes an empty array.
   */
  private class MailConfigurationRemoveCommand extends ActionCommand {

    public MailConfigurationRemoveCommand() {
      super("SmtpRemoveCommand");
    }

    @Override
    protected void doExecuteCommand() {
      try {
        int[] selectedRows = recipientTable.getSelectedRows();
        // The model is fetched from the table rather than from recipientsTableModel; both refer to
        // the table's current model.
        ReportRecipientTableModel model = (ReportRecipientTableModel) recipientTable.getModel();
        model.removeRecipients(selectedRows);
        model.fireTableDataChanged();
      } catch (Exception e) {
        ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
      }
    }
  }

  /**
   * Opens a dialog that asks for a test recipient and hands it the reporting service and the live
   * form object, so the test uses the values currently entered in the form.
   */
  private class TestSmtpCommand extends ActionCommand {

    private RemoteReportingService remoteReportingService;

    public TestSmtpCommand() {
      super("TestSmtpCommand");
      // The bean named "reportingService" is fetched from the Spring Rich Client application
      // context once per command instance.
      remoteReportingService =
          (RemoteReportingService) Application.instance().getApplicationContext().getBean("reportingService");
    }

    @Override
    protected void doExecuteCommand() {
      MailConfigurationTestRecipientModel model = new MailConfigurationTestRecipientModel();
      MailConfigurationTestRecipientForm form = new MailConfigurationTestRecipientForm(model);
      MailConfigurationModel smtpConfigModel = (MailConfigurationModel) getFormObject();
      MailConfigurationTestRecipientDialog dialog =
          new MailConfigurationTestRecipientDialog(form, this, smtpConfigModel, remoteReportingService);
      dialog.showDialog();
    }
  }

  /**
   * The options column's cell value is the ReportRecipientDTO itself, so the pressed row's
   * recipient is read straight from the shared table model. The group model is built in a
   * SwingWorker, off the event thread. done() then runs on the event thread and shows the group
   * dialog.
   */
  private class OptionsButtonPressHandler implements TableButton.TableButtonPressedHandler {

    @Override
    public void onButtonPress(int row, int column) {
      final ReportRecipientDTO reportRecipient =
          (ReportRecipientDTO) recipientsTableModel.getValueAt(row, column);
      SwingWorker sw = new SwingWorker() {
        RecipientGroupForm form;

        @Override
        protected Object doInBackground() throws Exception {
          // lookup the groups in the current system
          try {
            // The recipient's current choices (include all groups, filtered groups, unprotected
            // users) are combined with the list of all groups that the form object provides.
            RecipientGroupModel model =
                new RecipientGroupModel(reportRecipient.isIncludeAllGroups(),
                    ((MailConfigurationModel) getFormObject()).getAllSystemGroups(), reportRecipient
                        .getFilteredGroups(), reportRecipient.isIncludeUnprotectedUsers());
            form = new RecipientGroupForm(model);
          } catch (Exception e1) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e1));
          }
          return null;
        }

        @Override
        protected void done() {
          // form is written in doInBackground and read here. The null check covers the failure
          // path, where no dialog is shown.
          if (form != null) {
            RecipientGroupDialog dialog = new RecipientGroupDialog(form, reportRecipient);
            dialog.showDialog();
          }
        }
      };
      sw.execute();
    }
  }

}
