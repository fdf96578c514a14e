/*
 * Lays out the group editing form as three titled sections stacked vertically: the name, the
 * default quota and the policy choice. The name section binds groupDisplayName in integrated mode
 * and groupName in standalone mode. The quota section binds defaultQuota through a quota editor
 * panel. The policy section binds a combo box to policyKey, with choices from policyKeys. The form
 * model is unbuffered over a GroupModel, either a new one or the one passed in.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.QuotaBinder;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Mode;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class GroupForm extends AbstractForm {
    private static final String ID = "groupForm";
    private static final String DETAILS_LABEL = ID + ".details.header.label";
    private static final String QUOTA_LABEL = ID + ".quota.header.label";
    private static final String POLICY_LABEL = ID + ".policy.header.label";
    private JPanel contentPane;
    private QuotaEditPanel quotaField;
    private SwingBindingFactory bf;

    public GroupForm() {
        super();
        setId(ID);
        // An unbuffered form model writes each edit straight through to the model object.
        setFormModel(FormModelHelper.createUnbufferedFormModel(new GroupModel()));
        bf = new SwingBindingFactory(getFormModel());
        init();
    }

    public GroupForm(GroupModel formModel) {
        setId(ID);
        setFormModel(FormModelHelper.createUnbufferedFormModel(formModel));
        bf = new SwingBindingFactory(getFormModel());
        init();
    }
    
    /**
     * Builds the quota editor once and binds it to defaultQuota on first use; later calls return
     * the same panel.
     */
    protected JComponent getQuotaField(){
    	if (quotaField == null) {
  		  quotaField = new QuotaEditPanel();
  		  
  			QuotaBinder binder = new QuotaBinder();
  			Binding binding = binder.bind(  
  					quotaField,
  					getFormModel(), GroupModel.FLD_DEFAULT_QUOTA,
  					new HashMap());
  			((SwingBindingFactory)getBindingFactory()).interceptBinding(binding);
  	 }
  	 
  	 return quotaField;
    }

    protected JComponent createFormControl() {
        // The panel is built on the first call and reused afterwards.
        if (contentPane == null) {
            CellConstraints cc = new CellConstraints();
  		    // Rows 1, 3 and 5 hold the sections and rows 2 and 4 are 4dlu gaps, in a single column
  		    // that grows with the dialog.
  		    FormLayout layout = new FormLayout(
  		        "pref:grow", 
  		        "pref, 4dlu, pref, 4dlu, pref");
  		    contentPane = new JPanel(layout);
            contentPane.add(getDetailsPane(), cc.xy(1, 1));
  		    contentPane.add(getQuotaPane(), cc.xy(1, 3));
  		    contentPane.add(getPolicyPane(), cc.xy(1, 5));
        }
 
        return contentPane;
    }

    protected JComponent getDetailsPane() {
 	    CellConstraints cc = new CellConstraints();
 		// Each section uses an 80dlu label column, a 4dlu gap and a growing field column, so
 		// labels go in column 1 and fields in column 3.
 		FormLayout layout = new FormLayout(
 	        "80dlu, 4dlu, pref:grow", 
 	        "pref");
 	    JPanel panel = new JPanel(layout);
        	
 	    panel.setBorder(new JideTitledBorder(new PartialLineBorder(
 	        UIManager.getColor("controlShadow"), 1, 1),
 	        ViewUtil.getMessage(DETAILS_LABEL),
 	        TitledBorder.LEFT, TitledBorder.TOP));
 	    
 	    Binding name = null;
 	    
 	    // The model's mode must be integrated or standalone, since name is bound only for those
 	    // two.
 	    Mode mode = ((GroupModel) getFormObject()).getMode();
 	    if (mode == Mode.INTEGRATED) {
        name = bf.createBoundTextField(GroupCompositeViewProperties.FLD_DISPLAY_NAME);
 	    }else if (mode == Mode.STANDALONE) {
        name = bf.createBoundTextField(GroupCompositeViewProperties.FLD_NAME);
 	    }

      JComponent nameField = name.getControl();
 			
      panel.add(createLabelFor(name.getProperty(), nameField), cc.xy(1, 1));
      panel.add(nameField, cc.xy(3, 1));

    	return panel;
    }

    protected JComponent getQuotaPane() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(
    		  "80dlu, 4dlu, pref:grow", 
    		  "pref");
    		JPanel panel = new JPanel(layout);
        	
    		panel.setBorder(new JideTitledBorder(new PartialLineBorder(
    	 	        UIManager.getColor("controlShadow"), 1, 1),
    	 	        ViewUtil.getMessage(QUOTA_LABEL),
    	 	        TitledBorder.LEFT, TitledBorder.TOP));

    		// getQuotaField is called here before quotaField is read on the next line, so the
    		// lazily built editor exists by then.
    		JLabel sizeLabel = createLabelFor(GroupModel.FLD_DEFAULT_QUOTA,
    		    getQuotaField());
    		
        panel.add(sizeLabel, cc.xy(1, 1));
        panel.add(quotaField, cc.xy(3, 1));
        
    		return panel;
    }
    
    protected JComponent getPolicyPane() {
 	    CellConstraints cc = new CellConstraints();
 		FormLayout layout = new FormLayout(
 	        "80dlu, 4dlu, pref:grow", 
 	        "pref");
 	    JPanel panel = new JPanel(layout);
        	
 	    panel.setBorder(new JideTitledBorder(new PartialLineBorder(
 	        UIManager.getColor("controlShadow"), 1, 1),
 	        ViewUtil.getMessage(POLICY_LABEL),
 	        TitledBorder.LEFT, TitledBorder.TOP));
 	    
       SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
 			
       // The combo box selects into policyKey, lists the entries of policyKeys and shows each
       // entry by its policyName property.
       Binding policy =  bf.createBoundComboBox(
          GroupCompositeViewProperties.FLD_POLICY_KEY,
          GroupCompositeViewProperties.FLD_POLICY_KEYS,
          GroupCompositeViewProperties.FLD_POLICY_NAME);
 			
       JComponent policyField = policy.getControl();
 			
       panel.add(createLabelFor(policy.getProperty(), policyField), cc.xy(1, 1));
       panel.add(policyField, cc.xy(3, 1));

    	return panel;
    }
    
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        // The label text comes from the property name plus .label, for example defaultQuota.label,
        // and setLabelFor ties the label to its field.
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        label.setLabelFor(component);
        return label;
    }
}
