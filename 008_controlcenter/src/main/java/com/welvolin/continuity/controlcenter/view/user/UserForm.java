/*
 * Builds the Swing editor for a user over an unbuffered form model that wraps a UserModel.
 * createFormControl stacks up to five titled sub-panels (details, password, quota, policy and
 * status) according to the show flags, and caches the result. Picking a group in the details combo
 * box copies that group's quota size and policy into the quota and policy fields, but only while
 * the matching "use group" check box is set. Policy lookups go lazily through a remote policy
 * service taken from the Spring context, and any failure is published as an ExceptionEvent. Groups
 * are wrapped in GroupAdapter using the server policy mode read from the model at construction.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.QuotaBinder;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Swing form control for a user.
 */
public class UserForm extends AbstractControlCenterForm {

    /**
     * Default form id; every constructor uses it except the three-argument one, which takes its id
     * from the caller.
     */
    public static final String ID_USERFORM = "userForm";

    public static final String ID_ADMINISTRATORFORM = "administratorForm";

    /**
     * Message keys resolved through ViewUtil.getMessage for the titled borders of the five
     * sub-panels.
     */
    private static final String DETAILS_LABEL = "userForm.details.header.label";

    private static final String PASSWORD_LABEL = "userForm.password.header.label";

    private static final String QUOTA_LABEL = "userForm.quota.header.label";

    private static final String POLICY_LABEL = "userForm.policy.header.label";

    private static final String STATUS_LABEL = "userForm.status.header.label";

    /**
     * The show flags are read only when createFormControl first builds contentPane, so they must
     * be set before the form control is first requested.
     */
    private boolean showDetailsPanel = true;

    private boolean showPasswordPanel = true;

    private boolean showQuotaPanel = true;

    /**
     * Hides only the group label and combo box; the combo box is still created, bound and given
     * its listener.
     */
    private boolean showGroup = true;

    private boolean showPolicyPanel = true;

    private boolean showStatusPanel = true;

    /**
     * Stays true for the constructors without a UserModel; the others derive it from the user id.
     * When false, the user name field is disabled and initialGroup is ignored.
     */
    private boolean newUser = true;

    /**
     * Built once by createFormControl and returned unchanged on every later call.
     */
    private JPanel contentPane;

    private JCheckBox useDefaultField;

    private QuotaEditPanel quotaField;

    private JComboBox groupField;

    /**
     * Items for the group combo box, which is bound to this list when the details pane is built.
     */
    private List<GroupAdapter> groups = new ArrayList<GroupAdapter>();

    private GroupCompositeView initialGroup = null;

    private JCheckBox useDefaultPolicyField;

    /**
     * Created lazily by getPolicyField; the policy listener uses this field directly, which relies
     * on getPolicyPane calling getPolicyField before that listener first runs.
     */
    private JComponent policyField;

    private JCheckBox activeField;

    /**
     * Shared factory used by the quota, policy and status panes; the details and password panes
     * build their own local factory over the same form model.
     */
    private SwingBindingFactory bf;

    /**
     * Captured from the model in every constructor; its mode is used for each GroupAdapter,
     * including those built later by setGroups.
     */
    private ServerPolicy serverPolicy; // reference to the current server
                                       // selected mode

    private RemotePolicyService policyService; // retrieved on demand
                                               // from AppContext

    public UserForm() {
        super();
        setId(ID_USERFORM);
        // A fresh UserModel is wrapped, so newUser keeps its default of true.
        setFormModel(FormModelHelper.createUnbufferedFormModel(new UserModel()));
        bf = new SwingBindingFactory(getFormModel());
        serverPolicy = ((UserModel) getFormObject()).getServerPolicy();
    }

    public UserForm(List<Group> groups) {
        super();
        setId(ID_USERFORM);
        setFormModel(FormModelHelper.createUnbufferedFormModel(new UserModel()));
        bf = new SwingBindingFactory(getFormModel());
        serverPolicy = ((UserModel) getFormObject()).getServerPolicy();

        // Replaces any existing entries, wrapping each Group with the current server policy mode.
        this.groups.clear();
        for (Group group : groups) {
            this.groups.add(new GroupAdapter(serverPolicy.getMode(), group));
        }
    }

