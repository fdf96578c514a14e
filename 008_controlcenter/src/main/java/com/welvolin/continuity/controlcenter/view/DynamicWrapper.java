package com.welvolin.continuity.controlcenter.view;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * A wrapper that allows modifying the text presented for an object. The
 * arguments passed to <code>MessageFormat</code> are built by reading
 * dynamically the properties of the passed object, in order to format the
 * text to present with no hassle.
 * 
 */
public class DynamicWrapper implements Wrapper {
	private static final Logger log = Logger
			.getLogger(DynamicWrapper.class);

	private String format;
	private String[] properties;
	private Object wrappedObject;

	/**
	 * Fully specified constructor.
	 * 
	 * @param format
	 *            the format which shall be the values retrieved from the
	 *            specified properties to be transfored into.
	 * @param properties
	 *            an array with the properties to be used for formatting the
	 *            text
	 * @param wrappedObject
	 *            the underlying object
	 */
	public DynamicWrapper(String format, String[] properties,
			Object wrappedObject) {
		this.format = format;
		this.properties = properties;
		this.wrappedObject = wrappedObject;
	}

	/**
	 * Returns the underlying wrapped object.
	 * 
	 * @return the wrapped object.
	 * @see Wrapper#getObject()
	 */
	public Object getObject() {
		return wrappedObject;
	}

	/**
	 * Returns the text built by applying the values of the configured
	 * properties to the format specified by the constructor, as done by
	 * <code>MessageFormat</code>. If that fails, the wrapped object's
	 * <code>toString()</code> is returned.
	 * 
	 * @return the formatted text
	 */
	public String getText() {
		List<Object> values = new ArrayList<Object>();

		try {
			// iterate over the properties and store their values
			for (String prop : properties) {
				// Values are collected in array order, so the first property fills {0}, the second
				// fills {1}, and so on.
				values.add(PropertyUtils.getProperty(wrappedObject, prop));
			}
			// format the text with the collected property values
			return MessageFormat.format(format, values
					.toArray(new Object[values.size()]));
		}
		catch (Exception e) {
			String msg = "Unable to format text for class " +
					((getObject() == null) ? "null" : getObject().getClass()) +
					" because of an " + e.getClass();
			// The stack trace is logged only when debug is enabled. Otherwise a one-line warning
			// is logged.
			if (log.isDebugEnabled())
				log.warn(msg, e);
			else
				log.warn(msg);
			return (getObject() == null) ? "null" : getObject().toString();
		}
	}

	/**
	 * <code>toString()</code> returns the formatted text.
	 * 
	 */
	public String toString() {
		return getText();
	}
}
