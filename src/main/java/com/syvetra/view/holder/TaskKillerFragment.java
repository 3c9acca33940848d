/*
 * Shows the device's running app processes and services in a list and lets the user kill
 * non-system ones after a confirmation screen. Each refresh creates a RefreshProcessListTask,
 * whose background work calls loadProcessList, then readCpuTimes and computeCpuUsage, then
 * loadMemoryInfo, all filling the same list of ProcessItem objects. sortMode, cpuLoaded,
 * memoryLoaded and packageManager are shared state that ProcessItem, the adapter and the task
 * read. Killing takes two steps: confirmKill records the name and opens the dialog activity, and
 * onActivityResult kills and refreshes only when that request returns RESULT_OK. The sort mode and
 * the hide-system choice are kept in preferences.
 */
package com.syvetra.view.holder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug.MemoryInfo;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.syvetra.pandaav.DialogFragmentActivity;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.Logger;
import com.syvetra.utils.PackageUtils;
import com.syvetra.utils.Preferences;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Fragment that lists the running processes and services and lets the user kill them
 */
public class TaskKillerFragment extends SherlockFragment {

    private final static String TAG = "TaskKillerFragment";

    private final static String ORDER_MODE_KEY = "com.syvetra.apps.processmanager.ordermode";
    private final static String HIDE_SYSTEM_KEY = "com.syvetra.apps.processmanager.hidesystem";

    /**
     * Reloaded from preferences by loadProcessList and onCreateOptionsMenu, and flipped by the
     * hide-system menu item. When true, items whose uid is below FIRST_APPLICATION_UID are left
     * out.
     */
    private boolean hideSystemProcs = false;

    /**
     * Read by ProcessItem.compareBySortMode. The value 0 matches no SORT_ constant and falls
     * through to name order, and onCreateView replaces it from preferences anyway.
     */
    int sortMode = 0;

    PackageManager packageManager;
    /**
     * Both flags are written from the task's background thread and read by bindView on the UI
     * thread. While a flag is false, the adapter shows "--" for that column.
     */
    boolean memoryLoaded = false;
    boolean cpuLoaded = false;

    /**
     * Package name awaiting confirmation. Only one is held, so a second confirmKill before the
     * dialog returns replaces the first.
     */
    private String pendingKillName= "";
    private final int killRequestCode;

    /**
     * Default class constructor
     */
    public TaskKillerFragment() {
        // Compared with requestCode in onActivityResult to recognise the answer from the
        // confirmation dialog.
        killRequestCode = 30000;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        View rootView = inflater.inflate(R.layout.fragment_taskkiller, container, false);

        // Needed before onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);

        // Kept for the adapter, which loads each row's icon through it.
        packageManager = getActivity().getPackageManager();

        Preferences prefs = new Preferences(getActivity());
        sortMode = prefs.getInt(ORDER_MODE_KEY,
                ProcessItem.SORT_BY_NAME);



        // The first load starts as soon as the view exists. The task finds its list and progress
        // views inside this rootView.
        RefreshProcessListTask task = new RefreshProcessListTask(this,
                rootView);
        task.execute(0);

        return rootView;
    }

    /**
     * Applies the panda style to the view
     * @param context Context
     * @param view Root view
     */
    void applyViewStyle(Context context, View view) {
        FontUtils.applyFontRecursively(context, view);
    }


    /**
     * Loads the process and services list
     * @param procInfoList The list to load
     */
    public void loadProcessList(ArrayList<ProcessItem> procInfoList) {

        long call_system_time =0;
        long process_list_time =0;
        long getApplicationName_time = 0;

        long start = System.currentTimeMillis();


        Logger.debug(TAG, "getTaskData procs " + procInfoList.size());

        ActivityManager actvityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);

        Preferences prefs = new Preferences(getActivity());
        // Re-read on every load, so a toggle saved from the menu applies to this run.
        hideSystemProcs = prefs.getBoolean(HIDE_SYSTEM_KEY, false);

        // Clearing first means a reused list keeps no items from an earlier load.
        procInfoList.clear();


        start = System.currentTimeMillis();


        // --- PROCESS LIST ---
        List<RunningAppProcessInfo> procList;


        // Process and service entries share one set, deduplicated by ProcessItem.equals on package
        // name plus pid. For example, a service running in process com.example.app:remote with pid
        // 1234 gives the same key as that process's entry, so add keeps the process entry with
        // isService false.
        HashSet<ProcessItem> procHash = new HashSet();


        procList = actvityManager
                .getRunningAppProcesses();

        call_system_time = System.currentTimeMillis()-start;
        Logger.debug(TAG, "Time call system process list " + (call_system_time)
                + " ms");


