/*
 * Static helpers for the agent UI: images are looked up by label through a properties bundle,
 * loaded once when the class is loaded, that maps each label to an image path, and the icons are
 * cached by path. Messages are resolved through the application context, and one system property
 * sets how the wizard banner line is drawn.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ViewUtil {
	private static Properties images;
	private static Hashtable<String, ImageIcon> cachedIcons = new Hashtable<String, ImageIcon>();
	private static final Object[] EMPTY_ARGS = new Object[]{};
	/**
	 * Captured once when the class is initialised, so a later Locale.setDefault call does not
	 * change how messages resolve.
	 */
	private static final Locale LOCALE = Locale.getDefault();
	
	static{
		String imagesBundle = "/com/welvolin/continuity/agent/images.properties";
		try{
			images = new Properties();
			images.load(ViewUtil.class.getResourceAsStream(imagesBundle));
		}catch(IOException e){
			// An IOException here makes the class fail to initialise, and any later use of
			// ViewUtil then throws NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}
	
    /**
     * Two-step lookup: label to path in images, then path to icon in cachedIcons. Because the
     * cache key is the path, two labels that map to the same file share one ImageIcon. An unknown
     * label, or a value that is not a String, returns null.
     */
    public static ImageIcon getImage(String imageLabel){
    	if(images != null){
    		Object obj = images.get(imageLabel);
    		if(obj != null && obj instanceof String){
    			String image = (String)obj;
    			if(!cachedIcons.containsKey(image)){
    				cachedIcons.put(image, ResourceHelper.getImageIcon(image));
    			}
    			return cachedIcons.get(image);
    		}
    	}
    	return null;
    }
    
    public static ImageIcon getDialogIcon(int messageType){
    	// Any other type, such as JOptionPane.PLAIN_MESSAGE, falls through to the info icon.
    	if(messageType == JOptionPane.INFORMATION_MESSAGE)
    		return getImage("large.info");
    	else if(messageType ==  JOptionPane.WARNING_MESSAGE)
    		return getImage("large.warn");
    	else if(messageType == JOptionPane.ERROR_MESSAGE)
    		return getImage("large.error");
    	else if(messageType == JOptionPane.QUESTION_MESSAGE)
    		return getImage("large.question");
    	else
    		return getImage("large.info");
    }
    
    public static boolean hasSolidHorizontalLine(){
    	String value = System.getProperty("agent.wizard.banner.horizontal.line.solid");
    	// Only "true", in any case, turns the solid line on; an absent property or any other value
    	// gives false.
    	return (value == null) ? false : value.equalsIgnoreCase("true");
    }

	public static String getMessage(String messageKey) {
		return getMessage(messageKey, EMPTY_ARGS);
	}
	
	public static String getMessage(String messageKey, Object... args) {
		// The key is also passed as the default message, so a key with no entry comes back as the
		// key text itself.
		return ApplicationContextHolder.getApplicationContext().getMessage(messageKey, args, messageKey, LOCALE);
	}
}
