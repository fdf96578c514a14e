/*
 * Collects the pretty-printed policy XML in memory and passes it to policySource() as one string.
 */
package com.welvolin.continuity.agent.policy.destination;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class AbstractStringWriterDestination extends AbstractWriterDestination {
	public AbstractStringWriterDestination() {
		this(false);
	}
	
	public AbstractStringWriterDestination(boolean validated) {
		super(validated);
	}
	
	protected Writer getWriter() throws IOException {
		return new StringWriter();
	}
	
	protected void beforeClose(Writer writer) throws IOException {
		StringWriter w = (StringWriter)writer;
		if(w != null) {
			policySource(w.getBuffer().toString());
		}
		// policySource() is then called once more with null, also when the writer was never
		// created, so implementations receive a null argument too.
		policySource(null);
	}
	
	protected abstract void policySource(String policy) throws IOException;
}
