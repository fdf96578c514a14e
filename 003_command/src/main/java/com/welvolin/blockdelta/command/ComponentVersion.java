/*
 * Exposes build metadata as constants read from a properties resource next to this class. Each key
 * absent from the resource falls back to "unknown", and the class name comes from the class
 * itself.
 */
package com.welvolin.blockdelta.command;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ComponentVersion {

	private static final String COMPONENT_VERSION_PROPERTIES = "component-version.properties";

	private static final String UNKNOWN = "unknown";

	/**
	 * Declared before the constants so it is initialised before their load calls run during static
	 * initialisation.
	 */
	private static final Properties properties = new Properties();

	public static final String CLASS = load( "component.class" );
	public static final String NAME = load( "component.name" );
	public static final String BUILDDATE = load( "component.builddate" );
	public static final String VERSION = load( "component.version" );
	public static final String REVISION = load( "component.revision" );
	public static final String DESCRIPTION = load( "component.description" );

	private static final String load
	(	String name )	{
		if( name == null ) {
			return UNKNOWN;
		} else if( name.equals( "component.class" ) ) {
			return ComponentVersion.class.getCanonicalName();
		} else {
			// The resource is read on the first lookup. It is read again on each lookup while the
			// properties stay empty, for example when the resource is missing.
			if( properties.isEmpty() ) {
				load();
			}
			if( properties.containsKey( name ) ) {
				return (String) properties.get( name );
			} else {
				return UNKNOWN;
			}
		}
	}

	private static synchronized void load() {
		try {
			InputStream pin = null;
			try {
				pin = ComponentVersion.class.getResourceAsStream( COMPONENT_VERSION_PROPERTIES );
				if( pin != null ) {
					properties.load( pin );
				}
			} finally {
				if( pin != null ) {
					pin.close();
				}
			}
		} catch( IOException e ) {
		}
	}

}
