// Stand-in for the URL classifier SDK's storage callback (com.mivelor.sdk.IPersistentAccess), outside code that can't be had.
package com.mivelor.sdk;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Named data storage the host hands to Cturlfsdk.init(); the classifier keeps its cache there.
 */
public interface IPersistentAccess {
	boolean deleteData(String name);

	Date lastModified(String name);

	InputStream openInput(String name) throws FileNotFoundException;

	OutputStream openOutput(String name) throws FileNotFoundException;
}
