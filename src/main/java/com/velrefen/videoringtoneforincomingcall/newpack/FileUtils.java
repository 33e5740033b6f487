/*
 * getPath first accepts file uris directly, then tries to resolve document and content uris to a
 * path through their document id or the MediaStore data column. A path is kept only if the file
 * can be read. Otherwise copyToCache streams the content into the cache folder and returns the
 * copy's path, or null if copying fails. Both helpers log and swallow their exceptions, so callers
 * see only a path or null.
 */
package com.velrefen.videoringtoneforincomingcall.newpack;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file or content Uri into a readable file path. Where the provider gives no
 * readable path, the content is copied into the app's cache folder under its display name.
 */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // file uris already carry the path.
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:Movies/clip.mp4"
                String[] split = docId.split(":");
                // Only the primary volume is mapped; ids on other volumes leave path null and fall
                // through to the copy.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "video:42" is row 42 of the video table
                String[] split = docId.split(":");
                // Any type other than video or audio is looked up in the images table.
                Uri table = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // split[1] is the row id, passed as the argument of the _id selection.
                path = getDataColumn(context, table, "_id=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(authority) && docId.matches("\\d+")) {
                path = getDataColumn(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A path from the data column may name a file the app cannot read; the canRead check sends
        // such cases to the copy instead of returning a path that later fails.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor and accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no data column; the catch turns
                // that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            Help.showLog(e.toString());
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            Help.showLog(e.toString());
        }
        if (name == null) {
            name = "picked_" + System.currentTimeMillis();
        }
        // The extension tells images from videos later on (Help.getMimeType).
        if (!name.contains(".")) {
            // For example, a nameless uri of type video/mp4 gets a picked_ name ending in .mp4. A
            // null or unknown type leaves the name without an extension.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        // new File(name).getName() strips any directory part of the display name, so the copy
        // always lands directly in the cache folder; an earlier copy with the same name is
        // overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Help.showLog(e.toString());
            // Any failure to open or copy, including a null input stream, returns null; a partly
            // written file may be left in the cache.
            return null;
        }
        return file.getAbsolutePath();
    }
}
