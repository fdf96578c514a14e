/*
 * Builds and runs the login form. The constructor wraps a LoginProfileModel, made from the server
 * list and a ping client taken from the Spring context, in a LoginProfileForm shown on a single
 * dialog page. On finish, handleSaving turns the committed model into a Server and persists it
 * through the SettingsService. handleLogin then starts a LoginProcess in the background and
 * publishes a PreLoginEvent. onFinish always returns false, so the dialog stays open until
 * LoginProcess hides it after a successful login, and meanwhile LoginProcess uses
 * setButtonsEnabled and setFocusFor to lock and restore the dialog's commands.
 */
package com.welvolin.continuity.controlcenter.login;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.client.common.util.net.PingClient;
import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.spring.PreLoginEvent;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * Displays a login dialog for the application.
 */
class LoginDialog extends TitledPageApplicationDialog {

    private LoginProfileForm form;

    /**
     * The three header images are loaded once here and used only when createDialogContentPane
     * builds the header.
     */
    private ImageIcon headerBackgroundImage;
    private ImageIcon headerLogoImage;
    private ImageIcon headerIconImage;

    public LoginDialog(List<Server> servers) {
        this.headerBackgroundImage = new ImageIcon(ViewUtil.getImage("login.header.background"));
        this.headerLogoImage = new ImageIcon(ViewUtil.getImage("login.header.logo"));
        this.headerIconImage = new ImageIcon(ViewUtil.getImage("login.header.icon"));

        PingClient pingClient = ApplicationContextUtils.getBean(PingClient.class);
        // The model is the form object, which onFinish casts back to LoginProfileModel after
        // commit.
        form = new LoginProfileForm(new LoginProfileModel(pingClient, servers));
        form.setService((SettingsService)getService(SettingsService.class));

        FormBackedDialogPage dialogPage = new FormBackedDialogPage(form);
        setTitle(ViewUtil.getMessage("loginDialog.title"));

        // The page title is only a line break, so the visible title is the dialog title, which
        // createDialogContentPane draws in its custom header.
        dialogPage.setTitle("\r\n");


        setDialogPage(dialogPage);
    }

    protected boolean onFinish() {
        // commit copies the field values into the model before the model is read.
        form.commit();
        LoginProfileModel model = (LoginProfileModel)form.getFormObject();
        Server server = null;

        // handleSaving throws when the port is blank, and Integer.valueOf throws for a non-numeric
        // port such as "80a". Either way the message is shown and false keeps the dialog open for
        // correction.
        try {
            server = handleSaving(model);

        } catch (Exception e) {
            showMessage(e.getLocalizedMessage());
            return false;
        }

        // A null server means handleSaving found no server name, either null or blank.
        if (server != null) {
            handleLogin(this, server);
        } else {
            JOptionPane.showMessageDialog(getDialog(), ViewUtil.getMessage("no.server.entered"),
                                          Application.instance().getName(),
                                          JOptionPane.OK_OPTION,
                                          ViewUtil.getDialogIcon(JOptionPane.OK_OPTION));
            
        }
        // The dialog is never closed from here, even after a login has started; LoginProcess hides
        // it on success.
        return false;
    }

    protected String getFinishCommandId() {
        return "connectToProfileCommand";
    }

    @Override
    protected LoginCommand getCallingCommand() {
        return (LoginCommand)super.getCallingCommand();
    }


    @Override
    protected void onAboutToShow() {
        // Together with setResizable(false) in LoginCommand, the dialog keeps this 420 by 280
        // pixel size.
        getDialog().setSize(420, 280);
    }


    /**
     * Only members that are AbstractCommands are toggled; any other group member is left as it is.
     */
    public void setButtonsEnabled(boolean enabled) {
        Object[] commands = getCommandGroupMembers();
        for (Object object : commands) {
            if (object instanceof AbstractCommand) {
                ((AbstractCommand)object).setEnabled(enabled);
            }
        }
    }

