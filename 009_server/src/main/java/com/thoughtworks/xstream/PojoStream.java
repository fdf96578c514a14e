package com.thoughtworks.xstream;

import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's XStream for exporting persistent objects as plain ones: collections and maps of the
 * persistence layer are written as the plain types named for them, and proxy classes (whose names hold a
 * marker) as the classes they extend.
 */
public class PojoStream extends XStream
{
	private final Map<Class<?>, Class<?>> sanitizedTypes = new LinkedHashMap<Class<?>, Class<?>>();
	private final List<String> proxyMarkers = new ArrayList<String>();

	protected MapperWrapper wrapMapper(MapperWrapper next)
	{
		return new MapperWrapper(next)
		{
			public String serializedClass(@SuppressWarnings("rawtypes") Class type)
			{
				return super.serializedClass(sanitize(type));
			}
		};
	}

	private Class<?> sanitize(Class<?> type)
	{
		if (type == null)
			return null;
		for (Map.Entry<Class<?>, Class<?>> entry : sanitizedTypes.entrySet())
			if (entry.getKey().isAssignableFrom(type))
				return entry.getValue();
		for (String marker : proxyMarkers)
			if (type.getName().contains(marker))
				return type.getSuperclass();
		return type;
	}

	public void sanitizeCollectionType(final Class<?> collectionType, Class<?> plainType)
	{
		sanitizedTypes.put(collectionType, plainType);
		registerConverter(new CollectionConverter(getMapper())
		{
			public boolean canConvert(@SuppressWarnings("rawtypes") Class type)
			{
				return type != null && collectionType.isAssignableFrom(type);
			}
		});
	}

	public void sanitizeMapType(final Class<?> mapType, Class<?> plainType)
	{
		sanitizedTypes.put(mapType, plainType);
		registerConverter(new MapConverter(getMapper())
		{
			public boolean canConvert(@SuppressWarnings("rawtypes") Class type)
			{
				return type != null && mapType.isAssignableFrom(type);
			}
		});
	}

	public void sanitizeProxy(String classNameMarker)
	{
		proxyMarkers.add(classNameMarker);
	}
}
