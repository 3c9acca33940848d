package com.mivelor.urlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.provider.Browser;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivelor.sdk.Category;
import com.mivelor.urlf.example.ExampleBlockedActivity;
import com.mivelor.urlf.example.ExampleUrlfService;
import com.mivelor.urlf.example.UrlfClient;
import com.syvetra.host.UrlfHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The URL filter service through its subclass ExampleUrlfService, as a client in the app's process uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlfServiceTest {

    private UrlfHost host;

    @Before
    public void setUp() {
        host = new UrlfHost();
    }

    @Test
    public void clientClassifiesOnceInitializedWithKeys() throws Exception {
        UrlfClient client = newProcess(false);
        assertEquals(-1, client.request(UrlfServiceBase.MSG_CLASSIFY_URL, "http://casino.example/").arg1);
        // Without a licence key and OEM token the SDK refuses to initialize.
        client.request(UrlfServiceBase.MSG_INITIALIZE_SERVICE, null);
        assertEquals(-1, client.request(UrlfServiceBase.MSG_GET_CATEGORY_LIST, null).arg1);

        initialize(client);
        Pair<String, ArrayList<Category>> blocked = classify(client, "http://casino.example/poker");
        assertEquals("http://casino.example/poker", blocked.first);
        assertEquals("[31, 55]", ids(blocked.second));
        assertEquals("[3]", ids(classify(client, "http://news.example/today").second));
        Message cats = client.request(UrlfServiceBase.MSG_GET_CATEGORY_LIST, null);
        assertEquals(0, cats.arg1);
        assertTrue(ids(cats.obj).contains("49"));
    }

    @Test
    public void startIntentWatchesBrowserUntilStopped() throws Exception {
        reset();
        host.service(ExampleUrlfService.class, new Intent().putExtra(UrlfServiceBase.LICENSE_KEY, "licence")
                .putExtra(UrlfServiceBase.OEM_TOKEN_KEY, "token").putExtra(UrlfServiceBase.START_OBSERVING_KEY, true));
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(host.app.getContentResolver()).getContentObservers(Browser.BOOKMARKS_URI).isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        host.visit("http://news.example/");
        assertNull(shadowOf(host.app).getNextStartedActivity());
        host.visit("http://malware.test/x.apk");
        Intent page = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ExampleBlockedActivity.class.getName(), page.getComponent().getClassName());
        ViewGroup content = (ViewGroup) Robolectric.buildActivity(ExampleBlockedActivity.class, page).setup().get()
                .findViewById(android.R.id.content);
        String shown = ((TextView) content.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("http://malware.test/x.apk") && shown.contains("Malware (40)"));

        UrlfClient.bind(host.app).request(UrlfServiceBase.MSG_STOP_OBSERVING, null);
        host.visit("http://casino.example/");
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void excludedUrlsAnswerGeneralAndPersist() throws Exception {
        UrlfClient client = newProcess(true);
        client.request(UrlfServiceBase.MSG_ADD_EXCLUSION, "http://casino.example/");
        client.request(UrlfServiceBase.MSG_ADD_EXCLUSION, "http://malware.test/a.apk");
        // Another page of an excluded host is excluded too.
        assertEquals("[49]", ids(classify(client, "http://casino.example/poker").second));

        client = newProcess(true);
        assertEquals(Arrays.asList("http://casino.example/", "http://malware.test/a.apk"),
                client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null).obj);
        client.request(UrlfServiceBase.MSG_REMOVE_EXCLUSION, "http://casino.example/");
        assertEquals("[31, 55]", ids(classify(client, "http://casino.example/poker").second));
        client.request(UrlfServiceBase.MSG_CLEAR_EXCLUSION_LIST, null);
        client = newProcess(true);
        assertEquals(new ArrayList<String>(), client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null).obj);
        assertEquals("[40]", ids(classify(client, "http://malware.test/a.apk").second));
    }

    @Test
    public void cacheNeedsInitializeAndLivesInAppFiles() throws Exception {
        UrlfClient client = newProcess(false);
        for (int what : new int[] { UrlfServiceBase.MSG_SAVE_CACHE, UrlfServiceBase.MSG_LOAD_CACHE,
                UrlfServiceBase.MSG_CLEAN_PERSISTENT }) {
            assertEquals(-1, client.request(what, null).arg1);
        }
        initialize(client);
        classify(client, "http://casino.example/");
        List<String> before = Arrays.asList(host.app.fileList());
        assertEquals(0, client.request(UrlfServiceBase.MSG_SAVE_CACHE, null).arg1);
        File cache = null;
        for (String name : host.app.fileList()) {
            if (!before.contains(name)) {
                cache = host.app.getFileStreamPath(name);
            }
        }
        assertTrue(cache != null && cache.length() > 0);
        assertEquals(0, client.request(UrlfServiceBase.MSG_CLEAN_PERSISTENT, null).arg1);
        assertFalse(cache.exists());
        assertEquals(0, client.request(UrlfServiceBase.MSG_LOAD_CACHE, null).arg1);
    }

    // ===============================================

    /** A new app process (the SDK and the exclusions are held in statics) with the service bound by a client. */
    private UrlfClient newProcess(boolean initialized) throws Exception {
        reset();
        host.service(ExampleUrlfService.class, null);
        UrlfClient client = UrlfClient.bind(host.app);
        if (initialized) {
            initialize(client);
        }
        return client;
    }

    private static void reset() {
        UrlfServiceBase.mUrlfSdk = null;
        UrlfServiceBase.bInitialized = false;
        UrlfServiceBase.mExcludedUrls.clear();
    }

    private static void initialize(UrlfClient client) throws Exception {
        client.request(UrlfServiceBase.MSG_SET_LICENSE_KEY, "licence");
        client.request(UrlfServiceBase.MSG_SET_OEM_TOKEN, "token");
        client.request(UrlfServiceBase.MSG_INITIALIZE_SERVICE, null);
    }

    @SuppressWarnings("unchecked")
    private static Pair<String, ArrayList<Category>> classify(UrlfClient client, String url) throws Exception {
        Message reply = client.request(UrlfServiceBase.MSG_CLASSIFY_URL, url);
        assertEquals(0, reply.arg1);
        return (Pair<String, ArrayList<Category>>) reply.obj;
    }

    private static String ids(Object categories) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object c : (List<?>) categories) {
            ids.add(((Category) c).getCategory());
        }
        return ids.toString();
    }
}
