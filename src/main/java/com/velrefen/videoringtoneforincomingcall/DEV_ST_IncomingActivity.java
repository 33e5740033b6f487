/*
 * Shows a full-screen incoming-call screen that wakes the device, raises the ring volume to
 * maximum, and fills in the caller's number, contact name and photo from the launching intent and
 * the contacts provider. A saved video URI, if there is one, plays behind the call. The decline
 * button ends the call through reflection into the telephony service. The accept button answers in
 * one of two ways: on M and later, a background Runnable presses the headset hook through the
 * telecom media session; on older releases, media-button broadcasts go out and a key event is
 * injected.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class DEV_ST_IncomingActivity extends Activity {

    TextView nameTV;
    TextView numberTV;
    ImageView photoIV;
    ImageView accept;
    ImageView decline;
    String name;
    String inNumber;
    AudioManager audioManager;
    SharedPreferences sharedpreferences;
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at the instance being
     * destroyed.
     */
    public static Activity myContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incoming_layout);
        // These four flags let the screen appear over the lock screen and turn the display on
        // while the call rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the ring stream to its maximum without showing the volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);

        // The static field holds the most recently created instance until it is destroyed.
        myContext = this;

        numberTV = findViewById(R.id.numberTV);
        inNumber = getIntent().getStringExtra("number");
        numberTV.setText(inNumber);

        nameTV = findViewById(R.id.nameTV);

        name = getContactName(inNumber, getApplicationContext());
        // getContactName returns an empty string when the lookup finds no row, so that case is
        // shown as Unknown.
        if(name.equals("")) {
            name = "Unknown";
        }
        nameTV.setText(name);

        photoIV = findViewById(R.id.photoIV);
        photoIV.setImageBitmap(getContactsPhoto(inNumber));

        decline = findViewById(R.id.decline);
        accept = findViewById(R.id.accept);

        // One Animation object drives both buttons, so they bounce in step.
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        accept.startAnimation(shake);
        decline.startAnimation(shake);



        decline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // declinePhone catches its own failures, so finish runs and the screen closes
                    // even if the call was not ended.
                    declinePhone(getBaseContext());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // On M and later the answer runs off the UI thread through a media session. Older
                // releases broadcast a hook release in acceptCall, then try key injection in
                // answerCall, and finish right away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {

                    new Thread(new Accept_receiver(DEV_ST_IncomingActivity.this)).start();

                }
                else
                {
                    DEV_ST_IncomingActivity.this.acceptCall(getApplicationContext());
                    DEV_ST_IncomingActivity.this.answerCall();
                    finish();
                }

            }
        });



        VideoView   myVideoView = findViewById(R.id.video);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Null when no video has been stored under this key; the player is then hidden and only
        // the caller details show.
        String videouri = sharedpreferences.getString("videouri",null);

