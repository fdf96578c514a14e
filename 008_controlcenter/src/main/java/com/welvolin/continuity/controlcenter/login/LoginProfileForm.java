/*
 * Builds the login panel and binds its fields to a LoginProfileModel, so the server combo, port,
 * user name, password and save-details check box edit the model's properties directly. Choosing a
 * server in the combo copies that saved server's credentials into the fields. The new and remove
 * buttons clear the fields, or delete the selected profile through the SettingsService and refresh
 * the combo's list. The service must be set before createFormControl runs, because building the
 * panel reads the "lastServer" setting to preselect a server, and commit writes that key back.
 * When the password field gets focus while empty, a balloon hint appears unless the user has
 * turned it off in the Java user preferences.
 */
package com.welvolin.continuity.controlcenter.login;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.form.binding.swing.ControlCenterBindingFactory;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.tooltip.BalloonTip;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.springframework.binding.value.ValueChangeDetector;
import org.springframework.binding.value.support.ValueHolder;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.factory.jide.JideButtonFactory;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;

public class LoginProfileForm extends AbstractForm
{
    /**
     * Path of the Preferences node, under the user root, that holds the hint flag; both
     * getShowHintPreference and setShowHintPreference open this node.
     */
    public final static String PREFERENCE_LOGIN_SHOWHINT = "com/welvolin/controlcentre/login";
    /**
     * Key inside that node. If the key is absent it reads as true, so the hint is shown until the
     * user opts out.
     */
    public final static String SHOW_HINT = "showHint";

    private ControlCenterBindingFactory bindingFactory;
    /**
     * Holds the names shown in the server combo. It is created on first use, and
     * RemoveLoginProfileCommand sets a new value on it after deleting a profile.
     */
    private ValueHolder selectableServers;

    private JTextComponent portField;
    private JTextComponent userNameField;
    private JTextComponent passwordField;
    private AutoCompletionComboBox serverField;
    private JCheckBox saveDetailsField;
    private AbstractButton newLoginProfileButton;
    private AbstractButton removeLoginProfileButton;
    /**
     * The balloon currently built or shown, or null. Hiding sets it back to null, so
     * getPasswordHint builds a new balloon the next time.
     */
    private BalloonTip passwordHint;

    private JPanel panel;
    private ImageIcon separatorRepeatImage = new ImageIcon(ViewUtil.getImage("login.separatorLine"));
    private SettingsService service;

    /**
     * Constructor requiring generalized authentication model.
     * 
     * @param model
     */
    public LoginProfileForm(LoginProfileModel model)
    {
        super();
        setId("loginProfileForm");
        // With an unbuffered form model, the bound controls write straight through to the
        // LoginProfileModel properties, with no separate buffered copy.
        setFormModel(FormModelHelper.createUnbufferedFormModel(model));
    }

    public void setService(SettingsService service)
    {
        this.service = service;
    }

    public SettingsService getService()
    {
        return service;
    }

    @Override
    public ControlCenterBindingFactory getBindingFactory()
    {
        // Created on the first call and cached, so every binding made in createFormControl uses
        // one factory tied to this form's model.
        if (bindingFactory == null)
        {
            bindingFactory = new ControlCenterBindingFactory(getFormModel());
        }
        return bindingFactory;
    }

    protected ValueHolder getSelectableServers()
    {
        if (selectableServers == null)
        {
            selectableServers = new ValueHolder(((LoginProfileModel) getFormObject()).getNames());
            // Always reports a change. The remove command puts back the same names list it has
            // just changed in place, and an equality check would compare the list to itself, see
            // no change, and leave the combo stale.
            selectableServers.setValueChangeDetector(new ValueChangeDetector()
            {
                public boolean hasValueChanged(Object oldValue, Object newValue)
                {
                    // possible for oldValue.equals(newValue) to be true - the
                    // collection is changing
                    return true;
                }
            });
        }
        return selectableServers;
    }

