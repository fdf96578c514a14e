/*
 * Wraps one policy filter as a Swing tree node, either as an inline filter bound to a FilterType
 * or as a reference to a named filter bound to a FilterRefType; the ref flag chooses which.
 * Building from a FilterType walks its ignore-exclusions, nested filters and filter references
 * recursively, so one call yields the whole subtree with parent links set. Setters keep the node's
 * fields and whichever policy element is bound in step, and the visit methods copy the node's
 * state into a freshly created element and bind it. Label, icon keys, child permission and
 * equality are all worked out from name, match, select and the ref flag.
 */
package com.welvolin.continuity.agent.ui.selection.node;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.IgnoreGlobalExclusionType;
import com.welvolin.policy.MatchCaseType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.SelectType;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class FilterNode extends AbstractCompositeFilterNode implements MutableTreeNode, Comparable<FilterNode>, NodeDisplay,
        SelectionNodeInfo {
    private MutableTreeNode parent;
    private FilterRefType filterRefType;
    private FilterType filterType;
    private String name;
    private String value;
    /**
     * Starts as an empty list so getName can test its size on nodes built from a name alone.
     */
    private List<String> values = new ArrayList<String>();
    private MatchType.Enum match;
    private MatchCaseType.Enum matchCase;
    /**
     * A new node counts as an include until setIncluded or a constructor says otherwise.
     */
    private boolean included = true;
    /**
     * True when the node stands for a named filter; it decides getName, the icon type,
     * getAllowsChildren and equality.
     */
    private boolean ref;
    private SelectType.Enum select;

    public FilterNode() {
    }

    /**
     * filterType is assigned before the setters run, so each setter also writes its value back
     * into the same element.
     */
    public FilterNode(FilterType filterType) {
        this.filterType = filterType;
        setRef(false);

        setIncluded(filterType.getInclude());
        setMatch(filterType.getMatch());
        setMatchCase(filterType.getMatchCase());
        setSelect(filterType.getSelect());
        setValue(filterType.getValue());
        setValues(filterType.getValues());

        // The ignore-exclusion array is null-checked, but the filter and filter-ref arrays below
        // are iterated directly.
        if (filterType.getIgnoreGlobalExclusionArray() != null) {
            for (IgnoreGlobalExclusionType ignoreExclusion : filterType.getIgnoreGlobalExclusionArray()) {
                IgnoreExclusionNode ignore = new IgnoreExclusionNode(ignoreExclusion.getRef());
                ignore.setParent(this);
                ignoreExclusionNodes.add(ignore);
            }
        }

        // Inline filters are added before references, so children hold all nested filters first
        // and then all references, each group in document order.
        for (FilterType filter : filterType.getFilterArray()) {
            FilterNode node = new FilterNode(filter);
            node.setParent(this);
            filterNodes.add(node);
        }
        for (FilterRefType filterRef : filterType.getFilterRefArray()) {
            FilterNode node = new FilterNode(filterRef);
            node.setParent(this);
            filterNodes.add(node);
        }
    }

    /**
     * filterRefType is assigned before setIncluded, so the include flag is written back to the
     * reference too; match and select stay null.
     */
    public FilterNode(FilterRefType refType) {
        this.filterRefType = refType;
        this.name = filterRefType.getRef();
        setIncluded(filterRefType.getInclude());
        ref = true;
    }

    /**
     * A reference known only by name, with no policy element bound until visit(FilterRefType) is
     * called.
     */
    public FilterNode(String name) {
        this.name = name;
        ref = true;
    }

    /**
     * Writes this node's name and include flag into a newly created reference, then binds it,
     * which also sets ref to true.
     */
    public void visit(FilterRefType newFilterTypeRef) {
        newFilterTypeRef.setRef(getName());
        newFilterTypeRef.setInclude(isIncluded());
        setFilterRefType(newFilterTypeRef);
    }

    /**
     * Copies every field into the new element, skipping values when null, then binds it and sets
     * ref to false.
     */
    public void visit(FilterType newFilterType) {
        newFilterType.setInclude(isIncluded());
        newFilterType.setMatch(getMatch());
        newFilterType.setMatchCase(getMatchCase());
        newFilterType.setSelect(getSelect());
        newFilterType.setValue(getValue());
        if (getValues() != null) {
            newFilterType.setValues(getValues());
        }
        setFilterType(newFilterType);
    }

    /**
     * Refs give their name, or "unknown-ref" when it is null. Inline EXTENSION filters show the
     * first value, e.g. ["txt"] gives "txt" and ["txt","doc"] gives "txt .."; an empty list or any
     * other match gives value.
     */
    public String getName() {
        if (ref) {
            if (name == null) {
                return "unknown-ref";
            } else {
                return name;
            }
        } else {
            if (match == MatchType.EXTENSION) {
                if (values.size() == 1) {
                    return values.get(0);
                } else if (values.size() > 1) {
                    return values.get(0) + " ..";
                }
            }
            return value;
        }

    }

    public FilterRefType getFilterRefType() {
        return filterRefType;
    }

    /**
     * Only switches ref on; a FilterType bound earlier stays set and keeps receiving include
     * changes.
     */
    public void setFilterRefType(FilterRefType filterRefType) {
        this.filterRefType = filterRefType;
        ref = true;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
        ref = false;
    }

    public boolean isRef() {
        return ref;
    }

    public void setRef(boolean ref) {
        this.ref = ref;
    }

    public boolean isIncluded() {
        return included;
    }

    /**
     * Writes through to both bound elements when both are set.
     */
    public void setIncluded(boolean included) {
        this.included = included;
        if (filterRefType != null) {
            filterRefType.setInclude(included);
        }
        if (filterType != null) {
            filterType.setInclude(included);
        }
    }

    public MatchType.Enum getMatch() {
        return match;
    }

    public void setMatch(MatchType.Enum match) {
        this.match = match;
        if (filterType != null) {
            filterType.setMatch(match);
        }
    }

    public MatchCaseType.Enum getMatchCase() {
        return matchCase;
    }

    public void setMatchCase(MatchCaseType.Enum matchCase) {
        this.matchCase = matchCase;
        if (filterType != null) {
            filterType.setMatchCase(matchCase);
        }
    }

    public SelectType.Enum getSelect() {
        return select;
    }

    public void setSelect(SelectType.Enum select) {
        this.select = select;
        if (filterType != null) {
            filterType.setSelect(select);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        if (filterType != null) {
            filterType.setValue(value);
        }
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show in the node and
     * in filterType.
     */
    public void setValues(List<String> values) {
        this.values = values;
        if (filterType != null) {
            filterType.setValues(values);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(MutableTreeNode parent) {
        this.parent = parent;
    }

    /**
     * These structural operations all go through filterType, so they need an inline node with a
     * bound FilterType.
     */
    @Override
    protected FilterType[] getFilterArray() {
        return filterType.getFilterArray();
    }

    @Override
    protected FilterRefType[] getFilterRefArray() {
        return filterType.getFilterRefArray();
    }

    @Override
    protected void removeFilter(int index) {
        filterType.removeFilter(index);
    }

    @Override
    protected void removeFilterRef(int index) {
        filterType.removeFilterRef(index);
    }

    @Override
    protected FilterType addNewFilter() {
        return filterType.addNewFilter();
    }

    @Override
    protected FilterRefType addNewFilterRef() {
        return filterType.addNewFilterRef();
    }

    @Override
    protected IgnoreGlobalExclusionType addNewIgnoreGlobalExclusion() {
        return filterType.addNewIgnoreGlobalExclusion();
    }

    @Override
    protected void removeIgnoreGlobalExclusion(int index) {
        filterType.removeIgnoreGlobalExclusion(index);
    }

    /**
     * Relies on the parent's remove(MutableTreeNode) to take this node out of its children.
     */
    public void removeFromParent() {
        MutableTreeNode parent = (MutableTreeNode) getParent();
        if (parent != null) {
            parent.remove(this);
        }
    }

    /**
     * Adopts the edited state of another FilterNode, sharing its child list and values list.
     * Parent, ref flag, bound elements and ignore-exclusion children are kept, and since fields
     * are set directly the bound FilterType is not updated. Passing anything but a FilterNode
     * throws ClassCastException.
     */
    public void setUserObject(Object object) {
        FilterNode newNode = (FilterNode) object;
        this.filterNodes = newNode.filterNodes;
        this.name = newNode.name;
        this.value = newNode.value;
        this.values = newNode.values;
        this.match = newNode.match;
        this.matchCase = newNode.matchCase;
        this.included = newNode.included;
        this.select = newNode.select;
    }

    /**
     * FILE select overrides EXTENSION match, so an extension filter selecting files gets "file";
     * anything not matched falls back to "folder".
     */
    private String getIconType() {
        String type = "folder";
        if (ref) {
            type = "ref";
        } else {
            if (match == MatchType.EXTENSION) {
                type = "extension";
            }

            if (select == SelectType.FILE) {
                type = "file";
            }
        }
        return type;
    }

    public boolean isExcluded() {
        return !included;
    }

    /**
     * Always false for filter nodes.
     */
    public boolean hasIgnoreExclusion() {
        return false;
    }

    /**
     * For a ref this yields "policy.selection.filter.ref.node.selected"; the other three icon keys
     * follow the same pattern.
     */
    public String getSelectedIconName() {
        String type = getIconType();
        return "policy.selection.filter." + type + ".node.selected";
    }

    public String getOpenIconName() {
        String type = getIconType();
        return "policy.selection.filter." + type + ".node.open";
    }

    public String getClosedIconName() {
        String type = getIconType();
        return "policy.selection.filter." + type + ".node.closed";
    }

    public String getLeafIconName() {
        String type = getIconType();
        return "policy.selection.filter." + type + ".node.leaf";
    }

    /**
     * An included LITERAL filter named tmp reads as the include message, a space, then "tmp" in
     * double quotes; only LITERAL and EXPRESSION matches get quotes.
     */
    public String getDisplayName() {
        StringBuilder builder = new StringBuilder();
        if (included) {
            builder.append(ViewUtil.getMessage("fileselection.table.filters.include")).append(" ");
        } else {
            builder.append(ViewUtil.getMessage("fileselection.table.filters.exclude")).append(" ");
        }
        if (match == MatchType.LITERAL || match == MatchType.EXPRESSION) {
            builder.append("\"");
        }
        builder.append(getName());
        if (match == MatchType.LITERAL || match == MatchType.EXPRESSION) {
            builder.append("\"");
        }
        return builder.toString();
    }

    /**
     * Each call returns a fresh enumeration that reads the current children.
     */
    public Enumeration children() {
        return new FilterEnumeration();
    }

    /**
     * Only inline filters selecting directories may hold children.
     */
    public boolean getAllowsChildren() {
        if (isRef()) {
            return false;
        }
        return select == SelectType.DIR;

    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    /**
     * Compares the other name against this one, so sorting runs in reverse name order: "b" comes
     * before "a".
     */
    public int compareTo(FilterNode o) {
        if (o == null) {
            return 1;
        }
        return o.getName().compareTo(getName());
    }

    /**
     * Nodes are equal when name, ref flag and select match; hashCode uses the name alone, which
     * equal nodes always share.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FilterNode) {
            FilterNode other = (FilterNode) obj;
            if (!getName().equals(other.getName())) {
                return false;
            }
            if (isRef() != other.isRef()) {
                return false;
            }
            if (!(getSelect() == other.getSelect())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    public List<File> browseFrom() {
        return null;
    }

    /**
     * Takes the lock state from the parent, and is false for a node whose parent is null or is not
     * a SelectionNodeInfo.
     */
    public boolean isLocked() {
        if (parent instanceof SelectionNodeInfo) {
            return ((SelectionNodeInfo) parent).isLocked();
        } else {
            return false;
        }
    }

    /**
     * index starts at -1 so the first nextElement returns child 0; the child count is read again
     * on every check.
     */
    class FilterEnumeration implements Enumeration {
        private int index = -1;

        public boolean hasMoreElements() {
            if (index + 1 < getChildCount()) {
                return true;
            } else {
                return false;
            }
        }

        public Object nextElement() {
            index++;
            return getChildAt(index);
        }
    }
}
