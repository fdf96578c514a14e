package com.welvolin.continuity.core.net.restore;

/**
 * Receives the records of a listing one by one, then the end of the list.
 */
public interface RecordSetListener<R> {

    void next(R record);

    void endOfList();
}
