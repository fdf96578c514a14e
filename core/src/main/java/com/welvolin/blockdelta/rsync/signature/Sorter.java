package com.welvolin.blockdelta.rsync.signature;

/**
 * Sorts a Sortable in place using only its swap and compareTo.
 */
public interface Sorter {
  
  /**
   * Sorts the whole sortable list.
   * 
   * @param sortable
   */
  void sort(Sortable sortable);
  
  /**
   * Sorts a range of the sortable list.
   * 
   * @param sortable
   * @param from
   * @param to
   */
  void sort(Sortable sortable, int from, int to);
  
}
