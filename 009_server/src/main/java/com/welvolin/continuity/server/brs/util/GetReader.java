package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.core.net.io.StaxReader;

import java.util.Map;

/**
 * Support StAX parsing for file get.
 */

public class GetReader extends StaxReader {

    // variables
    private String folder;
    private String filename;
    private Integer version;
    private Integer from;
    private Integer to;

    /**
     * constructor
     */
    public GetReader() {
        super();
        //init
        this.folder = null;
        this.filename = null;
        this.version = null;
        this.from = null;
        this.to = null;
    }

    /**
     * Other getters
     */
    public String getFolder() {
        return folder;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getVersion() {
        return version;
    }

    public Integer getFrom() {
        return from;
    }

    public Integer getTo() {
        return to;
    }

    /**
     * Called when start of element is encountered
     */
    protected void startElement(String path, String name, Map<String, String> attributes) {
        // Only the file element is read; later file elements overwrite earlier values.
        if ("/get/file".equals(path)) {
            folder = attributes.get("folder");
            filename = attributes.get("filename");
            // get is normally used this way (without version)
            if (! "".equals(attributes.get("version"))) {
                try {
                    version = Integer.parseInt(attributes.get("version"));
                } catch (Exception x){
                    // ignore - can be empty
                }
            }
            // get diff uses from and to
            if (! "".equals(attributes.get("from"))) {
                // from and to are parsed independently, so either may be null while the other is
                // set.
                try {
                    from = Integer.parseInt(attributes.get("from"));
                } catch (Exception x){
                    // ignore - can be empty
                }
            }
            if (! "".equals(attributes.get("to"))) {
                try {
                    to = Integer.parseInt(attributes.get("to"));
                } catch (Exception x){
                    // ignore - can be empty
                }
            }
        }
    }
}