    /**
     * Commands are matched by their visible label rather than their id. The first match takes
     * focus and ends the search, and with no match nothing happens.
     */
    public void setFocusFor(String buttonText) {
        Object[] commands = getCommandGroupMembers();
        for (Object object : commands) {
            if (object instanceof AbstractCommand) {
                AbstractCommand command = (AbstractCommand)object;
                if (command.getText().equals(buttonText)) {
                    command.requestFocusIn(getDialogContentPane());
                    return;
                }
            }
        }
    }

    /**
     * Returns null for a null or blank server name. For example, name "host" with port "8080"
     * reuses the model's Server of that name if there is one, else creates a new Server, fills it
     * and saves it.
     */
    protected Server handleSaving(LoginProfileModel model) {
        Server server = null;

        String name = model.getServer();
        if (name == null) return server;
        if (name.trim().equals("")) return server;

        String port = model.getPort();
        if (StringUtils.isBlank(port)) {
            throw new RuntimeException("The port must be specified.");
        }

        server = model.getServer(name);
        if (server == null) {
            server = new Server();
        }

        server.setName(name);
        server.setPort(Integer.valueOf(model.getPort()));
        server.setUsername(model.getUserName());
        // The password is persisted only when saveDetails is set; otherwise the server is saved
        // without one.
        if (model.isSaveDetails()) {
            server.setPassword(model.getProfilePassword());
        } else {
            server.setPassword(null);
        }

        // A save failure is only reported, and the method goes on with the unsaved server object.
        try {
            server = ((SettingsService)getService(SettingsService.class)).save(server);
        } catch (Exception e) {
            showMessage(e.getLocalizedMessage());
        }

        // Username and password are set again after saving, because save may return a different
        // object and the login needs the entered password even when it was not stored.
        server.setUsername(model.getUserName());
        server.setPassword(model.getProfilePassword());


        return server;

    }

    /**
     * start returns at once, so the PreLoginEvent is published while the login may still be
     * running. The result is always false.
     */
    protected boolean handleLogin(LoginDialog dialog, Server server) {
        LoginProcess process = new LoginProcess(dialog, server);
        process.start();
        //All exceptions are handled through process
        ApplicationContextUtils.publishEvent(new PreLoginEvent(server));

        return false;
    }

    /**
     * Same message dialog as in LoginCommand, but parented to this dialog.
     */
    private void showMessage(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(getDialog(),
                        message, Application.instance().getName(),
                        JOptionPane.OK_OPTION,
                        ViewUtil.getDialogIcon(JOptionPane.OK_OPTION));
            }
        });
    }

    @Override
    protected JComponent createDialogContentPane() {
        CompanyColors companyColors = ApplicationContextUtils.getBean(CompanyColors.class);


        JComponent contentPane = super.createDialogContentPane();
        contentPane.setBackground(Color.white);
        // The default content pane's first child is taken to be its title area. It is removed and
        // replaced by the custom header placed in NORTH.
        JComponent titlePane = (JComponent)contentPane.getComponent(0);
        contentPane.remove(titlePane);

        //Create the new title area with the repeated header background image
        RepeatImagePanel panel = new RepeatImagePanel(headerBackgroundImage);
        // The columns are a 5dlu margin, a growing title column, a 4dlu gap, the logo column and a
        // 4dlu margin. The rows are the header row and a 3dlu bottom gap. The title goes in column
        // 2 and the logo in column 4.
        panel.setLayout(new FormLayout("5dlu, fill:pref:grow, 4dlu, pref, 4dlu", "fill:pref:grow, 3dlu"));

        JLabel title = new JLabel(getTitle());

        title.setIcon(headerIconImage);

        // The first deriveFont sets size 16, and the second adds bold while keeping that size.
        title.setFont(title.getFont().deriveFont((float)16));
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        title.setForeground(companyColors.getColor("login.title"));


        JLabel logo = new JLabel(headerLogoImage);

        CellConstraints cc = new CellConstraints();
        panel.add(title, cc.xy(2, 1));
        panel.add(logo, cc.xy(4, 1));


        contentPane.add(panel, BorderLayout.NORTH);


        return contentPane;
    }

    @Override
    protected JComponent createButtonBar() {
        JComponent buttonBar = super.createButtonBar();

        // White matches the background set on the content pane.
        buttonBar.setBackground(Color.white);

        return buttonBar;
    }


}
