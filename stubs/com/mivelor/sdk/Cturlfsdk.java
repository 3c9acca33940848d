// Stand-in for the cloud URL classifier SDK (com.mivelor.sdk.Cturlfsdk): classifies a URL's host from a local category table.
package com.mivelor.sdk;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * URL classifier: the host of a URL (or its nearest listed parent domain) is looked up in HOSTS; hosts not
 * listed are "General". Results are kept in an LRU cache of WebSecCacheMaxEntries hosts, which can be saved
 * to, loaded from and removed from the host's IPersistentAccess under CACHE_NAME.
 */
public class Cturlfsdk {
	private static final String TAG = "Cturlfsdk";

	static final String CACHE_NAME = "websec_cache";

	// a saved cache older than this is not loaded.
	static final long CACHE_MAX_AGE = 24L * 60 * 60 * 1000;

	static final int GENERAL = 49;

	// id, name, description
	private static final String[][] CATEGORIES = {
		{ "3", "News", "News and media" },
		{ "7", "Shopping", "Online shopping" },
		{ "10", "Adult", "Adult content" },
		{ "14", "Search Engines", "Search engines and portals" },
		{ "22", "Social Networking", "Social networks and chat" },
		{ "31", "Gambling", "Gambling" },
		{ "40", "Malware", "Malware distribution" },
		{ "42", "Phishing", "Phishing and fraud" },
		{ "49", "General", "General" },
		{ "55", "Games", "Online games" },
		{ "61", "Violence", "Violence and hate" },
	};

	// host (a listed domain covers its subdomains), category ids
	private static final String[][] HOSTS = {
		{ "news.example", "3" },
		{ "shop.example", "7" },
		{ "adult.example", "10" },
		{ "search.example", "14" },
		{ "social.example", "22" },
		{ "casino.example", "31,55" },
		{ "malware.test", "40" },
		{ "login-bank.test", "42" },
		{ "games.example", "55" },
		{ "hate.test", "61" },
	};

	private static final Map<Integer, Category> sCategories = new LinkedHashMap<Integer, Category>();

	private static final Map<String, int[]> sHosts = new HashMap<String, int[]>();

	static {
		for (String[] c : CATEGORIES) {
			int id = Integer.parseInt(c[0]);
			sCategories.put(id, new Category(id, c[1], c[2]));
		}
		for (String[] h : HOSTS) {
			sHosts.put(h[0], parseIds(h[1]));
		}
	}

	private ILog mLog;

	private IPersistentAccess mStore;

	private Map<String, int[]> mCache;

	/**
	 * Takes "LicenseKey=licence:oemToken;ServerAddress=...;WebSecCacheMaxEntries=n". Refuses a connection
	 * string without both a licence key and an OEM token.
	 */
	public synchronized void init(String connectionString, ILog log, IPersistentAccess store) throws CturlfException {
		Map<String, String> params = new HashMap<String, String>();
		for (String part : connectionString.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
			}
		}

		String key = params.get("LicenseKey");
		int colon = (key != null) ? key.indexOf(':') : -1;
		if (colon <= 0 || colon == key.length() - 1) {
			throw new CturlfException("licence key and OEM token are required");
		}

		final int maxEntries;
		try {
			maxEntries = params.containsKey("WebSecCacheMaxEntries") ? Integer.parseInt(params.get("WebSecCacheMaxEntries")) : 100;
		} catch (NumberFormatException e) {
			throw new CturlfException("bad WebSecCacheMaxEntries: " + params.get("WebSecCacheMaxEntries"));
		}

		mLog = log;
		mStore = store;
		mCache = new LinkedHashMap<String, int[]>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, int[]> eldest) {
				return size() > maxEntries;
			}
		};
		mLog.i(TAG, "initialized, server " + params.get("ServerAddress") + ", cache " + maxEntries);
	}

	public synchronized ArrayList<Category> classifyUrl(String url) throws MalformedURLException, CturlfException {
		if (mCache == null) {
			throw new CturlfException("not initialized");
		}

		String host = new URL(url).getHost().toLowerCase(Locale.US);
		int[] ids = mCache.get(host);
		if (ids == null) {
			ids = lookup(host);
			mCache.put(host, ids);
		} else {
			mLog.d(TAG, "cached: " + host);
		}

		ArrayList<Category> cats = new ArrayList<Category>();
		for (int id : ids) {
			if (sCategories.containsKey(id)) {
				cats.add(sCategories.get(id));
			}
		}
		return cats;
	}

	public ArrayList<Category> getWebSecCatList() {
		return new ArrayList<Category>(sCategories.values());
	}

	public synchronized void saveWebSecCache() {
		if (mStore == null) {
			return;
		}
		try {
			Writer w = new OutputStreamWriter(mStore.openOutput(CACHE_NAME), "UTF-8");
			try {
				for (Map.Entry<String, int[]> e : mCache.entrySet()) {
					StringBuilder sb = new StringBuilder(e.getKey()).append('\t');
					for (int j = 0; j < e.getValue().length; j++) {
						sb.append(j > 0 ? "," : "").append(e.getValue()[j]);
					}
					w.write(sb.append('\n').toString());
				}
			} finally {
				w.close();
			}
			mLog.d(TAG, "cache saved: " + mCache.size());
		} catch (IOException e) {
			mLog.e(TAG, "saveWebSecCache(): " + e.getMessage());
		}
	}

	public synchronized void loadWebSecCache() {
		if (mStore == null) {
			return;
		}
		Date modified = mStore.lastModified(CACHE_NAME);
		if (modified != null && System.currentTimeMillis() - modified.getTime() > CACHE_MAX_AGE) {
			mLog.d(TAG, "no recent cache: " + modified);
			return;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(mStore.openInput(CACHE_NAME), "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					int tab = line.indexOf('\t');
					if (tab > 0) {
						mCache.put(line.substring(0, tab), parseIds(line.substring(tab + 1)));
					}
				}
			} finally {
				r.close();
			}
			mLog.d(TAG, "cache loaded: " + mCache.size());
		} catch (FileNotFoundException e) {
			mLog.d(TAG, "no cache: " + e.getMessage());
		} catch (IOException e) {
			mLog.e(TAG, "loadWebSecCache(): " + e.getMessage());
		} catch (RuntimeException e) {
			mLog.e(TAG, "bad cache: " + e.getMessage());
		}
	}

	public synchronized void cleanPersistent() {
		if (mStore != null) {
			mLog.d(TAG, "cache removed: " + mStore.deleteData(CACHE_NAME));
		}
	}

	// ids of the host or its nearest listed parent domain; General if none is listed.
	private static int[] lookup(String host) {
		for (String h = host; h.length() > 0; h = h.substring(h.indexOf('.') + 1)) {
			int[] ids = sHosts.get(h);
			if (ids != null) {
				return ids;
			}
			if (h.indexOf('.') < 0) {
				break;
			}
		}
		return new int[] { GENERAL };
	}

	private static int[] parseIds(String s) {
		String[] parts = s.split(",");
		int[] ids = new int[parts.length];
		for (int j = 0; j < parts.length; j++) {
			ids[j] = Integer.parseInt(parts[j].trim());
		}
		return ids;
	}
}
