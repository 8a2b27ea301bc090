// Stand-in for Firebase's FirebaseInitProvider (firebase-common): a ContentProvider that the system
// creates before the Application, recording the application context for the Firebase stand-ins.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FirebaseInitProvider extends ContentProvider {
    private static Context applicationContext;

    /**
     * The application context recorded in onCreate. A host that creates no manifest providers
     * (Robolectric does not) never runs onCreate; the process's Application is taken then.
     */
    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process", e);
            }
            if (applicationContext == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
        }
        return applicationContext;
    }

    @Override
    public boolean onCreate() {
        synchronized (FirebaseInitProvider.class) {
            applicationContext = getContext().getApplicationContext();
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
