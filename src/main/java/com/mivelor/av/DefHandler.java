package com.mivelor.av;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefHandler {

	public static final String ANTIVIR_NAME = "antivir-an.def";
	public static final String AIVSECON_NAME = "aivsecon-an.def";

	public static final String DEFS_FOLDER_NAME = "defs";

	// Our Resources that will be copied to the new folder
	public static final String RES_ANTIVIR_AN = "antivir_an";
	public static final String RES_AIVSECON_AN = "aivsecon_an";

	private static final String TAG = DefHandler.class.getSimpleName();

	/**
	 * Copy the mini definition files from raw resources to the app file folder.
	 * Nothing is copied if the definitions folder already exists.
	 *
	 * @param context caller context
	 * @return true if miniDef files were successfully copied to app files folder, false otherwise
	 */
	public static boolean copyDefinitionFilesFromResource(Context context) {

		Log.d(TAG, "copyDefsFromRes()");
		boolean copyResult = false;

		// The folder's presence is the only sign of installed definitions. In that case nothing is
		// copied and false is returned, so false does not always mean the files are missing.
		if (hasDefinitionFilesFolder(context)) { // for now we assume if DIR exists - DEFs are there
			Log.d(TAG, "for now we assume if DIR exists - DEFs are there");

		} else if (!new File(getDefsDir(context)).mkdirs()) {
			Log.e(TAG, "Unable to create directory");
		} else {

			Log.d(TAG, "copying the mini-defs from resource");

			try {

				int id_antivir_an;
				int id_aivsecon_an;

				String res_antivir_an = String.format("%s:raw/%s", context.getPackageName(), RES_ANTIVIR_AN);
				Log.d(TAG, "res:" + res_antivir_an);
				// getIdentifier returns 0 when no raw resource of that name is packaged.
				// openRawResource then throws Resources.NotFoundException, which is caught below
				// as a RuntimeException.
				id_antivir_an = context.getResources().getIdentifier(res_antivir_an, null, null);

				String res_aivsecon_an = String.format("%s:raw/%s", context.getPackageName(), RES_AIVSECON_AN);
				id_aivsecon_an = context.getResources().getIdentifier(res_aivsecon_an, null, null);

				Log.d(TAG, "id_antivir_an:" + id_antivir_an);
				Log.d(TAG, "id_aivsecon_an:" + id_aivsecon_an);

				// copyFile returns false on an I/O error, so copyResult is true only when both
				// files were written.
				copyResult = copyFile(context, id_antivir_an, getDefsDir(context) + File.separator + ANTIVIR_NAME)
						&& copyFile(context, id_aivsecon_an, getDefsDir(context) + File.separator + AIVSECON_NAME);
			} catch (NoClassDefFoundError e) {
				Log.e(TAG, "Exception: " + e.getMessage());
			} catch (RuntimeException e) {
				Log.e(TAG, "Exception: " + e.getMessage());
			}

			// A failed copy removes the folder again, so that its presence does not block the
			// next copy.
			if (!copyResult) {
				File dir = new File(getDefsDir(context));
				for (File f : dir.listFiles()) {
					f.delete();
				}
				dir.delete();
			}
		}

		return copyResult;
	}

	/**
	 * Simple check to see if folder for definitions files exists
	 * we DO NOT check if all files were copied there
	 *
	 * @param context Caller context
	 * @return true if folder for miniDefs exists. False otherwise
	 */
	public static boolean hasDefinitionFilesFolder(Context context) {

		Log.d(TAG, "hasDefinitionFilesFolder()");
		boolean res = false;
		File fileDir = new File(getDefsDir(context));
		// A regular file named defs counts as absent. mkdirs then fails and the copy is skipped.
		if (fileDir.exists() && fileDir.isDirectory()) {
			res = true;
		}
		Log.d(TAG, "hasDefinitionFilesFolder(): " + res);

		return res;
	}

	public static String getDefsDir(Context context) {
		File fileDir = context.getFilesDir();
		return fileDir.getAbsolutePath() + File.separator + DefHandler.DEFS_FOLDER_NAME;
	}

	/**
	 * Hidden Constructor
	 */
	private DefHandler() {
	}

	/**
	 * Overwrites outputFile if it exists. read returns -1 only at end of stream, which ends the
	 * loop. Returns false when an I/O error stops the copy.
	 */
	private static boolean copyFile(Context context, int ResId, String outputFile) {
		InputStream in = context.getResources().openRawResource(ResId);
		FileOutputStream out = null;
		try {

			out = new FileOutputStream(outputFile);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf, 0, buf.length)) >= 0) {
				out.write(buf, 0, len);
			}
			in.close();

			out.close();
			return true;

		} catch (FileNotFoundException ex) {
			Log.e(TAG, ex.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			try {
				in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return false;
	}
}
