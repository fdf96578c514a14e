package com.welvolin.continuity.controlcenter.util.date;

/**
 * Generic abstraction for defining variables that can be used with
 * {@link DateRangeCalculator} implementations.
 * 
 */
public interface CalculatorVariable<T>
{
	/**
	 * Get the variable's value.  Consumers must check the return type, and handle nulls.
	 * 
	 * @return The value.  May be <code>null</code>
	 */
	public T variable();
}
