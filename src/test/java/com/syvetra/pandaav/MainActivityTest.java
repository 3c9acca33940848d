/*
 * Starts MainActivity the way the launcher does and checks the home screen, the EULA gate, the
 * first-launch welcome and tutorial, the sliding menu's rows, and Back and Up. Each test gets a
 * new AndroidHost, and launch or launchAgain start activities through the package manager's launch
 * intent, settling the host after each setup. The static helpers text, up, title, launch and
 * launchAgain are also used by ActionCenterTest. The EULA is answered by building the requested
 * DialogFragmentActivity, pressing a button and passing its result back to the activity that
 * asked.
 */
package com.syvetra.pandaav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ExclusionType;
import com.syvetra.host.AndroidHost;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Issue 6: the start through the launcher, the EULA gate, first launch, the sliding menu, Back and Up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AndroidHost host;

    /**
     * A new host before each test, so stored settings and events from one test do not reach the
     * next.
     */
    @Before
    public void newProcess() {
        host = new AndroidHost();
    }

    /** Starts MainActivity through the manifest's launcher intent, as StartApp does. */
    public static MainActivity launch(AndroidHost host) {
        // The intent comes from the manifest's launcher entry, so the test fails if that entry is
        // missing.
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Settling after setup runs the work the start queued, so the screen is complete when it
        // is returned.
        host.settle();
        return activity;
    }

    /** A later start: the first one ran the first-launch setup (its menu tutorial runs on its own menu). */
    static MainActivity launchAgain(AndroidHost host) {
        // The first launch is discarded; the second starts with the first-launch setup already
        // done.
        launch(host);
        return launch(host);
    }

    /**
     * toString makes styled text compare as a plain string; the view must be a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches the whole window, so views outside the content view can be found too.
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean menuShowing(Activity a) {
        // The menu counts as open when its Home row is shown.
        return a.findViewById(R.id.HomeMenuItemLayout).isShown();
    }

    static void up(MainActivity a) {
        // Selecting the android.R.id.home menu item is how Up is pressed.
        shadowOf(a).clickMenuItem(android.R.id.home);
    }

    static String title(MainActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    private static int welcomeRows(MainActivity a) {
        // Counts history rows whose event type is 4; a screen with no history adapter counts 0.
        EventListAdapter history = (EventListAdapter) ((ListView) a.findViewById(R.id.ListViewActivity)).getAdapter();
        int count = 0;
        for (int i = 0; history != null && i < history.getCount(); i++) {
            count += history.events.get(i).getType() == 4 ? 1 : 0;
        }
        return count;
    }

    private static void back(Activity a) {
        // A full key press needs both the down and the up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Shows the EULA dialog the activity asked for, presses a button and hands the answer back. */
    private void answerEula(MainActivity main, int button) {
        // The activity asks for the EULA with startActivityForResult, and the dialog type is
        // passed as an extra.
        IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("EulaConfirmDialog", asked.intent.getStringExtra("dialogType"));
        DialogFragmentActivity dialog = Robolectric.buildActivity(DialogFragmentActivity.class, asked.intent).setup().get();
        View eula = dialog.getSupportFragmentManager().findFragmentByTag("EulaConfirmDialog").getView();
        // The dialog must show the raw eula resource unchanged.
        assertEquals(SystemUtils.streamToString(host.app.getResources().openRawResource(R.raw.eula)), text(eula, R.id.messageText));
        eula.findViewById(button).performClick();
        // Either button finishes the dialog, and its result is then handed back to the main
        // activity.
        assertTrue(dialog.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void startShowsHomeScreenAndMenuWithExclusionCount() {
        // One file and one package exclusion together give a count of "2".
        EngineFactory.createExclusionList(host.app).addExclusion(ExclusionType.EXCLUSION_TYPE_FILE, "/sdcard/a.apk");
        EngineFactory.createExclusionList(host.app).addExclusion(ExclusionType.EXCLUSION_TYPE_PACKAGE, "org.example.app");
        MainActivity a = launch(host);

        assertTrue(a.findViewById(R.id.infopanel_status_layout).isShown());
        assertTrue(a.findViewById(R.id.infopanel_scan_layout).isShown());
        // The scan panel is INVISIBLE rather than GONE on the home screen.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.scan_fragment_layout).getVisibility());
        assertTrue(a.findViewById(R.id.ListViewActivity).isShown());
        assertEquals(a.getString(R.string.bar_title_home), title(a));
        assertFalse(menuShowing(a));
        assertEquals("2", text(a, R.id.exclusionsNumberText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.homeMenuItemSelected).getVisibility());
    }

    @Test
    public void destroyedActivityNoLongerCountsExclusions() {
        // The controller is kept so the activity can be destroyed later.
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class,
                host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName())).setup();
        host.settle();
        old.destroy();
        EngineFactory.createExclusionList(host.app).addExclusion(ExclusionType.EXCLUSION_TYPE_FILE, "/sdcard/a.apk");
        // The update is broadcast after destroy; the old activity's count keeps the empty text it
        // had with no exclusions.
        LocalBroadcastManager.getInstance(host.app).sendBroadcastSync(new Intent("com.syvetra.pandaav.eventlog.DATABASE_UPDATED"));
        assertEquals("", text(old.get(), R.id.exclusionsNumberText));
    }

    @Test
    public void eulaDeclineClosesAppAndAcceptIsRemembered() {
        // Declining the EULA finishes the activity.
        MainActivity first = launch(host);
        answerEula(first, R.id.eulaButtonDecline);
        assertTrue(first.isFinishing());

        MainActivity second = launch(host);
        answerEula(second, R.id.eulaButtonAccept);
        assertFalse(second.isFinishing());

        // A third launch asks for nothing, so the acceptance was remembered.
        assertNull(shadowOf(launch(host)).getNextStartedActivityForResult());
    }

    @Test
    public void firstLaunchShowsWelcomeAndRunsMenuTutorialOnce() throws Exception {
        final MainActivity first = launch(host);
        assertEquals(1, welcomeRows(first));

        // A second start is no first launch: no second welcome event, no tutorial.
        final MainActivity second = launch(host);
        // The second activity reads the same history, which still holds a single welcome row.
        assertTrue(host.settleUntil(() -> welcomeRows(second) == 1, 5000));
        // The tutorial opens the first activity's menu and closes it again, while the second
        // activity's menu stays shut the whole time.
        assertTrue(host.settleUntil(() -> menuShowing(first), 8000));
        assertFalse(menuShowing(second));
        assertTrue(host.settleUntil(() -> !menuShowing(first), 4000));
        assertFalse(menuShowing(second));
    }

    @Test
    public void eachMenuRowOpensItsScreen() {
        MainActivity a = launchAgain(host);
        // Columns: the menu row, its highlight view, the expected title, and the fragment name
        // without "Fragment"; Home has no fragment, so its name is empty.
        Object[][] rows = { // row, its highlight, title, screen
                {R.id.licenseMenuItemLayout, R.id.licenseMenuItemSelected, R.string.bar_title_license, "License"},
                {R.id.settingsMyAccountItemLayout, R.id.myAccountMenuItemSelected, R.string.bar_title_my_account, "MyAccount"},
                {R.id.appInfoMenuItemLayout, R.id.appInfoMenuItemSelected, R.string.bar_title_application_info, "PermissionList"},
                {R.id.processesMenuItemLayout, R.id.processesMenuItemSelected, R.string.bar_title_process_manager, "TaskKiller"},
                {R.id.exclusionsMenuItemLayout, R.id.exclusionsMenuItemSelected, R.string.bar_title_exclusions, "Exclusions"},
                {R.id.aboutMenuItemLayout, R.id.aboutMenuItemSelected, R.string.bar_title_about, "About"},
                {R.id.HomeMenuItemLayout, R.id.homeMenuItemSelected, R.string.bar_title_home, ""},
        };
        for (Object[] row : rows) {
            // Each row is reached from an open menu, and clicking it must close the menu.
            up(a);
            assertTrue(menuShowing(a));
            a.findViewById((Integer) row[0]).performClick();
            host.settle();
            assertFalse(menuShowing(a));
            assertEquals(a.getString((Integer) row[2]), title(a));
            assertEquals(View.VISIBLE, a.findViewById((Integer) row[1]).getVisibility());
            Fragment screen = a.getSupportFragmentManager().findFragmentById(R.id.mainfragmentLayout);
            // A null fragment stands for Home and maps to "".
            assertEquals(row[3], screen == null ? "" : screen.getClass().getSimpleName().replace("Fragment", ""));
            assertTrue(screen == null || screen.getView().isShown());
        }

        up(a);
        // Settings starts SettingsActivity instead of swapping a fragment.
        a.findViewById(R.id.settingsMenuItemLayout).performClick();
        assertFalse(menuShowing(a));
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndUp() {
        MainActivity a = launchAgain(host);
        up(a);
        a.findViewById(R.id.exclusionsMenuItemLayout).performClick();
        host.settle();

        // Up on a screen toggles the menu; Back closes it, goes home and highlights Home.
        up(a);
        assertTrue(menuShowing(a));
        back(a);
        host.settle();
        assertFalse(menuShowing(a));
        // Going home leaves no fragment in the main container.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.mainfragmentLayout));
        assertEquals(a.getString(R.string.bar_title_home), title(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.homeMenuItemSelected).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.exclusionsMenuItemSelected).getVisibility());
        assertFalse(a.isFinishing());

        // Back on the home screen with no scan running leaves the app.
        back(a);
        // Only this second Back finishes the activity.
        assertTrue(a.isFinishing());
    }
}
