package com.welvolin.continuity.controlcenter.packager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Container/representation of a {@link Package} to be managed by
 * the Control Center application
 */
public class Package {

    /**
     * Simple enumeration representing various package types.
     */
    public static enum Type {
        UPDATE, DEPLOYMENT
    }
    
    /**
     * Keys into the metadata map. PackageUploader sends all four as query parameters and fails if
     * any is absent or empty.
     */
    public static final String METADATA_PACKAGE_TYPE = "type";
    public static final String METADATA_PRODUCT_NAME = "product";
    public static final String METADATA_PRODUCT_VERSION = "version";
    public static final String METADATA_OVERWRITE_EXISTING = "overwriteExisting";

    private File file;
    private Map<String,String> metadata = new HashMap<String,String>();
    
    /**
     * Constructor.
     * 
     * @param file
     * @param metadata
     */
    public Package(File file, Map<String,String> metadata) {
        this.file = file;
        // The passed map replaces the empty default as is, so a null argument leaves metadata
        // null.
        this.metadata = metadata;
    }
    
    /**
     * Returns the package file
     * 
     * @return the package file
     */
    public File getFile(){
        return file;
    }
    
    /**
     * Returns a map containing this package's metadata
     * 
     * @return  a map containing this package's metadata
     */
    public Map<String,String> getMetadata(){
        return metadata;
    }
    
    @Override
    public String toString(){
        // Used in upload error messages. A null file makes this throw NullPointerException.
        return file.getName();
    }
}
