/*
 * Leaf that matches exactly one path, the file it was created with, compared by File.equals.
 * Unlike a directory literal, it never matches anything below that path, and it contributes no
 * pattern text.
 */
package com.welvolin.continuity.agent.policy.selection;

import java.io.File;

/**
 * Represents a system file, which can be either exclusively included in the
 * selection or strictly excluded from the selection.
 */
public class FileLiteral extends Component {

    private final File file;

    protected FileLiteral(final String id, final Component parent, final boolean include, final File file) {
        super(id, parent, include);
        if (file == null) {
            throw new IllegalArgumentException("file may not be null");
        }
        this.file = file;
    }

    public static FileLiteral create(final File file) {
        return create(file, null, true);
    }

    public static FileLiteral create(final File file, final Component parent) {
        return create(file, parent, true);
    }

    public static FileLiteral create(final File file, final boolean include) {
        return create(file, null, include);
    }

    public static FileLiteral create(final File file, final Component parent, final boolean include) {
        // The absolute path is the id, so a second literal for that file with the same include
        // flag under the same parent is refused, and create returns null. The stored file keeps
        // the form it was given, and that form is what matches compares.
        final FileLiteral fileLiteral = new FileLiteral(file.getAbsolutePath(), parent, include, file);
        return (FileLiteral) addIfAbsent(parent, fileLiteral);
    }

    public File getFile() {
        return file;
    }

    @Override
    protected String getPatternEquivalent(final PatternMatcher sourceMatcher) {
        return null;
    }

    @Override
    protected boolean matches(final FileInfo file) {
        return this.file.equals(file.getFile());
    }
}