        start = System.currentTimeMillis();
        // getRunningAppProcesses returns null when no processes are running; in that case only
        // services are listed.
        if (procList != null) {



            for (RunningAppProcessInfo procInfo:procList) {

                if (hideSystemProcs && isSystemProcess(procInfo.processName,
                        procInfo.uid)) {
                    continue;
                }
                // Entries for this app are dropped even when system processes are shown.
                if (isOwnApp(procInfo.processName)) {
                    continue;
                }
                ProcessItem procItem = new ProcessItem(this);
                // The part before the first colon is kept, so com.example.app:remote becomes
                // com.example.app, the package name that killBackgroundProcesses and the icon
                // lookup expect. A name without a colon is kept whole.
                procItem.packageName =  procInfo.processName.split(":")[0];
                procItem.pid = procInfo.pid;
                procItem.uid = procInfo.uid;

                long labelStart = System.currentTimeMillis();
                procItem.appLabel = PackageUtils
                        .getApplicationLabel(
                                                                packageManager,
                                                                procInfo.processName);
                getApplicationName_time += System.currentTimeMillis()-labelStart;

                // Computed whatever the hide setting, because the adapter hides the kill button
                // for system items.
                procItem.isSystem = isSystemProcess(procInfo.processName,
                        procInfo.uid);
                procItem.isService = false;

                Logger.debug(TAG,
                        "**************************************");
                Logger.debug(TAG,
                        "process " + procInfo.processName);
                Logger.debug(TAG,
                        "label " + procItem.appLabel);
                Logger.debug(TAG,
                        "pid " + procInfo.pid);
                Logger.debug(TAG, "uid " + procInfo.uid);
                Logger.debug(TAG,
                        "importance " + procInfo.importance);

                procHash.add(procItem);


            }
            Logger.debug(TAG,"Time Total getApplicationName " + getApplicationName_time + " ms");

            Logger.debug(TAG, "getTaskData procs size " + procHash.size());
        } else {
            Logger.debug(TAG, "no running processes");
        }
        process_list_time = System.currentTimeMillis()-start;

        Logger.debug(TAG, "Time process list "
                + (process_list_time) + " ms");


        // --- SERVICES LIST ---
        List<RunningServiceInfo> servList;


        start = System.currentTimeMillis();

        // Asks for at most 50 running services; any beyond that are not listed.
        servList = actvityManager
                .getRunningServices(50);

        Logger.debug(TAG, "Time call system services list " + (System.currentTimeMillis() - start)
                + " ms");

        start = System.currentTimeMillis();
        if (servList != null) {
            getApplicationName_time=0;
            for (RunningServiceInfo servInfo:servList) {

                // A pid of 0 means the service has no running process, so there is nothing to kill
                // or measure.
                if (servInfo.pid != 0) {

                    if (hideSystemProcs && isSystemProcess(servInfo.process,
                            servInfo.uid)) {
                        continue;
                    }

                    if (isOwnApp(servInfo.process)) {
                        continue;
                    }

                    ProcessItem procItem = new ProcessItem(this);
                    // Same package-name rule as for processes, so a duplicate of a process entry
                    // collapses in procHash.
                    procItem.packageName = servInfo.process.split(":")[0];
                    procItem.pid = servInfo.pid;
                    procItem.uid = servInfo.uid;



                    long labelStart = System.currentTimeMillis();
                    procItem.appLabel = PackageUtils
                            .getApplicationLabel(packageManager,
                                    servInfo.process);

                    getApplicationName_time += System.currentTimeMillis()-labelStart;

                    procItem.isSystem = isSystemProcess(servInfo.process,
                            servInfo.uid);
                    procItem.isService = true;

                    Logger.debug(TAG,
                            "**************************************");
                    Logger.debug(TAG,
                            "service  " + servInfo.process);
                    Logger.debug(TAG,
                            "label " + procItem.appLabel);
                    Logger.debug(TAG,
                            "pid " + servInfo.pid);
                    Logger.debug(TAG, "uid " + servInfo.uid);
                    Logger.debug(TAG, "flags " + servInfo.flags);
                    procHash.add(procItem);

                }
            }
            Logger.debug(TAG,"Time Total getApplicationName " + getApplicationName_time + " ms");
        } else {
            Logger.debug(TAG, "no running services");
        }
        Logger.debug(TAG, "Time services list "
                + (System.currentTimeMillis() - start) + " ms");


