/*
 * Base for action commands that carry a context controller id and a context value, both held in
 * plain mutable fields. The ContextControllable methods set and read these fields. Each
 * constructor passes its arguments unchanged to the matching ActionCommand constructor, so the
 * parent handles label, icon and face. Subclasses such as ChangeMasterKeyCommand and
 * DeleteGroupCommand override both getters with fixed values. For those subclasses the setters
 * still store values, but the overriding getters never read them.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ContextControllable;

import javax.swing.Icon;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandFaceDescriptor;

/**
 * basic implementation of ActionCommand which will be disable/enable based on server mode 
 * 
 */
public abstract class ContextControllableActionCommand extends ActionCommand implements ContextControllable {
    /**
     * Null until setContextControllerId is called, so getContextControllerId returns null before
     * then.
     */
    private String contextControllerId;
    /**
     * Null until setContextControllerValue is called. The value is stored as given and returned
     * unchanged.
     */
    private Context contextControllerValue;

    /**
     * Constructor
     */
    public ContextControllableActionCommand() {
        super();
    }

    /**
     * Constructor
     * 
     * @param id
     * @param face
     */
    public ContextControllableActionCommand(String id, CommandFaceDescriptor face) {
        super(id, face);
    }

    /**
     * Constructor
     * @param id
     * @param encodedLabel 
     * @param icon
     * @param caption
     */
    public ContextControllableActionCommand(String id, String encodedLabel, Icon icon, String caption) {
        super(id, encodedLabel, icon, caption);
    }

    /**
     * Constructor
     * @param id
     * @param encodedLabel 
     */
    public ContextControllableActionCommand(String id, String encodedLabel) {
        super(id, encodedLabel);
    }

    /**
     * Constructor
     * @param id
     */
    public ContextControllableActionCommand(String id) {
        super(id);
    }

    /**
     * {@inheritDoc}
     */
    public void setContextControllerId(String controllerId) {
        // Overwrites any earlier id. The value is not checked, so null is stored as it is.
        this.contextControllerId = controllerId;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContextControllerId() {
        return contextControllerId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContextControllerValue() {
        return contextControllerValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContextControllerValue(Context controllerValue) {
        this.contextControllerValue = controllerValue;

    }

}
