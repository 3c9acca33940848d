package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;

import java.util.List;

/**
 * This class is the implementation of the Adapter Pattern for the Action Center list.
 * The rows of this list are the threats to be treated.
 */

public class ActionCenterListAdapter extends ArrayAdapter<Event> {

    /**
     * Log tag for this adapter.
     */
    private static final String TAG = "ActionCenterListAdapter";

    /**
     * getCount and getView read this field rather than the superclass list, so the row count
     * always follows the list held here.
     */
    List<Event> threats; // The threats list

    private Context context;
    private int layoutResId; //the layout of the row
    private PackageManager packageManager;

    // The listener which will react to user actions over the threat row
    ThreatActionListener listener;

    /**
     * Constructor
     */
    public ActionCenterListAdapter(Context context, ThreatActionListener l, int layoutResourceId, List<Event> objects) {
        super(context, layoutResourceId, objects);
        this.layoutResId = layoutResourceId;
        this.threats = objects;
        this.context = context;
        this.listener = l;

        // Fetched once; the adapter keeps the context it was given for its whole lifetime.
        packageManager = this.context.getPackageManager();
    }


    /**
     * This is a helper function to apply the style to the dynamically loaded fragments.
     */
    private void applyStyle(Context c, View rootView){
        // Set the correct font type recursively
        FontUtils.applyFontRecursively(c, rootView);
    }


    @Override
    /**
     * Returns the count of the items to be shown.
     */
    public int getCount() {
        // A null list would throw here, so the owner must pass a non-null list.
        return threats.size();
    }

    @Override
    /**
     * Called for each row to be rendered.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is never reused, so each row's
        // click listeners always carry its current position.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Obtain the view according to a predefined layout
        View item = inflater.inflate(layoutResId, null);

        //Map the row view objects
        ViewHolder holder = new ViewHolder(this);

        holder.icon = (ImageView)item.findViewById(R.id.IViewThreatIcon);
        holder.subtitle = (TextView) item.findViewById(R.id.TVThreatHeader);
        holder.details = (TextView) item.findViewById(R.id.TVThreatDescription);
        holder.excludeView = item.findViewById(R.id.exclude_Layout);
        holder.actionView = item.findViewById(R.id.uninstall_Layout);

        // Apply the font style to the row
        applyStyle(context, item);

        // The threat to be displayed in this row
        Event eventItem = threats.get(position);
        // A null entry still returns an inflated but unbound row, so the list never receives a
        // null view.
        if (eventItem == null) {
            return item;
        }

        // Only type 2 (threat) events are bound; rows for other event types keep the bare layout.
        switch(eventItem.getType()) {
            case Event.EVENT_TYPE_THREAT_DETECTED:
                bindThreatView(item, holder, (ThreatEvent)eventItem, position);
                break;
            default:
        }

        return item;
    }

    /**
     * This method produces the final composition of the threat view in the list.
     */
    private void bindThreatView(View item, ViewHolder holder, ThreatEvent threat, int position) {
        // The subtitle, details and icon views may be absent from the layout, so each is filled
        // only if found.
        if (holder.subtitle!=null) {
            String packageName = threat.getAppName();

            // With no app name, the sample name is shown instead, e.g. "<sample name> <trailer
            // text>".
            if(packageName == null)
                packageName = threat.getSampleName(); //in this case this field can be the app filepath.

            String header = packageName + " " +
                    context.getString(R.string.eventlist_header_trailer_threat);

            holder.subtitle.setText(header);

        }

        if (holder.details != null) {
            String detectionName = threat.getDetectionName();
            if (detectionName != null) {
                // The detection name is the only format argument; without a name the details view
                // keeps its layout text.
                String description = String.format(context.getString(R.string.action_center_threat_type), detectionName);
                holder.details.setText(description);
            }

        }

        // Sample type 1 looks the icon up by package name; every other type looks it up by file
        // path.
        if (holder.icon != null) {
            Drawable icon = null;
            // sample type 1: installed application
            if (threat.getSampleType() == ThreatEvent.SAMPLE_TYPE_PACKAGE)
                icon = DrawableProvider.getPackageIcon(threat.getSampleName(), context);
            else
                icon = DrawableProvider.getFileIcon(threat.getSampleName(), context);

            holder.icon.setImageDrawable(icon);
        }

        // The "Exclude" option
        holder.excludeView.setOnClickListener(new ExcludeClickListener(this, position, item));

        // The "Uninstall" or "Delete" option
        if (threat.getSampleType() == ThreatEvent.SAMPLE_TYPE_PACKAGE)
            ((Button) holder.actionView).setText(R.string.uninstall_button);
        else if (threat.getSampleType() == ThreatEvent.SAMPLE_TYPE_FILE ||
                threat.getSampleType() == ThreatEvent.SAMPLE_TYPE_ARCHIVE)
            ((Button) holder.actionView).setText(R.string.delete_button);

        // Sample types other than 1, 2 or 3 keep the layout's button text. Position and row are
        // passed so the host can act on this row and animate it.
        holder.actionView.setOnClickListener(new UninstallActionListener(this, position, item));
    }

    /**
     * Updates the threat list
     */
    public void refreshThreats(Activity activity, List<Event> list) {
        // Posted to the UI thread so the adapter data is swapped there, even when called from a
        // worker thread.
        activity.runOnUiThread(new AdapterListUpdater(this, list));
    }
}
