/*
 * Holds the filter that EditFilterPage.load receives for editing.
 */
package com.welvolin.continuity.controlcenter.view.policy.filter;

public class FilterCombo {
}
