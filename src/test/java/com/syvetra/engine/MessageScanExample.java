package com.syvetra.engine;

import static com.syvetra.mivelor.EngineServiceTest.signature;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.mivelor.av.MPIntentServiceBase;
import com.mivelor.av.MPMessagingReceiver;
import com.mivelor.av.ScannerBase;
import com.syvetra.host.AndroidHost;
import com.syvetra.mivelor.MyScanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the SDK parts the app does not use (README): a subclass of MPMessagingReceiver, the
 * SMS/MMS scanner, gets one SMS whose 8-bit data holds a virus signature of the installed
 * definitions and broadcasts the detection; the same bytes then go through the intent service's
 * byte-array action. Run: mvn -B -q test -Dtest=MessageScanExample
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScanExample {

    /** The SMS/MMS scanner: the SDK's receiver with the app's scanner. */
    public static class ExampleMessagingReceiver extends MPMessagingReceiver<MyScanner, DetectionPrinter> {
    }

    /** The SDK's intent service with the app's scanner. */
    public static class ExampleScanService extends MPIntentServiceBase<MyScanner, DetectionPrinter> {
        public ExampleScanService() {
            super("ExampleScanService");
        }
    }

    /** Gets the com.mivelor.av.MALWARE_DETECTED broadcasts. */
    public static class DetectionPrinter extends BroadcastReceiver {
        public static final List<String> detections = new ArrayList<String>();

        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra(ScannerBase.DETECTION_NAME_KEY);
            System.out.println("== MALWARE_DETECTED " + intent.getData() + ": " + name);
            detections.add(name);
        }
    }

    @Test
    public void smsHoldingASignatureIsBroadcastAsADetection() throws Exception {
        AndroidHost host = new AndroidHost();
        // The app's engine stores where its definitions are, for the SDK's receivers.
        EngineFactory.createScanEngine(host.app);
        host.app.registerReceiver(new ExampleMessagingReceiver(), new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        host.app.registerReceiver(new DetectionPrinter(), new IntentFilter(MPIntentServiceBase.ACTION_MALWARE_DETECTED));
        DetectionPrinter.detections.clear();

        // An SMS-DELIVER PDU: no SMSC, originator +44 7782 000800, 8-bit data (DCS 4), time stamp,
        // then the data.
        byte[] data = signature(host.app);
        byte[] header = { 0x00, 0x04, 0x0B, (byte) 0x91, 0x44, 0x77, 0x28, 0x00, (byte) 0x80, (byte) 0xF0,
                0x00, 0x04, 0x62, 0x21, 0x61, 0x21, 0x43, 0x00, 0x00, (byte) data.length };
        byte[] pdu = new byte[header.length + data.length];
        System.arraycopy(header, 0, pdu, 0, header.length);
        System.arraycopy(data, 0, pdu, header.length, data.length);

        // The system delivers incoming SMS as an ordered broadcast.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu });
        host.app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DetectionPrinter.detections.size());

        // The same bytes through the intent service's byte-array action.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new Object[] { pdu });
        host.app.startService(MPIntentServiceBase.getScanByteArrayIntent(host.app, ExampleScanService.class, bundle));
        host.settle();
        assertEquals(2, DetectionPrinter.detections.size());
        assertEquals(DetectionPrinter.detections.get(0), DetectionPrinter.detections.get(1));
    }
}
