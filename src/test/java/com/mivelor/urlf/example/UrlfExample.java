package com.mivelor.urlf.example;

import android.os.Message;

import com.mivelor.urlf.UrlfServiceBase;
import com.syvetra.host.UrlfHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The URL filter example (see README): binds ExampleUrlfService as a client, initializes it with a licence
 * key and OEM token, excludes one URL, classifies two URLs, lists the categories and the exclusions, and prints
 * each reply. Run: mvn -B -q test -Dtest=UrlfExample
 */
@RunWith(RobolectricTestRunner.class)
public class UrlfExample {

    @Test
    public void main() throws Exception {
        UrlfHost host = new UrlfHost();
        host.service(ExampleUrlfService.class, null);
        UrlfClient client = UrlfClient.bind(host.app);

        client.request(UrlfServiceBase.MSG_SET_LICENSE_KEY, "example-licence-key");
        client.request(UrlfServiceBase.MSG_SET_OEM_TOKEN, "example-oem-token");
        client.request(UrlfServiceBase.MSG_INITIALIZE_SERVICE, null);
        client.request(UrlfServiceBase.MSG_ADD_EXCLUSION, "http://casino.example/");
        print("classify", client.request(UrlfServiceBase.MSG_CLASSIFY_URL, "http://malware.test/download.apk"));
        print("classify", client.request(UrlfServiceBase.MSG_CLASSIFY_URL, "http://casino.example/poker"));
        print("categories", client.request(UrlfServiceBase.MSG_GET_CATEGORY_LIST, null));
        print("exclusions", client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null));
        client.request(UrlfServiceBase.MSG_REMOVE_EXCLUSION, "http://casino.example/");
        print("classify", client.request(UrlfServiceBase.MSG_CLASSIFY_URL, "http://casino.example/poker"));
        print("exclusions", client.request(UrlfServiceBase.MSG_GET_EXCLUSION_LIST, null));
    }

    private static void print(String request, Message reply) {
        System.out.println(request + " -> what " + reply.what + ", arg1 " + reply.arg1 + ": " + reply.obj);
    }
}
