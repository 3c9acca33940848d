/*
 * Drives ExampleUrlfService through UrlfClient, which sends a Messenger request and idles the main
 * looper until the reply is in. Each test gets a fresh UrlfHost. newProcess empties the static
 * exclusion set and creates the service again, so exclusions seen after it must come from what the
 * service stored. The tests check three things: initialization is refused either way, no browser
 * observer is registered, and the exclusion list works without initialization.
 */
package com.mivelor.urlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.provider.Browser;

import com.mivelor.urlf.example.ExampleUrlfService;
import com.mivelor.urlf.example.UrlfClient;
import com.syvetra.host.UrlfHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The URL filter service through its subclass ExampleUrlfService, as a client in the app's process uses it. The
 * classifier's licence is checked by the vendor's cloud, which refuses it here: the service stays uninitialized.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlfServiceTest {

    /**
     * Used both as the argument of every classifier request and as an exclusion entry.
     */
    private static final String URL = "http://malware.test/a.apk";

    private UrlfHost host;

    @Before
    public void setUp() {
        host = new UrlfHost();
    }

    @Test
    public void initializeWithOrWithoutKeysLeavesServiceUninitialized() throws Exception {
        UrlfClient client = newProcess();
        // First attempt has no licence key or OEM token set at all.
        client.request(UrlfServiceBase.MSG_INITIALIZE_SERVICE, null);
        assertNotInitialized(client);

        // The keys go by two separate messages before the second initialize, which the licence
        // check still refuses.
        client.request(UrlfServiceBase.MSG_SET_LICENSE_KEY, "unknown-licence");
        client.request(UrlfServiceBase.MSG_SET_OEM_TOKEN, "unknown-token");
        client.request(UrlfServiceBase.MSG_INITIALIZE_SERVICE, null);
        assertNotInitialized(client);
        // Asked while uninitialized, the service registers no content observer on the bookmarks
        // URI.
        client.request(UrlfServiceBase.MSG_START_OBSERVING, null);
        assertFalse(browserObserved());
    }

    @Test
    public void startIntentWithKeysDoesNotWatchBrowser() throws Exception {
        // Threads alive before the start, so the loop joins only threads created since; each join
        // waits at most 5 seconds.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Keys and the start-observing flag arrive together as extras of one start intent rather
        // than as messages.
        host.service(ExampleUrlfService.class, new Intent().putExtra(UrlfServiceBase.LICENSE_KEY, "unknown-licence")
                .putExtra(UrlfServiceBase.OEM_TOKEN_KEY, "unknown-token").putExtra(UrlfServiceBase.START_OBSERVING_KEY, true));
        // the service initializes and starts watching on a thread of its own.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                t.join(5000);
            }
        }
        assertFalse(browserObserved());
        // A new client bound to the same app sees the same uninitialized service.
        assertNotInitialized(UrlfClient.bind(host.app));
    }

    @Test
    public void exclusionsWorkUninitializedAndPersist() throws Exception {
        UrlfClient client = newProcess();
        client.request(UrlfServiceBase.MSG_ADD_EXCLUSION, "http://casino.example/");
        client.request(UrlfServiceBase.MSG_ADD_EXCLUSION, URL);
        // The reply keeps insertion order: casino first, then URL.
        assertEquals(Arrays.asList("http://casino.example/", URL), exclusions(client));
        client.request(UrlfServiceBase.MSG_REMOVE_EXCLUSION, "http://casino.example/");

        // The removal made before the restart must have been stored, since only URL survives the
        // cleared static.
        client = newProcess();
        assertEquals(Arrays.asList(URL), exclusions(client));
        client.request(UrlfServiceBase.MSG_CLEAR_EXCLUSION_LIST, null);
        client = newProcess();
        // A cleared list replies with an empty list, not null.
        assertEquals(new ArrayList<String>(), exclusions(client));
    }

    // ===============================================

    /** A new app process (the exclusions are held in a static) with the service bound by a client. */
    private UrlfClient newProcess() {
        // Must run before the service starts, or the earlier service's entries would still be in
        // memory and stored entries could not be told from held ones.
        UrlfServiceBase.mExcludedUrls.clear();
        host.service(ExampleUrlfService.class, null);
        return UrlfClient.bind(host.app);
    }

    private boolean browserObserved() {
        // Any observer on Browser.BOOKMARKS_URI in Robolectric's content resolver counts as
        // watching the browser.
        return !shadowOf(host.app.getContentResolver()).getContentObservers(Browser.BOOKMARKS_URI).isEmpty();
    }

    private static void assertNotInitialized(UrlfClient client) throws Exception {
        // Each of the five requests must reply with its own what and arg1 equal to
        // ERROR_NOT_INITIALIZED.
        for (int what : new int[] { UrlfServiceBase.MSG_CLASSIFY_URL, UrlfServiceBase.MSG_GET_CATEGORY_LIST,
                UrlfServiceBase.MSG_SAVE_CACHE, UrlfServiceBase.MSG_LOAD_CACHE, UrlfServiceBase.MSG_CLEAN_PERSISTENT }) {
            Message reply = client.request(what, URL);
            assertEquals(what, reply.what);
            assertEquals(UrlfServiceBase.ERROR_NOT_INITIALIZED, reply.arg1);
        }
    }

    private static Object exclusions(UrlfClient client) throws Exception {
        // request returns null when no reply came, and .obj then throws NullPointerException.
        return client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null).obj;
    }
}
