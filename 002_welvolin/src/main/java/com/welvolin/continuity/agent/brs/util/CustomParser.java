/*
 * Generic contract that turns a source of type C into a result of type R.
 */
package com.welvolin.continuity.agent.brs.util;

//--- Convenience Interface : Parser -----------------------------------------
public interface CustomParser<R, C> {
	public R parse(C source);
}
