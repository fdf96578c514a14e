/*
 * Lets a caller replace an output stream with one that wraps it.
 */
package com.welvolin.continuity.agent.brs.handlers;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputStreamInterceptor {
	public OutputStream intercept(OutputStream out) throws IOException;
}
