package com.syvetra.pandaav;

/**
 * Value holder for the lists items
 */

public class ListItemHolder {
    /**
     * Holds one row's label and count; owner is the adapter that created it.
     */
    final ExclusionsListAdapter owner;
    String label;
    int count;

    public ListItemHolder(ExclusionsListAdapter owner) {
        this.owner = owner;
    }
}
