/*
 * Stores and reads app settings as key-value pairs in one private SharedPreferences file named
 * "pref". The outer class offers typed save and read overloads plus key-name constants. It
 * forwards every call to a private inner class that opens the file on each call and writes with
 * commit, so a save has reached storage when it returns. Bitmaps are kept as Base64 JPEG text
 * under a string key, and the readers without a default argument fall back to fixed defaults.
 */
package com.velrefen.videoringtoneforincomingcall.tempdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class RAKTA_SPUtils {

    private SharedPreferences sharedPreferences;

    public RAKTA_SPUtils(Context context) {
        sharedPreferences = new SharedPreferences(context);
    }

    /**
     * Static flag shared by all instances in the process; it lives in memory only and is never
     * written to the preferences file.
     */
    public static boolean issetcolorcall = false;


    public final String VOLUME = "VOLUME";

    public final String IS_COLOR_SCREEN = "IS_COLOR_SCREEN";
    public final String IS_FLASH_CALL = "IS_FLASH_CALL";
    public final String IS_FLASH_NOTIFICATION = "IS_FLASH_NOTIFICATION";
    public final String IS_DIALOG = "IS_DIALOG";
    public final String IS_FIRST = "IS_FIRST";
    public final String IS_CALLER = "IS_CALLER";
    public final String CALLER_BUTTONS = "CALLER_BUTTONS";
    public final String SELECTED_CALLER_BUTTONS = "SELECTED_CALLER_BUTTONS";
    public final String SELECTED_THEME = "SELECTED_THEME";
    public String IS_CALL_ACTIVE = "IS_CALL_ACTIVE";
    public final String SELECTED_THEME_PATH = "SELECTED_THEME_PATH";


    /**
     * Defaults for the single-argument readers. readBoolean returns true for a missing key while
     * readBooleanAutostart returns false, readFloat returns 1.0 rather than 0, and readString
     * returns null.
     */
    private final int DEFAULT_INTEGER = 0;
    private final float DEFAULT_FLOAT = 1.0f;
    private final String DEFAULT_STRING = null;
    private final boolean DEFAULT_BOOLEAN = true;
    private final long DEFAULT_LONG = 0;


    public void save(String key, String value) {
        sharedPreferences.save(key, value);
    }

    public void save(String key, boolean value) {
        sharedPreferences.save(key, value);
    }

    public void save(String key, long value) {
        sharedPreferences.save(key, value);
    }

    public void save(String key, int value) {
        sharedPreferences.save(key, value);
    }

    public void save(String key, float value) {
        sharedPreferences.save(key, value);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100, which drops any alpha channel, then
     * Base64-encodes the bytes and stores them as a string. A null bitmap throws
     * NullPointerException at compress.
     */
    public void save(String key, Bitmap value) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] bytes = byteArrayBitmapStream.toByteArray();
        String probebyteString = Base64.encodeToString(bytes, Base64.DEFAULT);
        sharedPreferences.save(key, probebyteString);
    }

    public float read(String key, float defValue) {
        return sharedPreferences.read(key, defValue);
    }

    public int read(String key, int defValue) {
        return sharedPreferences.read(key, defValue);
    }

    public long read(String key, long defValue) {
        return sharedPreferences.read(key, defValue);
    }

    /**
     * Reverses save(String, Bitmap). A missing key reads as the empty string and gives null;
     * otherwise the Base64 text is decoded and BitmapFactory builds the image, which is also null
     * if the bytes do not form a decodable image.
     */
    public Bitmap read(String key) {
        String preference = sharedPreferences.read(key, "");
        Bitmap bitmap = null;
        if (preference.equalsIgnoreCase("")) {
            bitmap = null;
        } else {
            byte[] bytes = Base64.decode(preference, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

    public String read(String key, String defValue) {
        return sharedPreferences.read(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return sharedPreferences.read(key, defValue);
    }

    /**
     * A missing key reads as true, so a flag that was never saved counts as enabled.
     */
    public boolean readBoolean(String key) {
        return sharedPreferences.read(key, DEFAULT_BOOLEAN);
    }

    public boolean readBooleanAutostart(String key) {
        return sharedPreferences.read(key, false);
    }

    public float readFloat(String key) {
        return sharedPreferences.read(key, DEFAULT_FLOAT);
    }

    public int readInt(String key) {
        return sharedPreferences.read(key, DEFAULT_INTEGER);
    }

    public long readLong(String key) {
        return sharedPreferences.read(key, DEFAULT_LONG);
    }

    public String readString(String key) {
        return sharedPreferences.read(key, DEFAULT_STRING);
    }

    /**
     * Shadows android.content.SharedPreferences within this file, which is why the platform type
     * is written with its full name below. Each method fetches the "pref" file again instead of
     * keeping a reference; Context returns the same instance for the same name.
     */
    private class SharedPreferences {

        private String MyPREFERENCES = "pref";

        private Context mContext;

        private SharedPreferences(Context mContext) {
            this.mContext = mContext;
        }

        public void save(String key, String value) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor edits = sharedPreferences.edit();
            edits.putString(key, value);
            // commit writes synchronously on the calling thread before returning, and its boolean
            // result is not checked.
            edits.commit();
        }

        public void save(String key, boolean value) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor edits = sharedPreferences.edit();
            edits.putBoolean(key, value);
            edits.commit();
        }

        public void save(String key, long value) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor edits = sharedPreferences.edit();
            edits.putLong(key, value);
            edits.commit();
        }

        public void save(String key, int value) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor edits = sharedPreferences.edit();
            edits.putInt(key, value);
            edits.commit();
        }

        public void save(String key, float value) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor edits = sharedPreferences.edit();
            edits.putFloat(key, value);
            edits.commit();
        }

        /**
         * Each getter throws ClassCastException if the key was saved with another type; for
         * example, a key saved with save(key, 5) and read through the float overload.
         */
        public float read(String key, float defValue) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            return sharedPreferences.getFloat(key, defValue);
        }

        public int read(String key, int defValue) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            return sharedPreferences.getInt(key, defValue);
        }

        public long read(String key, long defValue) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            return sharedPreferences.getLong(key, defValue);
        }

        /**
         * defValue is returned only when the key is absent; a stored string comes back exactly as
         * saved.
         */
        public String read(String key, String defValue) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, defValue);
        }

        public boolean read(String key, boolean defValue) {
            android.content.SharedPreferences sharedPreferences = mContext.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, defValue);
        }
    }
}
