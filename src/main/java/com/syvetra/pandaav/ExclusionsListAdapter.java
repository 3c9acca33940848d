/*
 * Turns exclusion strings into rows with an icon, a display name and a remove button. Each item is
 * first looked up as an installed package through the fragment's PackageManager, which gives the
 * app label and icon. If the lookup fails, the raw string and a default icon are shown instead.
 * The remove button is then tagged with a ListItemHolder naming the item and its exclusion type,
 * and given an ExclusionClickListener for that position.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;

import java.util.List;

public class ExclusionsListAdapter extends ArrayAdapter<String> {

    private static final String TAG = "ExclusionsListAdapter";
    /**
     * The list object passed in by the constructor; when ExclusionsFragment creates the adapter
     * this is its exclusions list, so removals there show up here.
     */
    List<String> items;
    private Context context;
    private int layoutId;
    final ExclusionsFragment fragment;



    public ExclusionsListAdapter(ExclusionsFragment fragment, Context context, int textViewResourceId, List items) {
        super(context, textViewResourceId, items);

        this.fragment = fragment;
        layoutId = textViewResourceId;
        this.items = items;
        this.context = context;

    }


    /**
     * Returns the number of items in the group
     */
    @Override
    public int getCount()
    {
        // Follows items, so the count drops as soon as ExclusionsFragment removes an entry from
        // the shared list.
        return items.size();
    }

    /**
     * Returns the view for this item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ExclusionViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = vi.inflate(layoutId,null);
            // The holder and styling are set up only for newly inflated rows; recycled rows reuse
            // them.
            holder = new ExclusionViewHolder(this);

            holder.icon = (ImageView) convertView.findViewById(R.id.exclusion_icon);
            holder.name = (TextView) convertView.findViewById(R.id.exclusion_name);
            holder.removeButton = (Button) convertView.findViewById(R.id.remove_exclusion_button);



            convertView.setTag(R.id.TAG_EXCLUSIONLIST_HOLDER, holder);
            fragment.applyStyle(context,convertView);

        } else {

            holder = (ExclusionViewHolder) convertView.getTag(R.id.TAG_EXCLUSIONLIST_HOLDER);

            if (holder == null) {
                Log.i(TAG,"Holder NULL");
            }
        }


        String item = items.get(position);

        if (item != null)
        {
            ApplicationInfo app_info = null;
            Drawable drawable = null;
            // Built fresh on each bind so the button's tag describes the current item, not the one
            // a recycled row showed before.
            ListItemHolder listItemHolder = new ListItemHolder(this);

            listItemHolder.packageName = item;

            try {
                // The label and icon come from this lookup. An excluded package that is no longer
                // installed is shown by its name, and its type comes from the package list.
                app_info = this.fragment.packageManager.getApplicationInfo(item, PackageManager.GET_META_DATA);
                CharSequence name = this.fragment.packageManager.getApplicationLabel(app_info);
                // A null label falls back to the raw package name.
                if (name != null)
                {
                    holder.name.setText(name.toString());
                }
                else
                {
                    holder.name.setText(item);
                }

                drawable =  DrawableProvider.getPackageIcon(item,this.context);
                holder.icon.setImageDrawable(drawable);

                // A successful lookup proves the item is an installed package.
                listItemHolder.exclusionType = ExclusionsFragment.TYPE_PACKAGE;

            } catch (final PackageManager.NameNotFoundException e) {
                // Not an installed package
                holder.name.setText(item);
                holder.icon.setImageResource(R.drawable.default_app_icon);

                // An item from the fragment's package list that no longer resolves is still a
                // package; anything else is treated as a path.
                listItemHolder.exclusionType = fragment.packageExclusions.contains(item)
                        ? ExclusionsFragment.TYPE_PACKAGE : ExclusionsFragment.TYPE_PATH;

            }

            holder.removeButton.setTag(R.id.TAG_EXCLUSIONLIST_DATA,listItemHolder);
            // A new listener on each bind, because a recycled row's position and item change
            // between binds.
            holder.removeButton.setOnClickListener(new ExclusionClickListener(this,position,convertView));

        }

        return convertView;


    }

    public void updateItems(Activity activity, List<String> new_items) {

        Log.i(TAG, "Refresh list");

        // The list swap is posted to the UI thread through AdapterUpdateRunnable rather than
        // applied here.
        activity.runOnUiThread(new AdapterUpdateRunnable(this,new_items));
    }
}