    public UserForm(UserModel formModel) {
        super(FormModelHelper.createUnbufferedFormModel(formModel), ID_USERFORM);
        // A user id of -1 marks a model with no stored user yet; for example, id -1 gives newUser
        // true and an editable user name, while id 42 gives false.
        this.newUser = formModel.getUserId() == -1;
        bf = new SwingBindingFactory(getFormModel());
        serverPolicy = ((UserModel) getFormObject()).getServerPolicy();
    }

    public UserForm(UserModel formModel, List<Group> groups) {
        // Delegates with the default form id.
        this(formModel, groups, ID_USERFORM);
    }

    public UserForm(UserModel formModel, List<Group> groups, String formId) {
        super(FormModelHelper.createUnbufferedFormModel(formModel), formId);
        this.newUser = formModel.getUserId() == -1;
        bf = new SwingBindingFactory(getFormModel());
        serverPolicy = ((UserModel) getFormObject()).getServerPolicy();

        this.groups.clear();
        for (Group group : groups) {
            this.groups.add(new GroupAdapter(serverPolicy.getMode(), group));
        }
    }

    /**
     * The first call looks up the bean "policyService" in the application context; later calls
     * reuse the cached reference.
     */
    protected RemotePolicyService getPolicyService() {
        if (policyService == null) {
            policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
        }
        return policyService;
    }

    public boolean isShowDetailsPanel() {
        return showDetailsPanel;
    }

    public void setShowDetailsPanel(boolean showDetailsPanel) {
        this.showDetailsPanel = showDetailsPanel;
    }

    public boolean isShowPasswordPanel() {
        return showPasswordPanel;
    }

    public void setShowPasswordPanel(boolean showPasswordPanel) {
        this.showPasswordPanel = showPasswordPanel;
    }

    public boolean isShowQuotaPanel() {
        return showQuotaPanel;
    }

    public void setShowQuotaPanel(boolean showQuotaPanel) {
        this.showQuotaPanel = showQuotaPanel;
    }

    public boolean isShowGroup() {
        return showGroup;
    }

    public void setShowGroup(boolean showGroup) {
        this.showGroup = showGroup;
    }

    public void setShowPolicyPanel(boolean showPolicyPanel) {
        this.showPolicyPanel = showPolicyPanel;
    }

    public boolean isShowPolicyPanel() {
        return showPolicyPanel;
    }

    public void setShowStatusPanel(boolean showStatusPanel) {
        this.showStatusPanel = showStatusPanel;
    }

    public boolean isShowStatusPanel() {
        return showStatusPanel;
    }

    /**
     * Set the initial group for this user. Only affects the GUI for a new
     * UserModel.
     * 
     * @param initialGroup
     */
    public void setInitialGroup(GroupCompositeView initialGroup) {
        this.initialGroup = initialGroup;
    }

    /**
     * @param groups
     */
    public void setGroups(List<Group> groups) {
        // Rebuilds the adapter list in place with the mode captured at construction; an empty list
        // leaves the group combo box with no items.
        this.groups.clear();
        for (Group group : groups) {
            this.groups.add(new GroupAdapter(serverPolicy.getMode(), group));
        }
    }

    /**
     * Created and bound on the first call only, so getQuotaPane can call this twice and get the
     * same panel and a single binding.
     */
    protected JComponent getQuotaField() {
        if (quotaField == null) {
            quotaField = new QuotaEditPanel();
            // We use a special Quotabinder because we bind the
            // size of the quota, not the quota.

            QuotaBinder binder = new QuotaBinder();
            // Binds the panel to the "quota" property with an empty context map, then hands the
            // binding to the form's binding factory for interception.
            Binding binding = binder.bind(quotaField, getFormModel(), "quota", new HashMap());
            ((SwingBindingFactory) getBindingFactory()).interceptBinding(binding);

        }
        return quotaField;
    }

