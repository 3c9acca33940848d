package com.mivelor.urlf.example;

import android.os.Message;
import android.util.Log;

import com.mivelor.urlf.UrlfServiceBase;
import com.syvetra.host.UrlfHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The URL filter example (see README): binds ExampleUrlfService as a client, initializes it with the licence key
 * and OEM token given as -Durlf.licenseKey and -Durlf.oemToken (empty when unset), excludes one URL, classifies
 * two URLs, lists the categories, works the exclusion list, and prints each reply and the service's errors. The
 * classifier's licence is checked by the vendor's cloud, so the classifier's requests answer -1 (not initialized).
 * Run: mvn -B -q test -Dtest=UrlfExample
 */
@RunWith(RobolectricTestRunner.class)
public class UrlfExample {

    @Test
    public void main() throws Exception {
        UrlfHost host = new UrlfHost();
        host.service(ExampleUrlfService.class, null);
        UrlfClient client = UrlfClient.bind(host.app);

        client.request(UrlfServiceBase.MSG_SET_LICENSE_KEY, System.getProperty("urlf.licenseKey", ""));
        client.request(UrlfServiceBase.MSG_SET_OEM_TOKEN, System.getProperty("urlf.oemToken", ""));
        client.request(UrlfServiceBase.MSG_INITIALIZE_SERVICE, null);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UrlfServiceBase.class.getSimpleName())) {
            if (item.type == Log.ERROR) {
                System.out.println("initialize -> " + item.msg);
            }
        }
        client.request(UrlfServiceBase.MSG_ADD_EXCLUSION, "http://casino.example/");
        client.request(UrlfServiceBase.MSG_ADD_EXCLUSION, "http://news.example/");
        print("classify", client.request(UrlfServiceBase.MSG_CLASSIFY_URL, "http://malware.test/download.apk"));
        print("classify", client.request(UrlfServiceBase.MSG_CLASSIFY_URL, "http://casino.example/poker"));
        print("categories", client.request(UrlfServiceBase.MSG_GET_CATEGORY_LIST, null));
        print("exclusions", client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null));
        client.request(UrlfServiceBase.MSG_REMOVE_EXCLUSION, "http://casino.example/");
        print("exclusions", client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null));
        client.request(UrlfServiceBase.MSG_CLEAR_EXCLUSION_LIST, null);
        print("exclusions", client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null));
    }

    private static void print(String request, Message reply) {
        System.out.println(request + " -> what " + reply.what + ", arg1 " + reply.arg1 + ": " + reply.obj);
    }
}
