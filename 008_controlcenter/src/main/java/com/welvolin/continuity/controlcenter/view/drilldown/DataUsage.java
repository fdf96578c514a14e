/*
 * Wraps a byte count so it compares, sorts and hashes by its value while printing through
 * FileUtil.byteCountToDisplaySize.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.common.util.FileUtil;

import org.apache.commons.lang.builder.CompareToBuilder;

public class DataUsage implements Comparable<DataUsage> {
    private long usage;

    public DataUsage(long usage) {
        this.usage = usage;
    }

    public long getUsage() {
        return usage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataUsage dataUsage = (DataUsage) o;

        if (usage != dataUsage.usage) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does, so equal usages hash
        // alike.
        return (int) (usage ^ (usage >>> 32));
    }

    @Override
    public String toString() {
        return FileUtil.byteCountToDisplaySize(usage,2);
    }

    /**
     * Orders by the raw long, consistent with equals; a null argument throws because o.getUsage()
     * is called.
     */
    public int compareTo(DataUsage o) {
        return new CompareToBuilder().append(usage, o.getUsage()).toComparison();
    }
}
