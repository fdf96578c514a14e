/*
 * Sorts a Sortable into ascending compareTo order with recursive quicksort on a middle pivot;
 * internally left and right are both inclusive.
 */
package com.welvolin.blockdelta.rsync.signature;

/**
 * Recursive quicksort. A limit (maximum depth of 2 * ln(n)) should be set to stop overly long runs.
 * 
 */
public class QuickSort implements Sorter {

    @Override
    public void sort(Sortable sortable) {
        quicksort(sortable, 0, sortable.size() - 1, 0);
    }

    @Override
    public void sort(Sortable sortable, int from, int to) {
        // to is exclusive, hence to - 1.
        quicksort(sortable, from, to - 1, 0);
    }

    private void quicksort(Sortable sortable, int left, int right, int depth) {
        if (left < right) {
            int pivotIndex = left + (right - left) / 2;
            int pivotNewIndex = partition(sortable, left, right, pivotIndex);
            // Gathers elements equal to the pivot right after it, so neither recursive call
            // revisits them; for 2,1,2,3,2 the pivot lands at 1, the run 2,2,2 fills positions 1
            // to 3, and only 0 and 4 recurse.
            int equalEnd = pivotNewIndex + 1;
            for (int i = equalEnd; i <= right; i++) {
                if (sortable.compareTo(i, pivotNewIndex) == 0) {
                    sortable.swap(i, equalEnd);
                    equalEnd++;
                }
            }
            quicksort(sortable, left, pivotNewIndex - 1, depth + 1);
            quicksort(sortable, equalEnd, right, depth + 1);
        }
    }

    private static int partition(Sortable sortable, int left, int right, int pivotIndex) {
        // Parks the pivot at right; only strictly smaller elements move left of storeIndex.
        sortable.swap(pivotIndex, right);
        int storeIndex = left;
        for (int i = left; i < right; i++) {
            if (sortable.compareTo(i, right) < 0) {
                sortable.swap(i, storeIndex);
                storeIndex++;
            }
        }
        sortable.swap(storeIndex, right);
        return storeIndex;
    }
}
