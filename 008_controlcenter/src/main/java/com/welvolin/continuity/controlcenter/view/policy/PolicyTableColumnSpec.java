/*
 * Defines the four columns of the policy table. Each constant wraps a TableColumnSpec built from
 * its property name, value class, renderer and width. The longer constructors also pass sort and
 * filter flags and an alignment value. Only the creation-date column has its own renderer; the
 * others pass null.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.component.DateTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;

import java.util.Date;

import javax.swing.table.TableCellRenderer;

public enum PolicyTableColumnSpec implements PolicyCompositeViewProperties {

  /**
   * Uses the four-argument form, so sort, filter and alignment are left to TableColumnSpec.
   */
  SELECTED("selected", Boolean.class, null, 30),
  POLICY_ID("policyId", Integer.class, null, 20, false, true),
  POLICY_NAME("policyName", String.class, null, 80, true, true, 2),
  POLICY_CREATE_DATE("policyCreateDate", Date.class, new DateTableCellRenderer(), 50);

  /**
   * Set once by whichever constructor the constant uses; it is never reassigned.
   */
  private TableColumnSpec columnSpec;

  /**
   * Each constructor forwards its arguments in order to the TableColumnSpec constructor with the
   * same parameter list.
   */
  PolicyTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth) {
    this.columnSpec=new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth);
  }

  PolicyTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth,
                        boolean sort, boolean filterable) {
    this.columnSpec=new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, filterable);
  }

  PolicyTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth,
                        boolean sort, boolean filterable, int horizontalAlignment) {
    this.columnSpec=new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, filterable, horizontalAlignment);
  }

  public TableColumnSpec getColumnSpec() {
    return columnSpec;
  }
}
