package com.welvolin.continuity.controlcenter.util;

import freemarker.template.Configuration;

/**
 * Factory class to create {@link Configuration}s.
 */
public class ConfigurationFactory 
{
	/**
	 * Create a configuration that uses UTF-8 as its default encoding.
	 *
	 * @return
	 */
	public static Configuration createConfiguration()
	{
		// Each call builds a new Configuration, so callers never share template caches or
		// settings.
		Configuration cfg= new Configuration();
		// Used for templates read without an explicit encoding, so output doesn't depend on the
		// platform default.
		cfg.setDefaultEncoding("UTF-8");
		return cfg;
	}
}
