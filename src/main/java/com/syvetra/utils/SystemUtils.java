package com.syvetra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syvetra.pandaav.PreferenceKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class SystemUtils {

	private static final String TAG = "SystemUtils";

	/**
	 * Now, in milliseconds since the epoch. The same value under every name the callers use.
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static long currentTime() {
		return getCurrentTime();
	}

	/**
	 * Date and time of a time in ms, in the default locale's short format.
	 */
	public static String formatDateTime(long datetime) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(datetime));
	}

	/**
	 * Date and time of a time in ms, in the date and time formats the user set on the device.
	 */
	public static String formatDatetime(Context ctx, long datetime) {
		Date date = new Date(datetime);
		return android.text.format.DateFormat.getDateFormat(ctx).format(date) + " "
				+ android.text.format.DateFormat.getTimeFormat(ctx).format(date);
	}

	/**
	 * Time in ms of a text read with the given SimpleDateFormat pattern.
	 */
	public static Long parseDate(String text, String pattern) throws ParseException {
		return Long.valueOf(new SimpleDateFormat(pattern, Locale.US).parse(text).getTime());
	}

	/**
	 * Whole content of a stream as UTF-8 text. The stream is closed.
	 */
	public static String streamToString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Logger.error(TAG, "streamToString: " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				Logger.error(TAG, "streamToString close: " + e.getMessage());
			}
		}
		return new String(out.toByteArray(), Charset.forName("UTF-8"));
	}

	/**
	 * Number of files under a folder, counting every subfolder's files.
	 */
	public static int countFiles(String path) {
		int count = 0;
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					count += countFiles(file.getPath());
				} else {
					count++;
				}
			}
		}
		return count;
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * This app's version name, or "" if the PackageManager does not know it.
	 */
	public static String getAppVersion(Context ctx) {
		String version = "";
		try {
			version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, "getAppVersion: " + e.getMessage());
		}
		return version;
	}

	public static void hideKeyboard(IBinder windowToken, Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void showToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A new unique id, safe to put in a URL as it is.
	 */
	public static String generateRequestId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * This device's id (ANDROID_ID).
	 */
	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getComputerId(Context ctx) {
		return getDeviceId(ctx);
	}

	/**
	 * The client id stored with the licence ("" if none).
	 */
	public static String getClientId(Context ctx) {
		return new Preferences(ctx).getString(PreferenceKeys.licenseClientId, "");
	}

	/**
	 * The e-mail stored by the last My Account login ("" if none).
	 */
	public static String getStoredEmail(Context ctx) {
		return new Preferences(ctx).getString(PreferenceKeys.licenseEmail, "");
	}
}
