package com.syvetra.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.Logger;

import java.util.List;

/**
 * Adapter for the process list
 */
public class ProcessListAdapter extends ArrayAdapter<ProcessItem> {

    private static final String TAG = "EventListAdapter";

    final TaskKillerFragment fragment;

    /**
     * getCount and getView read this field. Replacing it through UpdateListRunnable does not
     * change the list held by ArrayAdapter.
     */
    List<ProcessItem> items;

    private int layoutResId;
    private Context context;

    /**
     * Constructor
     *
     * @param context  Application context
     * @param layoutId Id del layout de la celda del array
     * @param items    Lista de elementos
     */
    public ProcessListAdapter(TaskKillerFragment fragment,
            Context context, int layoutId, List items) {
        super(context, layoutId, items);
        this.fragment = fragment;
        layoutResId = layoutId;
        this.items = items;
        this.context = context;
    }

    /**
     * Applies the panda style to the view
     *
     * @param context Context
     * @param view    Root view
     */
    private void applyViewStyle(Context context, View view) {
        FontUtils.applyFontRecursively(context, view);
    }

    /**
     * Returns the number of elements
     *
     * @return The number of elements
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Creates each of the elements that make up the array. Plot one by one by
     * calling this method.
     * <p/>
     * When an item is to be plotted if a View of the Layout is available use
     * that. If not, make one. The View to use is usually supplied by Android
     * based on what was done previously to save memory
     *
     * @param position    Position of the element
     * @param convertView Level previously generated, if available
     * @param parent      Parent layout cell
     * @return Plot cell
     */
    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {

        LayoutInflater inflater;
        ListItemHolder holder;

        View v = convertView;

        //
        // Reuse the recycled view if there is one,
        // so it won't have to inflate again.
        //

        // If it is the first time
        if (v == null) {
            // The layout is inflated only when there is no recycled view. Recycled views reuse the
            // holder stored in their tag.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layoutResId, null);

            holder = new ListItemHolder(this);
            holder.icon = (ImageView) v.findViewById(R.id.app_icon);
            holder.title = (TextView) v.findViewById(R.id.app_name);
            holder.subtitle = (TextView) v.findViewById(R.id.cpu_time);
            // bindView sets the kill button's tag and visibility.
            holder.killButton =  v.findViewById(R.id.kill_button);

            // Stores the holder to boost performance
            v.setTag(holder);

            //
            // Sets the view style
            //
            applyViewStyle(context, v);
        } else {
            holder = (ListItemHolder) v.getTag();
            if (holder == null) {

                Logger.debug(TAG, "Holder NULL");
            }
        }

        ProcessItem item = items.get(position);
        if (item != null) {
            bindView(v, holder, item);

        }

        return v;
    }

    /**
     * Fills the element with the data
     *
     * @param convertView View to set
     * @param holder      View holder
     * @param data        Data to set in the View
     */
    private void bindView(final View convertView,
            final ListItemHolder holder,
            final ProcessItem data) {

        holder.title.setText(data.appLabel);

        String memUsage;

        if (fragment.memoryLoaded)
        {
            // Converts kB to MB by dividing by 1000: 2048 becomes "2.05". The default locale
            // decides the decimal separator.
            memUsage = String.format("%1$.2f", ((float)data.memoryKb)/1000);
        }
        else {
            memUsage = "--";
        }

        String cpuUsage;

        if (fragment.cpuLoaded)
        {
            cpuUsage = String.format("%1$.2f", data.cpuPercent);
        }
        else {
            cpuUsage = "--";
        }

        if (data.isService) {
            // The format string takes the memory text first and the CPU text second.
            holder.subtitle.setText(String.format(fragment.getActivity().getString(R.string.serviceinfo), memUsage, cpuUsage));
        }
        else {
            holder.subtitle.setText(String.format(fragment.getActivity().getString(R.string.processinfo), memUsage, cpuUsage));
        }

        try {
            Drawable icon;
            // Falls back to the default icon when the name is not an installed package name.
            icon = fragment.packageManager
                    .getApplicationIcon(data.packageName);
            holder.icon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {

            holder.icon.setImageResource(R.drawable.default_app_icon);
        }

        // Kill button
        holder.killButton.setTag(data.packageName);
        if (data.isSystem) {
            holder.killButton.setVisibility(View.GONE);
        }
        else {
            holder.killButton.setVisibility(View.VISIBLE);
            holder.killButton.setOnClickListener(new KillButtonListener(this));
        }

    }

    /**
     * Updates the items with a new list
     * @param context Activity context
     * @param newItems New list of items
     */
    public void updateItems(Activity context, List<ProcessItem> newItems) {
        // A null activity, when the fragment is detached, skips the update.
        if (context != null) {
            context.runOnUiThread(new UpdateListRunnable(
                    this, newItems));
        }
    }

    /**
     * Sorts the items
     * @param context Activity context
     */
    public void sortItems(Activity context) {
        // Sorting and redrawing run on the UI thread.
        context.runOnUiThread(new SortListRunnable(
                this));
    }



}
