// Stand-in for the cloud URL classifier SDK (com.mivelor.sdk.Cturlfsdk): its licence check with the vendor's cloud always refuses.
package com.mivelor.sdk;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * URL classifier whose licence is checked by the vendor's cloud, which can't be reached here: init() always
 * refuses, and the classifier stays uninitialized.
 */
public class Cturlfsdk {
	/**
	 * Takes "LicenseKey=licence:oemToken;ServerAddress=...;WebSecCacheMaxEntries=n" and refuses it.
	 */
	public void init(String connectionString, ILog log, IPersistentAccess store) throws CturlfException {
		String key = null;
		for (String part : connectionString.split(";")) {
			if (part.trim().startsWith("LicenseKey=")) {
				key = part.trim().substring("LicenseKey=".length());
			}
		}

		int colon = (key != null) ? key.indexOf(':') : -1;
		if (colon <= 0 || colon == key.length() - 1) {
			throw new CturlfException("licence key and OEM token are required");
		}
		throw new CturlfException("licence not accepted");
	}

	public ArrayList<Category> classifyUrl(String url) throws MalformedURLException, CturlfException {
		throw new CturlfException("not initialized");
	}

	public ArrayList<Category> getWebSecCatList() {
		return new ArrayList<Category>();
	}

	public void saveWebSecCache() {
	}

	public void loadWebSecCache() {
	}

	public void cleanPersistent() {
	}
}
