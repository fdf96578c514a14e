package com.welvolin.continuity.client.common.util;

/**
 * Told when a toolbar button is selected.
 */
public interface SelectionListener {

    void onSelect(SelectedImageButton button);
}
