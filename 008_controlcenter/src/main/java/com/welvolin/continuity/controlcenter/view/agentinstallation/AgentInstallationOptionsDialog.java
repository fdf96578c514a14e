/*
 * Builds a fixed-size dialog that lists the ways to install the agent: a title banner, an
 * automated section with four options in a two-by-two grid, and a manual section with one
 * unattended option. Each option shows an icon, a bold heading, a description and hyperlink
 * buttons. The buttons run DelegatingActionCommands, which forward to the injected build, save or
 * deployment command. Before forwarding, they set the PackagerMode when the target is a
 * BuildInstallCommand. The setters must be called before the content is built, because building it
 * reads the commands, the configurer and the express-agent detection. The button bar holds only
 * the close command.
 */
package com.welvolin.continuity.controlcenter.view.agentinstallation;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.command.BuildInstallCommand;
import com.welvolin.continuity.controlcenter.view.OpenLinkCommand;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.packager.ExpressAgentInstallationDetection;
import com.welvolin.continuity.controlcenter.view.packager.PackagerMode;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.dialog.ApplicationDialog;

public class AgentInstallationOptionsDialog extends ApplicationDialog {

  private CommandConfigurer commandConfigurer;

  private ActionCommand buildInstallCommand;

  private ActionCommand saveInstallCommand;

  private ActionCommand displayDeploymentViewCommand;

  private ExpressAgentInstallationDetection expressAgentDetection;

  /**
   * Size is fixed here and set explicitly in onAboutToShow.
   */
  public AgentInstallationOptionsDialog() {
    setResizable(false);
  }

  public void setCommandConfigurer(CommandConfigurer commandConfigurer) {
    this.commandConfigurer = commandConfigurer;
  }

  public void setBuildInstallCommand(ActionCommand buildInstallCommand) {
    this.buildInstallCommand = buildInstallCommand;
  }

  public void setSaveInstallCommand(ActionCommand saveInstallCommand) {
    this.saveInstallCommand = saveInstallCommand;
  }

  public void setDisplayDeploymentViewCommand(ActionCommand displayDeploymentViewCommand) {
    this.displayDeploymentViewCommand = displayDeploymentViewCommand;
  }

  public void setExpressAgentDetection(ExpressAgentInstallationDetection expressAgentDetection) {
    this.expressAgentDetection = expressAgentDetection;
  }

  @Override
  protected void onAboutToShow() {
    // Sets 815 x 630 pixels each time the dialog is about to be shown, in place of any size
    // computed from its content.
    getDialog().setSize(815, 630);
  }

  protected Object[] getCommandGroupMembers() {
    // Only the cancel command goes in the button bar; each installation choice runs from its own
    // hyperlink instead.
    return new Object[] { getCancelCommand() };
  }

  protected String getCancelCommandId() {
    return "agentInstallation.closeCommand";
  }

  protected JComponent createDialogContentPane() {
    JPanel contentPane = new JPanel(new BorderLayout());
    contentPane.add(createTitlePanel(), BorderLayout.NORTH);
    contentPane.add(createContentPanel(), BorderLayout.CENTER);
    return contentPane;
  }

  /**
   * The content goes in the centre of the dialog's own content pane and the button bar along its
   * bottom edge.
   */
  protected void addDialogComponents() {
    JComponent dialogContentPane = createDialogContentPane();
    getDialog().getContentPane().add(dialogContentPane, BorderLayout.CENTER);
    getDialog().getContentPane().add(createButtonBar(), BorderLayout.SOUTH);
  }

