package com.welvolin.continuity.client.common.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A toolbar image button that stays selected: selecting it (by a click or {@link #select()})
 * shows its selected icon and tells the selection listeners, which deselect the previous one.
 */
public class SelectedImageButton extends ImageButton {

    private static final long serialVersionUID = 1L;

    private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<SelectionListener>();
    private Icon defaultIcon;
    private Icon selectedImageIcon;
    private boolean selected;

    public SelectedImageButton(ImageIcon backgroundImage) {
        super(backgroundImage);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    select();
                }
            }
        });
    }

    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    public void setDefaultIcon(Icon defaultIcon) {
        this.defaultIcon = defaultIcon;
        if (!selected) {
            setIcon(defaultIcon);
        }
    }

    public void setSelectedImageIcon(Icon selectedImageIcon) {
        this.selectedImageIcon = selectedImageIcon;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void select() {
        selected = true;
        showSelectedIcon();
        for (SelectionListener listener : selectionListeners) {
            listener.onSelect(this);
        }
    }

    public void deSelect() {
        selected = false;
        showDefaultIcon();
    }

    public void showSelectedIcon() {
        if (selectedImageIcon != null) {
            setIcon(selectedImageIcon);
        }
    }

    public void showDefaultIcon() {
        if (defaultIcon != null) {
            setIcon(defaultIcon);
        }
    }
}
