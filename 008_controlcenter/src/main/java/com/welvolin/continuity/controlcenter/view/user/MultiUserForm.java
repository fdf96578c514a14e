/*
 * Builds a Swing form that edits settings for several users at once. It is bound through an
 * unbuffered form model straight to a MultiUserModel. Up to three titled panes are stacked: a
 * group combo box whose first entry is a "<keep>" placeholder group, a quota pane and a policy
 * pane. Choosing a group, or ticking a use-group checkbox, copies that group's quota into the
 * quota editor or looks up the group's policy through the remote policy service. The show flags
 * and initial selections are read only while the panes are built, so they must be set before the
 * first createFormControl call.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.QuotaBinder;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Quota;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Reusable form for editing multiple users at once.
 */
public class MultiUserForm extends AbstractControlCenterForm implements
		PropertyChangeListener {

	/**
	 * Form id used by the two-argument constructor.
	 */
	public static final String ID_MULTIUSERFORM = "multiUserForm";

	private static final String DETAILS_LABEL = "userForm.details.header.label";
	private static final String PASSWORD_LABEL = "userForm.password.header.label";
	private static final String QUOTA_LABEL = "userForm.quota.header.label";
	private static final String POLICY_LABEL = "userForm.policy.header.label";
	private static final String STATUS_LABEL = "userForm.status.header.label";

	/**
	 * Name and display name of the placeholder group with id -1, which the constructor puts first
	 * in the group list and selects initially.
	 */
	private static final String KEEP = "<keep>";

	/**
	 * Pane visibility flags, read only when createFormControl first builds the content pane;
	 * changing them afterwards does not alter an already built form.
	 */
	private boolean showDetailsPanel = true;
	private boolean showQuotaPanel = true;
	private boolean showPolicyPanel = true;
	/**
	 * When true, getQuotaPane adds a keepQuota checkbox and starts with the use-group checkbox and
	 * the quota editor disabled.
	 */
	private boolean showKeepQuota = false;

	private JPanel contentPane;
	
	private JCheckBox useDefaultField;

	private QuotaEditPanel quotaField;

	private JComboBox groupField;
	/**
	 * Items for the group combo box: index 0 holds the placeholder, followed by each constructor
	 * group in the given order.
	 */
	private List<GroupAdapter> groups = new ArrayList<GroupAdapter>();

	/**
	 * Selected by getDetailsPane when it is built; the constructor sets it to the placeholder
	 * group.
	 */
	private GroupCompositeView initialGroup = null;

	private JCheckBox useDefaultPolicyField;
	private JComponent policyField;
	/**
	 * Selected by getPolicyPane when it is built; the constructor sets it to the first policy key.
	 */
	private PolicyCompositeView initialPolicy = null;

	private JCheckBox activeField;

	private SwingBindingFactory bf;

	private ServerPolicy serverPolicy;
	
	private RemotePolicyService policyService;
	
    private MultiUserModel model;
	

	public MultiUserForm(MultiUserModel formModel, List<Group> groups) {
		this(formModel, groups, ID_MULTIUSERFORM);
	}

	public MultiUserForm(MultiUserModel formModel, List<Group> groups, String formId) {
		// An unbuffered form model writes each edit directly into formModel, so no commit is
		// needed for the values to reach it.
		super(FormModelHelper.createUnbufferedFormModel(formModel), formId);
		this.model = formModel;
		model.addPropertyChangeListener(this);
		this.bf = new SwingBindingFactory(getFormModel());
		// getFormObject returns the same model passed in, so this is the model's server policy,
		// whose mode every GroupAdapter receives.
		this.serverPolicy = ((MultiUserModel) getFormObject()).getServerPolicy();
		
		this.groups.clear();
		Group dummyNoChangesGroup = new Group(-1, KEEP);
		dummyNoChangesGroup.setDisplayName(KEEP);
        dummyNoChangesGroup.setQuota(new Quota(0L, 0L, new Date()));
		this.groups.add(new GroupAdapter(serverPolicy.getMode(), dummyNoChangesGroup));
		for (Group group : groups) {
			this.groups.add(new GroupAdapter(serverPolicy.getMode(), group));
		}
		setInitialGroup(new GroupCompositeView(dummyNoChangesGroup));
		// An empty policy key list makes get(0) throw IndexOutOfBoundsException here.
		setInitialPolicy(formModel.getPolicyKeys().get(0));
	}

    /**
     * Looks up the bean on first use and caches it, so later calls skip the application context.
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

	public boolean isShowQuotaPanel() {
		return showQuotaPanel;
	}

	public void setShowQuotaPanel(boolean showQuotaPanel) {
		this.showQuotaPanel = showQuotaPanel;
	}

	public void setShowPolicyPanel(boolean showPolicyPanel) {
		this.showPolicyPanel = showPolicyPanel;
	}

	public boolean isShowPolicyPanel() {
		return showPolicyPanel;
	}

	public void setInitialGroup(GroupCompositeView initialGroup) {
		this.initialGroup = initialGroup;
	}

	public void setInitialPolicy(PolicyCompositeView initialPolicy) {
		this.initialPolicy = initialPolicy;
	}

	public boolean isShowKeepQuota() {
		return showKeepQuota;
	}

	public void setShowKeepQuota(boolean showKeepQuota) {
		this.showKeepQuota = showKeepQuota;
	}

	/**
	 * Replaces the combo items with the given groups only; the placeholder added by the
	 * constructor is not put back.
	 */
	public void setGroups(List<Group> groups) {
		this.groups.clear();
		for (Group group : groups) {
			this.groups.add(new GroupAdapter(serverPolicy.getMode(), group));
		}
	}

	/**
	 * Creates the quota editor once and binds it to the quota property through QuotaBinder. Later
	 * calls return the same panel, so the quota pane and the listeners all work on one editor.
	 */
	protected QuotaEditPanel getQuotaField() {
		if (quotaField == null) {
			quotaField = new QuotaEditPanel();
			QuotaBinder binder = new QuotaBinder();
			Binding binding = binder.bind(quotaField, getFormModel(), "quota",
					new HashMap());
			// for enabling checking
			((SwingBindingFactory) getBindingFactory())
					.interceptBinding(binding);
		}
		return quotaField;
	}

	/**
	 * Creates a combo box once, bound to the policyKey property. It takes its items from the
	 * policyKeys property and renders each one by its policyName.
	 */
	protected JComponent getPolicyField() {
		if (policyField == null) {
			Binding policy = bf.createBoundComboBox(
					"policyKey",
					"policyKeys",
					"policyName");
			policyField = policy.getControl();
			((JComboBox) policyField).setEditable(false);
		}
		return policyField;
	}

	/**
	 * Creates the form control for this form.
	 * 
	 * @return The form control.
	 */
	protected JComponent createFormControl() {
		// The pane is built on the first call only; later calls return the cached pane.
		if (contentPane == null) {
			getFormModel().setValidating(true);
			
			CellConstraints cc = new CellConstraints();
			// One column; panes go in rows 1, 3 and 5, with 8dlu gap rows between them.
			FormLayout layout = new FormLayout("pref:grow", 
					"pref, 8dlu, pref, 8dlu, pref, 2dlu");
			
			contentPane = new JPanel(layout);

			// row advances by two to skip each gap row, so hidden panes let later ones move up.
			// For example, with details hidden the quota pane lands in row 1 and the policy pane
			// in row 3.
			int row = 1;
			
			if (showDetailsPanel) {
				contentPane.add(getDetailsPane(), cc.xy(1, row));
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
			
		}

		return contentPane;
	}
	
	protected JComponent getDetailsPane() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("45dlu, 4dlu, pref:grow", "pref");
		JPanel panel = new JPanel(layout);
		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager
				.getColor("controlShadow"), 1, 1), ViewUtil
				.getMessage(DETAILS_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

		SwingBindingFactory bf = new SwingBindingFactory(getFormModel());
		Binding group = bf.createBoundComboBox("groupAdapter", groups);
		groupField = (JComboBox) group.getControl();
		groupField.setEditable(false);
		// Each new group selection reapplies that group's quota when the use-group quota box is
		// ticked.
		groupField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applySelectedQuotaForGroup();
			}
		});

		// Finds the list index of the initial group. If nothing matches, i ends at the list size,
		// and the check below then fails as long as the combo box holds exactly the list items.
		if (initialGroup != null && initialGroup.getGroup() != null) {
			int i = 0;
			for (GroupAdapter g : groups) {
				if (g.getGroup().equals(initialGroup.getGroup())) {
					break;
				}
				i++;
			}
			if (i < groupField.getItemCount()) {
				groupField.setSelectedItem(initialGroup.getGroup());
				groupField.setSelectedIndex(i);
				((MultiUserModel) getFormObject()).setGroup(initialGroup.getGroup());
			}
		}

		int row = 1;
		// The label text comes from the message key groupAdapter.label through createLabelFor.
		panel.add(createLabelFor(group.getProperty(), groupField),
				cc.xy(1, row));
		panel.add(groupField, cc.xy(3, row));
		return panel;
	}

	protected JComponent getQuotaPane() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("45dlu, 4dlu, pref:grow",
				"pref, 2dlu, pref, 4dlu, pref");
		JPanel panel = new JPanel(layout);
		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager
				.getColor("controlShadow"), 1, 1), ViewUtil
				.getMessage(QUOTA_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

		Binding useDefault = bf.createBoundCheckBox("useGroupQuota");
		useDefaultField = (JCheckBox) useDefault.getControl();
		UseGroupQuotaActionListener l = new UseGroupQuotaActionListener();
		useDefaultField.addActionListener(l);
		
		if (showKeepQuota) {
			Binding keepQuotaBinding = bf.createBoundCheckBox("keepQuota");
			JCheckBox keepQuotaCheckBox = (JCheckBox) keepQuotaBinding.getControl();
			keepQuotaCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent e) {
							// keep is true when the keepQuota box is unticked. Ticking it disables
							// both controls. Unticking it enables the use-group box and enables
							// the quota editor only while that box is unticked.
							boolean keep = (e.getStateChange() != ItemEvent.SELECTED);
							useDefaultField.setEnabled(keep);
							getQuotaField().setEnabled(keep ? !useDefaultField.isSelected() : keep);
						}
					});
			// This starting state matches a ticked keepQuota box, which the model's default
			// keepQuota of true gives.
			useDefaultField.setEnabled(false);
			getQuotaField().setEnabled(false);
			panel.add(keepQuotaCheckBox, cc.xy(3, 1));
		} else {
			useDefaultField.setEnabled(true);
			getQuotaField().setEnabled(true);
		}
		
		panel.add(useDefaultField, cc.xy(3, 3));
		panel.add(createLabelFor("quota", getQuotaField()), cc.xy(1, 5));
		panel.add(getQuotaField(), cc.xy(3, 5));
		
		return panel;
	}
	
	protected JComponent getPolicyPane() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("45dlu, 4dlu, pref:grow", "pref, 4dlu, pref");
		JPanel panel = new JPanel(layout);
		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager
				.getColor("controlShadow"), 1, 1), ViewUtil
				.getMessage(POLICY_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));
		
		Binding useDefault = bf.createBoundCheckBox("useGroupPolicy");
		useDefaultPolicyField = (JCheckBox) useDefault.getControl();
		UseGroupPolicyActionListener l = new UseGroupPolicyActionListener();
		useDefaultPolicyField.addActionListener(l);

		// Finds the initial policy's index among the model's keys and selects it. Setting it on
		// the model as well fires a policyKey property change.
		if (initialPolicy != null) {
			JComboBox policyFieldImpl = (JComboBox) getPolicyField();
			int selectedIndex = 0;
			for(PolicyCompositeView policy: model.getPolicyKeys()){
				if(policy.equals(initialPolicy)){
					break;
				}
				selectedIndex++;
			}
			if(selectedIndex < policyFieldImpl.getItemCount()){
				policyFieldImpl.setSelectedItem(initialPolicy);
				policyFieldImpl.setSelectedIndex(selectedIndex);
				model.setPolicyKey(initialPolicy);
			}
		}

		panel.add(useDefaultPolicyField, cc.xy(3, 1));
		panel.add(createLabelFor( "policyKey", getPolicyField()), cc.xy(1, 3));
		panel.add(getPolicyField(), cc.xy(3, 3));
		return panel;
	}
	
	/**
	 * Reads the label text from the message key propertyName + ".label"; for example "quota" gives
	 * "quota.label".
	 */
	@Override
	protected JLabel createLabelFor(String propertyName, JComponent component) {
		JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
		label.setLabelFor(component);
		return label;
	}

	private class UseGroupQuotaActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The quota editor stays editable only while the group quota is not used; unticking
			// the box makes it editable again.
			getQuotaField().setEnabled(!useDefaultField.isSelected());
			if (useDefaultField.isSelected()) {
				applySelectedQuotaForGroup();
			} else {
				QuotaEditPanel panel = getQuotaField();
				panel.toggleValueToFireConstraint();
			}
		}
	}

	/**
	 * Does nothing when no group is chosen or the useGroupQuota value is false. Otherwise it fills
	 * the quota editor from the chosen group.
	 */
	protected void applySelectedQuotaForGroup() {
		MultiUserModel model = (MultiUserModel) getFormObject();
		if(model.getGroup() == null){
			return;
		}
		ValueModel useGroupModel = getFormModel().getValueModel("useGroupQuota");
		// Unboxes the form model value, so a null value here would throw NullPointerException.
		boolean useGroupQuota = (Boolean)useGroupModel.getValue();
		if(!useGroupQuota){
			return;
		}
		QuotaEditPanel panel = getQuotaField();
		// The placeholder (id -1) has a zero quota of its own, so the editor gets the model's
		// default-group quota instead. Any real group gives its own size; for example, a group
		// quota of 5 sets the editor to 5.
		if(model.getGroup().getId() == -1){
			panel.toggleValueToFireConstraint(model.getGroupDefaultQuota());
		}else{
			panel.setValue(model.getGroup().getQuota().getSize());
		}
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
	}
	
	private class UseGroupPolicyActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The group's policy is selected before the combo box's enabled state is updated from
			// the checkbox.
			applySelectedPolicyForGroup();
			policyField.setEnabled(!useDefaultPolicyField.isSelected());
		}
	}
	
	/**
	 * Does nothing without a chosen group or while useGroupPolicy is false. Otherwise it asks the
	 * policy service for the group's policy and selects the matching entry in the combo box.
	 */
	protected void applySelectedPolicyForGroup(){
		MultiUserModel model = (MultiUserModel) getFormObject();
		if(model.getGroup() == null){
			return;
		}
		int groupId = model.getGroup().getId();
		if(!model.isUseGroupPolicy()){
			return;
		}
		try{
			// For the placeholder group, -1 is passed as the group id.
			PolicyKey key = getPolicyService().findPolicyByGroup(groupId);
			if(key != null){
				PolicyCompositeView selectedKey = null;
				for(PolicyCompositeView policyKey: model.getPolicyKeys()){
					// Entries are matched by policy id, not by object equality; when no entry
					// matches, the current selection stays.
					if(policyKey.getPolicyId() == key.getId()){
						selectedKey = policyKey;
						break;
					}
				}
				if(selectedKey != null){
					JComboBox comboBox = (JComboBox) getPolicyField();
					comboBox.setSelectedItem(selectedKey);
				}
				return;
			}
		}catch(Exception e){
			// Failures of the remote lookup are published as an ExceptionEvent instead of being
			// thrown to the Swing listener.
			getApplicationContext().publishEvent(new ExceptionEvent(e));
		}
	}
	


}
