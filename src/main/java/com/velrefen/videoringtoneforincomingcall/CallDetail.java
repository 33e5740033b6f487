/*
 * Shows a full-screen card for the phone number passed in the launching intent under "number". It
 * looks up that number's contact name and photo in the contacts provider, shows the current time,
 * and offers call, SMS, edit-contact, block and close actions. onCreate binds the views, then
 * forUI sizes them from the screen dimensions, then init fills them in. getContactName is what
 * sets contactUri, so edit can only open a contact after init has run. Each action leaves through
 * onBackPressed.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.velrefen.videoringtoneforincomingcall.util.Helper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallDetail extends AppCompatActivity {

    RelativeLayout relmain;
    LinearLayout lprofile, linfo, ldetail;
    TextView tvname, tvnum, tvtime, tvtitle;
    CircleImageView ivprof;
    ImageView ivcall, ivmsg, ivedit, ivclose;
    String name, number;
    Context context;
    /**
     * Screen size in pixels, read in onCreate before forUI, which scales every size from these two
     * values.
     */
    int width, height;
    /**
     * Set only by getContactName when the number matches a contact; stays null for unknown
     * numbers, and then edit opens nothing.
     */
    Uri contactUri;
    Bitmap bitmap;
    public static final int NUMBER_OF_ADS = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;


        relmain = findViewById(R.id.reldetailmain);
        ldetail = findViewById(R.id.lineardetail);
        linfo = findViewById(R.id.linfo);
        tvname = findViewById(R.id.tvname);
        tvnum = findViewById(R.id.tvnumber);
        tvtime = findViewById(R.id.tvtime);
        tvtitle = findViewById(R.id.tvtitle);
        ivclose = findViewById(R.id.ivclose);
        lprofile = findViewById(R.id.lprofile);
        ivprof = findViewById(R.id.ivprof);

        ivcall = findViewById(R.id.ivcall);
        ivmsg = findViewById(R.id.ivmsg);
        ivedit = findViewById(R.id.ivedit);

        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        forUI();
        init();

    }

    // Sizes are scaled from a 1080x1920 reference layout to the current screen.
    private void forUI() {

        // Multiplying before dividing keeps precision: on a 720-pixel-wide screen this gives
        // 720*1025/1080 = 683, truncated from 683.33.
        tvtitle.getLayoutParams().width = width*1025/1080;
        tvtitle.setPadding(width*10/1080,0,0,0);

        relmain.getLayoutParams().width = width*1025/1080;
        relmain.getLayoutParams().height = height*1322/1920;

        ldetail.getLayoutParams().width = width*1010/1080;
        ldetail.getLayoutParams().height = height*1300/1920;

        linfo.setPadding(width*35/1080,height*40/1920,height*77/1920,height*40/1920);

        // Both sides come from height, so the close icon stays square whatever the aspect ratio.
        ivclose.getLayoutParams().width = height*93/1920;
        ivclose.getLayoutParams().height = height*93/1920;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width*225/1080,height*235/1920);
        param.setMargins(0,0,width*35/1080,0);
        lprofile.setLayoutParams(param);
        lprofile.setPadding(width*15/1080,height*21/1920,width*15/1080,height*21/1920);

        // Both sides come from width, so the circular photo stays round: a 1080-wide screen gives
        // 195 by 195.
        ivprof.getLayoutParams().width = width*195/1080;
        ivprof.getLayoutParams().height = width*195/1080;

        // One params object is shared by all three icons, so they always get the same size;
        // changing it resizes all of them.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(width*265/1080,height*90/1920);
        ivcall.setLayoutParams(param2);
        ivmsg.setLayoutParams(param2);
        ivedit.setLayoutParams(param2);



    }

    private void init() {

        // May be null if the extra is absent; call, msg and block then do nothing apart from the
        // empty lookups below.
        number = getIntent().getStringExtra("number");
        name = getContactName(context, number);

        // "hh:mm a" is a 12-hour clock with a marker, so 14:05 shows as 02:05 PM (marker text
        // follows the locale); the time is when the screen opened.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String currentTime = sdf.format(new Date());

        try {
            tvname.setText(name);

        } catch (Exception e) {

        }
        // Appending "" turns a null number into the text "null" rather than throwing.
        tvnum.setText(number+"");
        tvtime.setText(currentTime);

        bitmap = getContactsPhoto(number + "");
        ivprof.setImageBitmap(bitmap);
    }

    public void close(View view) {
        onBackPressed();
    }

    public void call(View view) {

        if (number != null) {
            // This is the direct-call action, not the dialer, so it needs CALL_PHONE; without that
            // permission it returns and the screen stays open.
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + number));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            startActivity(intent);
            onBackPressed();
        }
    }

    public void msg(View view) {

        if (number != null) {
            try {
                // The sms scheme opens a messaging app with the number as recipient; a launch
                // failure shows a message, and the screen closes either way.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                startActivity(sendIntent);
            } catch (Exception e) {
                Helper.show(context, "SMS Failed. Try again later.");
            }
            onBackPressed();
        }
    }

    public void edit(View view) {

        try {
            if (contactUri != null) {
                Intent editIntent = new Intent(Intent.ACTION_EDIT);
                editIntent.setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                // Asks the contacts editor to return once the contact is saved.
                editIntent.putExtra("finishActivityOnSaveCompleted", true);
                startActivity(editIntent);
            }

        } catch (Exception e) {
            Helper.show(context, "Error in Editing Contact");
        }
        // Runs even when contactUri is null, so tapping edit on an unknown number just closes the
        // screen.
        onBackPressed();

    }

    public void block(View v) {

        if (number != null) {

            // Checking first keeps the same number from being inserted twice; the screen closes in
            // both cases.
            if (!Helper.checkBlock(context, number)) {
                Helper.insertBlock(context, number);
            } else {
                Helper.show(context, "Contact already blocked");
            }

            onBackPressed();
        }
    }

    /**
     * Queries the phone lookup table and reads only the first matching row. Columns are read by
     * their position in the projection (0 name, 1 lookup key, 2 id), so reordering it breaks the
     * reads. As a side effect it sets contactUri. No match or any exception returns "Unknown".
     */
    public String getContactName(Context context, String number) {
        String name = "Unknown";

        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup._ID};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    String lookupKey = cursor.getString(1);
                    long id = cursor.getLong(2);
                    contactUri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
                }
                cursor.close();
            }

        } catch (Exception e) {
        }
        return name;
    }


    /**
     * Starts from the bundled default picture. It walks every matching row with a null projection
     * (all columns), and each non-null photo URI replaces the bitmap, so the last row with a photo
     * wins. A failed decode or query keeps the previous bitmap.
     */
    public Bitmap getContactsPhoto(String phone) {
        Bitmap photo = BitmapFactory
                .decodeResource(getResources(), R.drawable.contectpic);

        try {
            Uri phoneUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            Cursor cursor = this.getContentResolver().query(
                    phoneUri,
                    null,
                    null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                    if (photoUri != null) {
                        try {
                            photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(photoUri));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return photo;
    }




    @Override
    public void onBackPressed() {
        // Finishes this activity and the ones beneath it in the task with the same affinity, so
        // closing the card does not return to an earlier screen of the app.
        finishAffinity();
        super.onBackPressed();
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            activeNetworkInfo.isConnected();
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
}
