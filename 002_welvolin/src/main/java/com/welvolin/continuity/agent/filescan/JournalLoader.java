/*
 * Builds a tree of File and Directory nodes from change journal records, keyed by FRN, and drives
 * each node's ChangeState from the record's reason flags. Every record goes through load. An
 * unseen FRN gets a new node, a known one is updated, and then the node is attached under its
 * parent's node. A record can arrive before its parent's own record, so an unknown parent is
 * indexed as a placeholder directory and filled in when its record comes. The index is the shared
 * state, seeded with the volume so that the volume root can act as a parent.
 */
package com.welvolin.continuity.agent.filescan;

import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.UsnReasons;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class JournalLoader {

    public static final AtomicBoolean RECORD_CHANGES = new AtomicBoolean(false);

    private static final Logger log = Logger.getLogger(JournalLoader.class);

    private static final int PLACEHOLDER_FRN = -1;

    /**
     * Maps each FRN seen, whether as a record or as a parent, to its node. Every parent lookup in
     * linkNodeToParent depends on this map.
     */
    private final Map<Long, Node> index = new Hashtable<Long, Node>();

    public JournalLoader(Volume volume) {
        // Seeding the volume under its own FRN lets records whose parent is the volume root link
        // straight to it.
        index.put(volume.getFrn(), volume);
    }

    public Node load(ExtendedUsnRecord usnRecord) {
        return load(usnRecord.getFRN(), usnRecord.getParentFRN(), usnRecord.getFileName(), usnRecord.isDirectory(), usnRecord.getUSN(),
                usnRecord.getReason());
    }

    public Node load(long frn, long parentFrn, String name, boolean isDirectory, long usn, int reason) {

        // A record that names itself as its own parent would make a node its own child. Such a
        // record is logged and skipped, and the caller gets null.
        if (frn == parentFrn) {
            log.warn(String.format(
                    "FRN equal to parent FRN: frn:'%s', parentFrn:'%s' name:'%s', isDirectory:'%s', usn:'%s', reason:'%s'", frn, parentFrn,
                    name, isDirectory, usn, reason));
            return null;
        }

        Node node;
        if (!index.containsKey(frn)) {
            node = addNode(frn, parentFrn, name, isDirectory, usn, reason);
        } else {
            node = index.get(frn);
            // A placeholder is created with PLACEHOLDER_FRN as its parent and no name. Its first
            // real record fills both in before any change is applied. So the move check in
            // changeNode then sees matching parents and does not treat that record as a move.
            if (node.getParentFrn() == PLACEHOLDER_FRN) {
                // this node was added as a 'placeholder': just attach the information...
                updatePlaceholderNode(parentFrn, name, node);
            }
            if (isChange(usn, reason)) {
                changeNode(parentFrn, name, usn, reason, node);
            }
        }

        // Linking runs for every record, new or known, so each node ends up under the node indexed
        // for its current parent FRN.
        linkNodeToParent(parentFrn, node);

        return node;
    }

    private Node addNode(long frn, long parentFrn, String name, boolean isDirectory, long usn, int reason) {

        Node node = isDirectory ? new Directory(frn, parentFrn, name) : new File(frn, parentFrn, name);

        // A record with zero USN and zero reason adds no Change and leaves the node's state at its
        // default.
        if (isChange(usn, reason)) {
            ExtendedUsnRecord.ChangeType changeType = ExtendedUsnRecord.ChangeType.parse(reason);
            node.addChange(usn, reason, name, changeType);
            applyChangeAction(node, changeType, reason);
        }

        index.put(frn, node);

        return node;
    }

    private void changeNode(long parentFrn, String name, long usn, int reason, Node node) {
        ExtendedUsnRecord.ChangeType changeType = ExtendedUsnRecord.ChangeType.parse(reason);
        node.addChange(usn, reason, name, changeType);

        // A move needs the rename new-name flag and a different parent. For example, a node under
        // FRN 5 with a new-name record under parent 7 is moved. The same record under parent 5 is
        // only renamed. Without the flag, the reason goes to the general state switch.
        if (hasBeenMoved(reason, parentFrn, node)) {
            moveNode(parentFrn, name, node);
        } else if (hasBeenRenamed(reason)) {
            renameNode(name, node);
        } else {
            applyChangeAction(node, changeType, reason);
        }
    }

    private void applyChangeAction(Node node, ExtendedUsnRecord.ChangeType changeType, int reason) {
        switch (changeType) {
            case FILE_CREATED:
                node.getChangeState().created(node);
                break;
            case FILE_DELETED:
                node.getChangeState().deleted(node);
                break;
            case FILE_RENAMED:
                // A rename record without the new-name flag leaves the state unchanged.
                if (hasBeenRenamed(reason)) {
                    node.getChangeState().renamed(node);
                }
                break;
            case FILE_ATTRIBUTES_CHANGED:
                node.getChangeState().attributesChanged(node);
                break;
            case FILE_OTHER_CHANGE:
                node.getChangeState().otherChange(node);
                break;
            default:
                break;
        }
    }

    private void renameNode(String name, Node node) {
        setNodeName(name, node);
        node.getChangeState().renamed(node);
    }

    private void moveNode(long parentFrn, String name, Node node) {
        // Only the first move records the old parent. After moves from A to B to C, the old parent
        // is still A.
        if (node.getOldParent() == null)
            node.setOldParent(node.getParent());

        node.setParentFrn(parentFrn);

        if (!name.equals(node.getName())) {
            setNodeName(name, node);
        }

        // Relinking drops the node from its former parent's children through CompositeNode.add.
        linkNodeToParent(parentFrn, node);

        node.getChangeState().moved(node);
    }

    private void setNodeName(String name, Node node) {
        // As with the parent, only the first rename keeps the old name.
        if (node.getOldName() == null)
            node.setOldName(node.getName());

        node.setName(name);
    }

    private void linkNodeToParent(long parentFrn, Node node) {
        if (index.containsKey(parentFrn)) {
            // The node indexed under parentFrn must be a CompositeNode for this cast to hold.
            CompositeNode parentNode = (CompositeNode) index.get(parentFrn);
            parentNode.add(node);
        } else {
            // parent not seen yet: index a placeholder directory for it
            Directory placeholder = new Directory(parentFrn, PLACEHOLDER_FRN, null);
            placeholder.add(node);
            index.put(parentFrn, placeholder);
        }
    }

    private void updatePlaceholderNode(long parentFrn, String name, Node node) {
        node.setName(name);
        node.setParentFrn(parentFrn);
    }

    private boolean hasBeenMoved(int reason, long parentFrn, Node node) {
        if (hasBeenRenamed(reason) && node.getParentFrn() != parentFrn)
            return true;

        return false;
    }

    private boolean hasBeenRenamed(int reason) {
        return UsnReasons.USN_REASON_RENAME_NEW_NAME.isSet(reason);
    }

    private boolean isChange(long usn, int reason) {
        // Only a record whose USN and reason are both zero counts as no change. For example, usn 0
        // with reason 0x100 still counts as a change.
        if (usn == 0 && reason == 0)
            return false;

        return true;
    }
}
