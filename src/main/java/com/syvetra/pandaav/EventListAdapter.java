/*
 * Turns a list of log events into list rows for display. getView either inflates a new row and
 * caches its five child views in an EventViewHolder under a keyed tag, or reuses a recycled row's
 * holder. It then dispatches on the event type to one of three bind methods. Each bind method
 * fills the header, description, date and icons, tags the row with an EventItemData and sets its
 * background. updateEvents hands a replacement list to EventListRefresher, which swaps it into the
 * events field on the UI thread.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.ScanEvent;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.SystemUtils;

import java.util.List;

public class EventListAdapter extends ArrayAdapter<Event> {

    private static final String TAG = "EventListAdapter";
    /**
     * Package-visible so EventListRefresher can replace it; getCount and getView read this field,
     * not the list held by ArrayAdapter, so assigning a new list here changes what the rows show.
     */
    List<Event> events;
    private Context context;
    private int layoutId;
    private PackageManager packageManager;



    public EventListAdapter(Context context, int textViewResourceId, List<Event> items) {
        super(context, textViewResourceId, items);

        layoutId = textViewResourceId;
        events = items;
        this.context = context;
        packageManager = this.context.getPackageManager();
    }


    /**
     * Called only for newly inflated rows, so a recycled row keeps the fonts applied when it was
     * first created.
     */
    private void applyStyle(Context context, View v)
    {
        FontUtils.applyFontRecursively(context, v);
    }


    /**
     * Returns the number of items in the list
     */
    @Override
    public int getCount()
    {
        // Follows the events field, so the count matches whatever list EventListRefresher last
        // swapped in.
        return events.size();
    }




    /**
     * Returns the view for this item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        EventViewHolder holder = null;
        // No row to recycle: inflate the layout and look up its child views once, caching them so
        // later binds of this row skip findViewById.
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = vi.inflate(layoutId,null);
            holder = new EventViewHolder();

            holder.typeImage = (ImageView) convertView.findViewById(R.id.IEventTypePicture);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.IItemEventPicture);
            holder.dateText = (TextView) convertView.findViewById(R.id.TVThreatDate);
            holder.headerText = (TextView) convertView.findViewById(R.id.TVThreatHeader);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.TVThreatDescription);

            // Kept under its own tag key because the bind methods store an EventItemData on the
            // same row under TAG_EVENTLIST_DATA.
            convertView.setTag(R.id.TAG_EVENTLIST_HOLDER, holder);

            applyStyle(context,convertView);


        } else {
            // A recycled row got its holder when it was first inflated in the branch above.
            holder = (EventViewHolder) convertView.getTag(R.id.TAG_EVENTLIST_HOLDER);
            if (holder == null) {
                Log.i(TAG,"Holder NULL");
            }
        }

        // A null entry skips all binding, and the row is returned with whatever it last showed.
        Event event = events.get(position);


        // Event types: 1 scan, 2 threat, 3 update, 4 info
        if (event != null)
        {
            if (event.getType() == Event.EVENT_TYPE_SCAN_PERFORMED) {
                // The cast requires every event reporting the scan type to be a ScanEvent
                // instance.
                ScanEvent scan_event = (ScanEvent) event;
                bindScanEvent(convertView, holder, scan_event);
            }else if ((event.getType() == Event.EVENT_TYPE_UPDATE_PERFORMED) || (event.getType() == Event.EVENT_TYPE_WELCOME)) {
                // Update and welcome events share one generic binder that only needs the base
                // Event.
                bindHistoryEvent(convertView, holder, event);
            } else if (event.getType() == Event.EVENT_TYPE_THREAT_DETECTED) {
                // As with scans, every event reporting the threat type must be a ThreatEvent for
                // this cast.
                ThreatEvent threat_event = (ThreatEvent) event;
                bindThreatEvent(convertView, holder, threat_event);
            }
        }

        return convertView;


    }

    /**
     * Binds update and welcome events: the header is the event's own description, the date is
     * formatted through SystemUtils, and the type icon and description text depend on which of the
     * two types it is.
     */
    private void bindHistoryEvent(View convertView, EventViewHolder holder, Event event) {

        Log.i(TAG,"DisplayEvent");

            if (holder.headerText != null) {
                String text = event.getDescription(this.context);
                holder.headerText.setText(text);
            }

            if (holder.descriptionText != null) {

                // Starts empty so a welcome row overwrites any description a recycled scan or
                // threat row left behind; only updates get the result string.
                String text = "";
                if (event.getType() == Event.EVENT_TYPE_UPDATE_PERFORMED)
                {
                    text = context.getString(R.string.event_update_performed_result);
                }

                holder.descriptionText.setText(text);

            }

            if (holder.dateText != null) {
                holder.dateText.setText(SystemUtils.formatDatetime(this.context, event.getDatetime()));
            }



            // Only the update and welcome types are handled here, matching the two types getView
            // routes to this method.
            if (holder.typeImage != null) {
                if (event.getType() == Event.EVENT_TYPE_UPDATE_PERFORMED) {
                    holder.typeImage.setImageResource(R.drawable.history_event_update);
                } else if (event.getType() == Event.EVENT_TYPE_WELCOME) {
                    holder.typeImage.setImageResource(R.drawable.history_event_info);
                }
            }

            if (holder.itemImage != null) {
             // Hidden because these events have no item; a recycled scan or threat row may have
             // made this image visible.
             holder.itemImage.setVisibility(View.GONE);
            }

            // Only type and id are set; state, title, description and warning stay at their
            // defaults of 0 and null.
            EventItemData data = new EventItemData(this);
            data.eventType = event.getType();
            data.eventId = event.getEventId();

            convertView.setTag(R.id.TAG_EVENTLIST_DATA, data);
            // Set explicitly because a recycled row may still carry the warning background of a
            // pending threat.
            convertView.setBackgroundResource(R.color.home_history_list_bg_normal);

    }

    /**
     * Binds scan events; the header, the description text and the item image all depend on the
     * scan type.
     */
    private void bindScanEvent(View convertView, EventViewHolder holder, ScanEvent scan_event) {

        // Scan types: 1 device, 2 storage, 3 package
        if (holder.headerText != null)
        {

            // Package scans keep this description; storage and device scans replace it with fixed
            // names just below.
            String text = scan_event.getDescription(context);

            if (scan_event.getScanType() == ScanEvent.SCAN_TYPE_STORAGE) {
                text = context.getString(R.string.storage_scan_performed_name);
            } else if (scan_event.getScanType() == ScanEvent.SCAN_TYPE_DEVICE) {
                text = context.getString(R.string.device_scan_performed_name);
            }


            holder.headerText.setText(text);
        }

        if (holder.descriptionText != null)
        {

            String text;

            // A package scan names the scanned app and shows its icon; every other scan type
            // reports counts and hides the item image.
            if (scan_event.getScanType() == ScanEvent.SCAN_TYPE_APP) {
                text = String.format(context.getString(R.string.event_package_scanned_result),scan_event.getAppName());

                if (holder.itemImage != null) {
                    holder.itemImage.setVisibility(View.VISIBLE);

                    Drawable drawable = DrawableProvider.getPackageIcon(scan_event.getSampleName(), context);
                    holder.itemImage.setImageDrawable(drawable);

                }
            } else {
                // The format string takes two arguments in this order: the number of scanned
                // files, then the number of threats.
                text = String.format(context.getString(R.string.event_scan_performed_result),
                        scan_event.getScanFiles(), scan_event.getThreats());

                if (holder.itemImage != null)
                {
                    // Hidden so a recycled package-scan or threat row does not keep showing an
                    // icon that belongs to another item.
                    holder.itemImage.setVisibility(View.GONE);
                }
            }

            holder.descriptionText.setText(text);
        }

        if (holder.dateText != null)
        {
            holder.dateText.setText(SystemUtils.formatDatetime(this.context,scan_event.getDatetime()));
        }

        if (holder.typeImage != null) {



            // Scan and threat rows share this type icon; only the item image tells them apart.
            holder.typeImage.setImageResource(R.drawable.history_event_av);


        }
        // As for history events, only type and id are filled for scans.
        EventItemData data = new EventItemData(this);
        data.eventType = scan_event.getType();
        data.eventId = scan_event.getEventId();

        convertView.setTag(R.id.TAG_EVENTLIST_DATA, data);
        convertView.setBackgroundResource(R.color.home_history_list_bg_normal);

    }

    /**
     * Binds threat events: header from the app or sample name, description from detection name and
     * status, an item icon chosen by sample type, and a warning background while the threat is
     * pending.
     */
    private void bindThreatEvent(View convertView, EventViewHolder holder, ThreatEvent threat_event) {

        if (holder.headerText != null)
        {
            String app_name;

            app_name = threat_event.getAppName();

            // Falls back to the sample name whenever the event carries no app name.
            if (app_name == null)
            {
                app_name = threat_event.getSampleName();
            }
            // The header is the name, a space, then the threat trailer string.
            String text = app_name + " " + context.getString(R.string.eventlist_header_trailer_threat);
            holder.headerText.setText(text);
        }

        if (holder.descriptionText != null)
        {
            String text;

            String name = threat_event.getDetectionName();
            String status = threat_event.getStatusText(context);

            // The format string takes the detection name first and the status text second.
            text = String.format(context.getString(R.string.eventlist_description_trailer_threat),name, status);

            holder.descriptionText.setText(text);
        }

        if (holder.dateText != null)
        {
            holder.dateText.setText(SystemUtils.formatDatetime(this.context,threat_event.getDatetime()));
        }

        if (holder.typeImage != null) {
            holder.typeImage.setImageResource(R.drawable.history_event_av);
        }


        if (holder.itemImage != null)
        {
            // Always made visible, since a recycled history or non-package scan row may have
            // hidden it.
            holder.itemImage.setVisibility(View.VISIBLE);

            Drawable drawable = null;

            // Sample type 1 is an installed package, anything else a file
            if (threat_event.getSampleType() == ThreatEvent.SAMPLE_TYPE_PACKAGE) {
                drawable = DrawableProvider.getPackageIcon(threat_event.getSampleName(),context);

            } else {
                drawable = DrawableProvider.getFileIcon(threat_event.getSampleName(),context);
            }

            holder.itemImage.setImageDrawable(drawable);
        }
        // Threat rows fill every field: state holds the sample type, title the sample name,
        // description the detection name and warning the pending status.
        EventItemData data = new EventItemData(this);

        data.eventId = threat_event.getEventId();
        data.eventType = threat_event.getType();
        data.state = threat_event.getSampleType();
        data.title = threat_event.getSampleName();
        data.description = threat_event.getDetectionName();
        data.warning = threat_event.getPending();

        convertView.setTag(R.id.TAG_EVENTLIST_DATA,data);

        // Set background color
        if (threat_event.getPending() == ThreatEvent.THREAT_STATUS_PENDING)
        {
            // Only a pending threat gets the warning color; every other status resets to normal so
            // a recycled row loses a stale warning.
            convertView.setBackgroundResource(R.color.home_history_list_bg_warning);
        } else {
            convertView.setBackgroundResource(R.color.home_history_list_bg_normal);
        }

    }

    /**
     * Does nothing when activity is null; otherwise the new list replaces the old one rather than
     * being merged, and the swap and redraw happen later on the UI thread.
     */
    public void updateEvents(Activity activity, List<Event> new_events) {

        // Views may only be touched from the UI thread.
        if (activity != null)
            activity.runOnUiThread(new EventListRefresher(this,new_events));
    }
}
