/*
 * Collects the folder, special folder and filename of a file-status query from the attributes of
 * its /query/file-status/file element; other elements are ignored, and a later matching element
 * overwrites earlier values.
 */
package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BRSPathEncoder;

import java.util.Map;

/**
 * Support StAX parsing for file status query.
 */

public class QueryReader extends StaxReader {

    // variables
    private String folder;
    private String specialFolder;
    private String filename;

    /**
     * Constructor
     */
    public QueryReader() {
        super();
        // init
        this.folder = null;
        this.specialFolder = null;
        this.filename = null;
    }

    /**
     * Getters
     */
    public String getFolder() {
        return folder;
    }

    public String getSpecialFolder() {
        return specialFolder;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Other getters
     */
    public String getURI() {
        // Uses the same encoding of folder and filename as FileReader.getURI for uploaded files.
        return BRSPathEncoder.encode(folder, filename);
    }

    /**
     * called at start of every element
     */
    protected void startElement(String path, String name, Map<String, String> attributes) {
        // file
        if ("/query/file-status/file".equals(path)) {
            // Attributes absent from the element come back from the map as null.
            folder = attributes.get("folder");
            specialFolder = attributes.get("specialFolder");
            filename = attributes.get("filename");
        }
    }

}
