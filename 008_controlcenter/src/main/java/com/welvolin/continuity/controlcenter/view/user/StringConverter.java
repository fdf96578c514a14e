/*
 * Converts values to display text: null stays null, strings pass through, numbers get grouped
 * digits and up to four decimals, others use toString.
 */
package com.welvolin.continuity.controlcenter.view.user;

import java.text.DecimalFormat;

import org.springframework.rules.closure.Closure;

class StringConverter implements Closure {
	
	private DecimalFormat format = new DecimalFormat("###,###,###,###.####");

	@Override
	public Object call(Object argument) {
		if (argument == null) {
			return null;
		} else if (argument instanceof String) {
			return (String)argument;
		} else if (argument instanceof Number) {
			// In a locale with comma grouping, 1234567.5 gives "1,234,567.5" and 2.0 gives "2".
			return format.format(((Number)argument).doubleValue());
		} else {
			return argument.toString();
		}
	}

}
