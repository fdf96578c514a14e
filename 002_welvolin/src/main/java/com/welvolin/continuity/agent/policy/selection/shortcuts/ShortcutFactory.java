/*
 * Turns shortcut name types into Shortcut objects, with subclasses declaring which types they
 * support and how each one is parsed. allNonLeafShortcuts parses every supported type and keeps
 * only the non-leaf results, and the ShortcutType overload unwraps a policy shortcut to its name
 * before delegating to the abstract parse.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts;

import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;

import java.util.ArrayList;
import java.util.List;

public abstract class ShortcutFactory {

    public final List<Shortcut> allNonLeafShortcuts() {
        List<ShortcutNameType.Enum> supportedShortcutTypes = supportedShortcutTypes();

        List<Shortcut> nonLeafShortcuts = new ArrayList<Shortcut>();

        // Factories without any supported types may return null
        if (supportedShortcutTypes == null) {
            return nonLeafShortcuts;
        }

        for (ShortcutNameType.Enum type : supportedShortcutTypes) {
            Shortcut shortcut = parse(type);
            // Each supported type must parse to a non-null shortcut, since isLeaf is called on the
            // result.
            if (!shortcut.isLeaf()) {
                nonLeafShortcuts.add(shortcut);
            }
        }

        return nonLeafShortcuts;
    }

    public Shortcut parse(ShortcutType shortcutType) {
        // A null policy shortcut yields null rather than an exception.
        if (shortcutType == null) {
            return null;
        } else {
            return parse(shortcutType.getName());
        }
    }
    public abstract List<Class> getShortcutPriority();
    public abstract Shortcut parse(ShortcutNameType.Enum shortcutNameType);
    protected abstract List<ShortcutNameType.Enum> supportedShortcutTypes();
}
