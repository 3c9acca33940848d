// Stand-in for the URL classifier SDK's log callback (com.mivelor.sdk.ILog), outside code that can't be had.
package com.mivelor.sdk;

/**
 * Log sink the host hands to Cturlfsdk.init().
 */
public interface ILog {
	int d(String tag, String msg);

	int e(String tag, String msg);

	int i(String tag, String msg);

	int v(String tag, String msg);

	int w(String tag, String msg);
}
