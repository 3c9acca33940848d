/*
 * Handles a tap on an exclusion row's remove button. It opens the remove-from-whitelist dialog
 * activity with the package name and exclusion type read from the button's tag. It also records
 * the row view under its position so ExclusionsFragment.onActivityResult can animate that row
 * away. The request code is the position plus the fragment's base, which onActivityResult
 * subtracts again.
 */
package com.syvetra.pandaav;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.syvetra.pandaavbeta.R;

class ExclusionClickListener implements View.OnClickListener {

    private final int position;
    private final View itemView;
    final ExclusionsListAdapter adapter;

    ExclusionClickListener(ExclusionsListAdapter adapter,int position,View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {

        // v is the remove button, which getView tagged with the ListItemHolder for this row's
        // item.
        ListItemHolder exclusion = (ListItemHolder)v.getTag(R.id.TAG_EXCLUSIONLIST_DATA);

        Log.i("ExclusionsListAdapter","clicked on child in adapter exclusion " + exclusion.packageName);

        Intent intent = new Intent(adapter.fragment.getActivity(),DialogFragmentActivity.class);
        intent.putExtra(DialogFragmentActivity.EXTRA_DIALOG_TYPE, DialogFragmentActivity.REMOVE_FROM_WHITELIST_DIALOG_TYPE);
        intent.putExtra(DialogFragmentActivity.EXTRA_PACKAGE_NAME, exclusion.packageName);
        intent.putExtra(DialogFragmentActivity.EXTRA_EXCLUSION_TYPE, exclusion.exclusionType);

        // Recorded before the dialog starts so the result handler can find the view for this
        // position.
        adapter.fragment.pendingViews.put(position,itemView);

        // Request codes are offset by the fragment's base
        adapter.fragment.startActivityForResult(intent, position + adapter.fragment.requestCodeBase);
    }
}
