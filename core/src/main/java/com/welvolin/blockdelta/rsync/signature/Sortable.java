package com.welvolin.blockdelta.rsync.signature;

/**
 * Items are addressed only by index, so a sorter never touches the stored values directly.
 */
public interface Sortable {
  
  /**
   * Swaps the items at the supplied offsets in the sortable list.
   * 
   * @param o1
   * @param o2
   */
  void swap(int o1, int o2);
  
  /**
   * Performs a compare on items at the supplied offsets in the sortable list.
   * 
   * @param o1
   * @param o2
   * @return See Comparator.compare.
   */
  int compareTo(int o1, int o2);

  /**
   * Returns the size of the sortable array.
   */
  int size();
  
}
