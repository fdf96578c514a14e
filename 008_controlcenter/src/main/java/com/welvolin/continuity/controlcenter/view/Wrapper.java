package com.welvolin.continuity.controlcenter.view;

/**
 * A simple wrapper used to wrap an object so that a specific formatting can be applied to it
 * within a table.
 */
public interface Wrapper {

    /**
     * @return the wrapped object.
     */
    public Object getObject();

    /**
     * @return the wrapped text.
     */
    public String getText();

}
