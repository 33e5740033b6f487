package com.velrefen.videoringtoneforincomingcall.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.velrefen.videoringtoneforincomingcall.contact.Contact;
import com.velrefen.videoringtoneforincomingcall.contact.Group;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shared helpers: logging, toasts, storage folders, contacts, and the groups and blocked numbers
 * kept in gdb.db.
 *
 * gdb.db holds two tables. grouplist has one row per member of a group (gname, cid, name,
 * number), so a group exists while it has a row. blocklist has one row per blocked number.
 */
public class Helper {

    public static final String TAG = "Helper";
    public static final String MyPREFERENCES = "MyPrefs";

    static final String TABLE_GROUP = "grouplist";
    static final String TABLE_BLOCK = "blocklist";

    public static void showLog(String msg) {
        Log.e(TAG, msg);
    }

    public static void showLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Folder of the bundled and pre-downloaded videos. Callers test paths for "RawD" to tell these
     * videos from other files.
     */
    public static String getRawDPath(Context context) {
        return getFolder(context, "RawD");
    }

    /**
     * Folder of the videos downloaded from the preview screen.
     */
    public static String getDownPath(Context context) {
        return getFolder(context, "Download");
    }

    private static String getFolder(Context context, String name) {
        File folder = new File(context.getExternalFilesDir(null), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * The file path behind a content uri, or the uri's own path when the provider has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {
            path = uri.getPath();
        }
        return path;
    }

    public static void save_INT(Context context, String key, int value) {
        context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * One entry per phone number in the contacts, with its contact id, name and number. A contact
     * without a name is listed under its number.
     */
    public static ArrayList<Contact> populateContacts(Context context) {
        ArrayList<Contact> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(0));
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                if (number == null) {
                    continue;
                }
                if (name == null || name.trim().isEmpty()) {
                    name = number;
                }
                contacts.add(new Contact(id, name, number, 1));
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Marks the first contact of each new first letter as a header row (type 0) and every other
     * contact as type 1. The list must be sorted by name; names starting with a digit share the
     * "#" header.
     */
    public static ArrayList<Contact> getHeaderList(ArrayList<Contact> contacts) {
        ArrayList<Contact> list = new ArrayList<>();
        String last = null;
        for (Contact contact : contacts) {
            String name = contact.getName();
            String first = name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
            if (!first.isEmpty() && Character.isDigit(first.charAt(0))) {
                first = "#";
            }
            contact.setType(first.equals(last) ? 1 : 0);
            last = first;
            list.add(contact);
        }
        return list;
    }

    /**
     * True when a group with this name exists.
     */
    public static boolean checkGroup(Context context, String gname) {
        DatabaseHelper helper = openDatabase(context);
        Cursor cursor = helper.query(true, TABLE_GROUP, new String[]{"gname"}, "gname=?", new String[]{gname}, null, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        helper.close();
        return exists;
    }

    /**
     * Saves a group: one row per member.
     */
    public static void insertGroup(Context context, String gname, ArrayList<Contact> contacts) {
        DatabaseHelper helper = openDatabase(context);
        SQLiteDatabase db = helper.database;
        db.beginTransaction();
        try {
            for (Contact contact : contacts) {
                ContentValues values = new ContentValues();
                values.put("gname", gname);
                values.put("cid", contact.getId());
                values.put("name", contact.getName());
                values.put("number", contact.getNumber());
                db.insert(TABLE_GROUP, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        helper.close();
    }

    /**
     * Gives every member row of a group the new name.
     */
    public static void renameGroup(Context context, String gname, String newName) {
        DatabaseHelper helper = openDatabase(context);
        ContentValues values = new ContentValues();
        values.put("gname", newName);
        helper.database.update(TABLE_GROUP, values, "gname=?", new String[]{gname});
        helper.close();
    }

    /**
     * Every saved group with its members, in the order they were saved.
     */
    public static ArrayList<Group> getAllGroups(Context context) {
        LinkedHashMap<String, ArrayList<Contact>> groups = new LinkedHashMap<>();
        DatabaseHelper helper = openDatabase(context);
        Cursor cursor = helper.query(false, TABLE_GROUP, new String[]{"gname", "cid", "name", "number"}, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String gname = cursor.getString(0);
            ArrayList<Contact> members = groups.get(gname);
            if (members == null) {
                members = new ArrayList<>();
                groups.put(gname, members);
            }
            members.add(new Contact(cursor.getString(1), cursor.getString(2), cursor.getString(3), 1));
        }
        cursor.close();
        helper.close();

        ArrayList<Group> list = new ArrayList<>();
        for (String gname : groups.keySet()) {
            list.add(new Group(gname, groups.get(gname)));
        }
        return list;
    }

    /**
     * True when this number is in the block list.
     */
    public static boolean checkBlock(Context context, String number) {
        DatabaseHelper helper = openDatabase(context);
        Cursor cursor = helper.query(true, TABLE_BLOCK, new String[]{"number"}, "number=?", new String[]{number}, null, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        helper.close();
        return exists;
    }

    public static void insertBlock(Context context, String number) {
        DatabaseHelper helper = openDatabase(context);
        ContentValues values = new ContentValues();
        values.put("number", number);
        helper.database.insert(TABLE_BLOCK, null, values);
        helper.close();
    }

    /**
     * Copies gdb.db (which holds both tables) from assets on first use and opens it.
     */
    private static DatabaseHelper openDatabase(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            helper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        helper.openDatabase();
        return helper;
    }
}
