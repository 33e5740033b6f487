/*
 * Runs the in-call screen: it reacts to telecom call events and keeps the views, the timer and the
 * ringing video in step with the calls that exist. Events come in two ways: CallBase's callbacks
 * (onCallAdded, onCallActive) and the CallManager observer set in initCallManager (onCall,
 * onCallRemove). Each call is tracked in two places, the per-number mapCall/mapCallback entries
 * and holdList, which backs the list of multiple calls. A ringing call gets a video or image theme
 * with animated accept and decline buttons. A running call gets an abstract background and a timer
 * refreshed on each Counter tick. When onCallRemove leaves no mapped calls and no conference,
 * removeFromCallMap resets the static flags, stops the sensor, the notification and the counter,
 * and finishes.
 */
package com.velrefen.videoringtoneforincomingcall.call.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.VideoProfile;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.font.MyApplication;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.adapter.HoldAdapter;
import com.velrefen.videoringtoneforincomingcall.call.handler.Counter;
import com.velrefen.videoringtoneforincomingcall.call.notification.BackgroundCallNotification;
import com.velrefen.videoringtoneforincomingcall.call.ui.CallBase;
import com.velrefen.videoringtoneforincomingcall.call.ui.CallManager;
import com.velrefen.videoringtoneforincomingcall.call.ui.UI;
import com.velrefen.videoringtoneforincomingcall.call.utils.Flash;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.call.utils.ProximitySensor;
import com.velrefen.videoringtoneforincomingcall.newpack.AppPreferences;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.util.List;
import java.util.Objects;

