/*
 * A callback interface that receives a boolean validity flag through setValid.
 */
package com.welvolin.continuity.controlcenter.view.policy;

public interface ValidationListener
{
    void setValid(boolean valid);
}
