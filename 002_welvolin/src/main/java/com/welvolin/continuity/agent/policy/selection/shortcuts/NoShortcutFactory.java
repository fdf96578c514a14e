/*
 * Factory that offers no shortcuts: it lists no types, parses every name to null and gives an
 * empty priority list.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts;

import com.welvolin.policy.ShortcutNameType;

import java.util.ArrayList;
import java.util.List;

public class NoShortcutFactory extends ShortcutFactory {

    @Override
    protected List<ShortcutNameType.Enum> supportedShortcutTypes() {
        // Null makes the base allNonLeafShortcuts return an empty list.
        return null;
    }

    @Override
    public Shortcut parse(ShortcutNameType.Enum shortcutNameType) {
        return null;
    }

	@Override
	public ArrayList<Class> getShortcutPriority() {

		return new ArrayList<Class>();
	}
}
