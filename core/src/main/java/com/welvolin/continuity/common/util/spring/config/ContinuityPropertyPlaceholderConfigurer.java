package com.welvolin.continuity.common.util.spring.config;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

import com.welvolin.continuity.common.util.FileUtil;

/**
 * Resolves the ${welvolin.*} placeholders of an application's context. Defaults come first:
 * the folders (welvolin.home.dir from the system property of that name, else the working
 * folder; welvolin.root.dir from {@link #getDefaultRootDirectory()}; conf, logs, data and db
 * below the root; lib/native below home) and what the subclass adds with
 * {@link #getAdditionalProperties()}. The properties files given as locations then override
 * them, except the keys listed by {@link #getAdditionalNonOverridableProperties()}. System
 * properties fill in what is still missing.
 */
public class ContinuityPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {

    public static final String HOME_DIR = "welvolin.home.dir";
    public static final String ROOT_DIR = "welvolin.root.dir";
    public static final String NATIVE_DIR = "welvolin.native.dir";
    public static final String CONFIG_DIR = "welvolin.config.dir";
    public static final String LOGS_DIR = "welvolin.logs.dir";
    public static final String DATA_DIR = "welvolin.data.dir";
    public static final String DATABASE_DIR = "welvolin.database.dir";

    public ContinuityPropertyPlaceholderConfigurer() {
        setIgnoreResourceNotFound(true);
    }

    /** The root folder (may hold placeholders); by default the home folder. */
    protected String getDefaultRootDirectory() {
        return FileUtil.makePlaceholder(HOME_DIR);
    }

    /** Defaults of the application's own keys. */
    protected Properties getAdditionalProperties() {
        return new Properties();
    }

    /** Keys whose defaults the properties files may not change. */
    protected List<String> getAdditionalNonOverridableProperties() {
        return Collections.emptyList();
    }

    private Properties getDefaultProperties() {
        Properties defaults = new Properties();
        defaults.put(HOME_DIR, System.getProperty(HOME_DIR, System.getProperty("user.dir")));
        defaults.put(ROOT_DIR, getDefaultRootDirectory());
        defaults.put(NATIVE_DIR, FileUtil.makePath(FileUtil.makePlaceholder(HOME_DIR), "lib", "native"));
        defaults.put(CONFIG_DIR, FileUtil.makePath(FileUtil.makePlaceholder(ROOT_DIR), "conf"));
        defaults.put(LOGS_DIR, FileUtil.makePath(FileUtil.makePlaceholder(ROOT_DIR), "logs"));
        defaults.put(DATA_DIR, FileUtil.makePath(FileUtil.makePlaceholder(ROOT_DIR), "data"));
        defaults.put(DATABASE_DIR, FileUtil.makePath(FileUtil.makePlaceholder(DATA_DIR), "db"));
        defaults.putAll(getAdditionalProperties());
        return defaults;
    }

    @Override
    protected Properties mergeProperties() throws IOException {
        Properties result = getDefaultProperties();
        List<String> fixed = getAdditionalNonOverridableProperties();
        for (Map.Entry<Object, Object> entry : super.mergeProperties().entrySet()) {
            if (!fixed.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
