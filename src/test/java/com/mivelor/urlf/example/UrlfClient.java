package com.mivelor.urlf.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * A client of ExampleUrlfService in the app's process: binds it and sends requests (what, obj) with replyTo;
 * each reply (what, arg1 0 or -1, obj) is kept. Under Robolectric the main looper runs inside request(), where
 * on a device the replies would arrive by themselves.
 */
public class UrlfClient implements ServiceConnection {
    private Messenger service;
    private Message reply;
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reply = Message.obtain(msg);
        }
    });

    public static UrlfClient bind(Context context) {
        UrlfClient client = new UrlfClient();
        context.bindService(new Intent(context, ExampleUrlfService.class), client, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    /** Sends the request; returns its reply, or null for the requests that have none. */
    public Message request(int what, Object obj) throws RemoteException {
        Message msg = Message.obtain(null, what, obj);
        msg.replyTo = replyTo;
        reply = null;
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