    protected JComponent getPolicyField() {
        if (policyField == null) {
            // Combo box bound to the "policyKey" property, offering the items from the
            // "policyKeys" property and showing each item's "policyName".
            Binding policy = bf.createBoundComboBox("policyKey", "policyKeys", "policyName");
            policyField = policy.getControl();
            ((JComboBox) policyField).setEditable(false);
        }
        return policyField;
    }

    protected JComponent createFormControl() {
        if (contentPane == null) {
            // Validation is switched on before any binding is created.
            getFormModel().setValidating(true);
            CellConstraints cc = new CellConstraints();
            // Six content rows at the odd indices 1 to 11, with 2dlu gaps between them.
            FormLayout layout = new FormLayout("pref:grow", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
            contentPane = new JPanel(layout);
            // Each shown panel takes the next odd row. With all five shown, details lands on row
            // 1, password on 3, quota on 5 and policy on 7; status adds 2 before placing itself,
            // so it lands on row 11 and row 9 stays empty.
            int row = 1;
            if (showDetailsPanel) {
                contentPane.add(getDetailsPane(), cc.xy(1, row));
                row += 2;
            }
            if (showPasswordPanel) {
                contentPane.add(getPasswordPane(), cc.xy(1, row));
                row += 2;
            }
            if (showQuotaPanel) {
                contentPane.add(getQuotaPane(), cc.xy(1, row));
                row += 2;
            }
            if (showPolicyPanel) {
                contentPane.add(getPolicyPane(), cc.xy(1, row));
                row += 2;
            }
            if (showStatusPanel) {
                row += 2;
                contentPane.add(getStatusPane(), cc.xy(1, row));
            }
        }
        return contentPane;
    }

    protected JComponent getDetailsPane() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("90dlu, 4dlu, pref:grow", "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");
        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
                        .getMessage(DETAILS_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

        // This local factory hides the field of the same name.
        SwingBindingFactory bf = new SwingBindingFactory(getFormModel());
        // The selected GroupAdapter is bound to the model's "groupAdapter" property.
        Binding group = bf.createBoundComboBox("groupAdapter", groups);
        groupField = (JComboBox) group.getControl();
        groupField.setEditable(false);
        // On every group change the quota is applied first, then the policy; each step returns
        // early when the model has no group or its "use group" flag is off.
        groupField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                applySelectedQuotaForGroup();
                applySelectedPolicyForGroup();
            }

        });

        // The initial group is applied only to a new user, and only when the details pane is
        // built.
        if (newUser && initialGroup != null && initialGroup.getGroup() != null) {
            // Select the initial group in the combo box
            int i = 0;
            // Finds the index of the first adapter whose group equals the initial group; if none
            // matches, i ends equal to groups.size(). For example, with groups [A, B, C] and
            // initial B, i is 1; with initial D, i is 3.
            for (GroupAdapter g : groups) {
                if (g.getGroup().equals(initialGroup.getGroup())) {
                    break;
                }
                i++;
            }

            // A search that found no match leaves i equal to the item count, so nothing is
            // selected; on a match the model's group is also set directly.
            if (i < groupField.getItemCount()) {
                groupField.setSelectedItem(initialGroup.getGroup());
                groupField.setSelectedIndex(i);
                ((UserModel) getFormObject()).setGroup(initialGroup.getGroup());
            }
        }

        Binding name = bf.createBoundTextField("userName");
        JComponent nameField = name.getControl();
        // An existing user's name can't be changed.
        if (!newUser) {
            nameField.setEnabled(false);
        }
        Binding fullName = bf.createBoundTextField("fullName");
        JComponent fullNameField = fullName.getControl();

        Binding email = bf.createBoundTextField("email");
        JComponent emailField = email.getControl();

        Binding contactNumber = bf.createBoundTextField("contactNumber");
        JComponent contactNumberField = contactNumber.getControl();

        // Rows advance by 2: with the group shown, the five fields use rows 1, 3, 5, 7 and 9;
        // without it they use rows 1 to 7.
        int row = 1;

        if (showGroup) {
            panel.add(createLabelFor(group.getProperty(), groupField), cc.xy(1, row));
            panel.add(groupField, cc.xy(3, row));
            row += 2;
        }
        panel.add(createLabelFor(name.getProperty(), nameField), cc.xy(1, row));
        panel.add(nameField, cc.xy(3, row));
        row += 2;
        panel.add(createLabelFor(fullName.getProperty(), fullNameField), cc.xy(1, row));
        panel.add(fullNameField, cc.xy(3, row));
        row += 2;
        panel.add(createLabelFor(email.getProperty(), emailField), cc.xy(1, row));
        panel.add(emailField, cc.xy(3, row));
        row += 2;
        panel.add(createLabelFor(contactNumber.getProperty(), contactNumberField), cc.xy(1, row));
        panel.add(contactNumberField, cc.xy(3, row));
        row += 2;
        return panel;
    }

    protected JComponent getPasswordPane() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("90dlu, 4dlu, pref:grow", "pref, 4dlu, pref");
        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
                        .getMessage(PASSWORD_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

        SwingBindingFactory bf = new SwingBindingFactory(getFormModel());

        // Password fields are created here and bound with bindControl, so input is masked while
        // still reaching the "userPassword" and "confirmPassword" properties.
        JTextField passwordField = new JPasswordField();
        JTextField confirmPasswordField = new JPasswordField();
        Binding password = bf.bindControl(passwordField, "userPassword");
        Binding confirmPassword = bf.bindControl(confirmPasswordField, "confirmPassword");

        panel.add(createLabelFor(password.getProperty(), passwordField), cc.xy(1, 1));
        panel.add(passwordField, cc.xy(3, 1));
        panel.add(createLabelFor(confirmPassword.getProperty(), confirmPasswordField), cc.xy(1, 3));
        panel.add(confirmPasswordField, cc.xy(3, 3));
        return panel;
    }

    protected JComponent getQuotaPane() {
        CellConstraints cc = new CellConstraints();
        // Narrower label column when only the quota panel is shown
        FormLayout layout = null;
        // When quota is the only panel shown, the label column narrows to 45dlu.
        if (showOnlyQuota()) {
            layout = new FormLayout("45dlu, 4dlu, pref:grow", "pref, 4dlu, fill:pref:grow");
        } else {
            layout = new FormLayout("90dlu, 4dlu, pref:grow", "pref, 4dlu, fill:pref:grow");
        }
        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
                        .getMessage(QUOTA_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));
        // The "useGroupQuota" check box is bound to the model, and its listener enables or
        // disables the quota editor.
        Binding useDefault = bf.createBoundCheckBox("useGroupQuota");
        useDefaultField = (JCheckBox) useDefault.getControl();
        UseGroupQuotaActionListener l = new UseGroupQuotaActionListener();
        useDefaultField.addActionListener(l);
        panel.add(useDefaultField, cc.xy(3, 1));
        // The label text comes from the message key "quota.label".
        panel.add(createLabelFor("quota", getQuotaField()), cc.xy(1, 3));
        panel.add(getQuotaField(), cc.xy(3, 3));

        // Initialize the state of the form
        l.actionPerformed(null);
        return panel;
    }

    /**
     * Ignores showGroup; true only when the quota flag is the only set flag among the five panel
     * flags.
     */
    private boolean showOnlyQuota() {
        return isShowQuotaPanel() && !isShowDetailsPanel() && !isShowPasswordPanel() && !isShowPolicyPanel()
                        && !isShowStatusPanel();
    }

    protected JComponent getPolicyPane() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("90dlu, 4dlu, pref:grow", "pref, 4dlu, pref");
        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
                        .getMessage(POLICY_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));
        // Mirrors the quota pane: the "useGroupPolicy" check box controls whether the policy combo
        // box can be edited.
        Binding useDefault = bf.createBoundCheckBox("useGroupPolicy");
        useDefaultPolicyField = (JCheckBox) useDefault.getControl();
        UseGroupPolicyActionListener l = new UseGroupPolicyActionListener();
        useDefaultPolicyField.addActionListener(l);
        panel.add(useDefaultPolicyField, cc.xy(3, 1));
        // getPolicyField is called here before the listener below runs, so policyField is non-null
        // when the listener reads it.
        panel.add(createLabelFor("policyKey", getPolicyField()), cc.xy(1, 3));
        panel.add(getPolicyField(), cc.xy(3, 3));

        // Initialize the state of the form
        l.actionPerformed(null);
        return panel;
    }

    protected JComponent getStatusPane() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("90dlu, 4dlu, pref:grow", "pref, 4dlu, pref");
        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
                        .getMessage(STATUS_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

        // The single check box is bound to the "active" property.
        Binding useDefault = bf.createBoundCheckBox("active");
        activeField = (JCheckBox) useDefault.getControl();
        panel.add(activeField, cc.xy(3, 1));

        return panel;
    }

    @Override
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        // The label text is looked up by propertyName plus ".label"; for example, "email" gives
        // the key "email.label".
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        // Links the label to its component so the pair is associated for Swing label handling.
        label.setLabelFor(component);
        return label;
    }

    /**
     * Runs when the group changes or the "use group policy" box is toggled, and once when the
     * policy pane is built.
     */
    protected void applySelectedPolicyForGroup() {
        UserModel model = (UserModel) getFormObject();
        // Nothing is changed when no group is chosen or the user doesn't follow the group policy.
        if (model.getGroup() == null) {
            return;
        }
        int groupId = model.getGroup().getId();
        if (!model.isUseGroupPolicy()) {
            return;
        }
        try {
            // A remote call is made on every invocation; a null key leaves the current selection
            // unchanged.
            PolicyKey key = getPolicyService().findPolicyByGroup(groupId);
            if (key != null) {
                // Select the policy in the selection combobox
                PolicyCompositeView selectedKey = null;
                // Chooses the first view whose policy id matches the returned key's id; with no
                // match the combo box keeps its selection.
                for (PolicyCompositeView policyKey : model.getPolicyKeys()) {
                    if (policyKey.getPolicyId() == key.getId()) {
                        selectedKey = policyKey;
                        break;
                    }
                }
                if (selectedKey != null) {
                    JComboBox comboBox = (JComboBox) getPolicyField();
                    comboBox.setSelectedItem(selectedKey);
                }
            }
        } catch (Exception e) {
            // Failures, including remote ones, are published as an ExceptionEvent instead of being
            // thrown into the Swing listener that called this method.
            getApplicationContext().publishEvent(new ExceptionEvent(e));
        }

    }

    /**
     * Copies the selected group's quota size into the quota editor when the model asks for the
     * group quota.
     */
    protected void applySelectedQuotaForGroup() {
        UserModel model = (UserModel) getFormObject();
        if (model.getGroup() == null) {
            return;
        }
        // Only set quota to the value from the group adapter when
        // the check box for use quota is selected
        ValueModel useGroupModel = getFormModel().getValueModel("useGroupQuota");

        boolean useGroupQuota = (Boolean) useGroupModel.getValue();
        if (!useGroupQuota) {
            return;
        }
        QuotaEditPanel panel = (QuotaEditPanel) getQuotaField();
        // Example: when the selected group's quota size is 500, the panel shows 500 and the user
        // keeps editing locked.
        panel.setValue(model.getGroup().getQuota().getSize());

    }

    /**
     * Locks the quota editor while the group quota is used, and copies the group's size into it
     * when the box is selected. It is also run once with a null event to set the starting state.
     */
    private class UseGroupQuotaActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getQuotaField().setEnabled(!useDefaultField.isSelected());
            if (useDefaultField.isSelected()) {
                applySelectedQuotaForGroup();
            }
        }
    }

    /**
     * Applies the group policy first, then disables the combo box while the group policy is in
     * use, or enables it otherwise.
     */
    private class UseGroupPolicyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            applySelectedPolicyForGroup();
            policyField.setEnabled(!useDefaultPolicyField.isSelected());
        }

    }
}
