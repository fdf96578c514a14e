package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Factory for creating Java Swing components.
 */
public class ComponentFactory {
   /**
    * Creates a JLabel for a JComponent from a message key.  The message key
    * is the bean property name followed by ".label".
    *  
    * @param propertyName bean property name used to look up the label text.
    * @param component JComponent the label is created for.
    * @return JLabel whose labelFor property is the given component.
    */
	public static JLabel createLabelFor(String propertyName, JComponent component) {
		JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
		// Links the label to the component for mnemonics and accessibility.
		label.setLabelFor(component);
		return label;
	}
}
