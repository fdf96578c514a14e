/*
 * Shows a titled dialog that edits a ServerModel's name and port on a single row. Both text fields
 * are bound through an unbuffered form model, so edits reach the model directly and onFinish just
 * closes the dialog. The form lays out the row by hand with a JGoodies FormLayout. It then
 * requests focus for the name field.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

public class AddEditServerDialog extends TitledPageApplicationDialog {
	private ServerModel serverModel;
	private FormModel serverFormModel;

	public AddEditServerDialog(ServerModel serverModel) {
		super();

		if (serverModel == null) {
			throw new IllegalArgumentException("serverModel may not be null");
		}
		
		this.serverModel = serverModel;
		
		// Unbuffered, so each bound field writes into serverModel as the user edits it.
		this.serverFormModel = FormModelHelper.createUnbufferedFormModel(serverModel);

		setTitle(ViewUtil.getMessage("addEditServerDialog.title"));
		setDialogPage(new FormBackedDialogPage(new AddEditServerForm()));
	}

	@Override
	protected boolean onFinish() {
		return true;
	}
	
    private class AddEditServerForm extends AbstractForm {
    	private JPanel contentPanel;
    	
    	public AddEditServerForm() {
    		super(serverFormModel, "addEditServerForm");
    	}
    	
		@Override
		protected JComponent createFormControl() {
			// Built and bound once; later calls return the same panel, so the fields are never
			// bound twice.
			if (contentPanel == null) {
				CellConstraints cc = new CellConstraints();

				// There are nine columns: gap columns 1, 3, 5, 7 and 9 surround the name label,
				// the growing name field, the port label and a fixed 36dlu port field. Of the
				// three default rows, only row 2 is used.
				FormLayout formLayout = new FormLayout(
					new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("default:grow"),
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec("36dlu"),
						FormFactory.RELATED_GAP_COLSPEC,
					},
					new RowSpec[] {
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
					});
				contentPanel = new JPanel(formLayout);

				JLabel lblServerName = new JLabel(ViewUtil.getMessage("serverName.label"));
				contentPanel.add(lblServerName, cc.xy(2, 2));
				
				final JTextField txtServerName = new JTextField();
				// The string constraint reads column, row, horizontal and vertical alignment, and
				// fill stretches the name field across the growing column 4.
				contentPanel.add(txtServerName, "4, 2, fill, default");
				// Sets the preferred width in character columns. The fill alignment above still
				// stretches the field to its column.
				txtServerName.setColumns(10);
				
				JLabel lblPort = new JLabel(ViewUtil.getMessage("serverPort.label"));
				// Right alignment keeps the port label against the port field in column 8.
				contentPanel.add(lblPort, "6, 2, right, default");
				
				JTextField txtPort = new JTextField();
				contentPanel.add(txtPort, "8, 2, fill, default");

				// Binds each text field to the matching serverModel property through the
				// unbuffered form model.
				getBindingFactory().bindControl(txtServerName, "serverName");
				getBindingFactory().bindControl(txtPort, "serverPort");
				
				// The focus request is wrapped in a Runnable and handed to
				// UIUtils.invokeLaterIfNecessary after the panel and its bindings exist.
				UIUtils.invokeLaterIfNecessary(new Runnable(){
					public void run() {
						txtServerName.requestFocus();
					}
				});
			}
			return contentPanel;
		}
    }
}