    private AbstractButton getNewLoginProfileButton()
    {
        if (newLoginProfileButton == null)
        {
            AbstractCommand newServerCommand = new NewLoginProfileCommand();
            // The application's CommandConfigurer configures the command under its id before the
            // Jide button is made from it. The button is built once and then reused.
            newServerCommand = ((CommandConfigurer) ApplicationServicesLocator.services().getService(CommandConfigurer.class))
                    .configure(newServerCommand);
            newLoginProfileButton = newServerCommand.createButton(new JideButtonFactory());
        }
        return newLoginProfileButton;
    }

    protected AbstractButton getRemoveServerButton()
    {
        if (removeLoginProfileButton == null)
        {
            AbstractCommand removeServerCommand = new RemoveLoginProfileCommand();
            // Same configure-then-create sequence as the new-profile button, done once and then
            // cached.
            removeServerCommand = ((CommandConfigurer) ApplicationServicesLocator.services().getService(CommandConfigurer.class))
                    .configure(removeServerCommand);
            removeLoginProfileButton = removeServerCommand.createButton(new JideButtonFactory());
        }
        return removeLoginProfileButton;
    }

    @Override
    public void commit()
    {
        // The superclass commit runs first. Only a non-null server name is then saved as
        // "lastServer", which applySelectedServer reads the next time the panel is built.
        super.commit();
        if(((LoginProfileModel) getFormObject()).getServer() != null)
        {
            getService().write("lastServer", ((LoginProfileModel) getFormObject()).getServer());
        }
    }
    
