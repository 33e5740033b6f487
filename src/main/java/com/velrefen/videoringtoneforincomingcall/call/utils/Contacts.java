/*
 * Loads every phone-number row from the device contacts into the static phoneContactList on a
 * worker thread, then calls a listener back on the thread that started the load. Callers chain
 * getInstance().with(context).execute(listener). The with call must come first because the fetch
 * reads the stored context. Each run clears and refills the one shared list, and a load is known
 * to be finished only once onComplete fires.
 */
package com.velrefen.videoringtoneforincomingcall.call.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Patterns;

import com.velrefen.videoringtoneforincomingcall.call.model.ContactsModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Contacts {

  public interface ContactsListener {
    void onComplete();
  }

  private Context context;
  /**
   * Static and shared by all instances, since getInstance returns a new object on each call;
   * fetchMyContacts fills it on the executor thread.
   */
  public static ArrayList<ContactsModel> phoneContactList = new ArrayList<>();

  public static Contacts getInstance() {
    return new Contacts();
  }

  public Contacts with(Context context) {
    this.context = context;
    return this;
  }

  /**
   * Call this on a thread that has a Looper: the handler posts the completion callback back to
   * that thread. Each call starts its own single-thread executor, shut down once its fetch ends.
   */
  public void execute(ContactsListener listener) {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.myLooper());
    executor.execute(() -> {
      fetchMyContacts();
      handler.post(() -> {
        if (listener != null) {
          listener.onComplete();
        }
      });
    });
    // shutdown does not cancel the task already submitted; it only refuses new ones, so the thread
    // ends after this single fetch.
    executor.shutdown();
  }

  @SuppressLint("Range")
  private void fetchMyContacts() {
    // Cleared first so a repeat load replaces the previous result instead of appending to it.
    phoneContactList.clear();
    ContentResolver cr = context.getContentResolver();
    Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        null, null, null, null);
    if (cur != null && !cur.isClosed()) {
      cur.getCount();
      while (cur.moveToNext()) {
        boolean hasPhoneNumber = cur.getInt(cur.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER)) == 1;
        if (hasPhoneNumber) {
          String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\s+", "");
          String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
          // Rows whose number fails Patterns.PHONE are dropped; a full match needs digits, so
          // charAt(0) below always has a character to read.
          if (Patterns.PHONE.matcher(number).matches()) {
            boolean hasPlus = String.valueOf(number.charAt(0)).equals("+");
            // Keeps digits only and restores a leading plus: "+1 (555) 123-4567" loses its spaces
            // above to "+1(555)123-4567", becomes "15551234567" here and "+15551234567" below.
            String newNumber = number.replaceAll("[\\D]", "");
            if (hasPlus) {
              newNumber = "+" + newNumber;
            }
            ContactsModel model = new ContactsModel();
            model.setName(name);
            model.setNumber(newNumber);
            // What counts as a duplicate is decided by ContactsModel's equals.
            if (!phoneContactList.contains(model)) {
              phoneContactList.add(model);
            }
          }
        }
      }

      cur.close();
    }
  }
}
