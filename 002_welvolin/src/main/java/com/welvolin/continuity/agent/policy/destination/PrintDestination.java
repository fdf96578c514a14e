/*
 * Logs the pretty-printed policy XML at info level. Because the base class passes null after the
 * text, a second info entry with a null message follows.
 */
package com.welvolin.continuity.agent.policy.destination;

import java.io.IOException;

import org.apache.log4j.Logger;

public class PrintDestination extends AbstractStringWriterDestination {
	private static final Logger log = Logger.getLogger(PrintDestination.class);
	
	public PrintDestination() {
		this(false);
	}
	
	public PrintDestination(boolean validated) {
		super(validated);
	}
	
	@Override
	protected void policySource(String policy) throws IOException {
		log.info(policy);
	}
}
