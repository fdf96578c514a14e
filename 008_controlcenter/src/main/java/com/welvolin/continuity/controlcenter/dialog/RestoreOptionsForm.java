/*
 * Form for choosing restore options, bound to a RestoreOptionsModel through an unbuffered form
 * model so each control change goes straight into the model. The Swing panel is built on first
 * request and reused after that. Its constructor lays out the controls before binding them, since
 * binding needs the controls to exist. The two radio buttons share a ButtonGroup, and each is
 * bound to its own boolean property; the model starts with restoreUserFiles true.
 */
package com.welvolin.continuity.controlcenter.dialog;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class RestoreOptionsForm extends AbstractForm {

	private RestoreOptionsPanel restoreOptionsPanel;
	public static final String PAGE_ID = "restoreOptionForm";
	
	public RestoreOptionsForm(RestoreOptionsModel model) {
		super(FormModelHelper.createUnbufferedFormModel(model), PAGE_ID);
	}

	@Override
	protected JComponent createFormControl() {
		if( restoreOptionsPanel == null ) {
			restoreOptionsPanel = new RestoreOptionsPanel();
		}
		return restoreOptionsPanel;
	}
	
	class RestoreOptionsPanel extends JPanel {
		
		private JRadioButton restoreUserFiles;
		private JRadioButton localRestoreSet;
		private JCheckBox includeDeleted;	
		
		public RestoreOptionsPanel() {
			// Content sits in even rows 2 to 14 with spacer rows between, and in columns 2, 4 and
			// 6, so xyw(2,y,5) spans columns 2 to 6 and xyw(4,y,3) spans 4 to 6.
			setLayout( new FormLayout(
					"4dlu, pref, 4dlu, pref, 12dlu, pref, 4dlu", 
					"1dlu, pref, 8dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 1dlu"));
			initialize();
			doBinding();
		}
		
		private void initialize() {
			CellConstraints cc = new CellConstraints();
			
			add( new JLabel(  ViewUtil.getMessage("restoreOptionsPanel.selectRestoreType") ), cc.xyw(2,2,5));
			add( new JLabel(  ViewUtil.getMessage("restoreOptionsPanel.note") ), cc.xyw(2,4,5));
			
			ButtonGroup group = new ButtonGroup();
			restoreUserFiles = new JRadioButton( ViewUtil.getMessage("restoreOptionsPanel.restoreUsersFiles") );
			add( restoreUserFiles, cc.xyw(4,6,3));
			// Each explanation label sits alone in column 6, in the row below its radio button and
			// indented under the button's text.
			add( new JLabel(  ViewUtil.getMessage("restoreOptionsPanel.restoreUsersFiles.text") ), cc.xy(6,8));
			
			localRestoreSet = new JRadioButton( ViewUtil.getMessage("restoreOptionsPanel.localRestoreSet") );
			add( localRestoreSet, cc.xyw(4,10,3));
			add( new JLabel(  ViewUtil.getMessage("restoreOptionsPanel.localRestoreSet.text") ), cc.xy(6,12));
	
			group.add( restoreUserFiles );
			group.add( localRestoreSet );
			
			includeDeleted = new JCheckBox(  ViewUtil.getMessage("restoreOptionsPanel.includeDeleted") );
			add( includeDeleted, cc.xyw(2,14,5) );			
		}

		private void doBinding() {
			// getBindingFactory comes from the enclosing form, so these bindings write through its
			// unbuffered form model.
			SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();			
			bf.bindControl(restoreUserFiles, RestoreOptionsModel.RESTORE_USER_FILES_FIELD);			
			bf.bindControl(localRestoreSet, RestoreOptionsModel.LOCAL_RESTORE_SET);
			bf.bindControl(includeDeleted, RestoreOptionsModel.INCLUDE_DELETED_FIELD );
		}
	}
	
}
