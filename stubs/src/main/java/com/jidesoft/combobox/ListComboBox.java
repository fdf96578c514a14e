// Stand-in for the commercial JIDE class com.jidesoft.combobox.ListComboBox (not served): a combo box
// choosing one of a list of values.
package com.jidesoft.combobox;

import javax.swing.JComboBox;

public class ListComboBox extends JComboBox<Object> {

    public ListComboBox(Object[] values) {
        super(values);
    }
}
