package com.welvolin.continuity.util.datahealth.utils;

import com.welvolin.continuity.util.datahealth.Constants;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.quartz.CronExpression;

/**
 * Copies user-supplied settings into JVM system properties, accepting only keys from
 * Constants.VALID_PROPERTIES.
 */
public class ConfigUtils {

    /**
     * Loads config settings provided by the user as command line arguments. The valid set of options
     * are listed in {@linkplain Constants#VALID_PROPERTIES}
     * 
     * @param args
     *            command line arguments.
     */
    public static void loadConfigProperties(String[] args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!arg.startsWith("--"))
                throw new IllegalArgumentException(Msg.getString("err.invalid.config.arg.prefix.specified"));
            // Arguments without '=' pass the prefix check but are then ignored.
            arg = arg.substring(2); // remove the two prefix dashes
            if (arg.indexOf('=') != -1) {
                // split drops trailing empty strings, so "key=" gives one element and "a=b=c"
                // gives three; both are rejected as a bad format.
                String[] keyPair = arg.split("=");
                if (keyPair.length != 2)
                    throw new IllegalArgumentException(Msg.getString("err.invalid.config.arg.format.specified"));

                String key = keyPair[0];
                if (!Arrays.asList(Constants.VALID_PROPERTIES).contains(key))
                    throw new IllegalArgumentException(String.format(
                            "Invalid configuration option specified: '%s'", key));

                if (StringUtils.isNotEmpty(keyPair[1]))
                    System.setProperty(key, keyPair[1]);
            }
        }
        // Runs once, after every argument has been applied, so the cron check sees the final
        // system property value.
        validateUserProvidedProperties();
    }
    
    /**
     * Loads config settings provided by the user as properties from 'configuration.ini' file.
     * The valid set of options are listed in {@linkplain Constants#VALID_PROPERTIES}
     * 
     * @param configProperties
     *      the 'configuration.ini' file.
     */
    public static void loadConfigProperties(File configProperties) {
        // A missing file is not an error: no property is set and no validation runs.
        if (!configProperties.exists())
            return;
        
        Properties props = new Properties();
        
        try {
            // No charset is given, so the platform default encoding is used.
            String propertyFileContents = FileUtils.readFileToString(configProperties);
            // Doubling backslashes stops Properties.load treating them as escapes, so a value like
            // C:\data keeps its backslash instead of becoming C:data.
            propertyFileContents = propertyFileContents.replace("\\", "\\\\");
            props.load(new StringReader(propertyFileContents));
        } catch (IOException e) {
            throw new RuntimeException("Unable to load configuration.ini", e);
        }
        
        for (Object prop : props.keySet()) {
            if (!Arrays.asList(Constants.VALID_PROPERTIES).contains(prop.toString()))
                throw new IllegalArgumentException(Msg.getString("err.invalid.config.property.specified",
                        prop.toString()));
            
            String value = props.getProperty((String)prop);
            // An empty value leaves any existing system property unchanged.
            if (StringUtils.isNotEmpty(value))
                System.setProperty(prop.toString(), value);
        }
        validateUserProvidedProperties();
    }
    
    /**
     * Verify if the properties provided by user are valid.
     */
    private static void validateUserProvidedProperties() {
        /* Cron expression is valid? */
        if (System.getProperties().containsKey("datahealth.recurring.job.cron")) {
            String expression = System.getProperties().getProperty("datahealth.recurring.job.cron");
            try {
                // Both a false result and an exception from parsing end as the same
                // IllegalArgumentException, naming the expression and the property.
                boolean valid = CronExpression.isValidExpression(expression);
                if (!valid)
                    throw new RuntimeException("Invalid expression");
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        Msg.getString("err.invalid.cron.expression", expression,
                        "datahealth.recurring.job.cron"));
            }
        }
    }
}
