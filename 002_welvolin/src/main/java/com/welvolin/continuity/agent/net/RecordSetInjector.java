/*
 * Listener that appends each record it receives to a caller-supplied list, which the caller then
 * reads once the callbacks finish.
 */
package com.welvolin.continuity.agent.net;

import com.welvolin.continuity.core.net.restore.RecordSetListener;

import java.util.List;

public class RecordSetInjector<R> implements RecordSetListener<R> {

    protected List<R> records;

    public RecordSetInjector(List<R> records) {
        if (records == null)
            throw new IllegalArgumentException("List<R> [records] argument cannot be null");
        this.records = records;
    }

    public void next(R object) {
        records.add(object);
    }

    /**
     * Nothing to finish here, because each record is already in the list.
     */
    public void endOfList() {
    }
}
