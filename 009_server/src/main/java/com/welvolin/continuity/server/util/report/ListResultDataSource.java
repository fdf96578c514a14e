package com.welvolin.continuity.server.util.report;

import com.welvolin.continuity.core.domain.AttributableObject;
import com.welvolin.continuity.core.domain.AttributeValue;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Simple JasperReport data source that reads properties from an object via reflection.
 */
public class ListResultDataSource implements JRDataSource {

	private Iterator iterator;
	private Object currentValue;


	/**
	 * Instantiate the data source with the list of beans to report on.
	 * 
	 * @param list the list to read from
	 */
	public ListResultDataSource(Collection list) {
		assert list != null;
		iterator = list.iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getFieldValue(JRField field) throws JRException {
		// Valid only after next() has returned true; before that there is no current bean.
		return getFieldValue(currentValue, field.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean next() throws JRException {
		// A null element is treated like the end of the collection, so no element after it is ever
		// reported.
		currentValue = iterator.hasNext() ? iterator.next() : null;
		return (currentValue != null);
	}

	/**
	 * Read and return the value of the named property
	 * 
	 * @param object the object to read from
	 * @param fieldName the name of the property to read
	 * @return the value
	 * @throws JRException
	 */
	private Object getFieldValue(Object object, String fieldName) throws JRException {
		assert object != null;
		assert fieldName != null;
		try {

			// An attribute with a value takes precedence over a bean property of the same name. A
			// missing attribute falls back to reflection.
			if (object instanceof AttributableObject) {
				AttributableObject attrObject = (AttributableObject) object;
				AttributeValue value = attrObject.getValue(fieldName);
				if (value != null) {
					return value.getValue();
				}
			}

			PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(object, fieldName);
			// A missing property or read method fails here and is wrapped as a JRException by the
			// catch below.
			return desc.getReadMethod().invoke(object, (Object[]) null);
		} catch (Exception e) {
			throw new JRException("Unable to read property " + fieldName + " from class " + object.getClass().getName(), e);
		}
	}

}
