/*
 * Adds five packages to the package manager, opens the permissions screen from the sliding menu
 * and reads its ExpandableListView back as text. Group rows read as their titles and app rows as
 * "- label". rows() builds every row through the adapter and waits for an expected count, while
 * row() and expand() work only on the child views currently on screen, so a group must be visible
 * before it can be expanded. The tests check which apps each group counts, how expansion works,
 * and how an uninstall confirmed through the ACTION_DELETE result rebuilds the groups.
 */
package com.syvetra.permissions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.host.AndroidHost;
import com.syvetra.pandaav.MainActivity;
import com.syvetra.pandaav.MainActivityTest;
import com.syvetra.pandaavbeta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** App permissions (sliding-menu row): installed apps grouped by risky permission group. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private AndroidHost host;
    private MainActivity activity;
    private ExpandableListView list;

    @Before
    public void installedApps() throws Exception {
        host = new AndroidHost();
        // Chat requests permissions from four groups. Its custom C2D_MESSAGE permission adds no
        // group, and Plain, which requests nothing, appears in none.
        install("com.example.maps", "Maps", 0, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.INTERNET");
        install("com.example.chat", "Chat", 0, "android.permission.INTERNET", "android.permission.SEND_SMS",
                "android.permission.READ_CONTACTS", "com.example.chat.permission.C2D_MESSAGE");
        install("com.example.contacts", "Contacts", 0, "android.permission.READ_CONTACTS");
        // Navigation carries FLAG_SYSTEM, and the location group below counts only Maps, giving
        // (1).
        install("com.example.navigation", "Navigation", ApplicationInfo.FLAG_SYSTEM,
                "android.permission.ACCESS_FINE_LOCATION");
        install("com.example.plain", "Plain", 0);

        activity = MainActivityTest.launch(host);
        activity.findViewById(R.id.appInfoMenuItemLayout).performClick();
        // Waits up to 10000 ms. The assignment inside the condition keeps list set for the other
        // helpers once the view exists.
        assertTrue(host.settleUntil(() -> (list = (ExpandableListView) activity.findViewById(R.id.permission_listview)) != null
                && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0, 10000));
    }

    private void install(String pkg, String label, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // An empty array becomes null, which is what PackageInfo holds for a package that requests
        // no permissions, so the screen meets that case.
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(host.app.getPackageManager()).installPackage(info);
        // Each package gets its own ColorDrawable, which lets a test match a row's icon by
        // identity with assertSame.
        shadowOf(host.app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(pkg.hashCode()));
    }

    /** The rows of the list, top to bottom: group titles, and "- label" for the apps of an expanded group. */
    private List<String> rows(final int count) throws Exception {
        // The result of the wait is not asserted. A count that never arrives shows up as a failing
        // row comparison in the caller.
        host.settleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == count, 10000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView inflates a fresh row for every adapter position,
            // including positions not on screen.
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String text(View row) {
        TextView title = (TextView) row.findViewById(R.id.perm_name);
        // Group rows carry perm_name and app rows do not, so its absence marks an app row.
        return title != null ? title.getText().toString() : "- " + ((TextView) row.findViewById(R.id.app_name)).getText();
    }

    /** The row on the screen that shows the text. */
    private View row(String text) throws Exception {
        host.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).equals(text)) {
                return list.getChildAt(i);
            }
        }
        // Only on-screen children are searched, so a row the adapter holds but the screen does not
        // show fails here.
        throw new AssertionError("no row " + text);
    }

    private void expand(String title) throws Exception {
        View group = row(title);
        list.performItemClick(group, list.getPositionForView(group), 0);
    }

    @Test
    public void groupsAppsByRiskyPermission() throws Exception {
        assertEquals(Arrays.asList("Track your location (1)", "Access your messages (1)", "Access the network (2)",
                "Access your contacts and calendar (2)", "Services that cost money (1)"), rows(5));
        assertEquals("These apps can use the Internet and see the network state.",
                ((TextView) row("Access the network (2)").findViewById(R.id.perm_description)).getText().toString());

        // Expanding the network group inserts its two apps, Chat before Maps, directly below it,
        // raising the count from 5 to 7.
        expand("Access the network (2)");
        assertEquals(Arrays.asList("Track your location (1)", "Access your messages (1)", "Access the network (2)",
                "- Chat", "- Maps", "Access your contacts and calendar (2)", "Services that cost money (1)"), rows(7));
        // The group title is a CheckedTextView, which reads as checked while its group is open.
        assertTrue(((CheckedTextView) row("Access the network (2)").findViewById(R.id.perm_name)).isChecked());
        assertSame(host.app.getPackageManager().getApplicationIcon("com.example.maps"),
                ((ImageView) row("- Maps").findViewById(R.id.app_icon)).getDrawable());
    }

    @Test
    public void uninstalledAppLeavesEveryGroupAndExpandedGroupsStay() throws Exception {
        expand("Access your contacts and calendar (2)");
        expand("Access the network (2)");
        row("- Chat").findViewById(R.id.uninstall_button).performClick();

        ShadowActivity.IntentForResult asked;
        // Drains the started requests until the ACTION_DELETE one. A null here means no uninstall
        // was requested.
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null
                && !Intent.ACTION_DELETE.equals(asked.intent.getAction())) {
            // the EULA request of the first start
        }
        assertNotNull(asked);
        assertEquals("package:com.example.chat", asked.intent.getDataString());
        // The system uninstaller removes the package and returns.
        shadowOf(host.app.getPackageManager()).deletePackage("com.example.chat");
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);

        // With Chat gone, the messages and cost groups lose their only app and disappear. Network
        // and contacts drop to (1), and both groups opened earlier stay expanded.
        assertEquals(Arrays.asList("Track your location (1)", "Access the network (1)", "- Maps",
                "Access your contacts and calendar (1)", "- Contacts"), rows(5));
    }
}
