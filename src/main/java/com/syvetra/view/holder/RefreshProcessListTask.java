/*
 * Loads running processes and services off the UI thread and then shows them in the fragment's
 * list. The constructor clears the fragment's cpuLoaded and memoryLoaded flags. loadData fills a
 * new list in three stages (process list, CPU times, memory), sets each flag when its stage ends,
 * and publishes progress so the text follows along. showResult hands the sorted list to the
 * existing adapter, or builds one on the first run, then swaps the progress views for the list.
 */
package com.syvetra.view.holder;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Async task to refresh the process list
 */
class RefreshProcessListTask extends
        AsyncTask<Integer, Integer, Integer> {

    /**
     * The fragment supplies the loading methods and holds the flags and sort mode that ProcessItem
     * and the adapter read.
     */
    final TaskKillerFragment fragment;

    View rootView = null;
    ArrayList<ProcessItem> processes;
    ListView listView;
    ProgressBar progressBar;
    TextView progressText;

    @Override
    protected Integer doInBackground(Integer... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgressText(values);
    }

    public RefreshProcessListTask(TaskKillerFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        listView = (ListView) rootView.findViewById(R.id.taskkiller_listview);
        progressText =
                (TextView) rootView.findViewById(R.id.progress_text);

        // Cleared here, on the UI thread that creates the task, so rows redrawn before loading
        // finishes show "--" instead of old values.
        fragment.memoryLoaded = false;
        fragment.cpuLoaded = false;

    }

    /**
     * Called before the execution
     */
    @Override
    protected void onPreExecute() {
        Logger.debug("TaskKillerFragment",
                "RefreshProcessListTask PreExecute");

        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText(R.string.loadingprocesslist);

    }

    /**
     * Executes the operation of loading the process list
     */
    protected Integer loadData(Integer... param) {
        int retVal = 0;

        try {

            Logger.debug("TaskKillerFragment", "doInBackground");

            processes = new ArrayList<ProcessItem>();

            fragment.loadProcessList(processes);

            Logger.debug("TaskKillerFragment", "Call publishProgress 1");
            publishProgress(1);

            // CPU shares need the process list filled first, because one /proc/<pid>/stat is read
            // for each loaded item.
            fragment.computeCpuUsage(processes, fragment.readCpuTimes());

            // Set only after every item has its cpuPercent, because bindView shows "--" until this
            // flag is true.
            fragment.cpuLoaded = true;

            Logger.debug("TaskKillerFragment", "Call publishProgress 2");
            publishProgress(2);

            fragment.loadMemoryInfo(processes);
            fragment.memoryLoaded = true;

            // Sorting comes last so that memory order can use memoryKb; compareTo follows the
            // fragment's current sortMode.
            Collections.sort(processes);

            Logger.debug("TaskKillerFragment", "Call publishProgress 3");
            publishProgress(3);

            Logger.debug("TaskKillerFragment",
                    "RefreshProcessListTask doInBackground");
        }
        catch (Exception ex) {
            // Any exception from the loading stages ends up here, runtime ones included, so the
            // flags after the failing stage stay false.
            retVal = 1;

            Logger.debug("TaskKillerFragment", "Error getting process data");
        }
        return retVal;
    }

    protected void updateProgressText(Integer... param) {

        Logger.debug("TaskKillerFragment", "ProgressUpdate");


        // Values 1 and 2 name the stage about to run. Value 3 and any other value leave the text
        // unchanged, since showResult hides it.
        switch (param[0]) {
            case 1:
                progressText.setText(R.string.calculatingcpu);
                break;
            case 2:
                progressText.setText(R.string.calculatingmemory);
                break;
            case 3:
            default:
                break;
        }

    }

    /**
     * Fills the list with the process data
     */
    protected void showResult(Integer result) {

        Logger.debug("TaskKillerFragment",
                "RefreshProcessListTask PostExecute");

        try {
            // Task completed
            if (result == 0) {

                if (listView != null) {

                    ProcessListAdapter adapter = (ProcessListAdapter) listView
                            .getAdapter();
                    // Later refreshes find an adapter already set. updateItems posts the swap
                    // through runOnUiThread, which runs it at once because onPostExecute is
                    // already on the UI thread.
                    if (adapter != null) {
                        // Just refresh the view
                        adapter.updateItems(fragment.getActivity(),
                                processes);
                    } else {

                        listView.setDividerHeight(2);
                        listView.setClickable(true);

                        // Set the list adapter

                        adapter = new ProcessListAdapter(
                                fragment,
                                fragment.getActivity(),
                                R.layout.fragment_taskkiller_list_child_layout,
                                processes);
                        listView.setAdapter(adapter);

                        //
                        // Sets the view style
                        //
                        fragment.applyViewStyle(fragment.getActivity()
                                        .getApplicationContext(),
                                rootView);
                    }
                }
            }

            // Runs for both results, so after a failure the list reappears with its previous rows,
            // or empty if no adapter was ever set.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Logger.debug("TaskKillerFragment", "Can't refresh the list");
        }
    }
}