if(videouri==null)
{
    myVideoView.setVisibility(View.GONE);
}
else
{

    myVideoView.setVisibility(View.VISIBLE);
    Log.e("uriii",videouri);
    myVideoView.setVideoURI(Uri.parse(videouri));
    myVideoView.start();
}

    }




    /**
     * Answers the call by sending a headset-hook release to the telecom media session, then closes
     * the activity's task affinity.
     */
    class Accept_receiver implements  Runnable
    {
        final  DEV_ST_IncomingActivity activity;

        Accept_receiver(DEV_ST_IncomingActivity activity) {
            this.activity = activity;

        }


        @Override
        public void run() {

            MediaSessionManager mediaSessionManager = null;
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaSessionManager = (MediaSessionManager) activity.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                    // getActiveSessions needs the named component to be an enabled notification
                    // listener; if it is not, a SecurityException is thrown and logged below, and
                    // nothing is answered.
                    List<MediaController> controllerList = mediaSessionManager.getActiveSessions(new ComponentName(activity.getApplicationContext(), DEV_ST_AcceptService.class));
                    for (MediaController controller : controllerList) {
                        // Only the telecom session gets the key. The loop stops after the first
                        // match, so one hook release is sent at most.
                        if ("com.android.server.telecom".equals(controller.getPackageName())) {
                            controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            // Resolves to the enclosing activity, the same one held in the
                            // activity field, and is called from the background thread.
                            finishAffinity();
                            break;
                        }

                    }
                }


            } catch (SecurityException e) {


                e.printStackTrace();
            }
        }
    }





    /**
     * Looks up the number with the PhoneLookup filter URI and returns the first row's display
     * name, or an empty string when the cursor is null or has no rows.
     */
    public String getContactName(final String phoneNumber, Context context)
    {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(phoneNumber));

        String[] projection = new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName="";
        Cursor cursor=context.getContentResolver().query(uri,projection,null,null,null);

        if (cursor != null) {
            if(cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }

        return contactName;
    }

    /**
     * Starts from the launcher icon as a fallback. Each matching row that has a photo URI replaces
     * it, so with several matches the last row that has a photo wins, and decode failures keep the
     * previous bitmap.
     */
    public Bitmap getContactsPhoto(String phoneNumber) {
        Bitmap incomingPhoto = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = getContentResolver().query(phoneUri,null,null,null,null);

        while (cursor.moveToNext()) {
            String uri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
            if (uri != null) {
                try {
                    incomingPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        return incomingPhoto;
    }

    public void answerCall() {
        try {
            String command = "input keyevent " +
                    Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
            // Runs the shell input tool to inject a headset-hook key event.
            Runtime.getRuntime().exec(command);

        }
        catch(IOException e) {
            // The fallback runs only when the process cannot be started. A started command that
            // fails does not trigger it.
            answerRingingCallWithIntent();
        }
    }

    /**
     * Sends four ordered broadcasts in order: headset plugged (state 1), hook press down, hook
     * press up, headset unplugged (state 0). The key press is thus framed by a report of a wired
     * headset with a microphone. Each broadcast reaches only receivers holding CALL_PRIVILEGED.
     */
    public void answerRingingCallWithIntent()
    {
        try
        {
            Intent headset = new Intent(Intent.ACTION_HEADSET_PLUG);
            // Limits delivery to receivers registered at runtime, not ones declared in a manifest.
            headset.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            headset.putExtra("state", 1);
            headset.putExtra("microphone", 1);
            headset.putExtra("name", "Headset");
            getApplicationContext().sendOrderedBroadcast(headset, "android.permission.CALL_PRIVILEGED");
            Intent downI = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_HEADSETHOOK);
            downI.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
            getApplicationContext().sendOrderedBroadcast(downI, "android.permission.CALL_PRIVILEGED");

            Intent upI = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_HEADSETHOOK);
            upI.putExtra(Intent.EXTRA_KEY_EVENT,upEvent);
            getApplicationContext().sendOrderedBroadcast(upI, "android.permission.CALL_PRIVILEGED");

            headset = new Intent(Intent.ACTION_HEADSET_PLUG);
            headset.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            headset.putExtra("state", 0);
            headset.putExtra("microphone", 1);
            headset.putExtra("name", "Headset");
            getApplicationContext().sendOrderedBroadcast(headset, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the release half of a hook press, as one ordered broadcast.
     */
    public static void acceptCall(Context context) {
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK); // 79 = HeadsetHook
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(mediaButtonIntent, "android.permission.CALL_PRIVILEGED");

    }





    /**
     * Reaches the internal telephony service by reflection: it wraps a local Binder with
     * ServiceManagerNative.asInterface, asks that object for the "phone" service binder, turns it
     * into a telephony interface through the nested class's asInterface, and calls endCall on it.
     */
    private void declinePhone(Context context) throws Exception {

        try {
            String serviceManagerName = "android.os.ServiceManager";
            String serviceManagerNativeName = "android.os.ServiceManagerNative";
            String telephonyName = "com.android.internal.telephony.ITelephony";

            Class<?> telephonyClass;
            Class<?> telephonyStubClass;
            Class<?> serviceManagerClass;
            Class<?> serviceManagerNativeClass;

            Method getService;

            Method asInterface;

            Object telephonyObject;
            Object serviceManagerNativeObject;

            IBinder retbinder;

            telephonyClass = Class.forName(telephonyName);

            Class<?>[] temps = telephonyClass.getClasses();
            // Takes the first nested class that getClasses returns and treats it as the class that
            // provides asInterface.
            telephonyStubClass = temps[0];

            serviceManagerClass = Class.forName(serviceManagerName);
            serviceManagerNativeClass = Class.forName(serviceManagerNativeName);

            getService = serviceManagerClass.getMethod("getService", String.class);

            asInterface = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);
            Binder tmpBinder = new Binder();
            tmpBinder.attachInterface(null, "fake");

            serviceManagerNativeObject = asInterface.invoke(null, tmpBinder);
            retbinder = (IBinder) getService.invoke(serviceManagerNativeObject, "phone");
            Method serviceMethod = telephonyStubClass.getMethod("asInterface", IBinder.class);

            telephonyObject = serviceMethod.invoke(null, retbinder);
            // Reflective call with no arguments; its return value is ignored.
            telephonyClass.getMethod("endCall").invoke(telephonyObject);


        } catch (Exception e) {
            // Every failure along the reflection chain ends here and is only logged, so callers
            // see no exception from the body.
            e.printStackTrace();
            Log.d("unable", "msg cant dissconect call....");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed from clearing the reference
        // to a newer incoming screen.
        if (myContext == this) myContext = null;
    }








}
