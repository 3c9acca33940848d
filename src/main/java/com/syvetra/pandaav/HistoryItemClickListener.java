/*
 * Reacts to taps on history rows by reading the EventItemData kept in the row's tag. For threat
 * events flagged with warning 1, it asks FragmentHistoryRecord to resolve issues.
 */
package com.syvetra.pandaav;

import android.view.View;
import android.widget.AdapterView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentHistoryRecord fragment;

    HistoryItemClickListener(FragmentHistoryRecord fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("FragmentHistoryRecord", "Event onClick listener view " + view + " position " + position);

        Object object = view.getTag(R.id.TAG_EVENTLIST_DATA);

        // Rows without that tag are ignored; any tag stored under this key is assumed to be
        // EventItemData.
        if (object != null) {
            EventItemData evt = (EventItemData) object;
            // event type 2: threat
            if (evt.eventType == 2 && evt.warning == 1) {
                fragment.resolveIssues();
            }
        }
    }
}
