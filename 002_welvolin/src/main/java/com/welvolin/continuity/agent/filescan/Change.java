/*
 * Holds one change journal entry for a node: its USN, its raw reason flags, the name seen and a
 * ChangeType. Identity, hashing and ordering all use only the USN. So two entries with the same
 * USN count as equal even if their reasons or names differ, and sorted entries follow journal
 * order.
 */
package com.welvolin.continuity.agent.filescan;

import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.UsnReasons;

public class Change implements Comparable<Change> {

    private long usn;

    private int reason;

    private String name;

    private ExtendedUsnRecord.ChangeType type;

    public Change(long usn, int reason, String name) {
        // The type is derived from the reason flags through ChangeType.parse.
        this(usn, reason, name, ExtendedUsnRecord.ChangeType.parse(reason));
    }

    public Change(long usn, int reason, String name, ExtendedUsnRecord.ChangeType type) {
        super();
        this.usn = usn;
        this.reason = reason;
        this.name = name;
        this.type = type;
    }

    public long getUsn() {
        return usn;
    }

    public int getReason() {
        return reason;
    }

    public String getName() {
        return name;
    }

    public ExtendedUsnRecord.ChangeType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Change change = (Change) o;

        if (usn != change.usn)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit USN into 32 bits. For example, usn 0x100000002 gives 1 ^ 2 = 3.
        return (int) (usn ^ (usn >>> 32));
    }

    @Override
    public String toString() {
        // The reason is printed in hex, so reason 256 shows as "0x100". The names of all reasons
        // set in it follow.
        return "Change{" +
                "name=" + name +
                ", usn=" + usn +
                ", reason=0x" + Integer.toHexString(reason) +
                ", type=" + type +
                ", all_reasons=" + UsnReasons.getAllReasons(reason).toString() +
                '}';
    }

    @Override
    public int compareTo(Change o) {
        // An explicit comparison is used instead of subtracting the two longs, which could
        // overflow the int result.
        return (usn < o.usn ? -1 : (usn == o.usn ? 0 : 1));
    }
}
