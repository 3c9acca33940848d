package com.mivelor.urlf;

import android.os.Handler;
import android.os.Message;

/**
 * base handler class for a service to handle URLF calls.
 */
abstract class UrlfServiceHandler extends Handler {
	final UrlfServiceBase service;

	/**
	 * class constructor
	 * 
	 * @param s
	 *            the service object
	 */
	UrlfServiceHandler(UrlfServiceBase s) {
		service = s;
	}

	/**
	 * URLF message handler implementation, this takes care of possible incoming messages. derived
	 * classes should override the required functionality individually.
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UrlfServiceBase.MSG_INITIALIZE_SERVICE:
			onInitializeService(msg);
			break;
		case UrlfServiceBase.MSG_SET_LICENSE_KEY:
			onSetLicenseKey(msg);
			break;
		case UrlfServiceBase.MSG_SET_OEM_TOKEN:
			onSetOEMToken(msg);
			break;
		case UrlfServiceBase.MSG_CLASSIFY_URL:
			onClassifyUrl(msg);
			break;
		case UrlfServiceBase.MSG_GET_CATEGORY_LIST:
			onGetCategoryList(msg);
			break;
		case UrlfServiceBase.MSG_SAVE_CACHE:
			onSaveCache(msg);
			break;
		case UrlfServiceBase.MSG_LOAD_CACHE:
			onLoadCache(msg);
			break;
		case UrlfServiceBase.MSG_CLEAN_PERSISTENT:
			onCleanPersistent(msg);
			break;
		case UrlfServiceBase.MSG_START_OBSERVING:
			onStartObserving(msg);
			break;
		case UrlfServiceBase.MSG_STOP_OBSERVING:
			onStopObserving(msg);
			break;
		case UrlfServiceBase.MSG_ADD_EXCLUSION:
			onAddExclusion(msg);
			break;
		case UrlfServiceBase.MSG_REMOVE_EXCLUSION:
			onRemoveExclusion(msg);
			break;
		case UrlfServiceBase.MSG_CLEAR_EXCLUSION_LIST:
			onClearExclusionList(msg);
			break;
		case UrlfServiceBase.MSG_GET_EXCLUSION_LIST:
			onGetExclusionList(msg);
			break;
		default:
			super.handleMessage(msg);
		}

	}

	/**
	 * set an exclusion
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onAddExclusion(Message msg);

	/**
	 * Use this method to classify a specific URL.
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onClassifyUrl(Message msg);

	/**
	 * Use this function to clean the persistent cache files.
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onCleanPersistent(Message msg);
	
	/**
	 * Clear the exclusion list
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onClearExclusionList(Message msg);

	/**
	 * Use this function to retrieve the categories available by the SDK.
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onGetCategoryList(Message msg);

	/**
	 * Get exclusion list
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onGetExclusionList(Message msg);

	/**
	 * Use this method to load WebSEC Cache Persistent Access.
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onLoadCache(Message msg);

	/**
	 * remove a URL from the exclusions list
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onRemoveExclusion(Message msg);

	/**
	 * Use this method to save WebSEC Cache Persistent Access.
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onSaveCache(Message msg);

	/**
	 * Use this method to initialize the SDK.
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onInitializeService(Message msg);

	/**
	 * onSetLicenseKey implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onSetLicenseKey(Message msg);
	
	/**
	 * onSetOEMToken implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onSetOEMToken(Message msg);

	/**
	 * start observing implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onStartObserving(Message msg);
	
	/**
	 * stop observing implementation
	 * 
	 * @param msg
	 *            the message to deal with
	 */
	protected abstract void onStopObserving(Message msg);
}
