/*
 * Builds the form for the agent uninstall password: a "require password" checkbox plus password
 * and confirmation fields, each bound to the property of the same name on
 * DisableAgentUninstallModel. The checkbox drives the rest of the form. It enables or disables
 * both fields, and unchecking it clears them. It also switches form validation on, in which case
 * validation runs at once, or off. performBinding must run after createMainPanel, because it binds
 * the fields created there and reads the bound requirePassword value to set the initial field
 * state and validation.
 */
package com.welvolin.continuity.controlcenter.view.agentinstallation;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;
import org.springframework.richclient.text.SelectAllFocusListener;

public class DisableAgentUninstallForm extends AbstractForm {

  private JCheckBox chkboxEnabled;

  private JPasswordField passwordTxt;

  private JPasswordField confirmationPasswordTxt;

  public DisableAgentUninstallForm(DisableAgentUninstallModel model) {
    // The same "disableAgentUninstall" id names both the form model and the form.
    super(FormModelHelper.createFormModel(model, false, "disableAgentUninstall"), "disableAgentUninstall");
  }

  @Override
  protected JComponent createFormControl() {
    JPanel mainPanel = createMainPanel();
    // Binding must follow panel creation; the field references are unset until createMainPanel
    // assigns them.
    performBinding();
    return mainPanel;
  }

  private void performBinding() {
    final SwingBindingFactory bf = (SwingBindingFactory)getBindingFactory();
    Binding enabledBinding = bf.bindControl(chkboxEnabled, "requirePassword");
    bf.bindControl(passwordTxt, "password");
    bf.bindControl(confirmationPasswordTxt, "confirmationPassword");
    ValueModel valueModel = enabledBinding.getFormModel().getValueModel("requirePassword");
    // The bound requirePassword value is unboxed here, so it must be a non-null Boolean.
    boolean passwordRequired = (Boolean)valueModel.getValue();
    // Applies the starting state from the model value, not from the checkbox's constructor
    // default, so a model with no password required opens with the fields disabled and validation
    // off.
    initControlState(passwordRequired);
    validateIfRequired(passwordRequired);
  }

  private JPanel createMainPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new FormLayout(new ColumnSpec[] {
      FormFactory.RELATED_GAP_COLSPEC,
      new ColumnSpec("left:pref"),
      FormFactory.RELATED_GAP_COLSPEC,
      new ColumnSpec("default:grow"),
    },

    new RowSpec[] {
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.PARAGRAPH_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
    }));

    panel.add(new JLabel(ViewUtil.getMessage("disableAgentUninstall.detailed.description.label")), "2, 2, 3, 1");
    // The true here is only the checkbox's initial selection before binding loads the model value.
    chkboxEnabled = new JCheckBox(ViewUtil.getMessage("disableAgentUninstall.requirePassword.label"), true);
    panel.add(chkboxEnabled, "2, 4, 3, 1");
    chkboxEnabled.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        boolean selected = chkboxEnabled.isSelected();
        // Order on each toggle: enable or disable the fields, clear them if unchecked, then switch
        // validation to match.
        initControlState(selected);
        resetPasswordsIfRequired(selected);
        validateIfRequired(selected);
      }
    });

    panel.add(new JLabel(ViewUtil.getMessage("disableAgentUninstall.password.label")), "2, 6");
    passwordTxt = new JPasswordField();
    panel.add(passwordTxt, "4, 6");
    passwordTxt.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent e) {
        // Validates on every key release in the first password field, so errors update while
        // typing; the confirmation field has no such listener.
        getFormModel().validate();
      }
    });
    passwordTxt.addFocusListener(new SelectAllFocusListener(passwordTxt));

    // Constraint strings read "column, row", then either a column and row span or horizontal and
    // vertical alignment.
    panel.add(new JLabel(ViewUtil.getMessage("disableAgentUninstall.confirmationPassword.label")), "2, 8, right, default");
    confirmationPasswordTxt = new JPasswordField();
    panel.add(confirmationPasswordTxt, "4, 8, fill, default");
    confirmationPasswordTxt.addFocusListener(new SelectAllFocusListener(confirmationPasswordTxt));
    return panel;
  }

  private void resetPasswordsIfRequired(boolean passwordRequired) {
    // Only unchecking clears the fields; checking the box again leaves them as they are.
    if (!passwordRequired) {
      passwordTxt.setText("");
      confirmationPasswordTxt.setText("");
    }
  }

  private void validateIfRequired(boolean passwordRequired) {
    ValidatingFormModel formModel = getFormModel();
    // With validation off while the checkbox is unchecked, the password rules are not checked;
    // when the box is checked, validation is switched on and run at once.
    formModel.setValidating(passwordRequired);
    if (passwordRequired) {
      formModel.validate();
    }
  }

  private void initControlState(boolean passwordRequired) {
    // Both fields always share the same enabled state, which follows the checkbox.
    passwordTxt.setEnabled(passwordRequired);
    confirmationPasswordTxt.setEnabled(passwordRequired);
  }
}
