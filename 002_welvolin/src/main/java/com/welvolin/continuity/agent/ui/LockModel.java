/*
 * Holds a single bindable locked flag; setLocked stores the value, then fires a "locked" change
 * carrying the old and new values, which listeners follow by that name.
 */
package com.welvolin.continuity.agent.ui;

import com.jgoodies.binding.beans.Model;

/**
* Model to live behind the lock indicator.
*/
public class LockModel extends Model {

    public static final String PROPERTYNAME_LOCKED = "locked";
    
    private boolean locked;
    
    public boolean isLocked() {
        return this.locked;
    }
    
    public void setLocked(boolean locked) {
        boolean oldLocked = this.isLocked();
        this.locked = locked;
        firePropertyChange(PROPERTYNAME_LOCKED, oldLocked, locked);
    }
}
