package com.mivelor.urlf;

import android.annotation.SuppressLint;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.mivelor.sdk.Category;

import java.util.ArrayList;

/**
 * service incoming calls handler (e.g. classification request)
 */
@SuppressLint("HandlerLeak")
class IncomingHandler extends UrlfServiceHandler {
	/**
	 * class constructor
	 * 
	 * @param service
	 *            the service object
	 */
	IncomingHandler(UrlfServiceBase service) {
		super(service);
	}

	/**
	 * onInitializeService implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onInitializeService(Message msg) {
		if (UrlfServiceBase.mUrlfSdk == null) {
			String lk = service.mLicenseKey;

			if (msg.obj instanceof String) {
				lk = (String) msg.obj;
			}

			Init i = new Init(service, lk);

			i.init();
		}
	}

	/**
	 * onSetLicenseKey implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onSetLicenseKey(Message msg) {
		if (msg.obj instanceof String) {
			String lk = (String) msg.obj;

			service.mLicenseKey = lk;
		}
	}

	/**
	 * onSetOEMToken implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onSetOEMToken(Message msg) {
		if (msg.obj instanceof String) {
			String token = (String) msg.obj;

			service.mOEMToken = token;
		}
	}

	/**
	 * onClassifyUrl implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onClassifyUrl(Message msg) {
		int ret = 0;
		Pair<String, ArrayList<Category>> urlcats = null;

		if (service.bInitialized && (msg.obj instanceof String)) {
			String url = (String) msg.obj;

			urlcats = service.classifyUrlWithExclusion(url);
		}	else {
			ret = service.bInitialized ? UrlfServiceBase.ERROR_GENERAL : UrlfServiceBase.ERROR_NOT_INITIALIZED;
		}

		try {
			msg.replyTo.send(Message.obtain(this, UrlfServiceBase.MSG_CLASSIFY_URL, ret, 0, urlcats));
		} catch (RemoteException e) {
			Log.e(UrlfServiceBase.TAG, "onClassifyUrl(): " + e.getMessage());
		}
	}

	/**
	 * onGetCategoryList implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onGetCategoryList(Message msg) {
		int ret = 0;

		ArrayList<Category> list = null;

		if (service.bInitialized) {
			GetWebSecCatList cats = new GetWebSecCatList(service);

			list = cats.getWebSecCatList();
		} else {
			ret = UrlfServiceBase.ERROR_NOT_INITIALIZED;
		}

		try {
			msg.replyTo.send(Message.obtain(this, UrlfServiceBase.MSG_GET_CATEGORY_LIST, ret, 0, list));
		} catch (RemoteException e) {
			Log.e(UrlfServiceBase.TAG, "onGetCategoryList(): " + e.getMessage());
		}
	}

	/**
	 * onSaveCache implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onSaveCache(Message msg) {
		int ret = 0;

		if (service.bInitialized) {
			SaveWebSecCache save = new SaveWebSecCache(service);

			save.saveWebSecCache();
		} else {
			ret = UrlfServiceBase.ERROR_NOT_INITIALIZED;
		}

		try {
			msg.replyTo.send(Message.obtain(this, UrlfServiceBase.MSG_SAVE_CACHE, ret, 0, null));
		} catch (RemoteException e) {
			Log.e(UrlfServiceBase.TAG, "onSaveCache(): " + e.getMessage());
		}
	}

	/**
	 * onLoadCache implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onLoadCache(Message msg) {
		int ret = 0;

		if (service.bInitialized) {
			LoadWebSecCache save = new LoadWebSecCache(service);

			save.loadWebSecCache();
		} else {
			ret = UrlfServiceBase.ERROR_NOT_INITIALIZED;
		}

		try {
			msg.replyTo.send(Message.obtain(this, UrlfServiceBase.MSG_LOAD_CACHE, ret, 0, null));
		} catch (RemoteException e) {
			Log.e(UrlfServiceBase.TAG, "onLoadCache(): " + e.getMessage());
		}
	}

	/**
	 * onCleanPersistent implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onCleanPersistent(Message msg) {
		int ret = 0;

		if (service.bInitialized) {
			CleanPersistent cp = new CleanPersistent(service);

			cp.cleanPersistent();
		} else {
			ret = UrlfServiceBase.ERROR_NOT_INITIALIZED;
		}

		try {
			msg.replyTo.send(Message.obtain(this, UrlfServiceBase.MSG_CLEAN_PERSISTENT, ret, 0, null));
		} catch (RemoteException e) {
			Log.e(UrlfServiceBase.TAG, "onCleanPersistent(): " + e.getMessage());
		}
	}

	/**
	 * onStartObserving implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onStartObserving(Message msg) {
		if (service.bInitialized) {
			service.observer.registerContentObserver();
		}
	}

	/**
	 * onStopObserving implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onStopObserving(Message msg) {
		if (service.bInitialized) {
			service.observer.unregisterContentObserver();
		}
	}

	/**
	 * onAddExclusion implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onAddExclusion(Message msg) {
		try {
			if (msg.obj instanceof String) {
				UrlfServiceBase.mExcludedUrls.add((String) msg.obj);

				UrlfServiceBase.mExcludedUrls.persistExclusions(service.getBaseContext());

				Log.d(UrlfServiceBase.TAG, "size: " + UrlfServiceBase.mExcludedUrls.size() + " added: " + msg.obj);
			}
		} catch (RuntimeException e) {
			Log.e(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
		}
	}

	/**
	 * onRemoveExclusion implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onRemoveExclusion(Message msg) {
		try {
			if (msg.obj instanceof String) {
				UrlfServiceBase.mExcludedUrls.remove((String) msg.obj);

				UrlfServiceBase.mExcludedUrls.persistExclusions(service.getBaseContext());
			}
		} catch (RuntimeException e) {
			Log.e(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
		}
	}

	/**
	 * onClearExclusionList implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onClearExclusionList(Message msg) {
		UrlfServiceBase.mExcludedUrls.clear();

		UrlfServiceBase.mExcludedUrls.persistExclusions(service.getBaseContext());
	}

	/**
	 * onGetExclusionList implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	protected void onGetExclusionList(Message msg) {
		try {
			ArrayList<String> list = UrlfServiceBase.mExcludedUrls.getExcludedUrlsList();

			msg.replyTo.send(Message.obtain(this, UrlfServiceBase.MSG_GET_EXCLUSION_LIST, 0, 0, list));
		} catch (RemoteException e) {
			Log.e(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
		}
	}
}
