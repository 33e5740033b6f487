/*
 * Runs the full-screen call page, shown over the lock screen, for the call held in
 * CallService.call1. With the ISINCOMING extra set, it shows the ringing layout: the chosen
 * background, a ringtone, video, picture or color clip, animated accept and reject buttons and an
 * optional blinking camera flash. Otherwise, or once the call is answered, it switches to the
 * in-call layout with a timer and hold, mute, speaker and keypad controls. State changes reach it
 * through two Call.Callback classes, which manageStateIncomming and manageStateOutgoing swap on
 * call1, and through the app's "incoming cut" and "update call" broadcasts. The isincomming flag
 * picks which path mainCreate and changeMainLayVisibility take, and oncreateOutgoing clears it so
 * that later rebuilds go to the in-call layout. While the page is paused a floating call head is
 * shown, and tapping it brings the page back.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.VideoProfile;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.service.CallService;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.vUtils.CallHead;
import com.velrefen.videoringtoneforincomingcall.vUtils.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyConstant;
import com.velrefen.videoringtoneforincomingcall.vUtils.MyUtils;
import com.github.mmin18.widget.RealtimeBlurView;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

@SuppressLint({"MissingPermission", "SetTextI18n", "NewApi"})
public class CallPage extends AppCompatActivity {

    private static final String LOG_TAG = "AAA";

    // The "MyPrefs" store holds the user's ringing choices: flash, blur, anim, background theme,
    // ringtone video or picture, color clip and button images.
    private SharedPreferences sharedpreferences;

    // The activity itself, used as the Context for system services, Glide and the helper classes.
    Context cn = this;
    // True while the ringing layout is in use. It is read from the ISINCOMING extra in onCreate
    // and cleared by oncreateOutgoing, so once a call is answered no later rebuild returns to the
    // ringing screen.
    Boolean isincomming = false;
    // Refilled from call1 by each mainCreate, and handed to CallHead when the head is first built.
    String number = "";
    String contactName = "Unknown";

    private static String PATH;
    LinearLayout layincomming, layoutgoing, laytextbgout, laykeypad, layoutgoingbuttons, linear_top;
    CircleImageView iv_profile, iv_profile_out;
    TextView tv_name, tv_number, tv_name_out, tv_number_out, setkeynumber;
    Chronometer tv_timer_out;
    ImageView iv_reject, iv_accept, btnkeypad, btnmute, btnhold, btnspeaker, iv_reject_out, img, btnMerge,btnSwap;
    // video plays the user's ringtone clip and colorVideo plays the color-theme clip. playVideo
    // makes only one of them visible.
    ScalableVideoView video, colorVideo;
    RelativeLayout videoLay;
    RealtimeBlurView blurView;
    private boolean audio;
    private boolean blur;
    ImageView themeBG;
    // Ringtone player for the ringing screen. playVideo releases and replaces it, and
    // destroyIncomming pauses and resets it.
    MediaPlayer player;
    private AppPreferences preferences;

    // incoming broadcast
    BroadcastReceiver receiverIncoming = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched without regard to case against the two actions added to the
            // filter in onCreate.
            if (intent.getAction().equalsIgnoreCase("incoming cut")) {

                destroyIncomming();

                // The page stays open while either call slot still holds a call, so ending one of
                // two calls does not close the screen.
                if (CallService.call2 == null && CallService.call1 == null) {
                    finish();
                }

            } else if (intent.getAction().equalsIgnoreCase("update call")) {

                if (CallService.call1 != null) {
                    // mainCreate re-reads the number and moves the callbacks onto the possibly new
                    // call1.
                    mainCreate();
                    // A screen still ringing has no in-call views yet: they are set up when the
                    // new call1 turns active (MyCallBackIncomming).
                    if (!isincomming) updateStateOutGoing(CallService.call1.getState(), CallService.call1);
                }
            }
        }
    };


    // A new instance is made on every outgoing mainCreate. When it is non-null, mainCreate and
    // manageStateIncomming know there is a registration to remove.
    MyCallBackOutgoing myCallBackOutgoing;

    // Flash blink thread. It is started only on the ringing path, and only when the "flash"
    // preference is true.
    private Thread thread;
    // Screen-off-by-proximity lock. It is held during the in-call layout unless the speaker is on.
    private PowerManager.WakeLock mProximityWakeLock;
    // Whether the torch was last switched on, so that toggleFlashLight alternates between on and
    // off.
    private boolean on;
    private Camera.Parameters mParams;
    // The legacy Camera is used at API 23 and below, and camManager with the first camera id is
    // used above that.
    private Camera mCamera;
    private CameraManager camManager;
    private String cameraId;
    private AudioManager audioManager;
    MyCallBackIncomming myCallBackIncomming;
    // Index from the "anim" preference; setAnimation maps 0 to 3 to button animations and uses
    // bounce for any other value.
    int anim = 0;
    private boolean stateMic = false;

    // Creates the wake lock only once and acquires it only when it is not already held, so
    // repeated calls from oncreateOutgoing and the speaker button do not stack acquisitions. With
    // no PowerManager the lock stays null, and the isHeld call throws into the catch, which logs
    // it.
    public void startProximitySensor() {
        try {

            PowerManager powerManager = (PowerManager) cn.getSystemService(POWER_SERVICE);
            if (mProximityWakeLock == null && powerManager != null) {
                mProximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "color:Salut_ddd");
            }

            if (!mProximityWakeLock.isHeld()) {
                mProximityWakeLock.acquire();
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    // Drops the reference after releasing, so the next startProximitySensor builds a fresh lock.
    public void removeProximitySensor() {
        try {
            if (mProximityWakeLock != null) {
                if (mProximityWakeLock.isHeld()) {
                    mProximityWakeLock.release();
                }
                mProximityWakeLock = null;
            }
        } catch (Exception e) {

        }
    }

    // Sets up the window so the page can show and light the screen over the keyguard, registers
    // the broadcast receiver, and finds the three views that both the ringing and in-call paths
    // use before mainCreate runs.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {

            // API 27 and above have setShowWhenLocked and setTurnScreenOn. The equivalent window
            // flags are added as well, for older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception ignored) {

        }
        setContentView(R.layout.call_page);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("incoming cut");
        intentFilter.addAction("update call");
        // Not exported, so only broadcasts from this app's own package reach the receiver.
        ContextCompat.registerReceiver(this, receiverIncoming, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // When the extra is missing the default is false, so a plain relaunch of this activity
        // opens the in-call layout.
        isincomming = getIntent().getBooleanExtra("ISINCOMING", false);

        audioManager = (AudioManager) cn.getSystemService(Context.AUDIO_SERVICE);

        layoutgoing = findViewById(R.id.layoutgoing);
        layincomming = findViewById(R.id.layincomming);
        tv_timer_out = findViewById(R.id.tv_timer_out);

        mainCreate();

    }

    // Converts call1's wall-clock connect time into the elapsedRealtime base a Chronometer
    // expects. For example, with a connect time of 1,000,000 ms, a current time of 1,030,000 ms
    // and elapsedRealtime at 500,000, the base is 470,000 and the timer shows 00:30. It returns 0
    // below API 23 or when call1 or its details are missing.
    public long getBaseTime() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CallService.call1 != null && CallService.call1.getDetails() != null) {

                return SystemClock.elapsedRealtime() - (System.currentTimeMillis() - CallService.call1.getDetails().getConnectTimeMillis());

            }
        }
        return 0;
    }

    private void mainCreate() {

        // unregister all callbacks
        try {
            // Old callbacks are detached first so that a rebuild from "update call" does not leave
            // two listeners on the same call. Exceptions, such as a null call1, are swallowed so
            // setup still goes on.
            if (myCallBackOutgoing != null) {
                CallService.call1.unregisterCallback(myCallBackOutgoing);
                if (CallService.call2 != null) {
                    CallService.call2.unregisterCallback(myCallBackOutgoing);
                }
            }
            if (myCallBackIncomming != null) {
                CallService.call1.unregisterCallback(myCallBackIncomming);
                if (CallService.call2 != null) {
                    CallService.call2.unregisterCallback(myCallBackIncomming);
                }
            }
        } catch (Exception ignored) {

        }


        // Read before the branch because both layouts and the call head show it.
        number = ColorCallUtil.getNumber(CallService.call1);
        // incoming
        if (isincomming) {
            if (sharedpreferences.getBoolean("flash", false)) {
                // Starting the thread also assigns the field inside blinkThread. destroyIncomming
                // interrupts it later.
                thread = blinkThread();
                thread.start();
            }
            myCallBackIncomming = new MyCallBackIncomming();

            // Order matters: init finds the ringing views, resize sizes them, clickincomming
            // attaches the handlers, and only then is the callback registered on call1.
            init();
            resize();
            clickincomming();
            manageStateIncomming();

            // The raw number shows at once. The name and photo replace it when the background
            // lookups finish.
            tv_number.setText(number);
            updateContactName(number, tv_name);
            updateContactPhoto(number, iv_profile);

            audio = sharedpreferences.getBoolean("audio", true);
            blur = sharedpreferences.getBoolean("blur", true);
            anim = sharedpreferences.getInt("anim", 0);

            // Blur overlay shown or hidden from the "blur" preference, which defaults to on.
            if (blur) {
                blurView.setVisibility(View.VISIBLE);
            } else {
                blurView.setVisibility(View.GONE);
            }

            boolean boolTheme = sharedpreferences.getBoolean("boolTheme", false);
            String bgThemePath = sharedpreferences.getString("bgThemePath", null);

            // When boolTheme is true, bgThemePath is loaded as given. When it is false, the path
            // is treated as a file under the app assets. With no path at all, the bundled inbg
            // drawable is used.
            if (bgThemePath != null) {
                if (boolTheme) {
                    Glide.with(this).load(bgThemePath).into(themeBG);
                } else {
                    Glide.with(this).load(Uri.parse("file:///android_asset/" + bgThemePath)).into(themeBG);
                }

            } else {
                Glide.with(this).load(R.drawable.inbg).into(themeBG);
            }

            // Default accept and reject images from the c0 set under Constant.callFolder in
            // assets. Stored choices under Constant.cgreen and Constant.cred override them, and
            // every value is parsed as a URI.
            String greenDefault = "file:///android_asset/" + Constant.callFolder + "/c0/0.png";

            String redDefault = "file:///android_asset/" + Constant.callFolder + "/c0/1.png";

            String green = sharedpreferences.getString(Constant.cgreen, greenDefault);
            String red = sharedpreferences.getString(Constant.cred, redDefault);

            Glide.with(cn).load(Uri.parse(green)).into(iv_accept);
            Glide.with(cn).load(Uri.parse(red)).into(iv_reject);

        } else {// outgoing
            // The outgoing path never initializes the ringing views, so nothing that touches them
            // may run here.
            myCallBackOutgoing = new MyCallBackOutgoing();
            oncreateOutgoing();

        }

        // Runs last because, on the ringing path, it starts playVideo, which needs the views found
        // by init.
        changeMainLayVisibility();
    }

    // Looks the photo up off the UI thread and posts it back only when a bitmap is found, so the
    // layout's default image stays otherwise.
    private void updateContactPhoto(final String number, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ColorCallUtil.getContactPhoto(cn, number);
                if (bitmap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    // Looks the name up off the UI thread and always posts the result to the view, whatever the
    // lookup returned.
    private void updateContactName(final String number, final TextView textView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String name = ColorCallUtil.getContactName(cn, number);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(name);
                    }
                });
            }
        }).start();
    }

    // Forwards every state change of the call it is registered on to updateStateOutGoing.
    // manageStateOutgoing registers it on call1.
    class MyCallBackOutgoing extends Call.Callback {

        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            updateStateOutGoing(state, call);
        }

    }


    // On the ringing path this also restarts playback. playVideo releases any earlier player, so
    // repeated calls do not layer ringtones.
    void changeMainLayVisibility() {
        if (isincomming) {
            layincomming.setVisibility(View.VISIBLE);
            layoutgoing.setVisibility(View.GONE);
            playVideo();
        } else {
            layoutgoing.setVisibility(View.VISIBLE);
            layincomming.setVisibility(View.GONE);
        }
    }

    // In-call button handlers. Hold, mute and speaker decide what to do from the live call or
    // audio state read at tap time, not from the button's selected flag.
    private void clickrunning() {

        iv_reject_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CallService.call1 != null) {
                    CallService.call1.disconnect();
                }
            }
        });

        btnhold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is ignored whenever MyConstant.getInstance().clicked() returns false.
                if(!MyConstant.getInstance().clicked())
                    return;

                if (CallService.call1 == null) {
                    return;
                }


                // The selected flag follows the requested state. updateStateOutGoing clears it
                // again when the call reports ACTIVE.
                if (CallService.call1.getState() == Call.STATE_HOLDING) {
                    CallService.call1.unhold();
                    Log.e("AAA", "on unhold");
                    btnhold.setSelected(false);
                } else {
                    CallService.call1.hold();
                    Log.e("AAA", "on hold");
                    btnhold.setSelected(true);
                }
            }
        });

        btnmute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!MyConstant.getInstance().clicked() || CallService.callService==null)
                    return;

                // Flips whatever mute state the audio system reports, so the button stays in step
                // even if mute was changed elsewhere.
                if (CallService.callService.getCallAudioState().isMuted()) {
                    CallService.callService.setMuted(false);
                    btnmute.setSelected(false);
                    Log.e("AAA", "unmute");
                } else {
                    CallService.callService.setMuted(true);
                    btnmute.setSelected(true);
                    Log.e("AAA", "mute");
                }

            }
        });

        btnspeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!MyConstant.getInstance().clicked())
                    return;

                if (CallService.callService == null || CallService.callService.getCallAudioState() == null) {
                    return;
                }


                // With the speaker on, the phone is not held to the ear, so
                // screen-off-by-proximity is dropped. It is taken again when audio goes back to
                // the earpiece or a wired headset.
                if (CallService.callService.getCallAudioState().getRoute() == CallAudioState.ROUTE_SPEAKER) {
                    CallService.callService.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                    btnspeaker.setSelected(false);
                    startProximitySensor();
                } else {
                    CallService.callService.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                    btnspeaker.setSelected(true);
                    removeProximitySensor();
                }


            }
        });

        // Swaps the button row for the keypad. onBackPressed swaps them back.
        btnkeypad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laykeypad.setVisibility(View.VISIBLE);
                layoutgoingbuttons.setVisibility(View.GONE);
            }
        });


        btnMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merge();
            }
        });


        btnSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swap();
            }
        });


    }

    // Click handler for the keypad keys. The key's tag text is appended to the display, and its
    // last character is sent as a tone; a key tagged "5" adds "5" and sends '5'.
    public void onClickKeypadNumber(View view) {
        String keypadNumber = view.getTag().toString();
        setkeynumber.setText(setkeynumber.getText() + keypadNumber);
        keypad(keypadNumber.charAt(keypadNumber.length() - 1));
    }

    // Starts and at once stops the DTMF tone on call1. It does nothing when there is no call.
    public void keypad(char keypadNumber) {

        if (CallService.call1 != null) {
            CallService.call1.playDtmfTone(keypadNumber);
            CallService.call1.stopDtmfTone();
        }
    }

    // Stops the timer first, so every state other than ACTIVE leaves it frozen or replaced by a
    // label. ACTIVE rebases the timer from the connect time and re-enables the controls. DIALING
    // and CONNECTING disable hold, keypad and mute. HOLDING changes nothing further, and RINGING
    // re-enables the controls.
    void updateStateOutGoing(int state, Call call) {

        tv_timer_out.stop();

        if (state == Call.STATE_ACTIVE) {

            long baseTime = getBaseTime();
            tv_timer_out.setBase(baseTime);
            Log.e("AAA", "time : " + baseTime);
            tv_timer_out.start();

            btnhold.setEnabled(true);
            btnkeypad.setEnabled(true);
            btnmute.setEnabled(true);
            btnhold.setSelected(false);

        } else if (state == Call.STATE_DIALING) {

            btnhold.setEnabled(false);
            btnkeypad.setEnabled(false);
            btnmute.setEnabled(false);
            tv_timer_out.setText(R.string.state_dialing);

        } else if (state == Call.STATE_CONNECTING) {

            btnhold.setEnabled(false);
            btnkeypad.setEnabled(false);
            btnmute.setEnabled(false);
            tv_timer_out.setText(R.string.state_connecting);

        } else if (state == Call.STATE_HOLDING) {

        } else if (state == Call.STATE_DISCONNECTED) {

            tv_timer_out.setText(R.string.state_disconnected);
            tv_timer_out.stop();

        } else if (state == Call.STATE_RINGING) {
            btnhold.setEnabled(true);
            btnkeypad.setEnabled(true);
            btnmute.setEnabled(true);
            btnhold.setSelected(false);
        }

    }


    // Callback for the ringing screen. DISCONNECTED closes the page. ACTIVE starts the timer,
    // stops the ringing media and switches to the in-call layout. The accept button moves call1 to
    // the outgoing callback before answering, so this ACTIVE branch runs only when the call
    // becomes active without that button.
    class MyCallBackIncomming extends Call.Callback {

        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);


            if (state == Call.STATE_DISCONNECTED) {
                finish();

            } else if (state == Call.STATE_ACTIVE) {

                long baseTime = getBaseTime();
                Log.e("AAA", "time : " + baseTime);
                tv_timer_out.setBase(baseTime);
                tv_timer_out.start();

                destroyIncomming();
                oncreateOutgoing();
            }
        }
    }

    // Swaps call1 from the outgoing callback to the incoming one. With no call1 nothing is
    // registered.
    private void manageStateIncomming() {

        if (CallService.call1 == null) {
            return;
        }

        if (myCallBackOutgoing != null) {
            CallService.call1.unregisterCallback(myCallBackOutgoing);

        }
        CallService.call1.registerCallback(myCallBackIncomming);
    }

    // Mirror of manageStateIncomming: it removes the incoming callback and registers the outgoing
    // one on call1.
    private void manageStateOutgoing() {

        if (CallService.call1 == null) {
            return;
        }

        if (myCallBackIncomming != null) {
            CallService.call1.unregisterCallback(myCallBackIncomming);
        }
        CallService.call1.registerCallback(myCallBackOutgoing);

    }

    private void clickincomming() {

        iv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CallService.call1 != null) {
                    // Rejects without a text reply. The page then closes through the DISCONNECTED
                    // callback or the "incoming cut" broadcast.
                    CallService.call1.reject(false, null);
                }

                destroyIncomming();
            }
        });


        iv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CallService.call1 != null) {
                    // The layout switch and the callback swap happen before answer, so the ACTIVE
                    // state that follows reaches updateStateOutGoing.
                    oncreateOutgoing();
                    CallService.call1.answer(VideoProfile.STATE_AUDIO_ONLY);

                    long baseTime = getBaseTime();
                    // Before the call reports a connect time the computed base is negative, so the
                    // base falls back to now and the timer starts at 00:00.
                    if(baseTime<0){
                        baseTime=SystemClock.elapsedRealtime();
                    }
                    Log.e("AAA", "time : " + baseTime);
                    tv_timer_out.setBase(baseTime);
                    tv_timer_out.start();
                }

                destroyIncomming();

            }
        });

    }


    // Each media stop sits in its own try block, so one failing view does not keep the others
    // playing. The blink thread is interrupted only if it is still alive, and turnOff then makes
    // sure the torch is not left lit.
    private void destroyIncomming() {

        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
                player.reset();
            }
        } catch (Exception ignored) {

        }
        try {
            if (video != null) {
                video.reset();
            }
        } catch (Exception ignored) {

        }
        try {
            colorVideo.reset();
        } catch (Exception ignored) {

        }

        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
                thread = null;
            }
        }

        turnOff();
    }

    // Applies fixed design sizes from MyUtils.setsize to the ringing views found in init.
    private void resize() {

        MyUtils.setsize(cn, iv_profile, 279, true);
        MyUtils.setsize(cn, iv_accept, 180, true);
        MyUtils.setsize(cn, iv_reject, 180, true);
        MyUtils.setsize(cn, linear_top, 717, 230);

    }

    // Finds only the ringing views. The in-call views are found in initOutgoing.
    private void init() {
        linear_top = findViewById(R.id.linear_top);
        iv_profile = findViewById(R.id.iv_profile);
        tv_number = findViewById(R.id.tv_number);
        tv_name = findViewById(R.id.tv_name);
        iv_accept = findViewById(R.id.iv_accept);
        iv_reject = findViewById(R.id.iv_reject);
        video = findViewById(R.id.video);
        videoLay = findViewById(R.id.videoLay);
        colorVideo = findViewById(R.id.colorVideo);
        img = findViewById(R.id.img);
        blurView = findViewById(R.id.blurLayout);
        themeBG = findViewById(R.id.themeBG);
    }


    // Chooses the ringing media. If "alvideo" is on and no video URI is stored, only a ringtone
    // plays. With a URI, getisVideo decides between looping the clip and showing it as an image,
    // and either way a separate ringtone can play. If "isColor" is on, the color clip then takes
    // the video area. The button animation starts at the end.
    private void playVideo() {
        preferences = new AppPreferences(this);
        String uri = null;

        // A repeat call stops the earlier ring before a new player is made.
        if (player != null) player.release();   // a repeat ("update call") stops the earlier ring
        player = new MediaPlayer();

        if (sharedpreferences.getBoolean("alvideo", true)) {
            uri = sharedpreferences.getString("videouri", null);


            if (uri == null) {
                videoLay.setVisibility(View.GONE);
                // "System Ringtone" plays the device's default ringtone. Any other stored value is
                // opened as an asset file name.
                if (preferences.getCurretRing().equals("System Ringtone")) {
                    try {
                        // MediaPlayer.create returns a new, already prepared player that replaces
                        // the one made above. If it returns null, setLooping throws into the catch
                        // and nothing plays.
                        player = MediaPlayer.create(cn, Settings.System.DEFAULT_RINGTONE_URI);
                        player.setLooping(true);
                        player.start();
                    } catch (Exception e1) {
                        Helper.showLog(e1.toString());
                    }
                } else {
                    try {
                        player.reset();
                        AssetFileDescriptor afd = getAssets().openFd(preferences.getCurretRing());
                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        player.prepare();
                        player.setVolume(1, 1);
                        player.setLooping(true);
                        player.start();
                    } catch (Exception e1) {
                        Helper.showLog(e1.toString());
                    }
                }
            } else {

                videoLay.setVisibility(View.VISIBLE);
                colorVideo.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                Log.e("uriii", uri);
                if (preferences.getisVideo()) {
                    try {
                        video.setDataSource(this, Uri.parse(uri));
                        video.setScalableType(ScalableType.FIT_CENTER);
                        video.invalidate();
                        // Prepares asynchronously. The separate ringtone is started only once the
                        // clip is ready, so sound and picture begin together.
                        video.prepare(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The clip plays silently unless the chosen ring is "Video Sound",
                                // in which case the clip's own audio is the ringtone and no player
                                // is started.
                                if (!preferences.getCurretRing().equals("Video Sound")) {
                                    try {
                                        mp.setVolume(0, 0);
                                    } catch (Exception e1) {
                                        Helper.showLog(e1.toString());
                                    }
                                }
                                if (preferences.getCurretRing().equals("System Ringtone")) {
                                    try {
                                        player = MediaPlayer.create(cn, Settings.System.DEFAULT_RINGTONE_URI);
                                        player.setLooping(true);
                                        player.start();
                                    } catch (Exception e1) {
                                        Helper.showLog(e1.toString());
                                    }
                                } else if (!preferences.getCurretRing().equals("Video Sound")) {
                                    try {
                                        player.reset();
                                        AssetFileDescriptor afd = getAssets().openFd(preferences.getCurretRing());
                                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                        afd.close();
                                        player.prepare();
                                        player.setVolume(1, 1);
                                        player.setLooping(true);
                                        player.start();
                                    } catch (Exception e1) {
                                        Helper.showLog(e1.toString());
                                    }
                                }
                            }
                        });
                    } catch (IOException ignored) {
                    }


                    // Restarting on completion makes the clip loop for as long as the phone rings.
                    video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            video.start();
                        }
                    });
                    // Returning true marks the error as handled, so MediaPlayer does not follow it
                    // with a completion callback, which would restart playback.
                    video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Log.i("SSS", "Error : " + what + " : " + extra);
                            return true;
                        }
                    });

                    video.start();
                } else {
                    img.setVisibility(View.VISIBLE);
                    Glide.with(cn).load(uri).into(img);

                    if (preferences.getCurretRing().equals("System Ringtone")) {
                        try {
                            player = MediaPlayer.create(cn, Settings.System.DEFAULT_RINGTONE_URI);
                            player.setLooping(true);
                            player.start();
                        } catch (Exception e1) {
                            Helper.showLog(e1.toString());
                        }
                    } else {
                        try {
                            player.reset();
                            AssetFileDescriptor afd = getAssets().openFd(preferences.getCurretRing());
                            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            player.prepare();
                            player.setVolume(1, 1);
                            player.setLooping(true);
                            player.start();
                        } catch (Exception e1) {
                            Helper.showLog(e1.toString());
                        }
                    }

                }
            }
        }


        // Checked independently of the video branch. When a color URI exists, it hides the
        // ringtone video, but any ringtone player started above keeps playing.
        if (sharedpreferences.getBoolean("isColor", false)) {
            String color = sharedpreferences.getString("coloruri", null);
            if (color == null) {
                videoLay.setVisibility(View.GONE);
            } else {
                videoLay.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                colorVideo.setVisibility(View.VISIBLE);

                Log.e("uriii", color);
                try {
                    colorVideo.setDataSource(this, Uri.parse(color));
                    // FIT_XY stretches the color clip to fill the area, while the user video above
                    // uses FIT_CENTER and keeps its aspect ratio.
                    colorVideo.setScalableType(ScalableType.FIT_XY);
                    colorVideo.invalidate();
                    colorVideo.prepare(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            try {
                                // The color clip is always silent.
                                mediaPlayer.setVolume(0, 0);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } catch (IOException ignored) {
                }


                colorVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        colorVideo.start();
                    }
                });
                colorVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.i("SSS", "Error : " + what + " : " + extra);
                        return true;
                    }
                });

                colorVideo.start();
            }
        }

        setAnimation(anim);
    }


    // Built lazily by getCallHead with the number known at that moment.
    private CallHead callHead;

    // With isFinish, finishWindow runs on a new thread, and otherwise on the calling thread. Both
    // paths skip it while the activity is finishing.
    public void destroyCallHead(boolean isFinish) {


        if (isFinish && callHead != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callHead != null && !isFinishing()) {
                        callHead.finishWindow();
                    }
                }
            }).start();
        } else if (callHead != null && !isFinishing()) {
            callHead.finishWindow();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is visible again, so the floating head is removed.
        destroyCallHead(true);
    }

    @Override
    protected void onPause() {
        // Leaving the page during a call leaves the head as a way back. It is skipped when the
        // page is closing for good.
        if (!isFinishing()) {
            showCallHead(cn);
        }
        super.onPause();
    }

    public void showCallHead(Context context) {
        if (!isFinishing()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The window is attached from a background thread.
                    getCallHead().setAsWindow();
                }
            }).start();
        }
    }

    public CallHead getCallHead() {

        if (callHead == null) {

            callHead = new CallHead(cn, number);
            callHead.setTapListener(new CallHead.OnTapListener() {
                @Override
                public void onReturnToCall() {
                    // The tap can arrive on any thread. returnToCall always runs on the main
                    // looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        returnToCall();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                returnToCall();
                            }
                        });
                    }
                }
            });
        }
        return callHead;
    }

    // Removes and cleans up the head, then brings the page forward, ignoring any failure in the
    // cleanup.
    private void returnToCall() {

        try {
            destroyCallHead(true);
            if (callHead != null) {
                callHead.cleanUp();
            }
        } catch (Exception e) {
        }

        startParentCallActivity(CallPage.this, false);
    }

    public void startParentCallActivity(Context context, boolean isInline) {

        // The first PendingIntent carries no ISINCOMING extra. If it creates a new instance,
        // onCreate defaults to false and opens the in-call layout. Request code 0 with the same
        // component lets FLAG_UPDATE_CURRENT reuse one PendingIntent across repeated returns.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, CallPage.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (pendingIntent == null) {

            Intent i = new Intent(context, CallPage.class);
            i.putExtra("ISINCOMING", isincomming);

            if (isInline) {
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            context.startActivity(new Intent(context, CallPage.class).putExtra("ISINCOMING", isincomming));
        }
    }





    // update to running

    void oncreateOutgoing() {
        // isincomming is cleared before changeMainLayVisibility so that it shows the in-call
        // layout and does not restart the ringtone. Views and handlers are set up even without a
        // call, but call state, the callback and the number are applied only when call1 exists.
        startProximitySensor();
        isincomming = false;
        changeMainLayVisibility();

        initOutgoing();
        resizeOutgoing();
        clickrunning();
        if (CallService.call1 == null) {
            return;
        }




        // Applies the current state at once, because the callback reports only later changes.
        updateStateOutGoing(CallService.call1.getState(), CallService.call1);
        manageStateOutgoing();
        tv_number_out.setText(number);

        updateContactName(number, tv_name_out);
        updateContactPhoto(number, iv_profile_out);
    }

    // Fixed design sizes for the in-call views, applied through MyUtils.setsize.
    private void resizeOutgoing() {

        MyUtils.setsize(cn, laytextbgout, 717, 230);
        MyUtils.setsize(cn, iv_profile_out, 279, true);
        MyUtils.setsize(cn, btnhold, 143, 178);
        MyUtils.setsize(cn, btnmute, 143, 178);
        MyUtils.setsize(cn, btnspeaker, 143, 178);
        MyUtils.setsize(cn, btnkeypad, 143, 178);
        MyUtils.setsize(cn, iv_reject_out, 216, true);

    }

    private void initOutgoing() {
        iv_profile_out = findViewById(R.id.iv_profile_out);
        laytextbgout = findViewById(R.id.laytextbgout);
        iv_reject_out = findViewById(R.id.iv_reject_out);
        tv_number_out = findViewById(R.id.tv_number_out);
        tv_name_out = findViewById(R.id.tv_name_out);
        btnmute = findViewById(R.id.btnmute);
        btnhold = findViewById(R.id.btnhold);
        btnspeaker = findViewById(R.id.btnspeaker);
        btnkeypad = findViewById(R.id.btnkeypad);
        laykeypad = findViewById(R.id.laykeypad);
        setkeynumber = findViewById(R.id.setkeynumber);
        layoutgoingbuttons = findViewById(R.id.layoutgoingbuttons);

        btnSwap = findViewById(R.id.btnSwap);
        btnMerge = findViewById(R.id.btnMerge);

        // Every switch to the in-call layout starts with the keypad hidden and the button row
        // shown.
        laykeypad.setVisibility(View.GONE);
        layoutgoingbuttons.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releases the proximity lock and removes the head window before the receiver is
        // unregistered.
        removeProximitySensor();
        if (callHead != null) {
            callHead.finishWindow();
        }

        if(receiverIncoming!=null)
        unregisterReceiver(receiverIncoming);

        super.onDestroy();

    }

    // Does not call super, so Back never leaves the call page. It only closes an open keypad.
    @Override
    public void onBackPressed() {

        if (laykeypad != null && laykeypad.getVisibility() == View.VISIBLE) {
            laykeypad.setVisibility(View.GONE);
            layoutgoingbuttons.setVisibility(View.VISIBLE);
        }

    }

    // Switches the torch every 300 ms, so it is lit for 300 ms and dark for 300 ms. The loop ends
    // when the page finishes or the thread is interrupted, whether by the flag or during sleep.
    // The torch is then turned off and, on API 23 and below, the legacy camera is stopped and
    // released.
    private Thread blinkThread() {
        thread = new Thread() {
            @Override
            public void run() {

                try {

                    initializeCamera();

                    while (true) {
                        // this thread's own flag: destroyIncomming clears the field after interrupting
                        if (isFinishing() || isInterrupted()) {
                            break;
                        }
                        toggleFlashLight();
                        try {
                            // An interrupt arriving during the sleep lands here rather than in the
                            // flag check, so both exits are needed.
                            sleep(300);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }

                    turnOff();

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        if (mCamera != null) {
                            mCamera.stopPreview();
                            mCamera.release();
                            mCamera = null;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return thread;
    }


    // On API 23 and below it opens the default camera once and starts a preview with no display
    // surface, for torch control through its parameters. Above that it only records the first
    // camera id from CameraManager.
    private void initializeCamera() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (mCamera == null) {

                mCamera = Camera.open();

                try {
                    mCamera.setPreviewDisplay(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mCamera.startPreview();
            }
        }else {
            camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            cameraId = null;
            try {
                // An empty id list throws here, is caught and leaves cameraId null. turnOn
                // re-reads the id on each call.
                cameraId = camManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Sets on to true only after the torch call succeeds, so a failure leaves toggleFlashLight
    // trying to turn it on again.
    public void turnOn() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (mCamera == null) {
                return;
            }

            mParams = mCamera.getParameters();
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(mParams);
            on = true;
        }else {
            try {
                cameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(cameraId, true);   //Turn ON
                on = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AAA", " falsh error on" + e.toString());
            }
        }

    }


    // On the legacy path a null mParams means turnOn never ran, so there is nothing to switch off.
    // The mode is checked first to avoid a redundant setParameters. On newer APIs a null
    // camManager means initializeCamera never ran.
    public void turnOff() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (mCamera == null) {
                return;
            }
            if (mParams == null) {
                return;
            }
            try {
                mParams = mCamera.getParameters();
                if (mParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(mParams);
                }
            } catch (Exception e) {
            }

            on = false;
        }else {

            try {
                if (camManager == null) {
                    return;
                }

                try {
                    camManager.setTorchMode(cameraId, false);   //Turn OFF

                } catch (Exception e) {
                    e.printStackTrace();
                }
                on = false;

            } catch (Exception e) {
                Log.e("AAA", "flash off error   " + e.toString());
            }
        }

    }

    // Alternates between turnOn and turnOff based on the on flag, logging any failure.
    public void toggleFlashLight() {
        try {
            if (!on) {
                turnOn();
            } else {
                turnOff();
            }
        } catch (Exception e) {
            Log.e("flashing", "" + e.toString());
        }

    }


    // Damped cosine easing: 1 − e^(−t/amplitude)·cos(frequency·t). It starts at 0 and settles
    // toward 1. For example, with amplitude 0.2 and frequency 20, t = 1 gives e^−5 ≈ 0.0067 and
    // cos 20 ≈ 0.408, so the value is about 0.997.
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(Context context, double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    // Picks an accept and reject animation pair by index and starts both 500 ms later on the
    // calling thread's looper. playVideo calls it on the main thread.
    public void setAnimation(int animation) {

        Animation anim_accept;
        Animation anim_reject;

        switch (animation) {

            case 0:
                anim_accept = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                anim_reject = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;

            case 1:
                anim_accept = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                anim_reject = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_bottom);
                break;

            case 2:
                anim_accept = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                anim_reject = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                break;

            case 3:
                anim_accept = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                anim_reject = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;

            default:
                anim_accept = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                anim_reject = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                iv_accept.startAnimation(anim_accept);
                iv_reject.startAnimation(anim_reject);

            }
        }, 500);

    }

    // runnableTimer computes whole seconds since call1's connect time and shows them in
    // tv_timer_out through ColorCallUtil.getTimeFromSeconds. For example, a call connected 75 s
    // ago gives time = 75.
    long callStartTime = 0;

    Handler timerHandler = new Handler();
    Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {

            // Connect time is read only above API 22. Below that callStartTime stays 0 and the
            // elapsed value spans the whole epoch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (CallService.call1 != null) {
                    callStartTime = CallService.call1.getDetails().getConnectTimeMillis();
                }
            }

            long time = (System.currentTimeMillis() - callStartTime) / 1000;
            String callTime = ColorCallUtil.getTimeFromSeconds(time);

            String showText = "";

            // Text longer than nine characters, such as the epoch-sized value when no connect time
            // is known, is shown as 00:00 instead.
            if (callTime.length() > 9) {
                showText = "00:00";
            } else {
                showText = callTime;
            }
            tv_timer_out.setText("" + showText);
        }
    };


    private void merge(){

    }

    private void swap(){

    }

}