public class CallActivity extends CallBase implements View.OnClickListener {
    /**
     * The call whose name and timer are shown and that decline, hang up, hold and swap act on. It
     * is static, so it outlives the activity instance. It is set by onCallAdded, onCallRemove,
     * swapCall and updateAnyActiveCall, and it is cleared to null only in removeFromCallMap's
     * teardown.
     */
    public static Call currentCall;
    /**
     * These flags are static; removeFromCallMap clears them when the last call ends, so a new
     * CallActivity starts with no mute, speaker, hold or conference state.
     */
    private static boolean isKeypadShowing = false;
    private static boolean isCallMute = false;
    private static boolean isCallSpeaker = false;
    private static boolean isCallHold = false;
    private static boolean isMergeShowing = false;
    private static boolean isConferenceActive = false;
    private ImageView ivAccept, ivDeclined, ivHangUp, ivAddCallMerge, ivKeypad, ivSwap,
            ivSpeaker, ivMute, ivHold, ivDialerSpeaker, ivDialerKeypad, ivAbstract;
    private TextView tvPrimaryMain, tvSecondaryMain;
    private RecyclerView rvHold;
    private EditText edKeypad;
    private HoldAdapter holdAdapter;
    private final Counter.CounterListener counterListener = new Counter.CounterListener() {
        @Override
        public void onTick() {
            if (currentCall != null && currentCall.getState() == Call.STATE_ACTIVE) {
                // With no call details the elapsed time falls back to 0 rather than failing.
                long elapsedRunningTime = currentCall.getDetails() != null ? System.currentTimeMillis() - currentCall.getDetails().getConnectTimeMillis() : 0;
                tvSecondaryMain.setText(holdAdapter.getTimeInMinSecFormat(elapsedRunningTime));
            }
            if (holdAdapter != null) {
                holdAdapter.notifyDataSetChanged();
            }
        }
    };
    private ProximitySensor proximitySensor;
    private Flash flash;
    private ScalableVideoView videoView;
    /**
     * This MediaPlayer is separate from videoView's own playback. It is created in initUI,
     * replaced on every playVideo, and paused and reset whenever accept, decline or hang up is
     * tapped.
     */
    private MediaPlayer player;
    private SharedPreferences sharedpreferences;
    /**
     * Registered as a field initializer so that registration happens during construction, which
     * the Activity Result API requires before the activity reaches STARTED. When ContactActivity
     * returns RESULT_OK with a "number" extra, a new outgoing call is placed through ACTION_CALL
     * with a tel: URI; the "name" extra is only logged.
     */
    private final ActivityResultLauncher<Intent> contactsResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result != null && result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                    String name = result.getData().getStringExtra("name");
                    String number = result.getData().getStringExtra("number");
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    startActivity(callIntent);
                    Log.d("CallBase", "result: " + name + " - " + number);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // From API 27 only setTurnScreenOn is applied. Older releases get window flags that also
        // show over the lock screen, dismiss the keyguard and keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            );
        }
        // The proximity sensor stays active for the whole call session and is deactivated only in
        // removeFromCallMap's teardown.
        proximitySensor = ProximitySensor.getInstance().with(this);
        proximitySensor.activate();

        // The flash needs the camera from here onward: updateFlash blinks or turns it off, and
        // onDestroy releases it.
        flash = new Flash();
        flash.initializeCamera(this);

        // The order matters. initUI finds the views and creates the player that later steps use,
        // and setHoldRecyclerView needs rvHold from initUI. The adapter must exist before
        // Counter.start, because the tick listener reads it.
        initUI();
        initDialPad();
        initCallManager();

        setHoldRecyclerView();
        Counter.getCounter().start(counterListener);
        // Announces over LocalBroadcastManager, with the action string "CallActivityInitialised",
        // that the screen is set up.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CallActivityInitialised"));
        BackgroundCallNotification.getInstance().with(this).show();
        // Draws the screen for any call CallManager already holds, so calls that started before
        // this activity existed are shown at once.
        updateAnyActiveCall();
    }

    /**
     * The adapter wraps CallBase's shared holdList. onCallActive adds to the list and onCallRemove
     * removes from it, so the adapter must be notified after each change.
     */
    private void setHoldRecyclerView() {
        holdAdapter = new HoldAdapter(this, holdList);
        rvHold.setAdapter(holdAdapter);
    }

    private void initUI() {
        videoView = findViewById(R.id.videoView);
        ivAbstract = findViewById(R.id.ivAbstract);
        ivAccept = findViewById(R.id.ivAccept);
        ivDeclined = findViewById(R.id.ivDeclined);
        ivHangUp = findViewById(R.id.ivHangUp);
        ivAddCallMerge = findViewById(R.id.ivAddCallMerge);
        ivKeypad = findViewById(R.id.ivKeypad);
        ivSwap = findViewById(R.id.ivSwap);
        ivSpeaker = findViewById(R.id.ivSpeaker);
        ivMute = findViewById(R.id.ivMute);
        ivHold = findViewById(R.id.ivHold);
        ivDialerSpeaker = findViewById(R.id.ivDialerSpeaker);
        ivDialerKeypad = findViewById(R.id.ivDialerKeypad);

        tvPrimaryMain = findViewById(R.id.tvPrimaryMain);
        tvSecondaryMain = findViewById(R.id.tvSecondaryMain);
        edKeypad = findViewById(R.id.edKeypad);
        rvHold = findViewById(R.id.rvHold);
        ivAccept.setOnClickListener(this);
        ivDeclined.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        ivAddCallMerge.setOnClickListener(this);
        ivKeypad.setOnClickListener(this);
        ivSwap.setOnClickListener(this);
        ivSpeaker.setOnClickListener(this);
        ivMute.setOnClickListener(this);
        ivHold.setOnClickListener(this);
        ivDialerSpeaker.setOnClickListener(this);
        ivDialerKeypad.setOnClickListener(this);
        // The timer reads "00:00" until the first tick finds an active call.
        tvSecondaryMain.setText("00:00");
        // "MyPrefs" supplies the alvideo, videouri and anim keys that playVideo reads.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    private void initDialPad() {
        FrameLayout dial0 = findViewById(R.id.dial0);
        FrameLayout dial1 = findViewById(R.id.dial1);
        FrameLayout dial2 = findViewById(R.id.dial2);
        FrameLayout dial3 = findViewById(R.id.dial3);
        FrameLayout dial4 = findViewById(R.id.dial4);
        FrameLayout dial5 = findViewById(R.id.dial5);
        FrameLayout dial6 = findViewById(R.id.dial6);
        FrameLayout dial7 = findViewById(R.id.dial7);
        FrameLayout dial8 = findViewById(R.id.dial8);
        FrameLayout dial9 = findViewById(R.id.dial9);
        FrameLayout dialStar = findViewById(R.id.dialStar);
        FrameLayout dialHash = findViewById(R.id.dialHash);

        // Every key sends its character through dialPress, which plays a DTMF tone on the active
        // call and appends the character to edKeypad.
        dial0.setOnClickListener(v -> dialPress('0'));
        dial1.setOnClickListener(v -> dialPress('1'));
        dial2.setOnClickListener(v -> dialPress('2'));
        dial3.setOnClickListener(v -> dialPress('3'));
        dial4.setOnClickListener(v -> dialPress('4'));
        dial5.setOnClickListener(v -> dialPress('5'));
        dial6.setOnClickListener(v -> dialPress('6'));
        dial7.setOnClickListener(v -> dialPress('7'));
        dial8.setOnClickListener(v -> dialPress('8'));
        dial9.setOnClickListener(v -> dialPress('9'));
        dialStar.setOnClickListener(v -> dialPress('*'));
        dialHash.setOnClickListener(v -> dialPress('#'));
        // Long-pressing 0 enters '+'. Returning true consumes the long press, so the ordinary
        // click that would also add '0' is not delivered.
        dial0.setOnLongClickListener(v -> {
            dialPress('+');
            return true;
        });
    }

    private void initCallManager() {
        // The AudioManager kept here is the one muteCall and speakerCall drive along with the
        // InCallService.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Registers this activity as the observer on the CallManager singleton. onCall hands state
        // changes to CallBase's callStateChange, and onCallRemove rebuilds the screen around the
        // calls that remain.
        callManager = CallManager.getInstance().setObserver(new CallManager.CallManagerObserver() {
            @Override
            public void onCall(Call call) {
                callStateChange(call);
            }

            @Override
            public void onCallRemove(Call call) {
                // A call without a number was mapped under null by onCallAdded, so it is removed
                // under null too.
                String number = getNumber(call);
                Log.d("CallBase", "onCallRemove " + number);
                // If calls remain, the last one in the service's list becomes currentCall. It is
                // unheld only when it is neither a conference parent nor a conference child. For
                // example, with 3 calls and one removed, total is 2; with no conference, merge
                // becomes available. When no calls remain, the conference flag is cleared so that
                // removeFromCallMap can tear down.
                if (callManager.isServiceNotNull()) {
                    int total = callManager.getCallService().getCalls().size();
                    if (total > 0) {
                        Log.d("CallBase", "onCallRemove: total calls: " + total);
                        currentCall = callManager.getCallService().getCalls().get(total - 1);
                        boolean isStandalone = currentCall.getChildren().size() == 0 && currentCall.getParent() == null;
                        if (isStandalone) {
                            currentCall.unhold();
                        }

                        isMergeShowing = total > 1 && !isConferenceActive;
                        updateAddCallMergeSwapHoldButton();
                        updateCallerInfo(true);
                    } else {
                        isConferenceActive = false;
                        Log.d("CallBase", "onCallRemove: isConferenceActive = false");
                    }
                }
                // holdList is trimmed after the service check. One call left shows the single info
                // panel, and two or more show the list.
                holdList.remove(call);

                if (!isConferenceActive) {
                    visibleInfoPanel(holdList.size() <= 1);
                    visibleRecyclerView(holdList.size() > 1);
                }

                // This runs last so that its teardown test sees the conference flag as updated
                // above.
                removeFromCallMap(number);
            }
        });
    }

    private void updateAnyActiveCall() {
        currentCall = getCurrentCall();
        callStateChange(currentCall);
    }

    /**
     * Picks the call to show. The first top-level call that is dialing, connecting or ringing wins
     * at once; otherwise the first top-level active call is used. Children of a conference are
     * skipped, and held calls are never picked. For example, [active A, ringing B] gives B,
     * [active A, active B] gives A, and only held calls gives null.
     */
    private Call getCurrentCall() {
        if (callManager == null) return null;
        Call activeCall = null;
        for (Call call : callManager.getCalls()) {
            switch (call.getState()) {
                case Call.STATE_ACTIVE:
                    if (call.getParent() == null && activeCall == null) activeCall = call;
                    break;
                case Call.STATE_DIALING:
                case Call.STATE_CONNECTING:
                case Call.STATE_RINGING:
                    if (call.getParent() == null) return call;
                    break;
            }
        }
        return activeCall;
    }

    /**
     * Unlike getCurrentCall, this ignores pending calls as well as held ones, and returns the
     * first top-level active call or null.
     */
    private Call getActiveCall() {
        if (callManager == null) return null;
        for (Call call : callManager.getCalls()) {
            if (call.getState() == Call.STATE_ACTIVE && call.getParent() == null) return call;
        }
        return null;
    }

    private void dialPress(char key) {
        // A short DTMF tone goes to the active call, not to a held one, and the key is always
        // appended to the keypad text.
        Call activeCall = getActiveCall();
        if (activeCall != null) {
            activeCall.playDtmfTone(key);
            activeCall.stopDtmfTone();
        }
        String input = edKeypad.getText() + String.valueOf(key);
        edKeypad.setText(input);
    }

    /**
     * Returns early if the call or the call service is missing. Otherwise the call becomes
     * currentCall, and its callback is registered once per number key. The screen is then either
     * fully redrawn or, for a second incoming call, left on the active call while a dialog asks
     * the user to answer or decline.
     */
    @Override
    public void onCallAdded(Call call) {
        if (call == null || callManager == null || !callManager.isServiceNotNull()) {
            Log.d("CallBase", "onCallAdded: CallManager is on null object reference");
            return;
        }
        currentCall = call;

        int callState = call.getState();
        boolean isIncoming = callState == Call.STATE_RINGING;
        final String number = getNumber(call);
        Log.d("CallBase", "onCallAdded: " + number);
        // Without this check, a second add under the same number would overwrite the map entries
        // and register a second callback.
        if (!hasMapKey(number)) {
            mapCall.put(number, call);
            mapCallback.put(number, callback);
            Objects.requireNonNull(mapCall.get(number)).registerCallback(mapCallback.get(number));
        }
        // This branch covers a lone call or an outgoing dial. For example, a single ringing call
        // blinks the flash if that preference is on, shows the name with the number below it,
        // plays the ringing theme and shows the accept and decline buttons.
        if (callManager.getCalls().size() == 1 || callState == Call.STATE_DIALING) {
            updateFlash(isIncoming);
            updateCallerInfo(false);
            updateTheme(isIncoming);
            updateCallScreen(callState);
        } else if (isIncoming) {
            // The background stays on the running theme, and if a different call is active, the
            // layout follows that call's state rather than the new ringing one.
            updateTheme(false);
            Call activeCall = getActiveCall();
            if (activeCall != null && currentCall != activeCall) {
                updateCallScreen(activeCall.getState());
            }

            // 0 = answer, 1 = reject
            runOnUiThread(() -> {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false);
                alert.setTitle("Incoming call");
                alert.setMessage(number + " is calling...");
                alert.setPositiveButton("Answer", (dialog, which) -> executeAction(call, ACTION_CALL_ANSWER));
                alert.setNegativeButton("Declined", (dialog, which) -> executeAction(call, ACTION_CALL_REJECT));
                alert.show();
            });
        }
    }

    @Override
    public void onCallActive(Call call) {
        // The log prints whether the call is null, not the call itself.
        Log.d("CallBase", "onCallActive: call: " + (call == null));
        if (call == null) return;

        String number = getNumber(call);

        Log.d("CallBase", "onCallActive: total: " + callManager.getCalls().size());
        // A call with no number is taken to be a conference. This flag then steers updateUI,
        // updateCallerInfo and removeFromCallMap's teardown test.
        isConferenceActive = number == null;
        Log.d("CallBase", "onCallActive: isConferenceActive: " + isConferenceActive);

        // Each call is added to holdList once, even if it becomes active again after being held.
        if (!holdList.contains(call)) {
            holdList.add(call);
            holdAdapter.notifyDataSetChanged();
        }

        updateUI(call);
        updateAddCallMergeSwapHoldButton();
    }

    @Override
    public void finish() {
        updateFlash(false);
        finishAndRemoveTask();
    }

    /**
     * The flash blinks only for an incoming call with the flash preference on; every other case
     * turns it off.
     */
    private void updateFlash(boolean isIncoming) {
        boolean isFlash = Preferences.getFlash(this);
        if (isIncoming && isFlash) {
            flash.blink();
        } else {
            flash.turnOff();
        }
    }

    /**
     * Unregisters the callback stored under the number and drops both map entries. If no mapped
     * call is left and no conference is active, it then runs the session teardown. A number with
     * no entry skips straight to that test.
     */
    public void removeFromCallMap(String number) {
        if (mapCall.containsKey(number) && mapCallback.containsKey(number)) {
            Objects.requireNonNull(mapCall.get(number)).unregisterCallback(mapCallback.get(number));
            mapCall.remove(number);
            mapCallback.remove(number);
        }
        if (!isConferenceActive && mapCall.size() == 0) {
            Log.d("CallBase", "onCallDisconnected: finish");
            currentCall = null;
            // isConferenceActive is left out of this reset because the branch runs only when it is
            // already false.
            isKeypadShowing = isCallMute = isCallSpeaker = isCallHold = isMergeShowing = false;
            holdList.clear();

            // These clears repeat the removals above for safety in the teardown, and leave both
            // maps empty for the next session.
            mapCall.clear();
            mapCallback.clear();

            if (proximitySensor != null) {
                proximitySensor.deactivate();
            }

            BackgroundCallNotification.getInstance().dismiss();

            Counter.getCounter().stop();
            finish();
        }
    }

    /**
     * A single call stops the ringing video, shows the name or number with the timer, and sets the
     * layout from the call's state. With several calls, a conference keeps one info panel titled
     * as a conference, while separate calls show the list once holdList has more than one entry
     * and enable merge.
     */
    private void updateUI(Call call) {
        updateTheme(false);
        updateFlash(false);
        if (isSingleCall()) {
            stopVideo();
            updateCallerInfo(true);
            updateCallScreen(call.getState());
        } else {
            Log.d("CallBase", "updateUI: new ------------ >" + isConferenceActive);
            if (isConferenceActive) {
                updateCallerInfo(true);
            }
            // The | on booleans evaluates both sides, which gives the same result here as ||.
            visibleInfoPanel(holdList.size() <= 1 | isConferenceActive);
            visibleRecyclerView(holdList.size() > 1 && !isConferenceActive);
            isMergeShowing = !isConferenceActive;
        }
    }

    private void updateCallerInfo(boolean isSecondary) {
        String number = getNumber(currentCall);
        Log.d("CallBase", "updateCallerInfo: number null: " + (number == null));
        if (number == null && isConferenceActive) {
            number = "Conference";
        }
        Log.d("CallBase", "updateCallerInfo: final number: " + number);
        String contactName = isConferenceActive ? "Conference Call" : UI.getContactName(this, number);
        long elapsedRunningTime = currentCall.getDetails() != null ? System.currentTimeMillis() - currentCall.getDetails().getConnectTimeMillis() : 0;
        tvPrimaryMain.setText(isConferenceActive ? contactName : isSecondary && contactName.equals("Unknown") ? number : contactName);
        tvSecondaryMain.setText(isSecondary ? holdAdapter.getTimeInMinSecFormat(elapsedRunningTime) : number);
    }

    // UI Theme
    private void updateTheme(boolean isRinging) {
        if (isRinging) {
            setRingingCallTheme();
        } else {
            setRunningCallTheme();
        }
        // The button images are reapplied on every theme change, so a changed style preference
        // shows on the next call event.
        setButton(Preferences.getButtonStyle(this));
    }

    private void setRingingCallTheme() {
        visibleAbstractView(false);
        visibleVideoView(true);
        playVideo();
    }

    /**
     * An empty theme string falls back to the bundled abstract_1 drawable; any other string is
     * passed to Glide as the image to load. A Glide exception is only printed, and the abstract
     * view is shown anyway.
     */
    private void setRunningCallTheme() {
        String theme = Preferences.getAbstractTheme(this);
        try {
            Glide.with(this)
                    .load(theme.isEmpty() ? R.drawable.abstract_1 : theme)
                    .into(ivAbstract);
        } catch (Exception e) {
            e.printStackTrace();
        }
        visibleAbstractView(true);
        visibleVideoView(false);
    }

    /**
     * Styles 0 to 14 each select a matching pair of accept and decline drawables; any other value
     * leaves the current images in place.
     */
    private void setButton(int buttonStyle) {
        if (buttonStyle == 0) {
            ivAccept.setImageResource(R.drawable.call_btn_0_0);
            ivDeclined.setImageResource(R.drawable.call_btn_0_1);
        } else if (buttonStyle == 1) {
            ivAccept.setImageResource(R.drawable.call_btn_1_0);
            ivDeclined.setImageResource(R.drawable.call_btn_1_1);
        } else if (buttonStyle == 2) {
            ivAccept.setImageResource(R.drawable.call_btn_2_0);
            ivDeclined.setImageResource(R.drawable.call_btn_2_1);
        } else if (buttonStyle == 3) {
            ivAccept.setImageResource(R.drawable.call_btn_3_0);
            ivDeclined.setImageResource(R.drawable.call_btn_3_1);
        } else if (buttonStyle == 4) {
            ivAccept.setImageResource(R.drawable.call_btn_4_0);
            ivDeclined.setImageResource(R.drawable.call_btn_4_1);
        } else if (buttonStyle == 5) {
            ivAccept.setImageResource(R.drawable.call_btn_5_0);
            ivDeclined.setImageResource(R.drawable.call_btn_5_1);
        } else if (buttonStyle == 6) {
            ivAccept.setImageResource(R.drawable.call_btn_6_0);
            ivDeclined.setImageResource(R.drawable.call_btn_6_1);
        } else if (buttonStyle == 7) {
            ivAccept.setImageResource(R.drawable.call_btn_7_0);
            ivDeclined.setImageResource(R.drawable.call_btn_7_1);
        } else if (buttonStyle == 8) {
            ivAccept.setImageResource(R.drawable.call_btn_8_0);
            ivDeclined.setImageResource(R.drawable.call_btn_8_1);
        } else if (buttonStyle == 9) {
            ivAccept.setImageResource(R.drawable.call_btn_9_0);
            ivDeclined.setImageResource(R.drawable.call_btn_9_1);
        } else if (buttonStyle == 10) {
            ivAccept.setImageResource(R.drawable.call_btn_10_0);
            ivDeclined.setImageResource(R.drawable.call_btn_10_1);
        } else if (buttonStyle == 11) {
            ivAccept.setImageResource(R.drawable.call_btn_11_0);
            ivDeclined.setImageResource(R.drawable.call_btn_11_1);
        } else if (buttonStyle == 12) {
            ivAccept.setImageResource(R.drawable.call_btn_12_0);
            ivDeclined.setImageResource(R.drawable.call_btn_12_1);
        } else if (buttonStyle == 13) {
            ivAccept.setImageResource(R.drawable.call_btn_13_0);
            ivDeclined.setImageResource(R.drawable.call_btn_13_1);
        } else if (buttonStyle == 14) {
            ivAccept.setImageResource(R.drawable.call_btn_14_0);
            ivDeclined.setImageResource(R.drawable.call_btn_14_1);
        }
    }

    @Override
    public void onClick(View view) {
        // Accept answers the first call in CallManager's list as audio only, which may not be
        // currentCall. It also stops the ringtone player and hides the accept and decline buttons.
        if (view.getId() == ivAccept.getId()) {
            ivAccept.clearAnimation();
            ivDeclined.clearAnimation();
            if (callManager.getCalls() != null && callManager.getCalls().size() > 0) {
                callManager.getCalls().get(0).answer(VideoProfile.STATE_AUDIO_ONLY);
            }
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
                player.reset();
            }
            visibleIncomingCallButtons(false);
        } else if (view.getId() == ivDeclined.getId()) {
            ivAccept.clearAnimation();
            ivDeclined.clearAnimation();
            updateFlash(false);
            if (currentCall != null) {
                executeAction(currentCall, ACTION_CALL_REJECT);
            } else {
                Log.d("CallBase", "onClick: current call is null");
            }
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
                player.reset();
            }
        } else if (view.getId() == ivHangUp.getId()) {
            // Clearing the conference flag before disconnecting lets removeFromCallMap tear down
            // once the last call is removed.
            isConferenceActive = false;
            if (currentCall != null) {
                executeAction(currentCall, ACTION_CALL_DISCONNECT);
            } else {
                Log.d("CallBase", "onClick: current call is null");
            }
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
                player.reset();
            }
        } else if (view.getId() == ivAddCallMerge.getId()) {
            // One button serves two purposes: it merges when separate calls are showing and adds a
            // call otherwise.
            if (isMergeShowing) {
                callMerge();
            } else {
                addCall();
            }
        } else if (view.getId() == ivKeypad.getId()) {
            openKeypad();
        } else if (view.getId() == ivSwap.getId()) {
            swapCall();
        } else if (view.getId() == ivSpeaker.getId()) {
            speakerCall();
        } else if (view.getId() == ivMute.getId()) {
            muteCall();
        } else if (view.getId() == ivHold.getId()) {
            holdCall();
        } else if (view.getId() == ivDialerSpeaker.getId()) {
            speakerCall();
        } else if (view.getId() == ivDialerKeypad.getId()) {
            openKeypad();
        }
    }

    /**
     * Works only when holdList has exactly two calls and currentCall is one of them. The index
     * flips 0 to 1 or 1 to 0, and the other call becomes current and is unheld. This method does
     * not hold the previous call itself.
     */
    private void swapCall() {
        if (holdList.size() == 2 && holdList.contains(currentCall)) {
            int position = holdList.indexOf(currentCall) == 0 ? 1 : 0;
            currentCall = holdList.get(position);
            currentCall.unhold();
            holdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the InCallService whether another call is allowed. If so, ContactActivity is opened
     * through contactsResultLauncher, whose result dials the chosen number.
     */
    private void addCall() {
        if (callManager.getCallService().canAddCall()) {
            Intent intent = new Intent(this, ContactActivity.class);
            contactsResultLauncher.launch(intent);
        } else {
            Log.d("CallBase", "callMerge: add call not supported");
        }
    }

    /**
     * Conferences the first call in the list with each of the others. Fewer than two calls, or no
     * service, does nothing.
     */
    private void callMerge() {
        if (callManager.isServiceNotNull()) {
            List<Call> calls = callManager.getCalls();
            int total = calls.size();
            if (total > 1) {
                Call firstCall = calls.get(0);
                for (Call call : calls) {
                    if (firstCall != call) firstCall.conference(call);
                }
            }
        }
    }

    /**
     * Each press toggles the keypad. The info panel returns only when the keypad closes and
     * exactly one call is in holdList. The typed digits are cleared on both opening and closing.
     */
    private void openKeypad() {
        isKeypadShowing = !isKeypadShowing;
        updateKeyboardButton();
        visibleInfoPanel(!isKeypadShowing && holdList.size() == 1);
        visibleContentPanel(!isKeypadShowing);
        visibleDialerPanel(isKeypadShowing);
        edKeypad.setText("");
    }

    /**
     * The static flag is toggled and sent to currentCall as hold or unhold. The flag is not read
     * back from the call's state, so it tracks only presses made on this button.
     */
    private void holdCall() {
        if (currentCall != null) {
            isCallHold = !isCallHold;
            updateHoldButton();
            executeAction(currentCall, isCallHold ? ACTION_CALL_HOLD : ACTION_CALL_UNHOLD);
        }
    }

    /**
     * The flag and icon toggle even when the service is missing. When it is present, the mute
     * state goes to both the AudioManager microphone and the InCallService.
     */
    private void muteCall() {
        isCallMute = !isCallMute;
        updateMuteButton();
        if (audioManager != null && callManager != null && callManager.isServiceNotNull()) {
            audioManager.setMicrophoneMute(isCallMute);
            callManager.getCallService().setMuted(isCallMute);
        }
    }

    /**
     * Turning the speaker off always routes audio to the earpiece, whatever route was used before.
     */
    private void speakerCall() {
        isCallSpeaker = !isCallSpeaker;
        updateSpeakerButton();
        if (audioManager != null && callManager != null && callManager.isServiceNotNull()) {
            audioManager.setSpeakerphoneOn(isCallSpeaker);
            callManager.getCallService().setAudioRoute(isCallSpeaker ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_EARPIECE);
        }
    }

    /**
     * While merge is offered, swap is enabled and hold is disabled; otherwise the reverse.
     */
    private void updateAddCallMergeSwapHoldButton() {
        ivAddCallMerge.setImageResource(isMergeShowing ? R.drawable.bt_merge : R.drawable.bt_add_call);
        ivSwap.setImageResource(isMergeShowing ? R.drawable.bt_swap : R.drawable.new_swap_disable_button);
        ivHold.setImageResource(isMergeShowing ? R.drawable.new_hold_disable_button : R.drawable.bt_hold);
        ivSwap.setEnabled(isMergeShowing);
        ivHold.setEnabled(!isMergeShowing);
    }

    /**
     * The info panel shows for ringing, connecting, dialing and active; any other state, such as
     * holding, hides it. Accept and decline appear only while ringing, the content panels and hang
     * up appear in every other state, and the dialer panel is always closed.
     */
    private void updateCallScreen(int state) {
        visibleInfoPanel(state == Call.STATE_RINGING | state == Call.STATE_CONNECTING | state == Call.STATE_DIALING | state == Call.STATE_ACTIVE);
        visibleIncomingCallButtons(state == Call.STATE_RINGING);
        visibleContentPanel(state != Call.STATE_RINGING);
        visibleHangupButton(state != Call.STATE_RINGING);
        visibleDialerPanel(false);
    }

    private void updateMuteButton() {
        ivMute.setImageResource(isCallMute ? R.drawable.new_mute_press_button : R.drawable.bt_mute);
    }

    private void updateSpeakerButton() {
        ivSpeaker.setImageResource(isCallSpeaker ? R.drawable.new_speaker_press_button : R.drawable.bt_speaker);
        ivDialerSpeaker.setImageResource(isCallSpeaker ? R.drawable.new_keypad_speaker_press_button : R.drawable.new__keypad_speaker_button);
    }

    private void updateHoldButton() {
        ivHold.setImageResource(isCallHold ? R.drawable.new_hold_press_button : R.drawable.bt_hold);
    }

    private void updateKeyboardButton() {
        ivKeypad.setImageResource(isKeypadShowing ? R.drawable.new_keypad_press__button : R.drawable.bt_keypad);
        ivDialerKeypad.setImageResource(isKeypadShowing ? R.drawable.new_keypad_keypad_press_button : R.drawable.new_keypad_keypad_button);
    }

    /**
     * Each visible* helper uses GONE rather than INVISIBLE, so hidden panels give up their layout
     * space.
     */
    private void visibleInfoPanel(boolean visibility) {
        findViewById(R.id.infoPanel).setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvPrimaryMain.setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvSecondaryMain.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void visibleDialerPanel(boolean visibility) {
        findViewById(R.id.dialerPanel).setVisibility(visibility ? View.VISIBLE : View.GONE);
        edKeypad.setVisibility(visibility ? View.VISIBLE : View.GONE);
        ivDialerSpeaker.setVisibility(visibility ? View.VISIBLE : View.GONE);
        ivDialerKeypad.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void visibleContentPanel(boolean visibility) {
        findViewById(R.id.contentPanel1).setVisibility(visibility ? View.VISIBLE : View.GONE);
        findViewById(R.id.contentPanel2).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void visibleIncomingCallButtons(boolean visibility) {
        ivAccept.setVisibility(visibility ? View.VISIBLE : View.GONE);
        ivDeclined.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void visibleHangupButton(boolean visibility) {
        ivHangUp.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void visibleVideoView(boolean status) {
        videoView.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    private void visibleAbstractView(boolean status) {
        ivAbstract.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    private void visibleRecyclerView(boolean status) {
        rvHold.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Pauses and stops only a video that is playing. Exceptions are swallowed so that stopping
     * from onStop cannot crash the screen.
     */
    private void stopVideo() {
        try {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                videoView.stop();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Replaces the player, then shows the ringing media when the "alvideo" preference is on (it
     * defaults to true). videouri defaults to a raw resource in this package. If AppPreferences
     * selects video, the URI plays centre-cropped in videoView; otherwise it is loaded as an image
     * into ivAbstract. The button animation starts in both cases.
     */
    private void playVideo() {
        final AppPreferences preferences = new AppPreferences(CallActivity.this);
        if (player != null) player.release();
        player = new MediaPlayer();
        if (sharedpreferences.getBoolean("alvideo", true)) {
            String videouri = sharedpreferences.getString("videouri", "android.resource://" + getPackageName() + "/2131755010");
            if (videouri != null) {
                if (preferences.getisVideo()) {
                    visibleAbstractView(false);
                    visibleVideoView(true);
                    try {
                        videoView.setDataSource(CallActivity.this, Uri.parse(videouri));
                        videoView.setScalableType(ScalableType.CENTER_CROP);
                        videoView.invalidate();
                        videoView.prepare(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The video's sound is muted unless the chosen ring is "Video
                                // Sound".
                                if (!preferences.getCurretRing().equals("Video Sound")) {
                                    try {
                                        mp.setVolume(0, 0);
                                    } catch (Exception e) {
                                        Helper.showLog(e.toString());
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                    // Restarting on completion makes the ringing video loop.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoView.start();
                        }
                    });
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener that would restart the video.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            return true;
                        }
                    });
                    videoView.start();
                } else {
                    visibleAbstractView(true);
                    visibleVideoView(false);
                    Glide.with(CallActivity.this).load(videouri).into(ivAbstract);
                }
            }
        }
        setAnimation(sharedpreferences.getInt("anim", 0));
    }

    /**
     * Types 0 to 3 choose pairs of accept and decline animations; any other value uses the same
     * pair as 0. Both start 500 ms later on a Handler bound to the calling thread's looper.
     */
    public void setAnimation(final int animType) {
        Animation left = null, right = null;
        switch (animType) {
            case 0:
                left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
            case 1:
                left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_bottom);
                break;
            case 2:
                left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                break;
            case 3:
                left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_top);
                right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
            default:
                left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                break;
        }

        final Animation finalLeft = left;
        final Animation finalRight = right;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivAccept.startAnimation(finalLeft);
                ivDeclined.startAnimation(finalRight);
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        // The video stops whenever the screen leaves the foreground.
        stopVideo();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera that the flash took in onCreate.
        flash.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.needToShow = true;
    }

    @Override
    public void onCallDisconnected(Call call) {
    }
}
