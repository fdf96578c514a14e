/*
 * Container whose match is decided by a Filter applied to the raw File. It adds no pattern text
 * for descendant expressions.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.policy.selection.filters.Filter;

/**
 * Selection {@link Component} for filter-based selection.
 */
public class FilterComponent extends ComponentContainer {

    private final Filter filter;

    protected FilterComponent(final String id, final Component parent, final boolean include, final Filter filter) {
        super(id, parent, include);
        this.filter = filter;
    }

    public static FilterComponent create(final Filter filter, final String id, final Component parent, final boolean include) {
        // A null filter yields null before the parent is touched, which is the same result create
        // gives for a duplicate, so callers must handle null in both cases.
        if (filter == null) {
            return null;
        }
        final FilterComponent filterComp = new FilterComponent(id, parent, include, filter);
        return (FilterComponent)addIfAbsent(parent, filterComp);
    }

    @Override
    protected boolean matches(final FileInfo file) {
        return filter.accepts(file.getFile());
    }

    @Override
    protected String getPatternEquivalent(PatternMatcher sourceMatcher) {
        return null;
    }
}
