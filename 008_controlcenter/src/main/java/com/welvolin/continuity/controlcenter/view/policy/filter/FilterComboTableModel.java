/*
 * Default Swing table model that serves as the filter list's model.
 */
package com.welvolin.continuity.controlcenter.view.policy.filter;

import javax.swing.table.DefaultTableModel;

public class FilterComboTableModel extends DefaultTableModel {
}
