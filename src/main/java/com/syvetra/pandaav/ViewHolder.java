/*
 * Groups the text, icon and action views of one list row, and keeps a reference to the owning
 * ActionCenterListAdapter.
 */
package com.syvetra.pandaav;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView title;
    TextView subtitle;
    TextView details;
    ImageView icon;
    View excludeView;
    View actionView;
    final ActionCenterListAdapter owner;

    ViewHolder(ActionCenterListAdapter owner){
        this.owner = owner;
    }
}
