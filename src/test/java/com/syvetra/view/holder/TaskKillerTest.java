/*
 * Fills the process table with two installed apps, a system process and two services, and gives
 * each pid a private-dirty memory figure in ShadowProcessHost. It then opens the process manager
 * from the sliding menu and checks its ListView. labels() waits until the list shows an expected
 * number of rows, and row() looks a label up among those on-screen rows. The menu test drives the
 * action bar's ActionMenuView. The kill test follows the confirmation through
 * DialogFragmentActivity and back. sortRules calls ProcessItem.compareTo directly, and each item
 * follows the sortMode of the fragment it was built with.
 */
package com.syvetra.view.holder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetra.host.AndroidHost;
import com.syvetra.host.ShadowProcessHost;
import com.syvetra.pandaav.DialogFragmentActivity;
import com.syvetra.pandaav.MainActivity;
import com.syvetra.pandaav.MainActivityTest;
import com.syvetra.pandaavbeta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Process manager (sliding-menu row). The host's process table holds pids that don't exist on this
 * machine, so their /proc/<pid>/stat can't be read and every CPU share is 0.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {

    private AndroidHost host;
    private ActivityManager activityManager;
    private MainActivity activity;
    private ListView list;

    @Before
    public void runningApps() {
        host = new AndroidHost();
        // The uids tie the processes and services below to these packages. The idle service's uid
        // 10052 belongs to no installed package.
        install("com.example.notes", "Notes", 10050);
        install("com.example.music", "Music", 10051);
        activityManager = (ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Arrays.asList(
                process("com.example.notes", 990001, 10050), process("system", 990003, 1000)));
        shadowOf(activityManager).setServices(Arrays.asList(
                service("com.example.music:remote", 990002, 10051), service("com.example.idle", 0, 10052)));
        ShadowProcessHost.clearMemory();   // the host's memory table outlives each test
        // The figures are in kB: 2048 for Notes, 512 for the music service and 9000 for system,
        // which gives the memory order system, Notes, music.
        ShadowProcessHost.setPrivateDirtyKb(990001, 2048);
        ShadowProcessHost.setPrivateDirtyKb(990002, 512);
        ShadowProcessHost.setPrivateDirtyKb(990003, 9000);
    }

    private void install(String pkg, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(host.app.getPackageManager()).installPackage(info);
        // Each package's icon is a distinct ColorDrawable, so a row's icon can be matched by
        // identity.
        shadowOf(host.app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(uid));
    }

    private static RunningAppProcessInfo process(String name, int pid, int uid) {
        RunningAppProcessInfo p = new RunningAppProcessInfo(name, pid, new String[] {name});
        p.uid = uid;
        return p;
    }

    private static RunningServiceInfo service(String process, int pid, int uid) {
        RunningServiceInfo s = new RunningServiceInfo();
        s.process = process;
        s.pid = pid;
        s.uid = uid;
        // The component's package is the process name up to any ":" suffix, so
        // "com.example.music:remote" gives "com.example.music".
        s.service = new ComponentName(process.split(":")[0], "Player");
        return s;
    }

    private void openProcessManager() throws Exception {
        activity = MainActivityTest.launch(host);
        activity.findViewById(R.id.processesMenuItemLayout).performClick();
        // Waits up to 10000 ms for the list to appear with rows. The assignment in the condition
        // keeps list set for the helpers.
        assertTrue(host.settleUntil(() -> (list = (ListView) activity.findViewById(R.id.taskkiller_listview)) != null
                && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0, 10000));
    }

    /** The labels of the rows shown, top to bottom, once the list has settled on the expected count. */
    private List<String> labels(final int count) throws Exception {
        // The wait's result is ignored. A wrong count shows up in the caller's list comparison.
        host.settleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == count, 10000);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(text(list.getChildAt(i), R.id.app_name));
        }
        return labels;
    }

    private View row(String label) throws Exception {
        // Looks the label up among the rows currently shown and returns the child view at that
        // position.
        return list.getChildAt(labels(list.getChildCount()).indexOf(label));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The action bar's menu, where the user picks refresh, hide/show system and the sort orders. */
    private Menu menu() {
        ActionMenuView bar = find(activity.getWindow().getDecorView());
        assertNotNull(bar);
        return bar.getMenu();
    }

    private static ActionMenuView find(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        // The loop condition rechecks instanceof, so a leaf ends the search without a cast. The
        // first ActionMenuView found depth first is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsProcessesAndServices() throws Exception {
        openProcessManager();

        // Own process and the service without a process are left out.
        assertEquals(3, list.getAdapter().getCount());
        // 2048 kB shows as 2.05 MB. The CPU share is 0.00% because no stat file can be read for
        // these pids.
        assertEquals("Memory: 2.05 MB, CPU: 0.00%", text(row("Notes"), R.id.cpu_time));
        View music = row("com.example.music:remote");
        assertEquals("Service - memory: 0.51 MB, CPU: 0.00%", text(music, R.id.cpu_time));
        // The process of a ":remote" service shows (and kills) its package.
        assertSame(host.app.getPackageManager().getApplicationIcon("com.example.music"),
                ((ImageView) music.findViewById(R.id.app_icon)).getDrawable());
        View system = row("system");
        // "system" has no installed package here. Its row shows default_app_icon and hides the
        // kill button.
        assertEquals(R.drawable.default_app_icon,
                shadowOf(((ImageView) system.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, system.findViewById(R.id.kill_button).getVisibility());
        assertEquals(View.VISIBLE, row("Notes").findViewById(R.id.kill_button).getVisibility());
    }

    @Test
    public void menuRefreshesHidesSystemAndSorts() throws Exception {
        openProcessManager();
        // The first order is Notes, the music service, then system.
        assertEquals(Arrays.asList("Notes", "com.example.music:remote", "system"), labels(3));

        menu().performIdentifierAction(R.id.menu_sort_by_mem, 0);
        // The memory order is largest first: 9000, 2048, then 512 kB.
        assertEquals(Arrays.asList("system", "Notes", "com.example.music:remote"), labels(3));

        menu().performIdentifierAction(R.id.menu_hide_system, 0);
        assertEquals(Arrays.asList("Notes", "com.example.music:remote"), labels(2));
        // After hiding, the item's title offers the opposite action.
        assertEquals("Show system processes", menu().findItem(R.id.menu_hide_system).getTitle().toString());

        // The shadow's list is changed in place, and the new 4096 kB process appears after the
        // refresh, sorted above Notes at 2048 kB.
        activityManager.getRunningAppProcesses().add(process("com.example.notes:sync", 990004, 10050));
        ShadowProcessHost.setPrivateDirtyKb(990004, 4096);
        menu().performIdentifierAction(R.id.menu_refresh, 0);
        assertEquals(Arrays.asList("com.example.notes:sync", "Notes", "com.example.music:remote"), labels(3));

        // A new start remembers both choices.
        activity.finish();
        openProcessManager();
        // The reopened screen keeps the memory sort and the hidden system row. Showing system
        // again brings the row count to 4.
        assertEquals(Arrays.asList("com.example.notes:sync", "Notes", "com.example.music:remote"), labels(3));
        assertEquals("Show system processes", menu().findItem(R.id.menu_hide_system).getTitle().toString());
        menu().performIdentifierAction(R.id.menu_hide_system, 0);
        assertEquals(4, labels(4).size());
    }

    @Test
    public void killAsksThenRemovesTheProcess() throws Exception {
        openProcessManager();
        row("Notes").findViewById(R.id.kill_button).performClick();

        ShadowActivity.IntentForResult asked;
        // Skips started requests until one whose dialogType is ConfirmProcessKilling.
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null
                && !"ConfirmProcessKilling".equals(asked.intent.getStringExtra("dialogType"))) {
            // the EULA request of the first start
        }
        assertNotNull(asked);
        // The Notes row asks to kill by its package name.
        assertEquals("com.example.notes", asked.intent.getStringExtra("processName"));
        // The dialog runs as its own activity built from the requested intent. Its result is
        // passed back by hand with receiveResult.
        Activity dialog = Robolectric.buildActivity(DialogFragmentActivity.class, asked.intent).setup().get();
        host.settle();
        View ok = ((android.support.v4.app.DialogFragment) ((DialogFragmentActivity) dialog)
                .getSupportFragmentManager().findFragmentByTag("killingProcessDialogFragment"))
                .getView().findViewById(R.id.button_ok);
        // Pressing OK must finish the dialog activity. Its result code and intent are then
        // forwarded to the main activity.
        ok.performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(activity).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

        // Notes is gone, and the other two rows keep their order.
        assertEquals(Arrays.asList("com.example.music:remote", "system"), labels(2));
    }

    @Test
    public void sortRules() {
        TaskKillerFragment fragment = new TaskKillerFragment();
        ProcessItem a = item(fragment, "Alpha", 10, 300);
        ProcessItem b = item(fragment, "beta", 30, 100);
        ProcessItem c = item(fragment, "Gamma", 20, 200);
        // All three items share one fragment, so setting its sortMode changes how every compareTo
        // call orders them.
        List<ProcessItem> items = new ArrayList<ProcessItem>(Arrays.asList(b, c, a));

        fragment.sortMode = ProcessItem.SORT_BY_NAME;
        Collections.sort(items);
        assertEquals(Arrays.asList(a, c, b), items);    // String order: capitals first
        fragment.sortMode = ProcessItem.SORT_BY_CPU;
        Collections.sort(items);
        // CPU order is largest first: 30, 20, 10.
        assertEquals(Arrays.asList(b, c, a), items);
        fragment.sortMode = ProcessItem.SORT_BY_MEMORY;
        Collections.sort(items);
        assertEquals(Arrays.asList(a, c, b), items);
        // Under the memory sort, equal memory compares as 0 even though the labels and CPU times
        // differ.
        assertEquals(0, a.compareTo(item(fragment, "Other", 0, 300)));
    }

    private static ProcessItem item(TaskKillerFragment fragment, String label, long cpuTime, long memoryKb) {
        ProcessItem item = new ProcessItem(fragment);
        item.appLabel = label;
        // packageName is set to the label as well, so the name order holds whichever of the two
        // fields compareTo reads.
        item.packageName = label;
        item.cpuTime = cpuTime;
        item.memoryKb = memoryKb;
        return item;
    }
}
