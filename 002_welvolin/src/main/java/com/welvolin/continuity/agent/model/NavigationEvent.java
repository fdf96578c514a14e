package com.welvolin.continuity.agent.model;

import java.util.EventObject;

/**
 * Fired by a TableDataModel when the row selection moves.
 */
public class NavigationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum Type {
        ROW_SELECTION, ROW_DESELCTION
    }

    private final Type type;

    public NavigationEvent(Object source, Type type) {
        super(source);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
