package com.welvolin.continuity.agent.policy.selection;

/**
 * <p>Used by {@link Selection#getSelectionStatus(java.io.File)} to return
 * the selection status of a specific file.</p>
 * 
 * <p>{@link #isSelected()} will return true if the file is included in the selection
 * or if a decedent of the file is included in the selection.</p>
 * 
 * <p>{@link #getIncludingComponent()} will return the {@link Component} that includes the
 * file. This value will be null if the {@link #isSelected()} method returns false.</p>
 * 
 * <p>{@link #getExcludingComponent()} will return the {@link Component} that
 * excludes the file or one of its decedents.</p>
 */
public class SelectionStatus {

    /** True when the field is selected for backup */
    protected boolean selected;
    
    /** Component instance that selects the field */
    protected Component includingComponent;
    
    /** Component instance that excludes the field or one of its decedents*/
    protected Component excludingComponent;
    
    /** Default constructor */
    public SelectionStatus(){}

    /**
     * Constructs a new status.
     * 
     * @param selected true if it was selected for backup
     * @param includingComponent component instance that selects the field
     * @param excludingComponent component instance that excludes the field or one of its decedents
     */
    public SelectionStatus(boolean selected, Component includingComponent, Component excludingComponent){
        // Nothing is validated here. A status built as selected with a null including component
        // fails later, when SelectionScanner asks that component for its Modified rules.
        this.selected = selected;
        this.includingComponent = includingComponent;
        this.excludingComponent = excludingComponent;
    }

    /**
     * True when the field is selected for backup
     * 
     * @return boolean
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * True when the field is selected for backup
     * 
     * @param selected boolean value
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns component instance that selects the field
     * 
     * @return Component 
     */
    public Component getIncludingComponent() {
        return includingComponent;
    }

    /**
     * Sets component instance that selects the field
     * 
     * @param includingComponent Component
     */
    public void setIncludingComponent(Component includingComponent) {
        this.includingComponent = includingComponent;
    }

    /**
     * Returns component instance that excludes the field or one of its decedents
     * 
     * @return Component 
     */
    public Component getExcludingComponent() {
        return excludingComponent;
    }

    /**
     * Sets component instance that excludes the field or one of its decedents
     * 
     * @param excludingComponent Component
     */
    public void setExcludingComponent(Component excludingComponent) {
        this.excludingComponent = excludingComponent;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // All three fields feed the hash, and the setters can change them. A status changed after
        // being put in a hash-based collection can no longer be found there.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((excludingComponent == null) ? 0 : excludingComponent.hashCode());
        result = prime * result + ((includingComponent == null) ? 0 : includingComponent.hashCode());
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        result = prime * result + (selected ? 1231 : 1237);
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means an instance of a subclass never equals a plain
        // SelectionStatus.
        if (getClass() != obj.getClass())
            return false;
        final SelectionStatus other = (SelectionStatus) obj;
        if (excludingComponent == null) {
            if (other.excludingComponent != null)
                return false;
        } else if (!excludingComponent.equals(other.excludingComponent))
            return false;
        if (includingComponent == null) {
            if (other.includingComponent != null)
                return false;
        } else if (!includingComponent.equals(other.includingComponent))
            return false;
        if (selected != other.selected)
            return false;
        return true;
    }
}
