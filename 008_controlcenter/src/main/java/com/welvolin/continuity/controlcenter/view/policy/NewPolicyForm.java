/*
 * Builds the Swing form for creating a policy from a NewPolicyModel: a bordered details panel with
 * a bound name field and, when enabled, a combo box of existing policies to use as the base
 * policy. The model is wrapped in an unbuffered form model, so edits are written straight into it.
 * createFormControl builds the outer panel on its first call and caches it, so setShowBasePolicy
 * must be called before then. Before the layout is built, applySelectedPolicy selects the model's
 * base policy in the combo.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class NewPolicyForm extends AbstractControlCenterForm {

	/* 
	 * These constants define the form id and the key for the details
	 * header label in the application resources file.
	 */
	public static final String ID = "newPolicyForm";
	private static final String DETAILS_LABEL = "newPolicyForm.details.header.label";
	private JPanel contentPane;
	
	/**
	 * Read only while the details panel is built, so a change made after the cached control exists
	 * has no effect.
	 */
	private boolean showBasePolicy = true;
	

	public NewPolicyForm(NewPolicyModel formModel) {
		super();
		setId(ID);
		// An unbuffered model has no commit step, so each bound field change goes directly into
		// formModel.
		setFormModel(FormModelHelper.createUnbufferedFormModel(formModel)); 

	}
	
	public boolean isShowBasePolicy() {
		return showBasePolicy;
	}


	public void setShowBasePolicy(boolean showBasePolicy) {
		this.showBasePolicy = showBasePolicy;
	}


	/**
	 * @return This method returns a JPanel containing the form fields labels, 
	 * text fields etc.
	 */
	protected JComponent createFormControl () {
		
		// The panel is created once; later calls return the same instance and never rebuild it.
		if (contentPane == null) {
			CellConstraints cc = new CellConstraints ();
			FormLayout layout = new FormLayout ("pref:grow", "pref, 2dlu, pref, 2dlu, pref");
			contentPane = new JPanel (layout);
			int row = 1;
			contentPane.add (getDetailsPane (), cc.xy (1, row)); 
			row += 2;
		}
		return contentPane;	
	
	}

	protected JComponent getDetailsPane () {
		CellConstraints cc = new CellConstraints ();
		FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref, 4dlu, " +
		"pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");
		JPanel panel = new JPanel(layout);
		
		JideTitledBorder border = new JideTitledBorder(new PartialLineBorder(
		UIManager.getColor ("controlShadow"), 1, 1), ViewUtil.getMessage (DETAILS_LABEL), 
				TitledBorder.LEFT, TitledBorder.TOP);
		
		panel.setBorder (border);
		
		SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory ();
		
		Binding name = bf.createBoundTextField("policyName");
		// The combo is bound to basePolicyKey, takes its entries from policyKeys and shows each
		// entry by its policyName.
		Binding existingPolicy = bf.createBoundComboBox("basePolicyKey", 
				"policyKeys", "policyName");
			
		JComponent nameField = name.getControl ();
		// The cast is needed because applySelectedPolicy works on a JComboBox.
		JComboBox existingPolicyField = (JComboBox) existingPolicy.getControl();
		// This runs even when the combo is not added below, so the selection is set in both cases.
		applySelectedPolicy (existingPolicyField);	
	
		JLabel nameLabel = createLabelFor("policyName", nameField);
		JLabel existingPolicyLabel = createLabelFor("basePolicyKey", existingPolicyField);
	
		int row = 1;
		panel.add (nameLabel, cc.xy (1, row));
		panel.add (nameField, cc.xy (3, row));	
		row += 2;
		
		// When this is false, only the name row is laid out.
		if (isShowBasePolicy()) {
			panel.add (existingPolicyLabel, cc.xy(1, row)); 
			panel.add (existingPolicyField, cc.xy(3, row));
			row += 2;
		}


		return panel;	
	}

	/**
	 * Counts the model's policy views until one has the same policy id as the base key. For
	 * example, with ids 4, 7 and 9 and a base id of 7, the index is 1. The method returns early
	 * when there is no base key.
	 */
	protected void applySelectedPolicy(JComboBox component) {
		NewPolicyModel model = (NewPolicyModel)getFormObject();
		
		
		if (model.getBasePolicyKey() == null)
			return;
		
		{
			int selectedIndex = 0;
			for (PolicyCompositeView key : model.getPolicyKeys()) {
				if ((model.getBasePolicyKey() != null) && (key.getPolicyId()
							== model.getBasePolicyKey().getPolicyId())) {
					break;
				}
				
				selectedIndex++;
			}
			
			// If nothing matched, the index equals the list length, and this bound check skips it
			// when the combo holds the same entries as the list.
			if (selectedIndex < component.getModel().getSize())
				component.setSelectedIndex(selectedIndex);
		}
	}
	
}
