/*
 * Container that matches one fixed directory, plus whatever SelectionUtil.fileParentOf reports as
 * lying under it. It contributes no pattern text to descendant expressions.
 */
package com.welvolin.continuity.agent.policy.selection;

import java.io.File;

/**
 * Represents a system directory, which can be either exclusively included in the
 * selection or strictly excluded from the selection.
 */
public class DirectoryLiteral extends ComponentContainer {

    private File dir;

    protected DirectoryLiteral(final String id, final Component parent, final boolean include, final File dir) {
        super(id, parent, include);
        if (dir == null) {
            throw new IllegalArgumentException("dir may not be null");
        }
        this.dir = dir;
    }

    public static DirectoryLiteral create(final File dir) {
        return create(dir, null, true);
    }

    public static DirectoryLiteral create(final File dir, final Component parent) {
        return create(dir, parent, true);
    }

    public static DirectoryLiteral create(final File dir, final boolean include) {
        return create(dir, null, include);
    }

    public static DirectoryLiteral create(final File dir, final Component parent, final boolean include) {
        // The absolute path is the id, so two literals for the same directory with the same
        // include flag under one parent count as duplicates, and the second create returns null.
        final DirectoryLiteral directory = new DirectoryLiteral(dir.getAbsolutePath(), parent, include, dir);
        return (DirectoryLiteral) addIfAbsent(parent, directory);
    }

    public File getDir() {
        return dir;
    }

    @Override
    protected String getPatternEquivalent(final PatternMatcher sourceMatcher) {
        return null;
    }

    @Override
    protected boolean matches(final FileInfo file) {
        // File.equals compares the stored path strings without resolving links or dot segments, so
        // the directory and the checked file must be spelled the same way.
        if (file.getFile().equals(dir)
                || SelectionUtil.fileParentOf(dir, file.getFile())) {
            return true;
        }
        return false;
    }
}
