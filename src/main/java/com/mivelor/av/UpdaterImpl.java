/*
 * Checks a remote server for newer definition files, then downloads and applies them through the
 * scanner given to setUpdaterInstance. Callers first set the scanner, base URL, license key and
 * download folder, then call initialize, which builds the hint URL with a hashed device id.
 * checkForUpdate reads the hint file and compares its defId with the scanner's dat id. When they
 * differ, it reads an index file into mAntivirIni and parses out a full archive name and a chain
 * of incremental names. updateDefinitionFiles then downloads the chosen zip archives into the
 * download folder, extracts them there and passes the folder to the scanner.
 */
package com.mivelor.av;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mivelor.av.jvse.VSEException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implementation of the Updater.
 */
public final class UpdaterImpl extends UpdaterBase {

	static final String TAG = UpdaterImpl.class.getSimpleName();

	/*
	 * The base url to retrieve the definition files.
	 */
	private static final String BASE_URL = "http://avdl.updates.example/android/def5-an/";
	/**
	 * Read by initialize, readIni and both update methods, so setBaseUrl must run before
	 * initialize for the hint URL to use it.
	 */
	private String mBaseUrl = BASE_URL;

	private static final String HIT_INI = "antivir-an-hit.ini";
	/**
	 * Holds the index file text with every line ending in "\n". The parsers rely on that newline
	 * to find the end of each value.
	 */
	private StringBuilder mAntivirIni;

	private URL mUrlHint;
	private URL mUrlDef;
	/**
	 * Reset to 0 by each checkForUpdate and raised by every credential request, so each check
	 * offers the license key at most MAX_AUTH_ATTEMPTS times.
	 */
	int mAuthCounter;

	private final static int MAX_AUTH_ATTEMPTS = 3;
	/**
	 * 0 when Wi-Fi is connected, 1 otherwise, and 2 when no context is available. An update goes
	 * ahead only while this value is not above mUpdatePolicy.
	 */
	private int mNetworkState = 2;

	String mLicenseKey = "";
	private String mDefId;
	private String mDownloadFolder = "";
	private String mHit = "";
	private String mRemoteDefId;
	private ArrayList<String> mIncrementalDefId;
	/**
	 * Lets updateDefinitionFiles skip a second check. It is set after a completed check and
	 * cleared only when that check fails with an IOException.
	 */
	private boolean mRemoteParsed;
	private IScannerEx mScanner = null;
	private int mUpdateCode = STATUS_GENERAL_ERROR;

	@Override
	public void initialize() {
		mAntivirIni = new StringBuilder();

		try {
			// The query string from getUniqueDeviceId, such as "?devid=" followed by 32 hex
			// digits, is appended straight after the hint file name.
			mUrlHint = new URL(mBaseUrl + HIT_INI + getDeviceId(null));
			// mScanner is dereferenced here, so setUpdaterInstance has to be called before
			// initialize.
			mScanner.initialize();
		} catch (MalformedURLException e) {
			Log.w(TAG, e.getMessage());
		} catch (VSEException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	@Override
	public void close() {
		mScanner.close();
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		mBaseUrl = baseUrl;
	}

	@Override
	public void setLicenseKey(String key) {
		mLicenseKey = key;

		// The default Authenticator is process-wide, so these credentials answer authentication
		// challenges for every HttpURLConnection in the process. Once the counter passes the
		// limit, null is returned and no further credentials are offered.
		Authenticator.setDefault(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				Log.v(TAG, "getPasswordAuthentication()");
				if (mAuthCounter++ < MAX_AUTH_ATTEMPTS)
					return new PasswordAuthentication(mLicenseKey, new String(
							"").toCharArray());
				else
					return null;
			}
		});
	}

	@Override
	public void setUpdaterInstance(IScannerEx scanner) {
		mScanner = scanner;
	}

	@Override
	public void setDownloadFolder(final String folder) {
		mDownloadFolder = folder;
		createFolder();
	}

	@Override
	protected String getDeviceId(Object obj) {
		return getUniqueDeviceId();
	}

