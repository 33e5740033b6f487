/*
 * Serves the contacts provider authority from an in-memory list of {id, name, number} rows.
 * install replaces the rows and registers the provider, and query builds a fresh MatrixCursor on
 * each call, choosing lookup or phone columns from the URI. The rows are static, so each install
 * clears whatever a previous test left. Writes are ignored and return null or 0.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts for tests: answers the app's queries on the phone numbers
 * (Phone.CONTENT_URI) and on the number lookup (PhoneLookup.CONTENT_FILTER_URI/number) from the
 * rows given to {@link #install}.
 */
public class FakeContacts extends ContentProvider {

    /**
     * Static so that the provider instance Robolectric creates reads the rows given to install.
     */
    private static final List<String[]> rows = new ArrayList<>();

    /** Registers the provider with rows of {id, name, number}. */
    public static void install(String[]... contacts) {
        rows.clear();
        for (String[] c : contacts) {
            rows.add(c);
        }
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A lookup URI ends with the number as its last path segment, for example the filter URI
        // followed by /555-0101.
        boolean lookup = uri.toString().startsWith(PhoneLookup.CONTENT_FILTER_URI.toString());
        String[] all = lookup
                ? new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY, PhoneLookup.PHOTO_URI}
                : new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.HAS_PHONE_NUMBER};
        // With no projection, every column of the chosen kind is returned in the order listed
        // above.
        String[] columns = projection != null ? projection : all;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] c : rows) {
            // A lookup matches only on exact string equality, so "5550101" does not find
            // "555-0101". The selection, its arguments and the sort are ignored for both kinds of
            // query.
            if (lookup && !c[2].equals(uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case PhoneLookup._ID:
                    case Phone.CONTACT_ID:
                        // Ids are returned as long, so a non-numeric id string makes parseLong
                        // throw NumberFormatException.
                        row[i] = Long.parseLong(c[0]);
                        break;
                    case PhoneLookup.DISPLAY_NAME:
                        row[i] = c[1];
                        break;
                    case PhoneLookup.LOOKUP_KEY:
                        // The lookup key is derived from the id: id 7 gives "key7".
                        row[i] = "key" + c[0];
                        break;
                    case Phone.NUMBER:
                        row[i] = c[2];
                        break;
                    case Phone.HAS_PHONE_NUMBER:
                        row[i] = 1;
                        break;
                    default:
                        // Columns not handled above, such as PHOTO_URI, come back as null.
                        row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