    protected JComponent createFormControl()
    {
        // The panel and its bindings are built only once; later calls return the same panel.
        if (panel == null)
        {
            CellConstraints cc = new CellConstraints();
            // Columns 1, 3, 5 and 7 hold the label, the growing field area and the two buttons.
            // Rows 1, 3, 5, 7 and 9 hold the server row, the separator, the user name, the
            // password and the check box, with gaps in the even rows.
            FormLayout layout = new FormLayout("pref, 4dlu, fill:pref:grow, 4dlu, pref, 4dlu, pref", "pref, 8dlu, pref, 8dlu, pref, 4dlu, pref, 4dlu, pref");
            panel = new JPanel(layout);
            // create bindings
            Binding server = getBindingFactory().createBoundAutoCompleteComboBox("server", getSelectableServers());
            Binding port = getBindingFactory().createBoundTextField("port");
            Binding userName = getBindingFactory().createBoundTextField("userName");
            // The plain password field is bound to the model's "profilePassword" property.
            Binding password = getBindingFactory().bindControl(new JPasswordField(), "profilePassword");

            Binding saveDetails = getBindingFactory().createBoundCheckBox("saveDetails");

            // obtain references for ease of access
            saveDetailsField = (JCheckBox) saveDetails.getControl();
            portField = (JTextComponent) port.getControl();
            userNameField = (JTextComponent) userName.getControl();
            passwordField = (JTextComponent) password.getControl();
            // Must come after passwordField is assigned, because createPasswordHint attaches its
            // focus listener to that field.
            createPasswordHint();
            serverField = (AutoCompletionComboBox) server.getControl();
            serverField.addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Reacts only to selection changes. A JComboBox fires "comboBoxEdited" for
                    // edits, and those leave the fields alone.
                    if(e.getActionCommand().equalsIgnoreCase("comboBoxChanged"))
                    {
                        LoginProfileModel model = (LoginProfileModel) getFormObject();
                        String server = model.getServer();
                        if(server != null)
                        {
                            // A name with no saved Server, such as a newly typed host, returns
                            // null and the fields keep their current text.
                            Server s = model.getServer(server);
                            if(s != null)
                            {
                                userNameField.setText(s.getUsername());
                                passwordField.setText(s.getPassword());
                                portField.setText(String.valueOf(s.getPort()));
                                // Save-details is checked only when both the user name and the
                                // password are non-blank. For example, user "admin" with password
                                // "  " counts as an empty password, so the box is cleared.
                                boolean emptyName = (s.getUsername() == null);
                                emptyName = emptyName ? true : s.getUsername().trim().equals("");
                                boolean emptyPassword = (s.getPassword() == null);
                                emptyPassword = emptyPassword ? true : s.getPassword().trim().equals("");
                                if(!emptyName && !emptyPassword)
                                {
                                    saveDetailsField.setSelected(true);
                                }
                                else
                                {
                                    saveDetailsField.setSelected(false);
                                }
                            }
                        }
                    }
                }});
            // Runs after the listener is added, so the preselection it makes can go through that
            // listener and fill in the saved credentials.
            applySelectedServer(serverField);
            // create components
            RepeatImagePanel separatorLine = new RepeatImagePanel(separatorRepeatImage, JToolBar.HORIZONTAL);
            // place components
            panel.add(createLabelFor(server.getProperty(), serverField), cc.xy(1, 1));
            // A nested layout puts the combo (growing) and the port field (fixed at 24dlu) side by
            // side in column 3.
            JPanel serverPanel = new JPanel();
            serverPanel.setLayout(new FormLayout("fill:pref:grow, 4dlu, 24dlu", "pref"));
            serverPanel.add(serverField, cc.xy(1, 1));
            serverPanel.add(portField, cc.xy(3, 1));
            panel.add(serverPanel, cc.xy(3, 1));
            panel.add(getNewLoginProfileButton(), cc.xy(5, 1));
            panel.add(getRemoveServerButton(), cc.xy(7, 1));
            // The separator image is repeated across all seven columns.
            panel.add(separatorLine, cc.xyw(1, 3, 7));
            panel.add(createLabelFor(userName.getProperty(), userNameField), cc.xy(1, 5));
            // The user name and password fields span columns 3 to 7, so they line up under the
            // combo and both buttons.
            panel.add(userNameField, cc.xyw(3, 5, 5));
            panel.add(createLabelFor(password.getProperty(), passwordField), cc.xy(1, 7));
            panel.add(passwordField, cc.xyw(3, 7, 5));
            // The check box spans the label and field columns and is aligned left and centred
            // vertically.
            panel.add(saveDetailsField, cc.xyw(1, 9, 3, "left, center"));

            // request focus, but as the form initiates from within the login
            // dialog, the form should do so after the dialog and form have
            // been rendered on screen
            UIUtils.invokeLaterIfNecessary(new Runnable()
            {
                public void run()
                {
                    serverField.requestFocus();
                }
            });

            // cause components to take their background color from the
            // background of the panel
            JideSwingUtilities.setOpaqueRecursively(panel, false);
        }
        // Returns the cached panel on every later call.
        return panel;
    }

    private void createPasswordHint()
    {
        // Only gaining focus matters. Losing focus does nothing, so a balloon that is showing
        // stays up.
        passwordField.addFocusListener(new FocusListener()
        {

            @Override
            public void focusLost(FocusEvent e)
            {
                // do nothing
            }

            @Override
            public void focusGained(FocusEvent e)
            {
                togglePasswordHint(true);
            }
        });
    }
    
    /**
     * The label text is the message for the property name plus ".label", for example
     * "userName.label". setLabelFor links the label to its control.
     */
    protected JLabel createLabelFor(String propertyName, JComponent component)
    {
        // by default the locale for this is the default
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        label.setLabelFor(component);
        return label;
    }

    class NewLoginProfileCommand extends ActionCommand
    {
        public NewLoginProfileCommand()
        {
            super("newLoginProfileCommand");
        }

        protected void doExecuteCommand()
        {
            // Clearing the selection lets a new server name be typed. The port is reset to 8443,
            // the same default the model uses, and the user name to the localized administrator
            // label.
            serverField.setSelectedItem(null);
            portField.setText("8443");
            userNameField.setText(ViewUtil.getMessage("loginprofileform.administrator.label"));
            passwordField.setText(null);
        }
    }

    class RemoveLoginProfileCommand extends ActionCommand
    {
        public RemoveLoginProfileCommand()
        {
            super("removeLoginProfileCommand");
        }

        protected void doExecuteCommand()
        {
            // Works on the server name currently in the model. If no server is selected, the
            // command returns without changing anything.
            LoginProfileModel model = (LoginProfileModel) getFormObject();
            String name = model.getServer();
            if (name == null)
            {
                return;
            }
            Server server = model.getServer(name);
            if (server != null)
            {
                // If the delete fails, the error is shown in a dialog, but the profile is still
                // removed from the model and the combo below.
                try
                {
                    getService().delete(server);
                } catch (Exception e)
                {
                    showMessage(e.getLocalizedMessage());
                }
            }
            // remove(Server) ignores null, so a selected name with no saved Server only clears the
            // fields.
            model.remove(server);
            // Sets the same list, now changed, back on the holder; the always-true change detector
            // makes the combo refresh.
            selectableServers.setValue(model.getNames());
            serverField.setSelectedItem(null);
            portField.setText(null);
            userNameField.setText(null);
            passwordField.setText(null);
        }
    }

    protected void showMessage(final String message)
    {
        // Deferred with invokeLater so the error dialog opens on the event thread, over the
        // application's active window, after the current command finishes.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), message, Application.instance().getName(),
                        JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
            }
        });
    }
    
    protected void applySelectedServer(JComponent component)
    {
        // Returns null when no server was ever saved, and then nothing is preselected.
        String lastServer = getService().read("lastServer", null);
        if(lastServer == null)
        {
            return;
        }
        if (component instanceof JComboBox)
        {
            // The index counts up until the name matches. If lastServer is missing from names, for
            // example names [a, b] with "c", the index ends at 2, which is not below a combo size
            // of 2, so nothing is selected.
            int selectedIndex = 0;
            for(String name : ((LoginProfileModel)getFormObject()).getNames())
            {
                if(name.equals(lastServer))
                {
                    break;
                }
                selectedIndex++;
            }
            JComboBox comboBox = (JComboBox) component;
            if(selectedIndex < comboBox.getModel().getSize())
            {
                comboBox.setSelectedIndex(selectedIndex);
            }
        }
    }
    
    private void togglePasswordHint(boolean show)
    {
        boolean showHint = getShowHintPreference();
        // Shows the hint only when asked to, when the field is blank (spaces count as blank) and
        // when the preference allows it. Otherwise it hides any balloon and drops the reference.
        if (show && StringUtils.isBlank(passwordField.getText()) && showHint)
        {
            passwordHint = getPasswordHint();
            // Shown anchored to the password field at offset (0, 0).
            passwordHint.show(passwordField, 0, 0);
        } else
        {
            if (passwordHint != null)
            {
                passwordHint.hide();
                passwordHint = null;
            }
        }
    }

    private boolean getShowHintPreference()
    {
        // Calling node() creates the preference node if it does not exist yet.
        Preferences pref = Preferences.userRoot().node(PREFERENCE_LOGIN_SHOWHINT);
        return pref.getBoolean(SHOW_HINT, true);
    }

    private void setShowHintPreference(boolean showHint)
    {
        Preferences pref = Preferences.userRoot().node(PREFERENCE_LOGIN_SHOWHINT);
        pref.putBoolean(SHOW_HINT, showHint);
    }

    private BalloonTip getPasswordHint()
    {
        if (passwordHint == null)
        {
            JPanel panel = new JPanel(new BorderLayout(0, 4));
            panel.add(new JLabel(ViewUtil.getMessage("loginProfileForm.passwordHint.label")), BorderLayout.NORTH);
            final JCheckBox checkBox = new JCheckBox(ViewUtil.getMessage("loginProfileForm.passwordHint.checkbox"));
            checkBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // A checked box means "don't show again", so the inverse is stored. It takes
                    // effect the next time the password field gets focus.
                    boolean showHint = !checkBox.isSelected();
                    setShowHintPreference(showHint);
                }
            });
            panel.add(checkBox, BorderLayout.SOUTH);
            passwordHint = new BalloonTip(panel);
            // The panel and check box take the balloon's background colour so the hint looks like
            // one piece.
            panel.setBackground(passwordHint.getBackground());
            checkBox.setBackground(passwordHint.getBackground());
        }
        return passwordHint;
    }
}
