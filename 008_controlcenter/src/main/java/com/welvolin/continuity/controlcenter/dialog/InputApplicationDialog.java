/*
 * Adds overloads to the Spring Rich Client input dialog. Bean-based constructors wrap the bean in
 * a form model that buffers changes unless told otherwise, and the variants taking a JComponent
 * let the caller supply the input control. All of them end in one of the two form-model
 * constructors.
 */
package com.welvolin.continuity.controlcenter.dialog;

import javax.swing.JComponent;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class InputApplicationDialog extends org.springframework.richclient.dialog.InputApplicationDialog {

	public InputApplicationDialog(Object bean, String propertyName) {
		this( bean, propertyName, true );
	}
	
	public InputApplicationDialog(Object bean, String propertyName, JComponent inputField) {
		this( bean, propertyName, true, inputField );
	}
	
	public InputApplicationDialog(Object bean, String propertyName, boolean bufferChanges) {
		this(FormModelHelper.createFormModel(bean, bufferChanges), propertyName);
	}
	
	public InputApplicationDialog(Object bean, String propertyName, boolean bufferChanges, JComponent inputField) {
		this(FormModelHelper.createFormModel(bean, bufferChanges), propertyName, inputField);
	}
	
	public InputApplicationDialog(ValidatingFormModel formModel, String propertyName) {
		super(formModel, propertyName);
	}
	
	public InputApplicationDialog(ValidatingFormModel formModel, String propertyName, JComponent inputField ) {
		super(formModel, propertyName);
		// The supplied component is bound to propertyName on the same form model before the dialog
		// uses it, so its edits reach that property.
		SwingBindingFactory bf = new SwingBindingFactory( formModel );
		bf.bindControl(inputField, propertyName);
		setInputField(inputField);
	}
}
