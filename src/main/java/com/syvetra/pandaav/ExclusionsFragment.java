/*
 * Lists the package and file exclusions from the engine and removes one after the user confirms in
 * a dialog. onCreateView loads both kinds into one list, packages first, and binds it to an
 * ExclusionsListAdapter. Each row's remove button starts a dialog whose request code is
 * requestCodeBase plus the row position. onActivityResult maps the code back to a position and, on
 * RESULT_OK, removes that entry, animated when the row view was recorded in pendingViews. An
 * adapter created in setupList holds this same list object, so removing from it changes what the
 * adapter shows.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ExclusionList;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExclusionsFragment extends Fragment implements ResultListenerHost {

    private static final String TAG = "ExclusionsFragment";
    /**
     * Read by ExclusionsListAdapter to look up app labels; set in onCreateView before setupList
     * creates the adapter.
     */
    PackageManager packageManager;
    private FragmentResultListener callback;
    /**
     * Request codes are this base plus the list position, as ExclusionClickListener sends them.
     */
    final int requestCodeBase = 20000;
    /**
     * Null until loadExclusions runs; afterwards never null, holding package names followed by
     * file paths, indexed by list position.
     */
    private ArrayList<String> exclusions = null;
    /**
     * The entries that came from the package exclusion list, so that an excluded package that is
     * no longer installed is still removed as a package.
     */
    ArrayList<String> packageExclusions = new ArrayList<String>();
    private View rootView = null;
    private ExclusionsListAdapter adapter = null;

    /**
     * Row views keyed by list position, filled by ExclusionClickListener before a dialog starts;
     * an entry is removed only when its animated removal runs.
     */
    HashMap<Integer, View> pendingViews = new HashMap<>();


    /**
     * Sent with the dialog so a package exclusion can be told apart from a path exclusion.
     */
    public static final int TYPE_PACKAGE = 1;
    public static final int TYPE_PATH = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_exclusions, container, false);

        packageManager = getActivity().getPackageManager();

        setupViews(rootView);
        setupList(rootView);

        applyStyle(getActivity().getApplicationContext(), rootView);

        return rootView;
    }




    /**
     * Package-visible so ExclusionsListAdapter can style each row it inflates.
     */
    void applyStyle(Context context, View v)
    {
        FontUtils.applyFontRecursively(context, v);
    }


    private void setupViews(View rootView)
    {
    }

    private void sendFinishAction(boolean success) {
        if (callback != null) {
            Bundle data = new Bundle();
            data.putBoolean(ResultKeys.genericBooleanValue, success);
            callback.onResult(FinishTarget.ACTION_CENTER_FINISH.ordinal(), data);
        }
    }


    private void setupList(View rootView) {

        final FragmentActivity activity = getActivity();

        // This must run before exclusions is read below. exclusions is empty when the engine
        // returns neither list.
        loadExclusions();

        TextView headerTextView = (TextView) rootView.findViewById(R.id.ExclusionsCenterHeaderText);

        // The header switches to the no-exclusions text when neither engine list has entries.
        if (exclusions.isEmpty()) {
            headerTextView.setText(R.string.exclusions_no_exclusions);
        } else {
            headerTextView.setText(R.string.exclusion_title_exclusions);
        }


        ListView listView = (ListView) rootView.findViewById(R.id.exclusions_list);
        listView.setVisibility(View.VISIBLE);

        // setupList runs on a freshly inflated view from onCreateView, so the list has no adapter
        // yet and one is created below.
        adapter = (ExclusionsListAdapter)listView.getAdapter();
        if (adapter == null) {

            adapter = new ExclusionsListAdapter(this,activity, R.layout.fragment_exclusions_item, exclusions);
            listView.setAdapter(adapter);

        } else {
            // An existing adapter must be given the reloaded list, otherwise items are not
            // removed/added correctly
            adapter.updateItems(getActivity(), exclusions);

        }
    }


    /**
     * Merges the engine's two lists into exclusions, for example packages [a, b] and files [/x]
     * give [a, b, /x], with packageExclusions [a, b].
     */
    public void loadExclusions() {

        ExclusionList el = EngineFactory.createExclusionList(getActivity());

        exclusions = el.getPackageExclusions();
        if (exclusions != null) {
            // Copied before the files are appended below, so it holds package names only.
            packageExclusions = new ArrayList<String>(exclusions);
        }

        ArrayList<String> files = el.getFileExclusions();

        if (files != null) {
            if (exclusions != null) {
                exclusions.addAll(files);
            } else {
                // With no package list, the file list alone becomes exclusions.
                exclusions = files;
            }
        }

        // Guarantees callers never see null, even when the engine returns neither list.
        if (exclusions == null) {
            exclusions = new ArrayList<String>();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Undoes the offset that ExclusionClickListener added; for example, request code 20003
        // gives position 3.
        final int position = requestCode - requestCodeBase;

        Log.i(TAG, "onActivityResult: Called with requestCode " +requestCode + " resultCode " + resultCode);

        // A position at or past the end of the list, for example after the list has shrunk, is
        // logged and ignored.
        if (exclusions.size() <= position) {
            Log.e(TAG, "onActivityResult: error dealing with list position " + position);
            return;
        }

        if (resultCode == Activity.RESULT_OK) {

            Log.i(TAG, "Pressed YES button");

            View item_to_remove = pendingViews.get(position);

            // Without a recorded view the entry is removed at once, with no animation.
            if (item_to_remove != null)
            {
                removeItemWithAnimation(item_to_remove, position);
                // Dropped so a later click at this position records its own view.
                pendingViews.remove(position);
            } else {

                removeItem(position);
            }

        }
        else if (resultCode == Activity.RESULT_CANCELED) {

            Log.i(TAG, "Pressed NO button");
        }



    }

    /**
     * Removes by index, so every later entry shifts down one position; the adapter is then told to
     * redraw.
     */
    void removeItem(int position) {

        Log.d(TAG, "removeItemFromList: Removing item in position: " + position);

        if ((exclusions != null) && (!exclusions.isEmpty())) {
            exclusions.remove(position);
        }

        // Once the last entry is gone, the header shows the no-exclusions text and the list is
        // hidden.
        if (exclusions.isEmpty())
        {

            TextView headerTextView = (TextView) rootView.findViewById(R.id.ExclusionsCenterHeaderText);
            headerTextView.setText(R.string.exclusions_no_exclusions);

            ListView rv = (ListView) rootView.findViewById(R.id.exclusions_list);
            // INVISIBLE hides the list but keeps its space in the layout.
            rv.setVisibility(View.INVISIBLE);


        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Plays the removal animation on the row view; the listener receives this fragment, the view
     * and the position.
     */
    protected void removeItemWithAnimation(final View v, final int position) {

        Log.d(TAG, "removeItemFromListAnim: Animation to remove item in position: " + position);

        final Animation translateAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.issue_remove);

        v.startAnimation(translateAnim);

        translateAnim.setAnimationListener(new RemoveAnimationListener(this,v,position));

    }


    @Override
    public void setResultListener(FragmentResultListener callback) {
        this.callback = callback;
    }
}
