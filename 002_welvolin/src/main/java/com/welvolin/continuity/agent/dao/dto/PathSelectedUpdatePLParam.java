/*
 * Holds one boolean parameter beside a null flag that starts true. setSelected leaves that flag
 * alone, so isSelectedNull keeps returning true until setSelectedNull(false) is called.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class PathSelectedUpdatePLParam implements Serializable
{
    private boolean selected;
    private boolean selectedNull = true;

    public boolean isSelected() { return this.selected; }
    public void setSelected(boolean __value) { this.selected = __value; }
    public void setSelectedNull(boolean __value) { this.selectedNull = __value; }
    public boolean isSelectedNull() { return this.selectedNull; }
}
