/*
 * Container that joins the pattern strings of itself and its ancestors, root first, into one
 * pattern, normalizes it, and tests a path's directory against the result. Ancestors whose
 * getPatternEquivalent returns null, such as literals and filters, add nothing to the join.
 */
package com.welvolin.continuity.agent.policy.selection;

import java.io.File;

/**
 * Component matching directories against a pattern, combined with the patterns inherited from its parents.
 */
public class DirectoryExpression extends ComponentContainer {

    private final PatternMatcher matcher;

    protected DirectoryExpression(final String id, final Component parent, final boolean include, final PatternMatcher matcher) {
        super(id, parent, include);
        this.matcher = matcher;
    }

    public static DirectoryExpression create(final PatternMatcher matcher) {
        return create(matcher, null, true);
    }

    public static DirectoryExpression create(final PatternMatcher matcher, final boolean include) {
        return create(matcher, null, include);
    }

    public static DirectoryExpression create(final PatternMatcher matcher, final Component parent) {
        return create(matcher, parent, true);
    }

    public static DirectoryExpression create(final PatternMatcher matcher, final Component parent, final boolean include) {
        // The pattern string doubles as the id. A second expression with the same pattern and
        // include flag under the same parent is therefore refused, and create returns null.
        final DirectoryExpression path = new DirectoryExpression(matcher.getPatternString(), parent, include, matcher);
        return (DirectoryExpression) addIfAbsent(parent, path);
    }

    @Override
    protected boolean matches(final FileInfo file) {
        String patternStr = getInheritedPattern(matcher);
        patternStr = SelectionUtil.normalizeSimplePatternLevels(patternStr);
        patternStr = SelectionUtil.normalizePath(patternStr, false);
        final PatternMatcher newMatcher = matcher.compileNewType(patternStr);
        // A regular file is tested through its parent directory. Anything else, including a path
        // that does not exist, is tested as the path itself.
        final File fileToNormalize = file.isFile() ? file.getParentFile() : file.getFile();
        return newMatcher.matches(SelectionUtil.normalizePath(fileToNormalize, true));
    }

    @Override
    protected String getPatternEquivalent(final PatternMatcher sourceMatcher) {
        return matcher.getPatternString();
    }
}
