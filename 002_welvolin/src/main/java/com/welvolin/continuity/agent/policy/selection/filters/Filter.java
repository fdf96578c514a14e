/*
 * One-method predicate that decides whether a file passes a selection filter.
 */
package com.welvolin.continuity.agent.policy.selection.filters;

import java.io.File;

public interface Filter {
    boolean accepts(File file);
}
