package com.welvolin.continuity.controlcenter.view.drilldown;

import java.text.DecimalFormat;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * The used share of a quota (0 to 1); prints as a whole percentage and sorts by the share.
 */
public class QuotaUsage implements Comparable<QuotaUsage> {
    private final double usage;

    public QuotaUsage(double usage) {
        this.usage = usage;
    }

    public double getUsage() {
        return usage;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuotaUsage && Double.compare(usage, ((QuotaUsage) o).usage) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(usage).hashCode();
    }

    @Override
    public String toString() {
        return Double.isNaN(usage) || Double.isInfinite(usage) ? "" : new DecimalFormat("##0%").format(usage);
    }

    public int compareTo(QuotaUsage o) {
        return new CompareToBuilder().append(usage, o.usage).toComparison();
    }
}
