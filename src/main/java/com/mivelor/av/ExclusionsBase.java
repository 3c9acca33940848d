/*
 * Keeps three in-memory lists of excluded names (files, folders and packages), chosen by a type
 * string of "file", "folder" or "package", and answers membership queries against them.
 * storeGlobalExclusions rewrites a private preferences file so that each name is a key whose value
 * is its type. loadGlobalExclusions reads that file back and appends each entry to the matching
 * list. Lookups are exact string matches, so a path matches only if it was stored in the same
 * form.
 */
package com.mivelor.av;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * Holds file, folder and package exclusions and persists them in shared preferences.
 */
public class ExclusionsBase {
    private static final String TAG = ExclusionsBase.class.getSimpleName();

    /**
     * Name of the preferences file, not a key inside it; the keys are the exclusion names
     * themselves.
     */
    private static final String EXCLUSIONS_KEY = "exclusions";

    /*
    vectors of strings holding exclusion items (files/folders/packages)
    */
    private final Vector<String> mFileExclusions = new Vector<String>();
    private final Vector<String> mFolderExclusions = new Vector<String>();
    private final Vector<String> mPackageExclusions = new Vector<String>();

    /**
     * Vector.contains compares with equals, so a trailing slash or a different letter case makes
     * the name not match.
     */
    public boolean isPackageExcluded(String packageName) {
        return (mPackageExclusions.contains(packageName));
    }

    public boolean isFileExcluded(String name) {
        return (mFileExclusions.contains(name));
    }

    public boolean isFolderExcluded(String name) {
        return (mFolderExclusions.contains(name));
    }

    /**
     * Each call returns a new array, so changing the array leaves the list as it is.
     */
    public String[] getFileExclusions() {
        return mFileExclusions.toArray(new String[0]);
    }

    public String[] getFolderExclusions() {
        return mFolderExclusions.toArray(new String[0]);
    }

    public String[] getPackageExclusions() {
        return mPackageExclusions.toArray(new String[0]);
    }

    /**
     * A type other than the three known strings is ignored. Duplicates are kept, so adding a name
     * twice stores it twice in memory.
     */
    public void add(String type, String name) {
        if (type.equals("file")) {
            mFileExclusions.add(name);
        } else if (type.equals("folder")) {
            mFolderExclusions.add(name);
        } else if (type.equals("package")) {
            mPackageExclusions.add(name);
        }
    }

    /**
     * Vector.remove drops only the first equal entry, so a name that was added twice still matches
     * after one remove.
     */
    public void remove(String type, String name) {
        if (type.equals("file")) {
            mFileExclusions.remove(name);
        } else if (type.equals("folder")) {
            mFolderExclusions.remove(name);
        } else if (type.equals("package")) {
            mPackageExclusions.remove(name);
        }
    }

    public void storeGlobalExclusions(Context context) {

        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(EXCLUSIONS_KEY, Context.MODE_PRIVATE).edit();
            // Clearing first makes the file mirror the current lists, so names removed since the
            // last store disappear from it.
            editor.clear();
            ArrayList<String> uniqueExclusions = new ArrayList<String>();

            synchronized (mFileExclusions) {
                for (String exclusion : mFileExclusions) {
                    if (!uniqueExclusions.contains(exclusion)) {
                        // Because the name is the key, a name listed under several types keeps
                        // only the last value written: package over folder over file. For example,
                        // "x" listed as file and as folder is stored as "x"=folder.
                        editor.putString(exclusion, "file");
                        uniqueExclusions.add(exclusion);
                    }
                }
            }
            uniqueExclusions.clear();

            synchronized (mFolderExclusions) {
                for (String exclusion : mFolderExclusions) {
                    if (!uniqueExclusions.contains(exclusion)) {
                        editor.putString(exclusion, "folder");
                        uniqueExclusions.add(exclusion);
                    }
                }
            }
            uniqueExclusions.clear();

            synchronized (mPackageExclusions) {
                for (String exclusion : mPackageExclusions) {
                    if (!uniqueExclusions.contains(exclusion)) {
                        editor.putString(exclusion, "package");
                        uniqueExclusions.add(exclusion);
                    }
                }
            }
            uniqueExclusions.clear();

            // commit writes synchronously on the calling thread. If an exception is caught below
            // before this line, nothing is saved.
            editor.commit();
        } catch(NullPointerException ignored) {

        }

    }

    /**
     * Entries are appended to the current lists without clearing them first, so calling this again
     * on the same instance adds the stored names again; membership checks give the same answers.
     */
    public void loadGlobalExclusions(Context context) {
        Map<String, ?> exclusionsFromPreferences;
        synchronized (this) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(EXCLUSIONS_KEY, Context.MODE_PRIVATE);
                exclusionsFromPreferences = prefs.getAll();
                for (Map.Entry<String, ?> entry : exclusionsFromPreferences.entrySet()) {
                    String obj = entry.getKey();
                    // The cast expects every value in the file to be a string, as
                    // storeGlobalExclusions writes them.
                    String type = (String) entry.getValue();

                    if (type.equals("file")) {
                        mFileExclusions.add(obj);
                    } else if (type.equals("folder")) {
                        mFolderExclusions.add(obj);
                    } else if (type.equals("package")) {
                        mPackageExclusions.add(obj);
                    } else {
                        Log.e(TAG, "Exclusion type: " + type + " object: " + obj);
                    }
                }
            } catch(NullPointerException ignored) {

            }

        }

    }
}
