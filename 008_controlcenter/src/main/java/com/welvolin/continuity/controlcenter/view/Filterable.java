package com.welvolin.continuity.controlcenter.view;

import org.apache.commons.collections.Predicate;

/**
 * Filterable
 * <p>
 * Components which support filtering should support this interface.
 * </p>
 */
public interface Filterable {
   /**
    * Apply a filter to content displayed by the implementing component.
    * 
    * @param filter
    *            the predicate content must satisfy to be displayed
    */
   public void applyFilter(Predicate filter);
}
