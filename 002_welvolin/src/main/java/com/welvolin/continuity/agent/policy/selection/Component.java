package com.welvolin.continuity.agent.policy.selection;

import java.io.File;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Represents the selection of files and/or directories.
 * <p>
 * A selection is made up of one or more entries. Each entry is represented as a Component.
 * <p>
 * A selection may encompass the complete system or any
 * number of specified/located volumes, directories, sub-directories and files, as well
 * as allowing for DirectoryExpressions, FileExpressions, and Filters.
 */
public abstract class Component implements Iterable<Component>, Comparable<Component>  {

    protected final String id;
    protected final Component parent;
    protected final boolean include;

    private final static Modified DEFAULT_MODIFIED = new ModifiedByDate();

    protected Component(final String id, final Component parent, final boolean include) {
        this.id = id;
        this.parent = parent;
        this.include = include;
    }

    /**
     * Add the specified component to this component, if the component is absent.
     * @param component - The component to add.
     */
    protected boolean addIfAbsent(final Component component) {
        return false;
    }

    /**
     * Remove the specified component from this component, if the component is present.
     * @param component - The component to remove.
     * @return - The component is present.
     */
    public boolean remove(final Component component) {
        throw new UnsupportedOperationException("Component is a leaf");
    }

    /**
     * Determines if inclusive components are contained by this component.
     * <p>
     * Note: Assumed false for non-container components
     *
     * @return - true, if {@link #include} is true for any contained components, otherwise false.
     */
    public boolean containsIncludeChildren() {
        return false;
    }

    /**
     * Determines if exclusive components are contained by this component.
     * <p>
     * Note: Assumed false for non-container components
     *
     * @return - true, if {@link #include} is false for any contained components, otherwise false.
     */
    public boolean containsExcludeChildren() {
        return false;
    }

    /**
     * Ignore any further scans/backups of files/directories represented by the specified component.
     * @param component - The component to be ignored in scans/backups.
     */
    public void addIgnore(final Component component) {
        throw new UnsupportedOperationException("Component is a leaf");
    }

    /**
     * Consider files/directories represented by the specified component, in further scans/backups.
     * @param component - The component to no longer be ignored in scans/backups.
     */
    public void removeIgnore(final Component component) {
        throw new UnsupportedOperationException("Component is a leaf");
    }

    /**
     * Determines if the specified component should be ignored for further scans/backups.
     * Note: Assuming false for non-container components. Container components should override this, to return
     *       true if the specified component has been added to the ingnored list using #addIgnore(Component) and
     *       has not yet been removed using #removeIgnore(Component)..
     *
     * @param component - The component to check (Assumed to be a child node of this component).
     * @return - true, if the component should be ignored, otherwise false.
     */
    public boolean isIgnored(final Component component) {
        return false;
    }

    /**
     * Returns the ID for this component. The ID is used as a means to uniquely identify this component.
     *
     * @return - The ID for this component.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the parent for this component (or null, if it is a top-level component).
     *
     * @return - The parent for this component (or null, if it is a top-level component).
     */
    public Component getParent() {
        return parent;
    }

    public boolean isInclude() {
        return include;
    }

    public boolean isLeaf() {
        return true;
    }

    /**
     * Gets the modifier for the specified file for this component's selection.
     *
     * @param file - The file to get the modified information for.
     * @return - The modifier for the specified file for this component's selection.
     */
    public Modified getModified(final File file) {
        return DEFAULT_MODIFIED;
    }

    /**
     * Determines if the specified file is included by this component/selection.
     *
     * @param file - The file to check (relative to the root of this selection).
     * @return - The component that last included the specified file (or null, if no component included the file).
     */
    protected final Component isIncluded(final FileInfo file) {
        if (include) {
            if (matches(file)) {
                if (containsIncludeChildren()) {
                    for (final Component child : this) {
                        final Component returnChild = child.isIncluded(file);
                        if (returnChild != null) {
                            return returnChild;
                        }
                    }
                    return null;
                } else {
                    return includingTypeComponent() ? this : null;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Determines if the specified file is excluded by this component/selection.
     *
     * @param file - The file to check (relative to the root of this selection).
     * @return - The component that excluded the specified file, or the child of this component under which it was
     *           excluded (or null, if no component excluded the file).
     */
    protected final Component isExcluded(final FileInfo file) {
        Boolean matches = null;
        if (!include) {
            if (matches = matches(file)) {
                if (!containsExcludeChildren()) {
                    return this;
                }
            }
        }
        for (final Component child : this) {
            if (matches == null) {
                matches = matches(file);
            }
            if (matches) {
                final Component returnChild = child.isExcluded(file);
                if (returnChild != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Determines if the specified component is ignored, either for this component or any parent component defining the
     * selection to which this component belongs.
     *
     * @param component - The component to check.
     * @return - true, if the specified component is ignored (either for this component or its parent components).
     */
    protected final boolean isIgnoredInherently(final Component component) {
        if (isIgnored(component)) {
            return true;
        }
        if (parent != null && parent.isIgnoredInherently(component)) {
            return true;
        }
        return false;
    }

    /**
     * Returns a flag (true), if the component provides a type of filter on the files underneath the selection.
     *
     * @return - true, if the component provides a type of filter on the files underneath the selection.
     */
    protected boolean includingTypeComponent() {
        return true;
    }

    /**
     * Returns the selection status for the specified file.
     *
     * @param file - The file to check (specified relative to the root of the selection).
     * @return - The selection status for the specified file.
     */
    public final SelectionStatus getSelectionStatus(final File file) {
        return getSelectionStatus(new FileInfo(file));
    }

    /**
     * Returns the selection status for the specified file.
     *
     * @param file - The file to check (specified relative to the root of the selection).
     * @return - The selection status for the specified file.
     */
    public SelectionStatus getSelectionStatus(final FileInfo file) {
        final Component exclComp = isExcluded(file);
        final Component inclComp = isIncluded(file);
        boolean selected;
        if (exclComp != null && inclComp != null) {
            /* Include overrides an exclude only, if the including component ignores the exclude */
            selected = inclComp.isIgnoredInherently(exclComp);
        } else {
            selected = inclComp != null;
        }
        return new SelectionStatus(selected, inclComp, exclComp);
    }

    @Override
    public Iterator<Component> iterator() {
        return EMPTY_ITERATOR;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Component: id='").append(id).append("', include='").append(include).append("'").toString();
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (include ? 1231 : 1237);
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Component other = (Component) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (include != other.include) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(final Component o) {
        return 0;
    }

    protected static Component addIfAbsent(final Component parent, final Component component) {
        if (parent != null) {
            if (!parent.addIfAbsent(component)) {
                return null;
            }
        }
        return component;
    }

    protected abstract boolean matches(final FileInfo file);

    protected abstract String getPatternEquivalent(final PatternMatcher sourceMatcher);

    protected final String getInheritedPattern(final PatternMatcher sourceMatcher) {
        final String pe = getPatternEquivalent(sourceMatcher);
        String pattern = pe != null ? pe : "";
        if (parent != null) {
            pattern = new StringBuilder().append(parent.getInheritedPattern(sourceMatcher)).append(pattern).toString();
        }
        return pattern;
    }

    /**
     * Iterator for an empty collection.
     */
    private static final Iterator<Component> EMPTY_ITERATOR = new Iterator<Component>() {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Component next() {
            throw new NoSuchElementException("empty iterator");
        }

        @Override
        public void remove() {
            throw new IllegalStateException("empty iterator");
        }
    };
}
