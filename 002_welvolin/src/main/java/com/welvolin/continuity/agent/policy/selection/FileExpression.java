/*
 * Leaf that matches a path when its last name element fits the pattern, whatever directory it sits
 * in. As a leaf it keeps Component.addIfAbsent, which returns false, so any create call that names
 * a FileExpression as parent yields null.
 */
package com.welvolin.continuity.agent.policy.selection;

/**
 * Leaf component matching file names against a pattern. Directories never match.
 */
public class FileExpression extends Component {

    private final PatternMatcher matcher;

    protected FileExpression(final String id, final Component parent, final boolean include, final PatternMatcher matcher) {
        super(id, parent, include);
        this.matcher = matcher;
    }

    public static FileExpression create(final PatternMatcher matcher) {
        return create(matcher, null, true);
    }

    public static FileExpression create(final PatternMatcher matcher, final boolean include) {
        return create(matcher, null, include);
    }

    public static FileExpression create(final PatternMatcher matcher, final Component parent) {
        return create(matcher, parent, true);
    }

    public static FileExpression create(final PatternMatcher matcher, final Component parent, final boolean include) {
        final FileExpression leaf = new FileExpression(matcher.getPatternString(), parent, include, matcher);
        return (FileExpression) addIfAbsent(parent, leaf);
    }

    @Override
    protected boolean matches(final FileInfo file) {
        // isDirectory is false for a path that does not exist, so such a path is still tested by
        // its name.
        if (file.isDirectory()) {
            return false;
        }
        return matcher.matches(file.getName());
    }

    @Override
    protected String getPatternEquivalent(final PatternMatcher sourceMatcher) {
        return matcher.getPatternString();
    }
}
