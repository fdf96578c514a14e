package com.welvolin.continuity.common.util.spring.config;

import java.io.File;

import org.springframework.util.Assert;

/**
 * The installation an application runs in: its version and build, and its folders (home,
 * native libraries, root, configuration, logs, data, database). Folders that do not exist yet
 * are created.
 */
public class ContinuityConfiguration {

    private final String version;
    private final String buildId;
    private final File homeDirectory;
    private final File nativeLibrariesDirectory;
    private final File rootDirectory;
    private final File configurationDirectory;
    private final File logsDirectory;
    private final File dataDirectory;
    private final File databaseDirectory;

    public ContinuityConfiguration(String version, String buildId, String homeDirectory, String nativeLibrariesDirectory,
            String rootDirectory, String configurationDirectory, String logsDirectory, String dataDirectory,
            String databaseDirectory) {
        Assert.hasText(version, "The version must be specified.");
        this.version = version;
        this.buildId = buildId;
        this.homeDirectory = createDirectoryIfNecessary(homeDirectory);
        this.nativeLibrariesDirectory = new File(nativeLibrariesDirectory);
        this.rootDirectory = createDirectoryIfNecessary(rootDirectory);
        this.configurationDirectory = createDirectoryIfNecessary(configurationDirectory);
        this.logsDirectory = createDirectoryIfNecessary(logsDirectory);
        this.dataDirectory = createDirectoryIfNecessary(dataDirectory);
        this.databaseDirectory = createDirectoryIfNecessary(databaseDirectory);
    }

    /** The folder, created (with its parents) when missing. */
    protected File createDirectoryIfNecessary(String directory) {
        Assert.hasText(directory, "The directory must be specified.");
        File file = new File(directory);
        if (!file.isDirectory() && !file.mkdirs()) {
            throw new IllegalStateException("Unable to create the directory " + file.getAbsolutePath());
        }
        return file;
    }

    /** The child folder of the parent, created when missing. */
    protected File createDirectoryIfNecessary(String parent, String child) {
        return createDirectoryIfNecessary(new File(parent, child).getPath());
    }

    public String getVersion() {
        return version;
    }

    public String getBuildId() {
        return buildId;
    }

    public File getHomeDirectory() {
        return homeDirectory;
    }

    public File getNativeLibrariesDirectory() {
        return nativeLibrariesDirectory;
    }

    public File getRootDirectory() {
        return rootDirectory;
    }

    public File getConfigurationDirectory() {
        return configurationDirectory;
    }

    public File getLogsDirectory() {
        return logsDirectory;
    }

    public File getDataDirectory() {
        return dataDirectory;
    }

    public File getDatabaseDirectory() {
        return databaseDirectory;
    }
}
