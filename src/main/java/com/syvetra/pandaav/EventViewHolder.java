/*
 * Caches one event row's child views so rebinding a recycled row skips findViewById.
 */
package com.syvetra.pandaav;

import android.widget.ImageView;
import android.widget.TextView;

class EventViewHolder {

    TextView headerText;
    TextView dateText;
    TextView descriptionText;
    ImageView typeImage;
    ImageView itemImage;
}
