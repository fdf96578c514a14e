/*
 * Type of the wizard's compositions model; it declares no members.
 */
package com.welvolin.continuity.controlcenter.view.policy.filter;

public class FilterCompositionsTableModel {
}
