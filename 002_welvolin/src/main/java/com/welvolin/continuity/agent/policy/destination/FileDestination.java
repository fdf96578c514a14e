/*
 * Saves the policy document straight to a file path and wraps any save error in a
 * DestinationException. toString() shows the absolute path for log messages.
 */
package com.welvolin.continuity.agent.policy.destination;

import com.welvolin.policy.PolicyDocument;

import java.io.File;

public class FileDestination extends AbstractDestination {
	private File path;
	
	public FileDestination(String path) {
		this(new File(path));
	}
	
	public FileDestination(File path) {
		this.path = path;
	}
	
	public FileDestination(String path, boolean validated) {
		this(new File(path), validated);
	}
	
	public FileDestination(File path, boolean validated) {
		super(validated);
		this.path = path;
	}
	
	@Override
	public void writeDocument(PolicyDocument doc) throws DestinationException {
		try {
			// The document is saved with XmlBeans defaults, without the pretty-print options that
			// the writer destinations add.
			doc.save(path);
		} catch(Exception e)
		{
			throw new DestinationException(e);
		}
	}
	
    @Override
    public String toString() {
    	return new StringBuilder().append("[FILE DESTINATION] ").append((path == null ? "null" : path.getAbsolutePath())).toString();
    }
}
