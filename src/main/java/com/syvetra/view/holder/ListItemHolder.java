/*
 * Groups a list row's kill button, title, subtitle and icon views with the ProcessListAdapter it
 * belongs to. Only the adapter is set on construction, and the view fields start as null.
 */
package com.syvetra.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @hide
 * @brief Used in ProcessListAdapter
 */
class ListItemHolder {
    View killButton;
    TextView title;
    TextView subtitle;
    ImageView icon;
    final ProcessListAdapter adapter;

    ListItemHolder(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }
}
