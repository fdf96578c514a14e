/*
 * Picks the UI locale: the language stored under LANG_SELECTED through the PropertiesManager bean
 * if one is set, otherwise the JVM default. The choice is made when the class loads and cached in
 * a static field; setSelectedLocale only writes the property and does not change that cached
 * value.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.common.util.spring.context.ContextUtils;

import java.util.Locale;

public class LocaleUtil {

	/**
	 * Runs at class load, so the application context with its PropertiesManager must already be
	 * available when the class is first used.
	 */
	private static Locale locale = getAvailableLocale();
	private static final String LOCALE_LOOKUP_KEY = "LANG_SELECTED";
	
	private static Locale getAvailableLocale(){
		if(locale == null){
			Locale selectedLocale = getSelectedLocale();
			locale = (selectedLocale == null)? getSystemLocale():selectedLocale;
		}
		return locale;
	}
	
	private static Locale getSystemLocale(){
		return Locale.getDefault();
	}
	
	public static Locale getLocale(){ 
		return getAvailableLocale();
	}
	
	public static Locale getSelectedLocale(){
		String selectedLocale = null;
		PropertiesManager propertiesManager = ContextUtils.getSingleBeanOfType(ApplicationContextHolder.getApplicationContext(), PropertiesManager.class);
		//Can be null every time since the PropertiesManager will return null if it has never been defined by user before.
		if((selectedLocale = propertiesManager.getPropertyValue(LOCALE_LOOKUP_KEY)) != null){
			//A stored "" means no locale is selected
			if("".equals(selectedLocale)){
				return null;
			}
			// The whole stored string becomes the language code, e.g. fr gives the locale fr with
			// no country.
			return new Locale(selectedLocale);
		}
		return null;
	}
	
	public static void setSelectedLocale(String selectedLocale){
		// Empty text is rejected because getSelectedLocale reads a stored empty value as no
		// selection.
		if("".equals(selectedLocale)){
			throw new IllegalArgumentException("String [selectedLocale] argument cannot be null or empty");
		}
		PropertiesManager propertiesManager = ContextUtils.getSingleBeanOfType(ApplicationContextHolder.getApplicationContext(), PropertiesManager.class);
		propertiesManager.setProperty(LOCALE_LOOKUP_KEY, selectedLocale);
	}
	
}
