/*
 * Saves the policy document to a byte stream that the subclass supplies. writeDocument() gets the
 * stream, saves the document, and wraps any failure in a DestinationException. Whether or not that
 * succeeds, beforeClose() runs before the stream is closed.
 */
package com.welvolin.continuity.agent.policy.destination;

import com.welvolin.policy.PolicyDocument;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public abstract class AbstractStreamDestination extends AbstractDestination {
	private static final Logger log = Logger.getLogger(AbstractStreamDestination.class);
	
	public AbstractStreamDestination() {
		this(false);
	}
	
	public AbstractStreamDestination(boolean validated) {
		super(validated);
	}
	
	protected abstract OutputStream getOutputStream() throws IOException;
	
	protected abstract void beforeClose() throws IOException;
	
	protected void writeDocument(PolicyDocument doc) throws DestinationException {
		OutputStream stream = null;
		try {
			stream = getOutputStream();
			doc.save(stream);
		} catch(Exception e) {
			throw new DestinationException("Unable to write policy document to stream", e);
		} finally {
			// Errors during cleanup are only logged, so they never replace the write error thrown
			// above.
			try { beforeClose(); } catch(Exception e) { log.warn("Error occured in the beforeClose() method", e); }
			try { if(stream != null) { stream.close(); } } catch(Exception e) { log.warn("Error occured while closing output stream", e); }
		}
	}
}