	/**
	 * See {@link UpdaterBase}.
	 * 
	 * Checks for updates and returns a status code. In the case of 0, no
	 * other action is required. Otherwise, {@link #updateDefinitionFiles()}
	 * may be invoked.
	 */
	@Override
	public int checkForUpdate() {
		int code = STATUS_RESTRICTED_BY_POLICY;

		determineNetworkState();
		// Example: on mobile data (state 1) with a policy of 0, the method returns at once without
		// touching the server.
		if (mNetworkState > mUpdatePolicy) {
			Log.d(TAG, "checkForUpdate() : restricted by policy: "
					+ mNetworkState);
			return code;
		}
		mAuthCounter = 0;
		try {
			mDefId = mScanner.getDatId();
			readHit();
			// When the hint matches the local dat id, the index file is not fetched at all.
			if (mHit.compareTo(mDefId) == 0) {
				code = STATUS_UP_TO_DATE;
			} else {
				// a new dat file is available
				readIni();
				mRemoteDefId = readRemoteCurrent();
				mIncrementalDefId = readIncremental();
				Log.d(TAG, "My defId: " + mDefId + ", remote defId: "
						+ mRemoteDefId);
				Log.d(TAG, "Number of incremental updates: "
						+ mIncrementalDefId.size());

				// Incremental archives win over a full download. A full download is chosen only
				// when the current archive name does not contain the local dat id.
				if (mIncrementalDefId.size() > 0)
					code = STATUS_INCREMENTAL_UPDATE_AVAILABLE;
				else if (!mRemoteDefId.contains(mDefId))
					code = STATUS_FULL_UPDATE_AVAILABLE;
				else
					code = STATUS_UP_TO_DATE;
			}
			mRemoteParsed = true;
		} catch (VSEException e) {
			Log.e(TAG, "Unable to initialize scanner: " + e.getMessage());
			code = STATUS_GENERAL_ERROR;
		} catch (IOException e) {
			Log.w(TAG, "IOException: " + e.getMessage());
			// readHit throws an IOException whose message is "Unauthorized" after a 401 response,
			// and that is mapped to 7. Any other I/O failure gives 8.
			code = 8;
			if (e.getMessage().equals("Unauthorized"))
				code = 7;
			mRemoteParsed = false;
		}
		Log.d(TAG, "checkForUpdate(): " + code);
		mUpdateCode = code;
		return code;
	}

	@Override
	public int updateDefinitionFiles() {
		return updateDefinitionFiles(false);
	}

	/**
	 * See {@link UpdaterBase}.
	 * 
	 * Downloads and applies the definition files found by
	 * {@link #checkForUpdate()}, which is invoked first if no remote
	 * information has been parsed yet. Returns the resulting status code.
	 */
	public int updateDefinitionFiles(boolean forceFullDownload) {

		if (!mRemoteParsed)
			mUpdateCode = checkForUpdate();

		try {
			// Any other code, such as up to date or restricted, falls through unchanged and is
			// returned as it is.
			switch (mUpdateCode) {
			case STATUS_INCREMENTAL_UPDATE_AVAILABLE:
				if (forceFullDownload) {
					updateFull();
				} else {
					updateIncremental();
				}
				break;
			case STATUS_FULL_UPDATE_AVAILABLE:
				updateFull();
				break;
			}
		} catch (MalformedURLException e) {
			Log.w(TAG, e.getMessage());
		} catch (IOException e) {
			Log.w(TAG, e.getMessage());
			mUpdateCode = STATUS_GENERAL_ERROR;
		} catch (VSEException e) {
			Log.w(TAG, e.getMessage());
			mUpdateCode = STATUS_GENERAL_ERROR;
		}
		return mUpdateCode;
	}

