/*
 * Looks up a display name for a phone number in the contacts provider, falling back to "Unknown".
 */
package com.velrefen.videoringtoneforincomingcall.call.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

public class UI {

    public static String getContactName(Context context, String phoneNumber) {
        String contactName = "Unknown";
        // The number is URL-encoded so characters such as + or # cannot break the lookup path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Every matching row is read in turn, so when several contacts match, the last row's
            // name is returned.
            do {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                Log.d("TAG", "getContactName: " + contactName);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            Log.d("TAG", "cursor: null");
            if (cursor != null) cursor.close();
            contactName = "Unknown";
        }
        return contactName;
    }
}
