/*
 * Base for definition updaters. It holds the update policy, the context given with it, and the
 * connect and read timeouts, and it defines the status codes, policy values and metadata keys that
 * implementations share. Subclasses supply the lifecycle: initialize, configure base URL, scanner,
 * download folder and license key, then checkForUpdate, updateDefinitionFiles and close.
 */
package com.mivelor.av;

import android.content.Context;

public abstract class UpdaterBase {
	protected int mUpdatePolicy = UPDATE_POLICY_UNRESTRICTED;
	protected int mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;
	protected int mReadTimeout = DEFAULT_READ_TIMEOUT;
	
	// The keys used to return update meta data
	public static final String STATUS_KEY="status";
	public static final String READ_TIMEOUT_KEY="readTimeout";
	public static final String CONNECT_TIMEOUT_KEY="connectTimeout";
	public static final String UPDATE_POLICY_KEY="updatePolicy";
	protected Context mUpdateContext = null;
	
	/**
	 * Status codes shared by implementations, running from up to date through general error.
	 */
	public static final int STATUS_UP_TO_DATE=0;
	public static final int STATUS_RESTRICTED_BY_POLICY=1;
	public static final int STATUS_INCREMENTAL_UPDATE_AVAILABLE=2;
	public static final int STATUS_FULL_UPDATE_AVAILABLE=3;
	public static final int STATUS_NO_UPDATE_OF_REQUESTED_TYPE_AVAILABLE=4;
	public static final int STATUS_INCREMENTAL_UPDATE_APPLIED=5;
	public static final int STATUS_FULL_UPDATE_APPLIED=6;
	public static final int STATUS_LICENSE_ERROR=7;
	public static final int STATUS_COMMUNICATION_ERROR=8;
	public static final int STATUS_GENERAL_ERROR=9;

	public static final int UPDATE_POLICY_WIFI=0;
	public static final int UPDATE_POLICY_UNRESTRICTED=1;

	// Default values
	public static final int DEFAULT_CONNECT_TIMEOUT=10000;
	public static final int DEFAULT_READ_TIMEOUT=30000;
	
	/**
	 * Stores the context along with the policy, which is one of the UPDATE_POLICY values and
	 * unrestricted by default.
	 */
	public void setUpdatePolicy(Context ctx, int policy) {
		mUpdateContext = ctx;
		mUpdatePolicy = policy;
	}
	
	/**
	 * Protected, so only subclasses can move the timeouts off their defaults.
	 */
	protected void setConnectTimeout(int timeout) { mConnectTimeout = timeout; }
	protected void setReadTimeout(int timeout) { mReadTimeout = timeout; }

	public abstract void initialize();
	public abstract void setBaseUrl(String baseUrl);
	public abstract void setUpdaterInstance(IScannerEx scanner);
	public abstract void setDownloadFolder(String folderPath);
	public abstract void setLicenseKey(String licenseKey);
	public abstract int checkForUpdate();
	public abstract int updateDefinitionFiles();
	public abstract void close();
	protected abstract String getDeviceId(Object context);
	
	
}