	private void determineNetworkState() {

		if (mUpdateContext != null) {
			State mobile = State.UNKNOWN;
			State wifi = State.UNKNOWN;

			// If reading the network state throws SecurityException, both states stay UNKNOWN and
			// the result below becomes 1.
			try {
				ConnectivityManager manager = (ConnectivityManager) mUpdateContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null) {
					NetworkInfo mobileInfo = manager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (mobileInfo != null) {
						mobile = mobileInfo.getState();
					}
					NetworkInfo wifiInfo = manager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (wifiInfo != null) {
						wifi = wifiInfo.getState();
					}
				}
			} catch (SecurityException e) {
				Log.d(TAG, "determineNetworkState(): " + e.getMessage());
			}

			if (wifi.equals(State.CONNECTED))
				mNetworkState = 0;
			else if (mobile.equals(State.CONNECTED))
				mNetworkState = 1;
			else
				mNetworkState = 1;
		} else {
			Log.d(TAG,
					"determineNetworkState(): no context given. Policy assumed -- unrestricted");
			mNetworkState = 2;
		}
	}

	private void updateIncremental() throws VSEException, IOException {
		String folder = mDownloadFolder + File.separator;
		// Clears leftover files first. Each archive in the chain, oldest first, is then downloaded
		// and extracted into the same folder, and the whole folder is passed to applyUpdate after
		// every step.
		deleteFiles(folder);
		for (int i = 0; i < mIncrementalDefId.size(); i++) {
			String fileName = folder + mIncrementalDefId.get(i);
			mUrlDef = new URL(mBaseUrl + File.separator
					+ mIncrementalDefId.get(i));
			downloadFile(fileName, mUrlDef);
			extractFile(fileName, folder);
			mScanner.applyUpdate(folder);
		}
		deleteFiles(folder);
		mUpdateCode = STATUS_INCREMENTAL_UPDATE_APPLIED;
	}

	private void updateFull() throws VSEException, IOException {
		
		String folder = mDownloadFolder + File.separator;
		String fileName = folder + mRemoteDefId;
		mUrlDef = new URL(mBaseUrl + File.separator + mRemoteDefId);
		// Unlike the incremental path, the folder is not cleared beforehand. Afterwards the
		// extracted files are removed, and the archive is also deleted by name.
		downloadFile(fileName, mUrlDef);
		extractFile(fileName, folder);
		mScanner.applyUpdate(folder);
		deleteFiles(folder);
		new File(fileName).delete();
		mUpdateCode = STATUS_FULL_UPDATE_APPLIED;
	}

	private void downloadFile(String fileName, URL url) throws IOException {

		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection connection = null;

		try {
			// Open a connection to that URL.
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(mConnectTimeout);
			connection.setReadTimeout(mReadTimeout);
			connection.connect();

			// this will be used to read the data from the server
			inputStream = new BufferedInputStream(connection.getInputStream());

			// this will be used to write the downloaded data into the file
			outputStream = new FileOutputStream(fileName);

			// this will be used in reading the data from the internet
			byte data[] = new byte[1024];

			int count;
			// Copies in 1024-byte chunks until read returns -1. A read of 0 bytes just loops
			// again.
			while ((count = inputStream.read(data, 0, 1024)) >= 0) {
				outputStream.write(data, 0, count);
			}

			inputStream.close();
			outputStream.close();

		} catch (java.net.SocketTimeoutException e) {
			// catch the time out exception here
			Log.w(TAG, "Timeout in downloadFile(): error is: "
					+ e.getMessage());
			// The timeout is logged and rethrown, so the caller's IOException handling still runs.
			// Closing the streams a second time in finally is harmless.
			throw e;
		} finally {
			if (outputStream != null)
				outputStream.close();
			if (inputStream != null)
				inputStream.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void extractFile(String filePath, String folder)
			throws IOException {

		InputStream fis = new FileInputStream(filePath);
		ZipInputStream zis = new ZipInputStream(
				new BufferedInputStream(fis));
		ZipEntry ze;

		try {
			while ((ze = zis.getNextEntry()) != null) {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];

				String outFilename = ze.getName();

				// skip entries that would be written outside the target folder
				File outFile = new File(folder + outFilename);
				// The base gets a trailing separator so that a sibling folder sharing the same
				// prefix does not pass. For example, with base "/data/dl", the path "/data/dl2/x"
				// fails the "/data/dl/" check. Entries that resolve outside the folder, for
				// instance through "..", are skipped.
				String base = new File(folder).getCanonicalPath();
				if (!base.endsWith(File.separator))
					base += File.separator;
				if (!outFile.getCanonicalPath().startsWith(base)) {
					zis.closeEntry();
					continue;
				}

				// folder must already end with a separator, because the entry name is appended
				// directly. Both callers pass mDownloadFolder plus File.separator.
				final FileOutputStream fout = new FileOutputStream(outFile);

				try {
					int count;
					while ((count = zis.read(buffer)) != -1) {
						baos.write(buffer, 0, count);
						byte[] bytes = baos.toByteArray();
						fout.write(bytes);
						baos.reset();
					}
				} finally {
					fout.close();
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
			fis.close();
		}
	}

	private void readHit() throws IOException {

		InputStream inputStream = null;
		HttpURLConnection connection = null;
		int responseCode = 200;

		String inStr;

		// Cleared before reading, so a timeout or failed read leaves it empty and ends in the
		// "Empty" exception below.
		mHit = "";
		try {
			connection = (HttpURLConnection) mUrlHint.openConnection();
			connection.setConnectTimeout(mConnectTimeout);
			connection.setReadTimeout(mReadTimeout);
			connection.connect();

			// this will be used to read the data from the server
			inputStream = new BufferedInputStream(connection.getInputStream());

			// get the input stream reader to read lines
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, Charset.forName("UTF8")));

			while ((inStr = bufferedReader.readLine()) != null) {
				// The last line starting with "defId" wins, and its value is the text after the
				// first '='. For example, "defId=123" gives "123". A line with no '=' gives the
				// whole line, because indexOf returns -1 and adding 1 makes 0.
				if (inStr.startsWith("defId"))
					mHit = inStr.substring(inStr.indexOf('=') + 1);
			}
			inputStream.close();

		} catch (java.net.SocketTimeoutException e) {
			// catch the time out exception here
			Log.w(TAG, "Timeout in readHit(): error is: " + e.toString());
		} catch (IOException e) {
			// Only non-timeout failures record the HTTP status, so a 401 becomes the
			// "Unauthorized" exception that checkForUpdate maps to its own code.
			responseCode = connection.getResponseCode();
		} finally {
			if (connection != null) {
				Log.d(TAG, "readIni(): responseCode: "
						+ connection.getResponseCode());
				connection.disconnect();
			}
		}

		if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
			throw new IOException("Unauthorized");
		if (mHit.compareTo("") == 0)
			throw new IOException("Empty");

		Log.d(TAG, "hit is: " + mHit);
	}

	private void readIni() throws IOException {
		InputStream inputStream = null;
		HttpURLConnection conn = null;

		String inStr;

		try {
			mAntivirIni.setLength(0);
			// The index file name embeds the hint value, so readHit must run first.
			URL iniUrl = new URL(mBaseUrl + "antivir-an-z-" + mHit + ".ini");

			conn = (HttpURLConnection) iniUrl.openConnection();
			conn.setConnectTimeout(mConnectTimeout);
			conn.setReadTimeout(mReadTimeout);
			conn.connect();

			// this will be used to read the data from the server
			inputStream = new BufferedInputStream(conn.getInputStream());

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, Charset.forName("UTF8")));

			while ((inStr = bufferedReader.readLine()) != null) {
				mAntivirIni.append(inStr + "\n");
			}
			inputStream.close();
		} catch (java.net.SocketTimeoutException e) {
			// catch the time out exception here
			Log.w(TAG, "Timeout in readIni(): error is: " + e.getMessage());
			throw e;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			throw e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.d(TAG, "INI: " + mAntivirIni.toString());
	}

	private String readRemoteCurrent() {
		String current = "";

		// Adding 1 turns the -1 for "not found" into 0, so index > 0 means the key exists. It also
		// makes the search for "=" start just past the key's first character, which lands on the
		// key's own '='. For example, "def.Current.name=full.zip\n" yields "full.zip".
		int index = mAntivirIni.indexOf("def.Current.name=") + 1;
		if (index > 0) {
			int start = mAntivirIni.indexOf("=", index) + 1;
			int end = mAntivirIni.indexOf("\n", start);
			current = mAntivirIni.substring(start, end);
		}

		Log.d(TAG, "current:" + current);
		return current;
	}

	private ArrayList<String> readIncremental() {

		ArrayList<String> increments = new ArrayList<String>();

		String myDefId = mDefId;

		String defName = "";

		// Follows a linked list in the index, starting at the local dat id. Example: with local id
		// A and lines def.A.name=a.zip, def.A.nextId=B, def.B.name=b.zip, def.B.nextId=Current,
		// the result is [a.zip, b.zip]. The walk stops at "Current", when a name key is missing,
		// or when a nextId is missing, in which case an error is logged.
		String line = String.format("def.%s.name=", myDefId);

		int index = 0;
		// The same "+1" trick as in readRemoteCurrent is used: 0 means the key is absent.
		// Searching always restarts from the beginning of the text.
		while ((index = mAntivirIni.indexOf(line, 0) + 1) != 0) {
			int start = mAntivirIni.indexOf("=", index) + 1;
			int end = mAntivirIni.indexOf("\n", start);
			defName = mAntivirIni.substring(start, end);
			Log.d(TAG, "Incremental: " + defName);
			increments.add(defName);

			line = String.format("def.%s.nextId=", myDefId);
			index = mAntivirIni.indexOf(line, 0) + 1;
			if (index == 0) {
				Log.e(TAG, "Error in processing incrementals");
				break;
			}

			start = mAntivirIni.indexOf("=", index) + 1;
			end = mAntivirIni.indexOf("\n", start);
			myDefId = mAntivirIni.substring(start, end);
			if (myDefId.compareTo("Current") == 0) {
				break;
			}
			line = String.format("def.%s.name=", myDefId);
		}

		Log.d(TAG, "There are : " + increments.size() + " incremental entries.");
		return increments;
	}

	private void deleteFiles(String path) {
		File folder = new File(path);
		// Only plain, readable, non-hidden files directly inside the folder are deleted.
		// Subfolders and hidden files are kept and only logged, and a missing path or a plain file
		// does nothing.
		if (folder.exists()) {
			if (!folder.isDirectory()) {
				return;
			}
			File[] files = folder.listFiles();

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isHidden())
						Log.d(TAG, "hidden: " + path + File.separator
								+ files[i].getName());
					else if (files[i].isDirectory())
						Log.d(TAG, "directory: " + path + File.separator
								+ files[i].getName());
					else if (files[i].canRead())
						files[i].delete();
				}
			}
		}
	}

	private void createFolder() {
		new File(mDownloadFolder).mkdirs();
	}

	private String getUniqueDeviceId() {

		// ANDROID_ID
		String androidId = Settings.Secure.getString(mUpdateContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// MAC address
		String macId = getMacAddress();

		// IEMI
		String iemiId = getDeviceIEMI();

		// combine
		return String.format("?devid=%s",
				getHashFromString(String.format("[%s][%s][%s]", androidId,
						macId, iemiId)));
	}

	private String getMacAddress() {
		String macId = "";
		try {
			WifiManager manager = (WifiManager) mUpdateContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();
			macId = info.getMacAddress();
		} catch (SecurityException e) {
			Log.d(TAG, "getMacAddress(): " + e.getMessage());
			macId = "";
		} catch (RuntimeException e) {
			Log.d(TAG, "getMacAddress(): " + e.getMessage());
			macId = "";
		}
		return macId;
	}

	private String getDeviceIEMI() {
		String iemiId = "";

		try {
			TelephonyManager manager = (TelephonyManager) mUpdateContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			iemiId = manager.getDeviceId();
		} catch (SecurityException e) {
			Log.d(TAG, "getDeviceIEMI(): " + e.getMessage());
			iemiId = "";
		}
		return iemiId;
	}

	private static final String getHashFromString(String str) {
		String digestString = null;
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			// Any failure makes the method return null, and String.format then writes "null" after
			// "devid=".
			digest.update(str.getBytes("iso-8859-1"), 0, str.length());
			byte[] bytes = digest.digest();
			digestString = convertToHex(bytes);
		} catch (Exception e) {
			digestString = null;
		}
		return digestString;
	}

	private static final String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		int i = 0;
		int j = 0;
		for (i = 0; i < data.length; i++) {
			// Masking with 0x0F removes the sign bits that come from widening a negative byte. For
			// example, 0xFF gives 15 and then 15, written as "ff". The inner loop writes the high
			// nibble first, then the low nibble.
			j = ((data[i] >>> 4) & 0x0F);
			int k = 0;
			for (k = 0; k < 2; k++) {
				if ((j >= 0) && (j <= 9)) {
					buf.append((char) (j + '0'));
				} else {
					buf.append((char) (j + 'a' - 10));
				}
				j = data[i] & 0x0F;
			}
		}
		return buf.toString();
	}
}