  private JPanel createTitlePanel() {
    RepeatImagePanel titlePanel = new RepeatImagePanel(new ImageIcon(
        ViewUtil.getImage("agentInstallation.header.background")));
    // Columns: an 8dlu margin, the icon, a gap, the separator image, a gap, then a growing text
    // column. The title is bottom-aligned in row 2 and the description top-aligned in row 4, so
    // the two lines sit together around the vertical middle.
    titlePanel.setLayout(new FormLayout("8dlu, pref, 4dlu, pref, 4dlu, fill:pref:grow, 4dlu",
        "4dlu, bottom:pref:grow, 4dlu, top:pref:grow, 4dlu"));

    JLabel icon = new JLabel(new ImageIcon(ViewUtil.getImage("agentInstallation.header.icon")));
    JLabel separator = new JLabel(new ImageIcon(ViewUtil.getImage("agentInstallation.header.separator")));

    JLabel title = new JLabel(ViewUtil.getMessage("agentInstallation.header.title"));
    title.setFont(title.getFont().deriveFont(16f));
    // The second derive keeps the 16-point size from the line above and adds bold.
    title.setFont(title.getFont().deriveFont(Font.BOLD));
    title.setForeground(CompanyColorsLoader.get().getColor("agent.installation.header.title"));

    JLabel description = new JLabel(ViewUtil.getMessage("agentInstallation.header.description"));
    description.setForeground(CompanyColorsLoader.get().getColor("agent.installation.header.title"));

    CellConstraints cc = new CellConstraints();

    // The icon and separator span all five rows, so they stand beside both text lines.
    titlePanel.add(icon, cc.xywh(2, 1, 1, 5));
    titlePanel.add(separator, cc.xywh(4, 1, 1, 5));
    titlePanel.add(title, cc.xy(6, 2));
    titlePanel.add(description, cc.xy(6, 4));

    return titlePanel;
  }

  private JPanel createContentPanel() {
    // Content sits in the even rows (2, 4, 6, 8, 10) and the odd rows are spacing, giving this
    // order: automated label, automated grid, separator line, manual label, manual option.
    JPanel contentPanel = new JPanel(new FormLayout("15dlu, fill:pref:grow, 15dlu",
        "20dlu, pref, 10dlu, pref, 20dlu, pref, 20dlu, pref, 10dlu, pref, 20dlu"));
    contentPanel.setBackground(Color.WHITE);

    CellConstraints cc = new CellConstraints();

    StyledLabel manualInstallLabel = new StyledLabelBuilder().add(
        ViewUtil.getMessage("agentInstallationOptionsDialog.manual.install"), Font.BOLD).createLabel();
    manualInstallLabel.setFont(manualInstallLabel.getFont().deriveFont(16f));
    RepeatImagePanel separatorLine = new RepeatImagePanel(new ImageIcon(
        ViewUtil.getImage("agentInstallation.horizontalSeparatorLine.repeat")),
        0);
    StyledLabel automatedInstallLabel = new StyledLabelBuilder().add(
        ViewUtil.getMessage("agentInstallationOptionsDialog.automated.install"), Font.BOLD).createLabel();

    automatedInstallLabel.setFont(automatedInstallLabel.getFont().deriveFont(16f));

    // The manual label is created above but placed further down; its position comes only from
    // these cell constraints.
    contentPanel.add(automatedInstallLabel, cc.xy(2, 2));
    contentPanel.add(createAutomatedInstallPanel(), cc.xy(2, 4));
    contentPanel.add(separatorLine, cc.xy(2, 6));
    contentPanel.add(manualInstallLabel, cc.xy(2, 8));
    contentPanel.add(createManualInstallPanel(), cc.xy(2, 10));

    return contentPanel;
  }

  private JPanel createManualInstallPanel() {
    // The manual option has no how-to link, so its action bar holds a single hyperlink; it
    // forwards to the build command in UNATTENDED mode.
    return createOptionPanel(new ImageIcon(ViewUtil.getImage("agentInstallation.unattendedInstallation")),
        ViewUtil.getMessage("agentInstallation.unattended.heading"),
        ViewUtil.getMessage("agentInstallation.unattended.description"), null, new DelegatingActionCommand(
            "agentInstallation.unattendedActionCommand", buildInstallCommand, PackagerMode.UNATTENDED));
  }

