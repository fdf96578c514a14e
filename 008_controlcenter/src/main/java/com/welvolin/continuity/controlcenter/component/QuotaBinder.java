package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.user.QuotaEditPanel;

import java.util.Map;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.support.AbstractBinder;
import org.springframework.richclient.form.binding.support.CustomBinding;

/**
 * Binds Long form properties to a QuotaEditPanel. The panel is enabled only while the binding is
 * both enabled and not read-only.
 */
public class QuotaBinder extends AbstractBinder {

	/**
	 * Constructs a binder that will bind to properties of type
	 * {@code Long} using a {@code QuotaEditPanel}.
	 */
	public QuotaBinder() {
		super(Long.class);

	}

	/**
	 * This method creates the {@code Control} that will be used for display and
	 * data entry.
	 *
	 * @param context a context map containing control specific properties.
	 * @return the created control
	 */
	@Override
	protected JComponent createControl(Map context) {
		return new QuotaEditPanel();
	}

	/**
	 * This method is responsible for binding the {@code Control} to the
	 * {@code formModel} at the given {@code formPropertyPath} and returning the
	 * resulting {@code Binding}.
	 *
	 * @param control the {@code Control} to bind
	 * @param formModel the FormModel that contains the property to be bound to
	 * the control
	 * @param formPropertyPath the path to the property being bound.
	 * @param context a context map containing control specific properties.
	 * @return the resulting Binding
	 */
	@Override
	protected Binding doBind(JComponent control, FormModel formModel,
			String formPropertyPath, Map context) {
		final QuotaEditPanel quotaPanel = (QuotaEditPanel) control;
		return new CustomBinding(formModel, formPropertyPath, Long.class) {

			/**
			 * Binds the value model to the quota panel
			 */
			@Override
			protected JComponent doBindControl() {
				quotaPanel.setValueModel(getValueModel());
				return quotaPanel;
			}

			@Override
			protected void readOnlyChanged() {
				// Both callbacks use the same rule, so a change to either flag gives a consistent
				// enabled state.
				quotaPanel.setEnabled(isEnabled() && !isReadOnly());
			}

			@Override
			protected void enabledChanged() {
				quotaPanel.setEnabled(isEnabled() && !isReadOnly());
			}

			/**
			 * Update the graphic if the model change
			 */
			@Override
			protected void valueModelChanged(Object newValue) {
				try {
					// A null value casts without error and is passed on. A value that is not a
					// Long leaves the panel showing its previous value.
					quotaPanel.setValue((Long) newValue);
				} catch (ClassCastException cce) {
					// we can safely ignore
				}
			}
		};

	}

}
