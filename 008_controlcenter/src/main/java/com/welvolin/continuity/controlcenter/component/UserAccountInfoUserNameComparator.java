package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.core.domain.UserAccountInfo;

import java.util.Comparator;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Implements a Comparator class for use in the SortableTableModel.  It is used to perform
 * a sort on the UserName column for an <code>UserAccountInfo</code> object.
 */
public class UserAccountInfoUserNameComparator implements Comparator {

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object o1, Object o2) {

        // The same reference, including both null, is equal. Both must be UserAccountInfo or the
        // cast throws. CompareToBuilder orders a null username before a non-null one.
        if (o1 == o2)
            return 0;

        UserAccountInfo lhs = (UserAccountInfo) o1;
        UserAccountInfo rhs = (UserAccountInfo) o2;

        return new CompareToBuilder().append(lhs.getUsername(), rhs.getUsername()).toComparison();

    }

}
