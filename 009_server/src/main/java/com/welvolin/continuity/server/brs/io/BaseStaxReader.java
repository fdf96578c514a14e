package com.welvolin.continuity.server.brs.io;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.StaXIOException;
import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.sun.xml.fastinfoset.stax.StAXDocumentParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Fast Infoset StAX reader that tracks the path to the current element
 * and reports element starts, element ends and text content to the
 * methods overridden by subclasses.
 */
public class BaseStaxReader {

	// Synchronized date format
	protected final static DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");

	// Path to the current element
	private StringBuilder path = new StringBuilder();

	// Abort during parsing
	private volatile boolean cancelled = false;

	/**
	 * Creates a new reader.
	 * 
	 */
	public BaseStaxReader() {}

	/**
	 * Cancels the parsing operation.
	 */
	public void cancel() {
		// Checked only between parse events and never reset, so later parse calls on this instance
		// fail at their first event.
		cancelled = true;
	}
	
	/**
	 * Parses the specified input stream and reports its elements and text
	 * to the element processing methods.
	 * 
	 * @param in
	 *            listing input stream
	 */
	public void parse(InputStream in) throws IOException,
											 QuotaSpaceException,
											 DiskSpaceException {
		try {
			StAXDocumentParser parser = new StAXDocumentParser();
			XMLStreamReader reader = parser;
			int event;
			String tag = null;
			parser.setInputStream(in);
			while (reader.hasNext()) {
				// Cancellation requested
				if (cancelled) {
					// The catch-all below wraps this into a StaXIOException reading "StaXReader
					// error: Transfer cancelled."
					throw new Exception("Transfer cancelled.");
				}
				// Process the events
				event = reader.next();
				switch (event) {
	                // <namespace>
                    case XMLStreamConstants.START_ELEMENT:
                    	tag = reader.getLocalName();
                    	// Keyed by local name, so attributes that differ only in namespace keep
                    	// the last value read.
                    	Map<String,String> attributes = new HashMap<String,String>();
                    	for (int i = 0; i < reader.getAttributeCount(); i++){
                    		attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
	                    }
                    	path.append("/");
                    	path.append(tag);
                    	// The path already includes this element, e.g. "/a/b" for b inside a.
                    	this.startElement(path.toString(), tag, attributes);
                    	break;
                    	
	                // </namespace>
                    case XMLStreamConstants.END_ELEMENT:
                    	tag = reader.getLocalName();
                    	// Called before trimming, so endElement sees the same path its
                    	// startElement got.
                    	this.endElement(path.toString(), tag);
                    	if (path.toString().endsWith(tag)) {
                    		// Removes the tag and its leading slash. For "/a/b" with tag "b",
                    		// lastIndexOf is 3, so deleting from 2 leaves "/a".
                    		path.delete(path.lastIndexOf(tag)-1, path.length());
                    	}
                    	break;
                    	
	                // Text and Algorithm Data
                    case XMLStreamConstants.CHARACTERS:
                    	byte[] b = parser.getTextAlgorithmBytes();
						// Non-null when the text is algorithm-encoded rather than characters; then
						// the byte overload is called.
						if(b != null){
							this.characters(path.toString(), parser.getTextAlgorithmBytesClone());
						}else{
							this.characters(path.toString(), parser.getText());
						}
                    	
                    // CHARACTERS falls through here, and continue only moves on to the next event.
                    default:
						continue; // Do nothing for now
                }
			}
		}
		// Just rethrow recognised exceptions
		catch (DiskSpaceException x) { throw x; }
		catch (QuotaSpaceException x) { throw x; }
		catch (IOException x) {
			// Only other IOExceptions reach here; the two space exceptions are IOException
			// subclasses and are rethrown unwrapped above.
			if (x.getMessage() == null) throw new StaXIOException("StaXReader error: " + x.toString());
			else throw new StaXIOException("StaXReader error: " + x.getMessage());
		}
		// Encapsulate unrecognised exceptions in a StaXIOException
		catch (Exception x) {
			// toString is used when there is no message, so the text never ends in "null".
			if (x.getMessage() == null) throw new StaXIOException("StaXReader error: " + x.toString());
			else throw new StaXIOException("StaXReader error: " + x.getMessage());
		}
	}
	
	/**
	 * Extended by child class for element processing
	 * 
	 * @param path the xpath to the element
	 * @param name the element name
	 * @throws IOException
	 */
	protected void startElement(String path, String name, Map<String, String> attributes) throws IOException {
	}
	
	/**
	 * Extended by child class for element processing
	 * 
	 * @param path the xpath to the element
	 * @param name the element name
	 * @throws IOException
	 */
	protected void endElement(String path, String name) throws IOException {
	}
	
	/**
	 * Extends by child class for element processing
	 *
	 * @param path the xpath to the element
	 * @param text the element content
	 */
	protected void characters(String path, String text)  {
	}
	
	/**
	 * Extended by child class for element processing
	 * 
	 * @param path the xpath to the element
	 * @param text the element content
	 * @throws IOException
	 */
	protected void characters(String path, byte[] text) throws IOException {
	}
}
