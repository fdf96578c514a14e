/*
 * Drives the security officer step of the setup wizard. The constructor builds a
 * SecurityOfficerModel whose selection starts as the user logged into the current server and whose
 * choices come from retrieveRecipients. It wraps that model in an unbuffered form model, so every
 * bound control writes straight into the model object. createFormControl then stacks a heading, a
 * separator, a combo box of candidates with a new-administrator button, two password fields and a
 * notice panel with an accept checkbox. Each panel and the command are built on first request and
 * cached in fields, so repeated calls return the same instances, and after the command runs the
 * candidate list in the form model is reloaded from the user service.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.command.NewAdministratorCommand;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.ActionCommandInterceptor;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class SecurityOfficerDetailsForm extends AbstractControlCenterForm {



    /**
     * Message and image keys below are relative; getPrefixedKey puts "setup." in front, so
     * DESCRIPTION resolves as "setup.securityOfficerDetails.header.description".
     */
    private static final String ID = "securityOfficerDetails";
    private static final String DESCRIPTION = "securityOfficerDetails.header.description";
    private static final String KEY_SAFE_DESCRIPTION = "securityOfficerDetails.keySafe.description";
    private static final String SELECT_SECURITY_OFFICER = "securityOfficerDetails.selectSecurityOfficer";
    private static final String NOTICE_WARNING = "securityOfficerDetails.noticeWarning";
    private static final String ACCEPT_NOTICE = "securityOfficerDetails.acceptNotice";

    /**
     * Each panel field is null until its create method first runs, and holds that instance from
     * then on.
     */
    private JPanel contentPane;
    private JPanel securityOfficerPanel;
    private JPanel keySafePasswordPanel;
    private JPanel noticePanel;
    private NewAdministratorCommand newAdministratorCommand;
    private RemoteUserService userService;
    private ImageIcon separatorRepeatImage;
    private ImageIcon noticeWarningImage;

    public SecurityOfficerDetailsForm() {
        // The form id becomes "setup.securityOfficerDetails".
        super(String.format("%s.%s", "setup", ID));
        ControlCenterApplication application = ((ControlCenterApplication) Application.instance());
        // getUserService runs here, so the service bean is looked up during construction, and the
        // current server's user name picks the initial selection.
        User user = getUserService().retrieveUser(application.getCurrentServer().getUsername());
        SecurityOfficerModel model = new SecurityOfficerModel(new UserCompositeView(user),
                retrieveRecipients());

        // Unbuffered means bound controls commit into the model at once, which lets the wizard
        // page take the live object from getFormObject.
        ValidatingFormModel unbufferedFormModel = FormModelHelper.createUnbufferedFormModel(model);
        setFormModel(unbufferedFormModel);

        // Loaded here, before createFormControl, because the separator and the notice panel read
        // these fields when they are built.
        separatorRepeatImage = new ImageIcon(getImage("horizontalSeparatorLine.repeat"));
        noticeWarningImage = new ImageIcon(getImage("safeguard.noticeWarning"));
    }

    /**
     * Looks up the "userService" bean once and keeps it; the constructor, retrieveRecipients and
     * the command's post-execution refresh all go through here.
     */
    protected RemoteUserService getUserService() {
        if (userService == null) {
            userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
        }

        return userService;
    }

    /**
     * Candidates are the users of the group returned for 1 that have the administrator role, are
     * not already a security officer and whose distinguished name is not "SysAdmin". For example,
     * a group holding an administrator, an administrator named SysAdmin and a security officer
     * yields a one-entry list.
     */
    protected List<UserCompositeView> retrieveRecipients() {
        List<UserCompositeView> recipients = new ArrayList<UserCompositeView>();
        Group group = getUserService().retrieveGroup(1);
        for (User user : group.getUsers()) {
            final boolean isSysAdmin = user.getDistinguishedName().equals("SysAdmin");
            if (user.hasAdministratorRole()  && !user.isSecurityOfficer() && !isSysAdmin) {
                recipients.add(new UserCompositeView(user));
            }
        }
        return recipients;
    }

    public AbstractCommand getNewAdministratorCommand() {
        if (newAdministratorCommand == null) {
            newAdministratorCommand = new NewAdministratorCommand();
            // The configurer returns the configured command, and that returned object replaces the
            // new instance in the field, so later calls get the configured one.
            newAdministratorCommand = (NewAdministratorCommand) ((CommandConfigurer) ApplicationServicesLocator.services().getService(CommandConfigurer.class))
                    .configure(newAdministratorCommand);
            newAdministratorCommand.addCommandInterceptor(new ActionCommandInterceptor() {
                public boolean preExecution(ActionCommand command) {
                    // Returning true lets every execution proceed.
                    return true;
                }

                public void postExecution(ActionCommand command) {
                    try {
                        // Pushes a freshly built candidate list into the securityOfficers value
                        // model, so an administrator created by the command shows up in the combo
                        // box without reopening the form.
                        getFormModel().getValueModel(SecurityOfficerModel.FLD_SECURITY_OFFICERS).setValue(retrieveRecipients());
                    }
                    catch (Exception e) {
                        // Errors are published as an ExceptionEvent instead of being thrown back
                        // into the command.
                        ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                    }
                }
            });
        }

        return newAdministratorCommand;
    }

    @Override
    protected JComponent createFormControl() {
        if (contentPane == null) {
            CellConstraints cc = new CellConstraints();


            // One growing column; components sit in the odd rows 1 to 13 with fixed gaps between
            // them, and the last row, holding the notice panel, is top-aligned and takes the spare
            // height.
            FormLayout layout = new FormLayout(
                    "fill:min:grow",
                    "pref, 10dlu, pref, 10dlu, pref, 10dlu, pref, 4dlu, pref, 4dlu, pref, 10dlu, top:min:grow");

            contentPane = new JPanel(layout);
            JLabel descriptionLabel = new JLabel(getBundleMessage(DESCRIPTION));
            setFontBold(descriptionLabel);
            setFontSize(descriptionLabel, 16f);

            RepeatImagePanel separatorLine = new RepeatImagePanel(separatorRepeatImage, SwingConstants.CENTER);
            contentPane.add(descriptionLabel, cc.xy(1, 1));
            contentPane.add(new JLabel(getBundleMessage(KEY_SAFE_DESCRIPTION)), cc.xy(1, 3));
            contentPane.add(separatorLine, cc.xy(1, 5));
            contentPane.add(new JLabel(getBundleMessage(SELECT_SECURITY_OFFICER)), cc.xy(1, 7));
            contentPane.add(createSecurityOfficerPanel(), cc.xy(1, 9));
            contentPane.add(createKeySafePasswordPanel(), cc.xy(1, 11));
            // Runs before the notice panel is added, so that panel keeps its own background while
            // everything added earlier becomes transparent.
            JideSwingUtilities.setOpaqueRecursively(contentPane, false);
            contentPane.add(createNoticePanel(), cc.xy(1, 13));

        }

        return contentPane;
    }

    protected JPanel createSecurityOfficerPanel() {
        if (securityOfficerPanel == null) {
            CellConstraints cc = new CellConstraints();

            FormLayout layout = new FormLayout(
                    "150dlu, 4dlu, pref",
                    "pref");

            securityOfficerPanel = new JPanel(layout);

            SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
            // The combo lists securityOfficers, writes the chosen entry to selectedSecurityOfficer
            // and renders each entry by its fullNameOrUsername property.
            Binding securityOfficer = bf.createBoundComboBox(SecurityOfficerModel.FLD_SELECTED_SECURITY_OFFICER,
                    SecurityOfficerModel.FLD_SECURITY_OFFICERS, SecurityOfficerModel.FLD_SECURITY_OFFICER_LABEL);
            JComboBox securityOfficerCombo = (JComboBox) securityOfficer.getControl();

            // re-set the current selection so that the bound combo box picks it up
            Object previousSelected = getFormModel().getValueModel(SecurityOfficerModel.FLD_SELECTED_SECURITY_OFFICER).getValue();
            getFormModel().getValueModel(SecurityOfficerModel.FLD_SELECTED_SECURITY_OFFICER).setValue(null);
            getFormModel().getValueModel(SecurityOfficerModel.FLD_SELECTED_SECURITY_OFFICER).setValue(previousSelected);

            securityOfficerPanel.add(securityOfficerCombo, cc.xy(1, 1));
            // The button comes from the cached command, so its post-execution refresh updates this
            // same combo's list.
            securityOfficerPanel.add(getNewAdministratorCommand().createButton(), cc.xy(3, 1));
        }

        return securityOfficerPanel;
    }

    /**
     * Builds two password fields bound to keySafePassword and confirmKeySafePassword; their length
     * and match rules live in SecurityOfficerModel.
     */
    protected JPanel createKeySafePasswordPanel() {
        if (keySafePasswordPanel == null) {
            CellConstraints cc = new CellConstraints();

            FormLayout layout = new FormLayout(
                    "pref, 4dlu, 200dlu",
                    "pref, 4dlu, pref");

            keySafePasswordPanel = new JPanel(layout);

            SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
            JTextField newMasterKeyField = new JPasswordField();
            JTextField confirmMasterKeyField = new JPasswordField();
            Binding newMasterKey = bf.bindControl(newMasterKeyField, SecurityOfficerModel.FLD_KEY_SAFE_PASSWORD);
            Binding confirmMasterKey = bf.bindControl(confirmMasterKeyField, SecurityOfficerModel.FLD_CONFIRM_KEY_SAFE_PASSWORD);

            // Revalidates the whole form on each key release in the first field, so errors on both
            // password fields update while typing.
            newMasterKeyField.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    getFormModel().validate();
                }
            });

            // Labels come from the createLabelFor override below, which looks up
            // "<property>.label".
            keySafePasswordPanel.add(createLabelFor(newMasterKey.getProperty(), newMasterKeyField), cc.xy(1, 1));
            keySafePasswordPanel.add(newMasterKeyField, cc.xy(3, 1));
            keySafePasswordPanel.add(createLabelFor(confirmMasterKey.getProperty(), confirmMasterKeyField), cc.xy(1, 3));
            keySafePasswordPanel.add(confirmMasterKeyField, cc.xy(3, 3));
        }

        return keySafePasswordPanel;
    }

    protected JPanel createNoticePanel() {
        if (noticePanel == null) {
            CellConstraints cc = new CellConstraints();

            FormLayout layout = new FormLayout(
                    "pref, 16dlu, fill:min:grow",
                    "pref, 4dlu, pref");

            noticePanel = new JPanel(layout);
            noticePanel.setBackground(new Color(249,242,198));

            // A one-pixel line border sits outside an empty border of 8 above and below and 16 at
            // the sides, which pads the content.
            noticePanel.setBorder(
                    BorderFactory.createCompoundBorder(
                            new PartialLineBorder(new Color(240, 197, 84), 1, true),
                            BorderFactory.createEmptyBorder(8, 16, 8, 16)));



            SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
            // The checkbox writes noticeAccepted, which passes validation only when it is true.
            Binding checkboxBinding = bf.createBoundCheckBox(SecurityOfficerModel.FLD_NOTICE_ACCEPTED);
            JCheckBox acceptNoticeCheckBox =  (JCheckBox)  checkboxBinding.getControl();
            acceptNoticeCheckBox.setFont(acceptNoticeCheckBox.getFont().deriveFont(Font.BOLD));
            acceptNoticeCheckBox.setOpaque(false);
            // Resolves "setup.securityOfficerDetails.acceptNotice.label".
            acceptNoticeCheckBox.setText(getBundleMessage(ACCEPT_NOTICE + ".label"));

            JLabel noticeWarning = new JLabel(getBundleMessage(NOTICE_WARNING));
            JLabel noticeWarningIcon = new JLabel();
            noticeWarningIcon.setIcon(noticeWarningImage);

            // The icon spans rows 1 to 3, so it sits to the left of both the warning text and the
            // checkbox.
            noticePanel.add(noticeWarningIcon, cc.xywh(1, 1, 1, 3));
            noticePanel.add(noticeWarning, cc.xy(3, 1));
            noticePanel.add(acceptNoticeCheckBox, cc.xy(3, 3));

        }

        return noticePanel;
    }


      /**
       * Resolves a relative key through ViewUtil after adding the "setup." prefix.
       */
      private String getBundleMessage(String messageKey) {
        return ViewUtil.getMessage(getPrefixedKey(messageKey));
    }

    private Image getImage(String imageKey) {
        return ViewUtil.getImage(getPrefixedKey(imageKey));
    }

    private String getPrefixedKey(String key) {
        return String.format("%s.%s", "setup", key);
    }
    /**
     * Unlike the prefixed lookups above, this uses the inherited getMessage with ".label"
     * appended, so keySafePassword looks up "keySafePassword.label".
     */
    @Override
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        return createLabelFor(component, getMessage(propertyName + ".label"));
    }
    private JLabel createLabelFor(JComponent component, String message) {
        JLabel label = new JLabel(message);
        label.setLabelFor(component);
        return label;
    }

    /**
     * deriveFont with an int argument changes the style and keeps the size.
     */
    protected void setFontBold(JComponent component) {
        component.setFont(component.getFont().deriveFont(Font.BOLD));
    }

    /**
     * The float overload changes only the size, as with 16f in createFormControl; passing an int
     * instead would call the style overload.
     */
    protected void setFontSize(JComponent component, float size) {
        component.setFont(component.getFont().deriveFont(size));
    }
}
