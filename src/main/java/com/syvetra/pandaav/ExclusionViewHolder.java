package com.syvetra.pandaav;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class represents the field descriptors which will be manipulated by the adapter
 */
class ExclusionViewHolder {
    /**
     * Owner is the adapter that created this holder; the view fields stay null until they are
     * assigned.
     */
    final ExclusionsListAdapter owner;

    ImageView icon;
    TextView name;
    Button removeButton;

    ExclusionViewHolder(ExclusionsListAdapter owner) {
        this.owner = owner;
    }

}
