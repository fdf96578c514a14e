package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A set of folder/file selections with include/exclude modes and filters, queried one file at a
 * time during a walk.
 */
public class SelectionList {

    private static class Item implements Comparable<Item>
    {
        public String folder;
        public String filename;
        public Vector<AbstractFilter> filters;
        public FileMode mode;
        public Version version;

        public Item(String folder, String filename, Vector<AbstractFilter> filters, FileMode mode, Version version) {
            this.folder = folder;
            this.filename = filename;
            this.filters = filters;
            this.mode = mode;
            this.version = version;
        }

        /**
         * Paths sort in descending order, so "/a/b/c/x" comes before "/a/b/", and deeper
         * selections are tested first in selected(). Ties go by version descending, with null
         * versions last.
         */
        public int compareTo(Item item) {
            String xpath = folder + "/" + filename;
            String ypath = item.folder + "/" + item.filename;
            int result = -1 * xpath.compareTo(ypath);
            if(result ==0){
               return VersionComparator.compareVersions(version, item.version);
            }
            return result;
        }
    }
    
    private Vector<AbstractFilter> filters = new Vector<AbstractFilter>();
    private SortedSet<Item> selection = new TreeSet<Item>();
    private Set<String> filesAlreadySelected = new HashSet<String>();

    public void add(String folder, String filename, Vector<AbstractFilter> filters, FileMode mode, Version version) {
        // Items with the same path and version compare as equal, so the TreeSet keeps only the
        // first one added.
        selection.add(new Item(folder, filename, filters, mode, version));
    }

    public void add(AbstractFilter filter) {
        if (filter != null) {
            this.filters.add(filter);
        }
    }

    public boolean isEmpty() {
        return (filters.isEmpty() && selection.isEmpty());
    }

    /**
     * The first item whose folder, filename and version match decides the result. Returns false
     * when no item matches.
     */
    public boolean selected(String folder, String filename, Version version) {
        //default the states
        boolean selected = false;
        boolean fileter_spec = false;
        boolean pass_filter = false;
        boolean accept = false;

        for (Item item : selection) {//exit with false when no match
            // Appending "/" to both sides makes the prefix test work on whole names: "/a/b/"
            // matches "/a/b/c/" but not "/a/bc/". item.folder is changed in place.
            if (!folder.endsWith("/")) {
                folder += "/";
            }
            if (!item.folder.endsWith("/")) {
                item.folder += "/";
            }

            //we wish to do a prefix compare for partial folder matching
            if (folder.startsWith(item.folder)) {
                //is this a folder selection?
                if (item.filename == null || item.filename.length() == 0 || item.filename.equals(filename)) {
                    //is this an item level file spec?
                    if ((item.filename != null) && (item.filename.length() > 0)) {
                        // A file-level item applies only in its exact folder, not in subfolders,
                        // so the search moves on to the next item.
                        if (!folder.equals(item.folder)) {
                            continue;
                        }
                    }

                    //verify version specification
                    if ((item.version != null) && (version != null) && (!version.equals(item.version))) {
                        // The same file may be selected at several versions, so a mismatch moves
                        // on to the next item. A null version on either side skips this check.
                        continue;
                    }

                    //include ?
                    selected = (item.mode != FileMode.EXCLUDE);

                    //apply filters
                    //the selection item vs the global filter list vs the walk filter list
                    if (filters.size() > 0 || item.filters.size() > 0) {
                        // Filters pass if any INCLUDE filter accepts and no EXCLUDE filter
                        // accepts, so exclude wins. With only EXCLUDE filters present, pass_filter
                        // stays false and nothing is accepted.
                        fileter_spec = true;
                        if (include(folder, filename, item.filters)) {
                            pass_filter = true;
                        }
                        if (exclude(folder, filename, item.filters)) {
                            pass_filter = false;
                        }
                    }

                    // Accepted when the item is not EXCLUDE and either no filters apply or the
                    // filters passed.
                    accept = selected & ((!fileter_spec) | pass_filter);

                    //return true if NOT already selected (remembering although there can only be one selection path
                    //the walker might try and walk this from multiple paths. i.e. selection of /a/b/c will yield to a walk of
                    //------------------------------------------------/a/b/c
                    //------------------------------------------------/a/b
                    //so we must keep count!

                    if (accept && filename != null && folder != null && version != null) {
                        // folder already ends in "/", so the key looks like "/a/b//f@3 (2)". Repeat
                        // visits of the same version are suppressed only when a version is given.
                        if (!filesAlreadySelected.contains(folder + "/" + filename + "@" + version)) {
                            filesAlreadySelected.add(folder + "/" + filename + "@" + version);
                        } else {
                            accept = false;
                        }
                    }
                    return accept;
                }//else continue
            }
        }
        return accept;
    }

    /**
     * Global filters are checked before the item's own filters; the first INCLUDE filter that
     * accepts returns true.
     */
    private boolean include(String folder, String filename, Vector<AbstractFilter> filters) {
        if (this.filters != null) {
            if (this.filters.size() > 0) {
                for (AbstractFilter f : this.filters) {
                    if(FileMode.INCLUDE.equals(f.getMode()))
                    {
                        if(f.accept(folder, filename))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        if (filters != null) {
            if (filters.size() > 0) {
                for (AbstractFilter f : filters) {
                    if(FileMode.INCLUDE.equals(f.getMode()))
                    {
                        if(f.accept(folder, filename))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
        
    }

    private boolean exclude(String folder, String filename, Vector<AbstractFilter> filters) {
        if (this.filters != null) {
            if (this.filters.size() > 0) {
                for (AbstractFilter f : this.filters) {
                    if(FileMode.EXCLUDE.equals(f.getMode()))
                    {
                        if(f.accept(folder, filename))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        if (filters != null) {
            if (filters.size() > 0) {
                for (AbstractFilter f : filters) {
                    if(FileMode.EXCLUDE.equals(f.getMode()))
                    {
                        if(f.accept(folder, filename))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    public static class VersionComparator implements Comparator<Version> {

        public int compare(Version v1, Version v2) {
            return compareVersions(v1,v2);
        }

        /**
         * Non-null versions come before null ones, then higher getVersion() first, e.g. 5 before
         * 3.
         */
        public static int compareVersions(Version v1, Version v2) {
            if(v1 != null && v2 == null) return -1;
            else if(v1 == null && v2 != null) return 1;
            else if(v1 == null && v2 == null) return 0;
            return -1*(Integer.valueOf(v1.getVersion()).compareTo(Integer.valueOf(v2.getVersion())));
        }
    }
}