  private JPanel createAutomatedInstallPanel() {
    // Two 375-pixel option columns with a growing gap between them, and two option rows separated
    // by 20dlu.
    JPanel automatedInstallPanel = new JPanel(new FormLayout("fill:375px, pref:grow, fill:375px",
        "pref, 20dlu, pref"));
    automatedInstallPanel.setOpaque(false);

    // The AD option is the only one with a how-to link, which opens the link text taken from the
    // messages; its action forwards to the build command in AD mode.
    JPanel adInstallationPanel = createOptionPanel(new ImageIcon(
        ViewUtil.getImage("agentInstallation.adInstallation")), ViewUtil.getMessage("agentInstallation.ad.heading"),
        ViewUtil.getMessage("agentInstallation.ad.description"), new OpenLinkCommand(
            "agentInstallation.adReadHowToCommand", ViewUtil.getMessage("agentInstallation.adReadHowToLink")),
        new DelegatingActionCommand("agentInstallation.adActionCommand", buildInstallCommand, PackagerMode.AD));

    ActionCommand loginScriptActionCommand = new DelegatingActionCommand(
        "agentInstallation.loginScriptActionCommand", saveInstallCommand, PackagerMode.UNATTENDED);
    // Enabled only if the express agent file is found. The check runs once, while the dialog is
    // being built, and is not repeated later.
    loginScriptActionCommand.setEnabled(expressAgentDetection.fileExists());

    JPanel loginScriptInstallationPanel = createOptionPanel(new ImageIcon(
        ViewUtil.getImage("agentInstallation.loginScriptInstallation")),
        ViewUtil.getMessage("agentInstallation.loginScript.heading"),
        ViewUtil.getMessage("agentInstallation.loginScript.description"), null, loginScriptActionCommand);

    // Third-party and login-script options both forward to the save command with UNATTENDED; the
    // mode is applied only if that command is a BuildInstallCommand.
    ActionCommand thirdPartyActionCommand = new DelegatingActionCommand(
        "agentInstallation.thirdPartyActionCommand", saveInstallCommand, PackagerMode.UNATTENDED);
    thirdPartyActionCommand.setEnabled(expressAgentDetection.fileExists());

    JPanel thirdPartyInstallationPanel = createOptionPanel(new ImageIcon(
        ViewUtil.getImage("agentInstallation.thirdPartyInstallation")),
        ViewUtil.getMessage("agentInstallation.thirdParty.heading"),
        ViewUtil.getMessage("agentInstallation.thirdParty.description"), null, thirdPartyActionCommand);

    // Forwards with no mode. The override closes this dialog through the cancel command before the
    // deployment view command runs.
    ActionCommand deploymentActionCommand = new DelegatingActionCommand(
        "agentInstallation.deploymentActionCommand", displayDeploymentViewCommand) {

      @Override
      protected void beforeExecute() {
        getCancelCommand().execute();
      }
    };
    // Copies the deployment command's enabled state once, at build time.
    deploymentActionCommand.setEnabled(displayDeploymentViewCommand.isEnabled());

    JPanel deploymentPanel = createOptionPanel(new ImageIcon(
        ViewUtil.getImage("agentInstallation.deploymentInstallation")),
        ViewUtil.getMessage("agentInstallation.deployment.heading"),
        ViewUtil.getMessage("agentInstallation.deployment.description"), null, deploymentActionCommand);

    CellConstraints cc = new CellConstraints();

    // Grid placement: deployment top-left, AD top-right, third-party bottom-left, login script
    // bottom-right.
    automatedInstallPanel.add(adInstallationPanel, cc.xy(3, 1));
    automatedInstallPanel.add(loginScriptInstallationPanel, cc.xy(3, 3));
    automatedInstallPanel.add(deploymentPanel, cc.xy(1, 1));
    automatedInstallPanel.add(thirdPartyInstallationPanel, cc.xy(1, 3));

    return automatedInstallPanel;
  }

  private JPanel createOptionPanel(ImageIcon icon, String heading, String description,
      AbstractCommand readHowToCommand, AbstractCommand actionCommand) {
    // The icon spans rows 1 to 4 of column 1; heading, description and action bar stack in column
    // 3.
    JPanel optionPanel = new JPanel(new FormLayout("pref, 8dlu, fill:min:grow",
        "pref, 4dlu, pref, 10dlu, pref"));
    optionPanel.setOpaque(false);

    JLabel iconLabel = new JLabel(icon);
    // The braces with ":bold" are StyledLabel markup that renders the whole heading in bold.
    StyledLabel headingLabel = StyledLabelBuilder.createStyledLabel(String.format("{%s:bold}", heading));

    StyledLabel descriptionLabel = StyledLabelBuilder.createStyledLabel(String.format("%s", description));

    CellConstraints cc = new CellConstraints();
    optionPanel.add(iconLabel, cc.xywh(1, 1, 1, 4));
    optionPanel.add(headingLabel, cc.xy(3, 1));
    optionPanel.add(descriptionLabel, cc.xy(3, 3));
    optionPanel.add(createActionsBar(readHowToCommand, actionCommand), cc.xy(3, 5));

    return optionPanel;
  }

