/*
 * Supplies the current object, single or a list, that commands read when executed.
 */
package com.welvolin.continuity.controlcenter.command;

public interface CurrentObjectSelector {
    Object retrieveCurrent();

}
