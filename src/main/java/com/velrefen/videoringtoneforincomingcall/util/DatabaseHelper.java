/*
 * Supplies a prebuilt SQLite database bundled as the asset "gdb.db". createDatabase must run
 * before openDatabase: the first copies the asset into the app's databases directory when no file
 * is there, and the second opens that file into the database field that query reads. Calling query
 * before openDatabase has succeeded throws NullPointerException, since the field is still null.
 * close releases both this handle and any handle held by SQLiteOpenHelper.
 */
package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    SQLiteDatabase database;
    Context mycontext ;
    String DB_PATH = null;
    private static String DBname = "gdb.db";

    public DatabaseHelper(Context context) {
        // The path is built by hand from dataDir so that the copy and open steps target the same
        // file SQLiteOpenHelper uses for this name.
        super(context, DBname, null, 10);
        this.DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        this.mycontext = context;

    }




    public void createDatabase() throws IOException {

        Boolean dbExist = checkDatabase();

        if (!dbExist) {
            // Opening through the helper first creates the databases directory and the file, so
            // FileOutputStream can write to the target path, and the copy then overwrites that
            // file.
            this.getReadableDatabase();

            try {
                copyDatabase();

            } catch (IOException e) {

                // A failed copy leaves no file behind, so the next check copies again.
                e.printStackTrace();
                SQLiteDatabase.deleteDatabase(new File(DB_PATH + DBname));

            }

        }

    }


    private Boolean checkDatabase() {

        File file = new File(DB_PATH + DBname);

        try {
            if(file.exists()){
                Helper.showLog("exists");
            }else {
                Helper.showLog("Not exists");
            }


        } catch (SQLException e) {

            e.printStackTrace();

        }

        // The result comes from a second exists() check, not from the one that was logged.
        return file.exists();

    }

    private void copyDatabase() throws IOException {

        InputStream myInput = mycontext.getAssets().open(DBname);
        String outPath = DB_PATH + DBname;


        OutputStream myOutput = new FileOutputStream(outPath);

        // The loop copies up to 10 bytes per read and stops once read reports end of stream.
        byte[] buffer = new byte[10];

        int length;

        while ((length = myInput.read(buffer)) > 0) {

            myOutput.write(buffer, 0,length);
        }


        myOutput.flush();

        myOutput.close();

        myInput.close();

    }




    public void openDatabase() throws SQLException {
        try{
            String myPath = DB_PATH + DBname;
            // NO_LOCALIZED_COLLATORS opens the file without the LOCALIZED collator, so the copied
            // database need not carry locale metadata. A failure is shown through Helper.show
            // instead of being thrown, which leaves database unchanged.
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        }catch (Exception e){
            Helper.show(mycontext,e.toString());
        }

    }

    @Override
    public synchronized void close() {

        // database is null if openDatabase never succeeded, hence the check.
        if(database != null)
            database.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if(oldVersion > newVersion) {
            try {
                copyDatabase();

            } catch (IOException e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * Only distinct, tableName, columns, selection, selectionArgs and groupBy reach the query.
     * Having, order-by and limit are always null, so having, orderBy and limit have no effect.
     */
    public Cursor query(Boolean distinct,String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Log.d("DATA",tableName+columns);
       return database.query(distinct,tableName,columns,selection,selectionArgs,groupBy,null,null,null);
    }
}
