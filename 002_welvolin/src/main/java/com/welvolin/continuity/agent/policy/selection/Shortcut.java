package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutFactory;
import com.welvolin.policy.ShortcutType;

import java.io.File;
import java.util.List;

/**
 * A node that represents a shortcut in the SelectionTree
 */
public class Shortcut extends ComponentContainer {

    /** The shortcut implementation used for this node */
    private final com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut shortcut;

    /** Cached files retrieved from the shortcut */
    private File[] files;

    /** The shortcut factory */
    private static ShortcutFactory shortcutFactory = ServiceLocator.getShortcutFactory();

    /**
     * Constructor
     * 
     * @param id id of the node
     * @param parent parent of the node
     * @param include include or exclude the node
     * @param shortcut shortcut implementation for this node, may not be null
     */
    protected Shortcut(String id, Component parent, boolean include, com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut shortcut){
        super(id, parent, include);
        if (shortcut == null){
            throw new IllegalArgumentException("shortcut may not be null");
        }
        this.shortcut = shortcut;
    }

    /**
     * Creates a shortcut node
     * 
     * @param shortcutType shortcutType of zero or more directories reference by a shortcut
     * @param parent null if no parent
     * @return Shortcut if one was created, or null if the shortcut type could not be parsed
     */
    public static Shortcut create(ShortcutType shortcutType, Component parent) {
        // A type the factory cannot parse gives null, and nothing is added to the parent.
        com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut shortcut = shortcutFactory.parse(shortcutType);
        if (shortcut != null){
            Shortcut shortcutNode = new Shortcut(shortcutType.getName().toString(), parent, shortcutType.getInclude(), shortcut);
            // The node returned by addIfAbsent is the one handed back, not necessarily
            // shortcutNode.
            return (Shortcut)addIfAbsent(parent, shortcutNode);
        }
        else {
            return null;
        }
    }

    @Override
    public boolean isLeaf() {
        return shortcut.isLeaf();
    }

    /**
     * Returns the modified rules for this shortcut
     * 
     * @param file file tested for modifications
     * @returns non-null modification rules
     */
    public Modified getModified(File file){
        return shortcut.getModified(file);
    }

    /**
     * Returns the shortcuts that this node represents
     * 
     * @return the shortcut files
     */
    public File[] getFiles(){
        // The files are fetched once and kept for the life of the node, so later changes on disk
        // are not seen.
        if (this.files == null){
            this.files = shortcut.getFiles();
        }
        return this.files;
    }

    /**
     * Returns true if the file matches this Shortcut regardless of the include flag.
     * 
     * @param file file to test
     * @return true if the file matches this node and false if not
     */
    protected boolean matches(FileInfo file){
        boolean matchResult;

        // A leaf matches only its exact files. A non-leaf matches strict descendants of its files
        // that pass the permanent filter, so the shortcut files themselves do not match.
        if (isLeaf()){
            matchResult = shortcutLeafMatches(file.getFile());
        }
        else {
            if (shortcutNodeMatches(file.getFile())){
                matchResult = notPermanentlyExcluded(file.getFile());
            }
            else {
                matchResult = false;
            }
        }

        return matchResult;
    }

    /**
     * Returns true if the node is not permanently excluded from backup
     * 
     * @param file file to test
     * @return true if the node is not permanently excluded from backup
     */
    protected boolean notPermanentlyExcluded(File file) {
        return shortcut.getPermanentFilter().accept(file);
    }

    /*
     * (non-Javadoc)
     * @see com.welvolin.continuity.agent.policy.selection.Component#getPatternEquivalent(com.welvolin.continuity.agent.policy.selection.PatternMatcher)
     */
    @Override
    protected String getPatternEquivalent(PatternMatcher sourceMatcher) {
        // With no files to describe, there is no pattern and null is returned.
        if (isLeaf() || getFiles().length <= 0){
            // Files were not found or can't be accessed
            return null;
        }
        else {
            StringBuilder pattern = new StringBuilder();
            for (File nodeFile : getFiles()) {
                String normalPath = SelectionUtil.normalizePath(nodeFile, false);
                // Each alternative is kept without a trailing slash, so "C:/Docs/" contributes
                // "C:/Docs".
                if (normalPath.endsWith("/")){
                    normalPath = normalPath.substring(0, normalPath.length()-1);
                }
                // Deleting one trailing character below assumes the matcher's separator is a
                // single character, as "|" is.
                pattern.append(normalPath + sourceMatcher.getOrSeparartor());
            }
            // Remove the last "|"
            pattern.deleteCharAt(pattern.length()-1);
            return pattern.toString();
        }
    }

    @Override
    protected boolean includingTypeComponent() {
        return shortcut.isInclusive();
    }

    /**
     * Checks the files in this leaf.
     * 
     * @param file test to see if it equals this file
     * @return true if the file matches this leaf shortcut
     */
    private boolean shortcutLeafMatches(File file) {
        for (File leafFile : getFiles()){
            if (leafFile.equals(file)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the file is a descendent of the shortcut files
     * 
     * @param file to test
     * @return true if the file is descendent of the shortcut files
     */
    private boolean shortcutNodeMatches(File file){
        for (File nodeFile : getFiles()){
            if (SelectionUtil.fileParentOf(nodeFile, file)){
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Component o) {
        // Shortcuts are ordered by their class's position in the factory priority list. A class
        // missing from the list has index -1 and sorts before listed ones. Any non-Shortcut
        // component always compares as greater.
        if (o instanceof Shortcut){
            List<Class> priority = shortcutFactory.getShortcutPriority();
            com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut otherShortcut = ((Shortcut)o).shortcut;
            if (shortcut.getClass().equals(otherShortcut.getClass())){
                return 0;
            }
            else if (priority.indexOf(shortcut.getClass()) > priority.indexOf(otherShortcut.getClass())) {
                return 1;
            }
            else if (priority.indexOf(shortcut.getClass()) < priority.indexOf(otherShortcut.getClass())) {
                return -1;
            }
            else {
                return 0;
            }
        }
        return -1;
    }
}
