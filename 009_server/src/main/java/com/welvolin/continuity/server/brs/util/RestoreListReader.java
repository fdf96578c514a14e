/*
 * Builds a restore request from streamed XML. The checkpoint element gives the checkpoint ID, an
 * optional search string and whether deleted entries are included. Each item element becomes a
 * SelectionItem with an optional version and its own filters, and filter elements directly under
 * the checkpoint become global filters. Items and filters are built in startElement and only added
 * to their lists when their element ends, so the lists are complete once parsing has finished.
 */
package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BRSPathEncoder;
import com.welvolin.continuity.core.net.shared.Version;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Support StAX parsing for the restore list command.
 */

public class RestoreListReader extends StaxReader {

    // variables
    private Long checkpointID;
    private Vector<SelectionItem> selections;
    private Vector<SelectionFilter> filters;
    private SelectionItem item;
    private SelectionFilter itemfilter;
    private SelectionFilter globalfilter;
    private String like;
    private boolean includeDeleted;

    /**
     * constructor
     */
    public RestoreListReader() {
        super();
        // init
        this.checkpointID = null;
        this.selections = new Vector<SelectionItem>();
        this.filters = new Vector<SelectionFilter> ();
        this.item = null;
        this.itemfilter = null;
        this.globalfilter = null;
        this.includeDeleted = false;
    }

    public long getCheckPointID() {
        // Returns -1 when no ID attribute was parsed, the same value a request uses to search all
        // checkpoints.
        return checkpointID == null ? -1 : checkpointID;
    }

    public Vector<SelectionItem> getSelectionList() {
        return selections;
    }

    public Vector<SelectionFilter> getSelectionFilters() {
        return filters;
    }
    
    public boolean isIncludeDeleted() {
        return includeDeleted;
    }

    /**
     * Called at start of every element
     */
    protected void startElement(String path, String name, Map<String, String> attributes) {

        // header
        if ("/list/restore/checkpoint".equals(path)) {
            // A missing attribute yields null, which passes this test; parseLong then throws and
            // the catch leaves checkpointID unset.
            if (! "".equals(attributes.get("ID"))) {
                try {
                    checkpointID = Long.parseLong(attributes.get("ID"));
                    // If we are searching on all checkpoint IDs using like, make sure that there is
                    // an actual search string, else don't do searching.
                    if (checkpointID == -1) {
                        // With ID -1 the like attribute is the search string later returned by
                        // getSearchString; the exception for a blank one is caught just below,
                        // leaving checkpointID at -1.
                        like = attributes.get("like");
                        if (like == null || like.trim().equals("")) {
                            throw new IOException("If checkpoint id is not specified (-1) then search string should be present.");
                        }
                    }
                } catch (Exception x){
                    // ignore - can be empty
                }
            }
            if (!StringUtils.isBlank(attributes.get("deleted"))) {
                String val = attributes.get("deleted");
                // Only 1 enables deleted entries; any other non-blank value, such as true, sets
                // false, and a blank or missing attribute leaves the current value.
                includeDeleted = val.equalsIgnoreCase("1");
            }
        }

        // items
        if ("/list/restore/checkpoint/item".equals(path)) {
            // Starts a new pending item; it is only stored when its element ends.
            item = new SelectionItem(attributes.get("folder"), attributes.get("filename"), attributes.get("mode"));
        }
        if ("/list/restore/checkpoint/item/version".equals(path)) {
            // Relies on an enclosing item element; without one, or with a non-numeric version, the
            // exception escapes startElement, which has no catch.
            item.version = new Version(Integer.parseInt(attributes.get("version")), Integer.parseInt(attributes.get("parentVersion")));
        }

        // item filters
        if ("/list/restore/checkpoint/item/filters/filter".equals(path)) {
            itemfilter = new SelectionFilter(attributes.get("class"));
        }
        // Base attributes without an open filter element are ignored.
        if ("/list/restore/checkpoint/item/filters/filter/base".equals(path) && itemfilter != null) {
            itemfilter.filter = attributes.get("filter");
            itemfilter.mode = attributes.get("mode");
            itemfilter.type = attributes.get("type");
        }

        // global filters
        if ("/list/restore/checkpoint/filters/filter".equals(path)) {
            globalfilter = new SelectionFilter(attributes.get("class"));
        }
        if ("/list/restore/checkpoint/filters/filter/base".equals(path) && globalfilter != null) {
            globalfilter.filter = attributes.get("filter");
            globalfilter.mode = attributes.get("mode");
            globalfilter.type = attributes.get("type");
        }
    }

    /**
     * Called at the end of every element
     */
    protected void endElement(String path, String name) {
        // Nested filter elements end before their item, so the item's filters are attached by the
        // time it is stored.
        if ("/list/restore/checkpoint/item".equals(path) && item != null) {
            selections.add(item);
            item = null;
        }
        if ("/list/restore/checkpoint/item/filters/filter".equals(path) && itemfilter != null) {
            // A filter element with no open item is discarded here.
            if (item != null)
                item.filters.add(itemfilter);
            itemfilter = null;
        }
        if ("/list/restore/checkpoint/filters/filter".equals(path) && globalfilter != null) {
            filters.add(globalfilter);
            globalfilter = null;
        }
    }

    /**
     * Return like string, if any.
     */
    public String getSearchString() {
        return like;
    }

    /**
     * inner classes
     */
    public static class SelectionItem {
        public String folder;
        public String filename;
        public String mode;
        public Vector<SelectionFilter> filters;
        public Version version;

        /**
         * constructor
         */
        private SelectionItem(String folder, String filename, String mode, Version version) {
            // Folder is normalised with BRSPathEncoder while a null filename or mode becomes an
            // empty string, so callers need not check them for null; version stays null unless a
            // version element follows.
            this.filters = new Vector<SelectionFilter>();
            this.folder = BRSPathEncoder.encode(folder);
            this.filename = filename == null ? "" : filename;
            this.mode = mode == null ? "" : mode;
            this.version = version;
        }

        private SelectionItem(String folder, String filename, String mode) {
            this(folder, filename, mode, null);
        }
    }

    /**
     * inner classes
     */
    public static class SelectionFilter {
        /**
         * Holds the filter's class attribute.
         */
        public String clazz;
        public String filter;
        public String mode;
        public String type;

        /**
         * constructor
         */
        private SelectionFilter(String clazz) {
            this.clazz = clazz;
        }
    }
}
