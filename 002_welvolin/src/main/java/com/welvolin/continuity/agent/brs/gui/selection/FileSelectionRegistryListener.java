/*
 * Listener type for FileSelectionRegistry, bound to the registry type through ModelListener.
 */
package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.core.util.ModelListener;

public interface FileSelectionRegistryListener extends ModelListener<FileSelectionRegistry> {
}
