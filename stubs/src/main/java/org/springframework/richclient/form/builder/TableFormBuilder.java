// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.builder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.context.MessageSource;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/** Lays out labelled property controls in rows. */
public class TableFormBuilder {
    private final SwingBindingFactory bindingFactory;
    private final JPanel panel = new JPanel(new GridBagLayout());
    private int row;
    private int column;

    public TableFormBuilder(SwingBindingFactory bindingFactory) {
        this.bindingFactory = bindingFactory;
    }

    public void row() {
        if (column > 0) {
            row++;
            column = 0;
        }
    }

    public JComponent[] add(String propertyName) {
        return add(bindingFactory.createBinding(propertyName));
    }

    public JComponent[] add(Binding binding) {
        MessageSource messages = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
        String key = binding.getProperty() + ".label";
        JLabel label = new JLabel(messages == null ? binding.getProperty()
                : messages.getMessage(key, null, binding.getProperty(), Locale.getDefault()));
        JComponent control = binding.getControl();
        label.setLabelFor(control);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.gridx = column++;
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        panel.add(label, c);
        c = (GridBagConstraints) c.clone();
        c.gridx = column++;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(control, c);
        return new JComponent[] {label, control};
    }

    public JComponent getForm() {
        return panel;
    }
}
