// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.binding.value.swing.AsYouTypeTextComponentAdapter;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.support.AbstractBinder;
import org.springframework.richclient.form.binding.support.AbstractBinding;

/** The binders of the standard Swing controls. Context key "selectableItems" gives list/combo items. */
public class DefaultBinders {
    public static final String SELECTABLE_ITEMS_KEY = "selectableItems";
    public static final String RENDERED_PROPERTY_KEY = "renderedProperty";

    /** Text components show the value as text and write every keystroke back. */
    public static class TextComponentBinder extends AbstractBinder {
        public TextComponentBinder() {
            super(null);
        }

        protected JComponent createControl(Map context) {
            return new JTextField();
        }

        protected Binding doBind(final JComponent control, final FormModel formModel, String property, Map context) {
            return new AbstractBinding(formModel, property, String.class) {
                protected JComponent doBindControl() {
                    new AsYouTypeTextComponentAdapter((JTextComponent) control, formModel.getValueModel(getProperty(), String.class));
                    return control;
                }

                protected void enabledChanged() {
                    control.setEnabled(isEnabled());
                }

                protected void readOnlyChanged() {
                    ((JTextComponent) control).setEditable(!isReadOnly());
                }
            };
        }
    }

    /** Check boxes, radio and toggle buttons show a boolean value. */
    public static class ToggleButtonBinder extends AbstractBinder {
        public ToggleButtonBinder() {
            super(Boolean.class);
        }

        protected JComponent createControl(Map context) {
            return new JCheckBox();
        }

        protected Binding doBind(final JComponent control, FormModel formModel, String property, Map context) {
            return new AbstractBinding(formModel, property, Boolean.class) {
                private boolean updating;

                protected JComponent doBindControl() {
                    final AbstractButton button = (AbstractButton) control;
                    final ValueModel model = getValueModel();
                    button.setSelected(Boolean.TRUE.equals(model.getValue()));
                    button.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if (!updating) {
                                updating = true;
                                try {
                                    model.setValue(Boolean.valueOf(button.isSelected()));
                                } finally {
                                    updating = false;
                                }
                            }
                        }
                    });
                    model.addValueChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            if (!updating) {
                                updating = true;
                                try {
                                    button.setSelected(Boolean.TRUE.equals(evt.getNewValue()));
                                } finally {
                                    updating = false;
                                }
                            }
                        }
                    });
                    return button;
                }
            };
        }
    }

    /** Combo boxes select the value among their items (those of the context, else their own). */
    public static class ComboBoxBinder extends AbstractBinder {
        public ComboBoxBinder() {
            super(null);
        }

        protected JComponent createControl(Map context) {
            return new JComboBox();
        }

        protected Binding doBind(JComponent control, FormModel formModel, String property, Map context) {
            ComboBoxBinding binding = new ComboBoxBinding((JComboBox) control, formModel, property);
            if (context.containsKey(SELECTABLE_ITEMS_KEY)) {
                binding.setSelectableItems(context.get(SELECTABLE_ITEMS_KEY));
            }
            if (context.containsKey(RENDERED_PROPERTY_KEY)) {
                binding.setRenderedProperty((String) context.get(RENDERED_PROPERTY_KEY));
            }
            return binding;
        }
    }

    /** Lists select the value among the context's items (single selection). */
    public static class ListBinder extends AbstractBinder {
        public ListBinder() {
            super(null);
        }

        protected JComponent createControl(Map context) {
            return new JList();
        }

        protected Binding doBind(final JComponent control, FormModel formModel, String property, final Map context) {
            return new AbstractBinding(formModel, property, null) {
                private boolean updating;

                protected JComponent doBindControl() {
                    final JList list = (JList) control;
                    Object items = context.get(SELECTABLE_ITEMS_KEY);
                    if (items instanceof Collection) {
                        DefaultListModel listModel = new DefaultListModel();
                        for (Object item : (Collection) items) {
                            listModel.addElement(item);
                        }
                        list.setModel(listModel);
                    }
                    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    final ValueModel model = getValueModel();
                    list.setSelectedValue(model.getValue(), true);
                    list.addListSelectionListener(new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent e) {
                            if (!updating && !e.getValueIsAdjusting()) {
                                updating = true;
                                try {
                                    model.setValue(list.getSelectedValue());
                                } finally {
                                    updating = false;
                                }
                            }
                        }
                    });
                    model.addValueChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            if (!updating) {
                                updating = true;
                                try {
                                    list.setSelectedValue(evt.getNewValue(), true);
                                } finally {
                                    updating = false;
                                }
                            }
                        }
                    });
                    return list;
                }
            };
        }
    }

    /** Labels show the value as text. */
    public static class LabelBinder extends AbstractBinder {
        public LabelBinder() {
            super(null);
        }

        protected JComponent createControl(Map context) {
            return new JLabel();
        }

        protected Binding doBind(final JComponent control, FormModel formModel, String property, Map context) {
            return new AbstractBinding(formModel, property, null) {
                protected JComponent doBindControl() {
                    final JLabel label = (JLabel) control;
                    final ValueModel model = getFormModel().getValueModel(getProperty(), String.class);
                    label.setText(text(model.getValue()));
                    model.addValueChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            label.setText(text(evt.getNewValue()));
                        }
                    });
                    return label;
                }
            };
        }

        private static String text(Object value) {
            return value == null ? "" : value.toString();
        }
    }

    /** Spinners show and set the value. */
    public static class SpinnerBinder extends AbstractBinder {
        public SpinnerBinder() {
            super(null);
        }

        protected JComponent createControl(Map context) {
            return new JSpinner();
        }

        protected Binding doBind(final JComponent control, FormModel formModel, String property, Map context) {
            return new AbstractBinding(formModel, property, null) {
                private boolean updating;

                protected JComponent doBindControl() {
                    final JSpinner spinner = (JSpinner) control;
                    final ValueModel model = getValueModel();
                    if (model.getValue() != null) {
                        spinner.setValue(model.getValue());
                    }
                    spinner.addChangeListener(new ChangeListener() {
                        public void stateChanged(ChangeEvent e) {
                            if (!updating) {
                                updating = true;
                                try {
                                    model.setValue(spinner.getValue());
                                } finally {
                                    updating = false;
                                }
                            }
                        }
                    });
                    model.addValueChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            if (!updating && evt.getNewValue() != null) {
                                updating = true;
                                try {
                                    spinner.setValue(evt.getNewValue());
                                } finally {
                                    updating = false;
                                }
                            }
                        }
                    });
                    return spinner;
                }
            };
        }
    }
}
