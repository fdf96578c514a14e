/*
 * Builds a Spring rich client form that lists a NameListModel's names in a scrolling list inside a
 * titled border. The user's choice is bound to the model's selectedName property. A label helper
 * and a panel that puts a component beside a command button are also provided for building rows.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class NameListForm extends AbstractForm {
	private static final String ID = "nameListForm";
	private static final String DETAILS_LABEL = "nameListForm.details.header.label";
	private Binding names;
	private JPanel contentPane;
	private JComponent namesField;

	public NameListForm() {
		// Without arguments the form wraps a model whose names list is null.
		this(new NameListModel());
	}

	public NameListForm(NameListModel formModel) {
		// The bean is wrapped in a form model by FormModelHelper and given the form id.
		super(FormModelHelper.createFormModel(formModel), ID);
	}

	protected JComponent createFormControl() {
		// The panel is built once and then cached, so repeated calls return the same component.
		if (contentPane == null) {
			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout("pref:grow", "pref:grow");
			contentPane = new JPanel(layout);
			contentPane.add(getDetailsPane(), cc.xy(1, 1));
		}
		return contentPane;
	}

	protected JComponent getDetailsPane() {
		// use the Forms library to align the components
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref");
		JPanel panel = new JPanel(layout);
		// The border is drawn in the look and feel's controlShadow color, with the header text
		// taken from the message source.
		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
				ViewUtil.getMessage("nameListForm.details.header.label"), TitledBorder.LEFT, TitledBorder.TOP));

		// bind to the properties in the model in the usual way
		SwingBindingFactory bf = new SwingBindingFactory(getFormModel());
		// The list's choices are the model's names at build time, and the selected entry is
		// written to selectedName.
		names = bf.createBoundList(NameListModel.FLD_SELECTEDNAME, ((NameListModel) getFormObject()).getNames());
		namesField = names.getControl();
		panel.add(new JScrollPane(namesField), cc.xy(1, 1));
		return panel;
	}

	protected JLabel createLabelFor(String propertyName, JComponent component) {
		// The message key is the property name followed by ".label", and the label is linked to
		// the component for accessibility.
		JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
		label.setLabelFor(component);
		return label;
	}

	protected JPanel createComponentActionPanel(JComponent component, ActionCommand command) {
		CellConstraints cc = new CellConstraints();
		// The component takes the growing first column, and the command's button sits at its
		// preferred size after a 4dlu gap.
		FormLayout layout = new FormLayout("pref:grow, 4dlu, pref", "pref");
		JPanel panel = new JPanel(layout);
		panel.add(component, cc.xy(1, 1));
		panel.add(command.createButton(), cc.xy(3, 1));
		return panel;
	}
}
