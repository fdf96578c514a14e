/*
 * Writes a policy document to some target, optionally checking it against its schema first.
 * write() runs validate() only when the validated flag is set, then hands the document to the
 * subclass's writeDocument(). A validation failure throws before anything is written.
 */
package com.welvolin.continuity.agent.policy.destination;

import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlValidationError;

public abstract class AbstractDestination implements Destination {
	private boolean validated;
	
	public AbstractDestination() {
		validated = false;
	}
	
	public AbstractDestination(boolean validated) {
		this.validated = validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	public boolean isValidated() {
		return validated;
	}
	
	public void write(PolicyDocument doc) throws DestinationException {
		if(validated) {
			validate(doc);
		}
		
		writeDocument(doc);
	}
	
	protected abstract void writeDocument(PolicyDocument doc) throws DestinationException;
	
	protected void validate(PolicyDocument doc) throws DestinationException {
		ArrayList<XmlValidationError> validationErrors = new ArrayList<XmlValidationError>();
		XmlOptions  validationOptions = new XmlOptions();
		validationOptions.setErrorListener(validationErrors);

		// Every message gathered by the error listener goes into one exception text, separated by
		// CRLF, so two errors give "first\r\nsecond".
		if (!doc.validate(validationOptions)) {
			StringBuffer buf = new StringBuffer();
			for(XmlValidationError error : validationErrors) {
				if(buf.length() > 0) {
					buf.append("\r\n");
				}
				buf.append(error.getMessage());
			}
			throw new DestinationException(buf.toString());
		}	
	}
}
