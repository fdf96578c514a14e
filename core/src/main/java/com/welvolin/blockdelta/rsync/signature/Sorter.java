package com.welvolin.blockdelta.rsync.signature;

/**
 * Sorts a Sortable in place using only its swap and compareTo.
 */
public interface Sorter {
  
  /**
   * Sorts the whole sortable list.
   * 
   * @param arr
   */
  void sort(Sortable arr);
  
  /**
   * Sorts a range of the sortable list.
   * 
   * @param arr
   * @param offset
   * @param length
   */
  void sort(Sortable arr, int offset, int length);
  
}
