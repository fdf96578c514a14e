/*
 * Launches the Jetty application server after guarding against a system clock that has been set
 * back. main first reads a date stored in a startup file in a per-OS configuration directory,
 * exits if the current time is earlier, and otherwise overwrites it with the current date. It then
 * reads two port settings from an INI file in the working directory, or from a properties file
 * when no INI file exists, and copies the non-empty ones into system properties. Last, it looks up
 * Jetty's start Main class by name and invokes its main method with jetty.xml, so the properties
 * are already set when Jetty starts.
 */
package com.welvolin.continuity.server.bootstrap;

import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.common.util.date.DateUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class Main {

    /**
     * Resolved with Class.forName in getJettyMain, so if it is absent from the classpath startup
     * fails with a RuntimeException rather than at compile time.
     */
    private static final String APPLICATION_SERVER_MAIN_CLASS = "org.eclipse.jetty.start.Main";
    /**
     * Handed to Jetty's main as its whole String[] argument.
     */
    private static final String[] APPLICATION_ARGUMENTS = new String[]{"jetty.xml"};
    /**
     * Each port key is both the lookup key in the settings files and the name of the system
     * property that gets set.
     */
    private static final String UNSECURE_PORT_SETTING = "welvolin.server.unsecure.port";
    private static final String SECURE_PORT_SETTING = "welvolin.server.secure.port";
    /**
     * Both file names are relative, so they resolve against the process working directory.
     */
    private static final String INI_FILE = "cibecsserver.ini";
    private static final String PROPERTIES_FILE = "cibecsserver.properties";
    public static final String CONTINUITY_SERVER = "Continuity Server";
    public static final String WELVOLIN_CONTINUITY = "Welvolin Continuity";
    public static final String PROGRAM_DATA = "ProgramData";
    public static final String APPDATA = "APPDATA";
    /**
     * Last Windows fallback, used only when neither the ProgramData nor the APPDATA environment
     * variable is set.
     */
    public static final String DEFAULT_SETTINGS_DIR = "c:\\documents and settings\\all users\\application data\\";

    /**
     * <p>
     * Load the configuration and start the Jetty app server.</p>
     */
    public static void main(String[] args) {
        //Refuse to start if the clock has been set back before the last recorded start
        checkDate();
        // The map is empty when neither settings file exists, and then no port properties are set.
        Map<String, Object> config = loadConfiguration();
        setupCustomPortConfiguration(config);
        startServer(getJettyMain());

    }

    /**
     * Check the last recorded start date against the current date, then record the current start date.
     */
    private static void checkDate() {
        // Called outside the try, so an unsupported OS throws its own RuntimeException unwrapped;
        // on supported systems it may create the directories.
        File configDir = getConfigurationDirectory();
        try
        {
            File startupFile = new File(configDir, "serverstartup.data");
            if (startupFile.exists())
            {
                // When the check fails, checkStartDate exits the process, so the stored date is
                // never rewritten.
                checkStartDate(startupFile);
                writeStartDate(startupFile);
            } else
            {
                writeStartDate(startupFile);
            }
        } catch (Exception ex)
        {
            // Wraps IOException and ParseException so that any failure to read or write the file
            // aborts startup.
            throw new RuntimeException(ex);
        }
    }

    private static void checkStartDate(File startupFile) throws IOException, ParseException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(startupFile))))
        {
            // Expects the length-prefixed string that writeUTF produces; a file in any other form
            // fails here and aborts startup.
            String data = in.readUTF();
            Date date = DateUtil.parseDate(data);
            // Strict comparison: with a stored 10:00 and a current 09:30 the server exits, while
            // an equal time lets it start.
            if (System.currentTimeMillis() < date.getTime())
            {
                // Logging is configured only on this path, from a path relative to the working
                // directory, so the error can be recorded before the exit.
                DOMConfigurator.configure(new File("conf/log4j.xml").getAbsolutePath());
                Logger.getLogger(Main.class).error(String.format("Unable to start server, the current date (%s) has drifted from the server date (%s). Please contact Welvolin for assistance.", DateUtil.convertDateToString(new Date()), DateUtil.convertDateToString(date)));
                System.exit(-1);
            }
        }
    }

    private static void writeStartDate(File startupFile) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(startupFile))))
        {
            // FileOutputStream truncates the file, so it only ever holds the latest start date.
            out.writeUTF(DateUtil.convertDateToString(new Date()));
        }
    }

    /**
     * Get the configuration directory.
     */
    private static File getConfigurationDirectory() {
        if (OperatingSystem.isWindows())
        {
            String location = getProgramDataDirectory();
            File programData = new File(location);
            File welvolinDir = new File(programData, WELVOLIN_CONTINUITY);
            File serverDir = new File(welvolinDir, CONTINUITY_SERVER);
            if (!serverDir.exists())
            {
                serverDir.mkdirs();
            }
            return serverDir;
        } else if (OperatingSystem.isLinux())
        {
            File userHome = new File(System.getProperty("user.home"));
            // This is a hidden directory named ".Welvolin Continuity" under the user's home.
            File welvolin = new File(userHome, String.format(".%s", WELVOLIN_CONTINUITY));
            File server = new File(welvolin, CONTINUITY_SERVER);
            if (!server.exists())
            {
                server.mkdirs();
            }
            return server;
        }
        throw new RuntimeException("Unsupported Operating System");
    }

    /**
     * Get the Programdata directory from the enviroment
     */
    private static String getProgramDataDirectory() {
        // Tries ProgramData first, then APPDATA, then the fixed default path.
        String location = System.getenv(PROGRAM_DATA);
        if (location == null)
        {
            location = System.getenv(APPDATA);
            if (location == null)
            {
                location = DEFAULT_SETTINGS_DIR;
            }
        }
        return location;
    }

    /**
     * <p>
     * Load the configuration for the server.</p>
     * @return A mapped configuration
     */
    private static Map<String, Object> loadConfiguration() {
        Map<String, Object> config = new HashMap<>();
        File iniFile = new File(INI_FILE);
        // The INI file takes precedence; when it exists the properties file is never read, even if
        // the INI file lacks both keys.
        if (iniFile.exists())
        {
            IniPropertyReader iniPropertyReader = new IniPropertyReader();
            try
            {
                iniPropertyReader.load(iniFile);
                addSettingToConfiguration(config, iniPropertyReader, UNSECURE_PORT_SETTING);
                addSettingToConfiguration(config, iniPropertyReader, SECURE_PORT_SETTING);
            } catch (IOException ex)
            {
                throw new RuntimeException("Unable to load settings", ex);
            }
        } else
        {
            //Fall back to the properties file when there is no INI file
            File propertiesFile = new File(PROPERTIES_FILE);
            if (propertiesFile.exists())
            {
                try (FileInputStream in = new FileInputStream(propertiesFile))
                {
                    Properties properties = new Properties();
                    properties.load(in);
                    addSettingToConfiguration(config, properties, UNSECURE_PORT_SETTING);
                    addSettingToConfiguration(config, properties, SECURE_PORT_SETTING);
                } catch (IOException ex)
                {
                    throw new RuntimeException("Unable to load settings", ex);
                }
            }
        }
        return config;
    }

    private static String getSetting(Map<String, Object> config, String key) {
        // Both loaders store String values, so the cast holds for the maps that loadConfiguration
        // builds.
        return (String)config.get(key);
    }

    private static void setupCustomPortConfiguration(Map<String, Object> config) {
        String unsecurePort = getSetting(config, UNSECURE_PORT_SETTING);
        // A missing or empty value leaves any existing system property of that name, such as one
        // given with -D, untouched. A non-empty value from the file replaces it.
        if (unsecurePort != null && unsecurePort.length() > 0)
        {
            System.setProperty(UNSECURE_PORT_SETTING, unsecurePort);
        }
        String securePort = getSetting(config, SECURE_PORT_SETTING);
        if (securePort != null && securePort.length() > 0)
        {
            System.setProperty(SECURE_PORT_SETTING, securePort);
        }
    }

    /**
     * <p>
     * Invoke the Main method of the Jetty app server.</p>
     * @param method Main method
     */
    private static void startServer(Method method) {
        try
        {
            // The argument array is wrapped in an Object[] so that invoke passes it as the single
            // String[] parameter instead of spreading it as varargs. The null receiver works
            // because main is static.
            method.invoke(null, new Object[]{APPLICATION_ARGUMENTS});
        } catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e)
        {
            // Carries whatever Jetty's main threw, as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * <p>
     * Gets the jetty Main method reflectively.</p>
     * @throws RuntimeException if we are unable to get the Main method
     */
    private static Method getJettyMain() {
        try
        {
            Class bootstrapClass;
            bootstrapClass = Class.forName(APPLICATION_SERVER_MAIN_CLASS);
            Class[] argTypes = new Class[]{String[].class};
            // getMethod finds only public methods, so a class without a public main(String[]) ends
            // up in the catch below.
            return bootstrapClass.getMethod("main", argTypes);
        } catch (Exception e)
        {
            throw new RuntimeException("Unable to get Jetty Main method", e);
        }
    }

    /**
     * <p>
     * Add a setting to the configuration</p>
     * @param config Current Configuration
     */
    private static void addSettingToConfiguration(Map<String, Object> config, Properties properties, String key) {
        // The value is stored as-is, with no check that it is a valid port number.
        Object value = properties.get(key);
        if (value != null)
        {
            config.put(key, value);
        }
    }

    private static void addSettingToConfiguration(Map<String, Object> config, IniPropertyReader iniPropertyReader, String key) {
        // The value is read from the Configuration section, and a null result leaves the key out
        // of the map.
        String value = iniPropertyReader.get("Configuration", key);
        if (value != null)
        {
            config.put(key, value);
        }
    }
}
