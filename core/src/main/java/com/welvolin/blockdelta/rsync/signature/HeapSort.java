/*
 * Sorts a Sortable into ascending compareTo order by heapsort, touching elements only through
 * compareTo and swap. Every heap position is added to translate, so a subrange sorts as a heap
 * rooted at translate.
 */
package com.welvolin.blockdelta.rsync.signature;

/**
 * 
 * heap sorter implementation for rsync signatures
 * 
 */
public class HeapSort implements Sorter {

    @Override
    public void sort(Sortable sortable) {
        heapSort(0, sortable, sortable.size());
    }

    @Override
    public void sort(Sortable sortable, int from, int to) {
        // to is exclusive, so the range holds to - from elements.
        heapSort(from, sortable, to - from);
    }

    public void heapSort(int translate, Sortable sortable, int count) {
        heapify(translate, sortable, count);

        int end = count - 1;
        while (end > 0) {
            // Moves the current maximum from the root to the end of the unsorted part, then
            // restores the heap over positions 0 to end.
            sortable.swap(translate + end, translate + 0);
            end = end - 1;

            siftDown(translate, sortable, 0, end);
        }
    }

    void heapify(int translate, Sortable sortable, int count) {
        // Last parent in a count-element heap; for count 10 that is 4.
        int start = (count - 1) / 2;

        while (start >= 0) {
            siftDown(translate, sortable, start, count - 1);
            start = start - 1;
        }
    }

    /**
     * end is inclusive: the children at 2 root + 1 and 2 root + 2 are used only while they are at
     * most end.
     */
    void siftDown(int translate, Sortable sortable, int start, int end) {
        int root = start;

        while (root * 2 + 1 <= end) {
            int child = root * 2 + 1;
            int swap = root;

            if (sortable.compareTo(translate + swap, translate + child) < 0)
                swap = child;
            if (child + 1 <= end && sortable.compareTo(translate + swap, translate + child + 1) < 0)
                swap = child + 1;

            if (swap != root) {
                sortable.swap(translate + root, translate + swap);
                root = swap;
            } else {
                return;
            }
        }
    }
}
