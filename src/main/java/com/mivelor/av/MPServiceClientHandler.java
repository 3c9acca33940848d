package com.mivelor.av;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Client side of a malware protection service: the Handler behind the client's reply Messenger.
 * It runs on the main thread and decodes the service's replies into the three hooks. The service
 * runs in the client's process, since the replies carry plain objects.
 *
 * @param <T> the owner, held weakly
 */
public abstract class MPServiceClientHandler<T> extends Handler {

	/** Reply to a register request: arg1 = client id, arg2 = request id. */
	public static final int MSG_REGISTER_CLIENT = 1;
	/** One scanned object: arg1 = client id, arg2 = request id, obj = ScannerNotificationMessage. */
	public static final int MSG_SCANNER_NOTIFICATION = 101;
	/** A scan task ended: arg1 = client id, arg2 = request id, obj = ScannerStatistics. */
	public static final int MSG_SCAN_TASK_COMPLETE = 102;

	private final WeakReference<T> mOwner;

	public MPServiceClientHandler(T owner) {
		super(Looper.getMainLooper());
		mOwner = new WeakReference<T>(owner);
	}

	protected T getOwner() {
		return mOwner.get();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REGISTER_CLIENT:
			onReceiveRegisterClient(msg.arg1, msg.arg2);
			break;
		case MSG_SCANNER_NOTIFICATION:
			onReceiveScannerNotification((ScannerNotificationMessage) msg.obj);
			break;
		case MSG_SCAN_TASK_COMPLETE:
			onReceiveScanTaskComplete((ScannerStatistics) msg.obj, msg.arg2);
			break;
		default:
			super.handleMessage(msg);
		}
	}

	protected abstract void onReceiveRegisterClient(int clientId, int requestId);

	protected abstract void onReceiveScannerNotification(ScannerNotificationMessage message);

	protected abstract void onReceiveScanTaskComplete(ScannerStatistics stat, int requestId);
}
