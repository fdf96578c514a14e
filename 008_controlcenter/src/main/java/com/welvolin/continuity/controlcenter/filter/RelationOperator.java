package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

/**
 * RelationOperator used to decide the filtering with predicates based on value comparison.
 * It defines two values MORE than X or LESS than X
 */
public enum RelationOperator {

    MORE, LESS;

    /**
     * The label comes from a localized message keyed by class and constant, for example
     * "RelationOperator.MORE".
     */
    public String toString() {
        return ViewUtil.getMessage(getClass().getSimpleName() + "." + name());
    }

}
