package com.syvetra.pandaav;

/**
 * Value holder for the lists items
 */

public class ListItemHolder {
    /**
     * Holds one row's exclusion name and type; owner is the adapter that created it.
     */
    final ExclusionsListAdapter owner;
    String packageName;
    int exclusionType;

    public ListItemHolder(ExclusionsListAdapter owner) {
        this.owner = owner;
    }
}
