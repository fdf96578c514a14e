/*
 * Saves the policy document as pretty-printed XML to a character writer that the subclass
 * supplies. The options come from XmlOptionsFactory with pretty printing added, and any failure
 * becomes a DestinationException. In every case beforeClose() gets the writer, or null if it was
 * never obtained, and the writer is then closed.
 */
package com.welvolin.continuity.agent.policy.destination;

import com.welvolin.continuity.core.policy.XmlOptionsFactory;
import com.welvolin.policy.PolicyDocument;

import java.io.IOException;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

public abstract class AbstractWriterDestination extends AbstractDestination {
	private static final Logger log = Logger.getLogger(AbstractWriterDestination.class);
	
	public AbstractWriterDestination() {
		this(false);
	}
	
	public AbstractWriterDestination(boolean validated) {
		super(validated);
	}
	
	protected abstract Writer getWriter() throws IOException;
	
	protected abstract void beforeClose(Writer writer) throws IOException;
	
	protected void writeDocument(PolicyDocument doc) throws DestinationException {
		Writer writer = null;
		try {
			XmlOptions options = XmlOptionsFactory.getXmlOptions();
			options.setSavePrettyPrint();
			writer = getWriter();
			doc.save(writer, options);
		} catch(Exception e) {
			throw new DestinationException("Unable to write policy document to writer", e);
		} finally {
			// Errors from beforeClose() and close() are only logged, so they never hide the save
			// error thrown above.
			try { beforeClose(writer); } catch(Exception e) { log.warn("Error occured in the beforeClose() method", e); }
			try { if(writer != null) { writer.close(); } } catch(Exception e) { log.warn("Error occured while closing output writer", e); }
		}
	}
}
