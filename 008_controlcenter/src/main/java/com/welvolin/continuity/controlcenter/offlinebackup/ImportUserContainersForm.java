/*
 * Builds the Swing panel for importing user containers: two message labels and a text field bound
 * to the import location of an ImportUserContainersModel. The constructor wraps the model in a
 * Spring Rich Client form model, looks up the offline backup service bean and creates a binding
 * factory on that form model. createFormControl then builds the panel on its first call and
 * returns the same panel afterwards.
 */
package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Form for user containers import
 */
public class ImportUserContainersForm extends AbstractForm {
	
	private JPanel contentPanel;
	private ImportUserContainersModel model;
	private OfflineBackupService offlineBackupServiceLocal;
    private SwingBindingFactory bindingFactory;
    
    
	public ImportUserContainersForm(ImportUserContainersModel offlineBackupModel){
		super(FormModelHelper.createFormModel(offlineBackupModel, "importUserContainers"));
		this.model = offlineBackupModel;
		this.offlineBackupServiceLocal = ApplicationContextUtils.getBean("offlineBackupServiceLocal", OfflineBackupService.class);
		// The binding factory is created after the super call so that getFormModel returns the
		// form model built there.
		bindingFactory = new SwingBindingFactory(getFormModel());
	}
	
	@Override
	protected JComponent createFormControl() {
		return getContentPanel();
	}
	
	private JPanel getContentPanel() {
        // The panel is built only once, so repeated calls return the same components and bindings.
        if (contentPanel == null) {
        	CellConstraints cc = new CellConstraints();

            // Columns are a margin, a label column at preferred width, a gap and a field column
            // that takes the extra width; rows are text1, a gap, text2, a wider gap, the location
            // row and a trailing gap.
            FormLayout formLayout = new FormLayout("4dlu, fill:pref, 4dlu, fill:pref:grow", "pref, 4dlu, pref, 8dlu, pref, 4dlu");
            contentPanel = new JPanel(formLayout);
                        
            // Edits in this field flow through the form model into the model's importLocation
            // property and its validation rule.
            Binding exportLocation = bindingFactory.createBoundTextField(ImportUserContainersModel.FLD_ARCHIVE_LOCATION);
            JTextField exportLocationField = (JTextField)exportLocation.getControl();
            
            // xyw(2,1,3) spans columns 2 to 4, so the message sits across both the label and field
            // columns.
            contentPanel.add(new JLabel(ViewUtil.getMessage("importUserContainers.text1")), cc.xyw(2,1,3));
            contentPanel.add(new JLabel(ViewUtil.getMessage("importUserContainers.text2")), cc.xyw(2,3,3));
            contentPanel.add(createLabelFor(ViewUtil.getMessage("importUserContainers.importLocation.label"), exportLocationField), cc.xy(2,5));
            contentPanel.add(exportLocationField, cc.xy(4,5));
        }
        return contentPanel;
    }
	
	/**
	 * The first argument is used as the label text as given, and setLabelFor ties the label to the
	 * field.
	 */
	protected JLabel createLabelFor(String propertyName, JComponent component) {
        JLabel label = new JLabel(propertyName);
        label.setLabelFor(component);
        return label;
    }

}
