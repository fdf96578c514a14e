/*
 * Represents one entry in a tree of file-system nodes built from change-journal records. Each node
 * is keyed by frn, linked to a parent node, and keeps an old name and old parent beside the
 * current ones. Every addChange call sets the changed flag, but Change objects are stored only
 * when JournalLoader.RECORD_CHANGES is on. getPath rebuilds a path from parent links, and process
 * hands the node to a listener before a subclass hook runs.
 */
package com.welvolin.continuity.agent.filescan;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;

import java.util.Collection;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class Node implements ChangeStateOwner {
    protected long frn;
    protected long parentFrn;
    protected String name;
    protected String oldName;
    protected Node parent;
    protected Node oldParent;

    protected boolean changed = false;
    protected ChangeState changeState = ChangeState.NONE;

    /**
     * Created only if recording was on when this node was built, and null otherwise; every
     * accessor below checks the flag again before touching it.
     */
    private final SortedSet<Change> changes = JournalLoader.RECORD_CHANGES.get() ? new TreeSet<Change>() : null;

    protected Node(long frn, long parentFrn, String name) {
        this.frn = frn;
        this.parentFrn = parentFrn;
        this.name = name;
    }

    public long getFrn() {
        return frn;
    }

    public void setParentFrn(long parentFrn) {
        this.parentFrn = parentFrn;
    }

    public long getParentFrn() {
        return parentFrn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getOldName() {
        return oldName;
    }

    public Node getParent() {
        return parent;
    }

    protected void setParent(Node parent) {
        this.parent = parent;
    }

    public void setOldParent(Node oldParent) {
        this.oldParent = oldParent;
    }

    public Node getOldParent() {
        return oldParent;
    }

    /**
     * Sets changed even when recording is off, so isChanged can be true while hasChanges is false.
     */
    public void addChange(long usn, int reason, String name, ExtendedUsnRecord.ChangeType changeType) {
        if (JournalLoader.RECORD_CHANGES.get()) {
            changes.add(new Change(usn, reason, name, changeType));
        }
        changed = true;
    }

    public Collection<Change> getChanges() {
        // Returns null rather than an empty collection when recording is off, and a read-only view
        // otherwise.
        return JournalLoader.RECORD_CHANGES.get() ? Collections.unmodifiableCollection(changes) : null;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean hasChanges() {
        if (JournalLoader.RECORD_CHANGES.get()) {
            if (!changes.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the USNs in the sort order of the change set, or an empty array when recording is
     * off.
     */
    public long[] getChangeUsns() {
        final boolean recordingChanges = JournalLoader.RECORD_CHANGES.get();
        final long[] usns = new long[recordingChanges ? changes.size() : 0];

        if (recordingChanges) {
            int i = 0;
            for (Change change : changes) {
                usns[i++] = change.getUsn();
            }

            return usns;
        } else {
            return usns;
        }
    }

    /**
     * Recurses up through parent links, and a node with no parent, or whose parent gives a null
     * path, returns its name alone. For example, a volume "C:" holding "docs" holding "a.txt"
     * gives "C:", separator, "docs", separator, "a.txt".
     */
    public String getPath() {
        if (parent != null) {
            String parentPath = parent.getPath();
            if (parentPath != null) {
                StringBuilder path = new StringBuilder(parentPath);
                return path.append(Constants.FILE_SEPARATOR).append(name).toString();
            }
        }

        return name;
    }

    /**
     * The listener runs before postProcess, which does nothing here unless a subclass overrides
     * it.
     */
    public final void process(FileScanListener listener) throws ProcessAbortedException {
        listener.process(this);
        postProcess(listener);
    }

    protected void postProcess(FileScanListener listener) throws ProcessAbortedException {

    }

    public void setChangeState(ChangeState changeState) {
        this.changeState = changeState;
    }

    public ChangeState getChangeState() {
        return changeState;
    }

    @Override
    public String toString() {
        return String.format("%s - Frn: %s, Parent Frn: %s, Nett change state: %s", getName(), getFrn(), getParentFrn(), getChangeState());
    }

}