        start = System.currentTimeMillis();
        // HashSet iteration order is unspecified, which is why loadData sorts the list afterwards.
        procInfoList.addAll(procHash);
    }


    /**
     * Determines if the process is a system process
     * @param processName Name of the process
     * @param uid Process uid
     * @return true if the process is a system process
     */
    private boolean isSystemProcess(String processName, int uid) {

        // Only the uid decides. For example, uid 1000 returns true, while uid 10050 returns false
        // even for a name starting with com.android.
        boolean retVal = false;
        // System apps have uid lower than 10000
        if (uid < Process.FIRST_APPLICATION_UID) {
            Logger.debug(TAG, "System process with uid < 10000 " + processName );
            retVal = true;
        }
        // Android or Google proprietary: only logged, the uid decides
        if (processName.startsWith("com.android") ||
                processName.startsWith("android") ||
                processName.equals("system")) {
            Logger.debug(TAG, "System process by name " + processName );
        }

        return retVal;
    }

    /**
     * Filters all apps from this own app
     * @param processName Name of the process
     * @return true if the process is our own app
     */
    private boolean isOwnApp(String processName) {

        boolean retVal = false;

        // A prefix match, so every process whose name starts with com.syvetra counts as this app.
        if (processName.startsWith("com.syvetra")) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Kills the specified process
     * @param processName Process name
     */
    private void killProcess(String processName) {
        Logger.debug(TAG, "Kill process " + processName);

        ActivityManager actvityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // The system kills only the package's background processes, so an app in the foreground
        // keeps running.
        actvityManager.killBackgroundProcesses(processName);
    }

    public CpuTimes readCpuTimes() {

        // Stays null when the line has too few fields or the file cannot be read.
        CpuTimes retVal = null;

        try {
            // The first line of /proc/stat holds the counters summed over all CPUs, in the form
            // "cpu user nice system idle ...".
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            // Splitting on runs of whitespace absorbs the double space after "cpu", so index 0 is
            // that label.
            String[] toks = load.split("\\s+");

            if (toks.length > 5) {
                /*
                * 1 - user 2 - nice 3 - system 4 - idle
                */
                retVal = new CpuTimes(this,
                                        Long.parseLong(toks[1]),
                                        Long.parseLong(toks[2]),
                                        Long.parseLong(toks[3]),
                                        Long.parseLong(toks[4]));
            }

            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        return retVal;
    }

    public ProcessCpuTimes readProcessCpuTimes(int pid) {

        ProcessCpuTimes retVal = null;
        RandomAccessFile reader = null;

        try {
            // Reads one process's stat line. The file disappears when the process exits; the read
            // then throws and takes the zero-time path below.
            reader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            String load = reader.readLine();

            String[] toks = load.split("\\s+");

            // Indexes are zero-based, so 13 and 14 are the 14th and 15th fields, utime and stime,
            // both in clock ticks.
            if (toks.length > 15) {
                /*
                * 13 - user 14 - system
                */
                retVal =new ProcessCpuTimes(this, Long.parseLong(toks[13]), Long.parseLong(toks[14]));
            }

            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // A process that cannot be read still gets an entry with zero times, which keeps
            // procCpuList aligned index for index with procInfoList.
            retVal =new ProcessCpuTimes(this, 0,0);
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return retVal;
    }

    public boolean loadMemoryInfo(ArrayList<ProcessItem> procInfoList) {

        ActivityManager actvityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // The pids are copied in list order because getProcessMemoryInfo returns one MemoryInfo
        // per pid in the same order.
        int pids [] = new int[procInfoList.size()];
        for (int i = 0; i<procInfoList.size(); i++) {
            pids[i] = procInfoList.get(i).pid;
        }

        MemoryInfo [] memInfo = actvityManager.getProcessMemoryInfo(pids);


        for (int i = 0; i<procInfoList.size(); i++) {
            if (memInfo[i] != null) {
                // getTotalPrivateDirty reports kilobytes, matching memoryKb; the adapter divides
                // by 1000 for display.
                procInfoList.get(i).memoryKb = memInfo[i].getTotalPrivateDirty();
            }
            else {
                procInfoList.get(i).memoryKb = 0;
            }
        }

        return false;

    }

    public boolean computeCpuUsage(ArrayList<ProcessItem> procInfoList, CpuTimes cpuTimes) {

        boolean retVal = false;

        ArrayList<ProcessCpuTimes> procCpuList = new ArrayList<ProcessCpuTimes>();
        for (ProcessItem procInfo: procInfoList) {
            // One entry per item, in list order, so index i of procCpuList belongs to item i.
            procCpuList.add(readProcessCpuTimes(procInfo.pid));
        }

        Logger.debug(TAG, "procInfo size " + procInfoList.size());

        if (procInfoList.size() != procCpuList.size()) {
            retVal = false;
        }
        else {

            for (int i=0;i<procCpuList.size();i++) {
                ProcessCpuTimes procCpuTimes = procCpuList.get(i);

                long procCpuTime = (procCpuTimes.systemTime+procCpuTimes.userTime);

                procInfoList.get(i).cpuTime = procCpuTime;
                // Both counters are cumulative, so this is the process's ticks since it started
                // against busy ticks since boot. For example, 50 process ticks against 10000 busy
                // ticks gives 0.5.
                procInfoList.get(i).cpuPercent = (((float)procCpuTime)/cpuTimes.busyTime)*100.0;

            }

            retVal = true;
        }


        return retVal;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_taskkiller_menu, menu);

        MenuItem hideMenu = menu.findItem(R.id.menu_hide_system);

        // The menu title names the action the next tap performs: when system processes are hidden,
        // it offers to show them.
        if (hideMenu != null) {
            Preferences prefs = new Preferences(getActivity());
            hideSystemProcs = prefs.getBoolean(HIDE_SYSTEM_KEY, false);

            if (hideSystemProcs) {
                hideMenu.setTitle(R.string.show_system_procs);
            } else {
                hideMenu.setTitle(R.string.hide_system_procs);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        int id = item.getItemId();
        switch (id) {
            case R.id.menu_refresh:
                // A full reload rather than a re-sort, so new processes appear and processes that
                // exited drop out.
                RefreshProcessListTask task = new RefreshProcessListTask(this,
                        getView());
                task.execute(0);
                break;
            // Toggles the setting, saves it, then reloads, because hiding is applied while the
            // list is built, not by the adapter.
            case R.id.menu_hide_system:
                // Change title
                if (hideSystemProcs) {
                    item.setTitle(R.string.hide_system_procs);
                    hideSystemProcs = false;
                } else {
                    item.setTitle(R.string.show_system_procs);
                    hideSystemProcs = true;
                }

                Preferences prefs = new Preferences(getActivity());
                prefs.putBoolean(HIDE_SYSTEM_KEY,
                        hideSystemProcs);

                RefreshProcessListTask task2 = new RefreshProcessListTask(this,
                        getView());
                task2.execute(0);

                break;

            case R.id.menu_sort_by_name:
            case R.id.menu_sort_by_cpu:
            case R.id.menu_sort_by_mem:

                int newMode;

                // The three sort items share one path; any id other than name or CPU means memory.
                if (id == R.id.menu_sort_by_name) {
                    newMode = ProcessItem.SORT_BY_NAME;
                }
                else if (id == R.id.menu_sort_by_cpu) {
                    newMode = ProcessItem.SORT_BY_CPU;
                }
                else {
                    newMode = ProcessItem.SORT_BY_MEMORY;
                }

                // Changes mode
                Preferences prefs2 = new Preferences(getActivity());
                prefs2.putInt(ORDER_MODE_KEY, newMode);

                // Only a re-sort of the loaded items is needed, because sorting reads sortMode at
                // compare time and no data changes.
                sortMode = newMode;

                sortListView(getView());
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;

        }

        return retVal;
    }

    private void sortListView(View view) {

        ListView listView = (ListView) view
                .findViewById(R.id.taskkiller_listview);

        // No adapter exists until the first load succeeds. Before that, the new mode simply waits
        // for the next load's sort.
        if (listView != null) {
            ProcessListAdapter adapter = (ProcessListAdapter) listView
                    .getAdapter();
            if (adapter != null) {
                adapter.sortItems(getActivity());
            }
        }

    }

    /**
     * Creates the dialog to confirm the process killing
     * @param processName Process to kill
     */
    final void confirmKill(String processName) {


        Intent dialogIntent;

        // Calls the dialog activity
        dialogIntent = new Intent(this.getActivity(),
                DialogFragmentActivity.class);

        dialogIntent.putExtra(DialogFragmentActivity.EXTRA_DIALOG_TYPE, DialogFragmentActivity.CONFIRM_PROCESS_KILLING_DIALOG_TYPE);
        dialogIntent.putExtra(DialogFragmentActivity.EXTRA_PROCESS_NAME, processName);

        // Kept here because onActivityResult takes the name to kill from this field, not from the
        // returned intent.
        pendingKillName = processName;

        // Calling the fragment's own startActivityForResult delivers the result to this fragment's
        // onActivityResult.
        startActivityForResult(dialogIntent, killRequestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code for the process killing confirmation dialog
        if (requestCode == killRequestCode && resultCode == Activity.RESULT_OK) {



            // An empty name means no kill is pending, so an OK result then only logs an error.
            if (pendingKillName.length()>0) {
                Logger.debug(TAG, "onActivityResult: Killing process " + pendingKillName);
                killProcess(pendingKillName);

                // Reloads the list so the killed process drops out if the system stopped it.
                RefreshProcessListTask task = new RefreshProcessListTask(this,
                        getView());
                task.execute(0);

                // Cleared so that a later OK result cannot kill the same package again without a
                // new confirmation.
                pendingKillName = "";
            }
            else {
                Logger.error(TAG, "onActivityResult: Confirmation of killing process but no process name!!");
            }
        }

    }
}