  private JPanel createActionsBar(AbstractCommand readHowToCommand, AbstractCommand actionCommand) {
    // With a how-to link there are three cells (link, gap, pipe, gap, action); without one, a
    // single cell holds the action.
    JPanel actionsBar = new JPanel(new FormLayout(
        readHowToCommand != null ? "pref, 4dlu, pref, 4dlu, pref" : "pref", "pref"));
    actionsBar.setOpaque(false);

    CellConstraints cc = new CellConstraints();

    if (readHowToCommand != null) {
      actionsBar.add(createHyperlink(readHowToCommand), cc.xy(1, 1));

      JLabel pipe = new JLabel("|");
      pipe.setForeground(new Color(168, 168, 168));

      // The pipe separator is added only when the action is visible, so a hidden action leaves no
      // stray separator after the how-to link.
      if (actionCommand.isVisible()) {
        actionsBar.add(pipe, cc.xy(3, 1));
      }
    }

    // The action goes in column 5 after the link and pipe, or in column 1 when there is no how-to
    // link.
    actionsBar.add(createHyperlink(actionCommand), cc.xy(readHowToCommand != null ? 5 : 1, 1));

    return actionsBar;
  }

  private JideButton createHyperlink(final AbstractCommand actionCommand) {
    // Configuring applies the text, icon and other face settings for the command's id, so the
    // getText and getIcon calls below return them.
    commandConfigurer.configure(actionCommand);

    JideButton hyperlinkButton = new JideButton(actionCommand.getText());
    hyperlinkButton.setIcon(actionCommand.getIcon());
    // Visibility and enabled state are copied once; later changes on the command do not reach this
    // button.
    hyperlinkButton.setVisible(actionCommand.isVisible());
    hyperlinkButton.setEnabled(actionCommand.isEnabled());
    hyperlinkButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
    hyperlinkButton.setForeground(new Color(28, 110, 184));

    Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
    textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

    hyperlinkButton.setFont(hyperlinkButton.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
    hyperlinkButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // A click runs the command directly, which for a DelegatingActionCommand triggers its
        // forwarding logic.
        actionCommand.execute();
      }
    });

    return hyperlinkButton;
  }

  protected boolean onFinish() {
    // Returning false keeps the dialog open; it is closed through the cancel command.
    return false;
  }

  /**
   * An ActionCommand with its own id, and so its own label and icon, that runs another command,
   * optionally setting a packager mode on it first.
   */
  private class DelegatingActionCommand extends ActionCommand {

    private ActionCommand actionCommand;

    private PackagerMode mode;

    private DelegatingActionCommand(String commandId, ActionCommand actionCommand) {
      // A null mode is used for targets that are not build commands.
      this(commandId, actionCommand, null);
    }

    private DelegatingActionCommand(String commandId, ActionCommand actionCommand, PackagerMode mode) {
      super(commandId);
      this.actionCommand = actionCommand;
      this.mode = mode;
    }

    @Override
    protected void doExecuteCommand() {
      // Subclasses can run work before and after the target command, as the deployment option does
      // to close the dialog.
      beforeExecute();

      // Several options share the same build command, so the mode must be set right before each
      // run; otherwise the command would keep the mode from the last option clicked.
      if (actionCommand instanceof BuildInstallCommand) {
        ((BuildInstallCommand) actionCommand).setMode(mode);
      }

      actionCommand.execute();

      afterExecute();
    }

    /**
     * Pre-command processing hook.
     */
    protected void beforeExecute() {
    }

    /**
     * Post-command processing hook.
     */
    protected void afterExecute() {
    }
  }
}
