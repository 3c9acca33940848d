package com.syvetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Browser;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the system's and the browser's part for a URL filter service (com.mivelor.urlf) under Robolectric:
 * creates the service, answers bindService with its binder and delivers its start intent, and stands in for the
 * browser's history provider (content://browser), which notifies its observers of each visit.
 */
public final class UrlfHost {

    public final Application app = RuntimeEnvironment.getApplication();
    private final BrowserHistory browser = Robolectric.setupContentProvider(BrowserHistory.class, "browser");

    /** Creates the service, hands its binder to whoever binds it, and delivers the start intent if one is given. */
    public <S extends Service> S service(Class<S> type, Intent start) {
        Intent intent = new Intent(app, type);
        S service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(intent));
        if (start != null) {
            service.onStartCommand(start, 0, 1);
        }
        return service;
    }

    /** The user opens the URL in the browser: it is added to the history, and observers are told. */
    public void visit(String url) {
        browser.urls.add(url);
        app.getContentResolver().notifyChange(Browser.BOOKMARKS_URI, null);
    }

    /** The browser's history, newest last. */
    public static class BrowserHistory extends ContentProvider {
        final List<String> urls = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!urls.isEmpty()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = "url".equals(projection[i]) ? urls.get(urls.size() - 1) : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
