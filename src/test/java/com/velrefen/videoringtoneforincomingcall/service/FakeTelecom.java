/*
 * Acts as Telecom for the tests: it binds CallService, gives it an adapter proxy and feeds it
 * calls as ParcelableCalls built from its own per-id state and number maps. Each command the app
 * sends through the adapter is logged in commands and answered by a posted state change. update
 * turns that change into a fresh parcel sent back through the binder. Every public step idles the
 * main looper, so the service has handled the change before the test goes on.
 */
package com.velrefen.videoringtoneforincomingcall.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Telecom's part for the app's InCallService, as the default-dialer role binds it: binds
 * {@link CallService}, hands it an in-call adapter and adds and updates calls through its binder.
 * The app's commands on a call reach the adapter; they are recorded ("answerCall 1", "holdCall 2",
 * "mute true"...) and answered as Telecom answers them: answer/unhold make the call active and
 * put the other active call on hold, hold holds, reject/disconnect end the call, mute and audio
 * route come back as a new audio state.
 */
public class FakeTelecom {

    /**
     * One line per adapter call: the method name, then each argument after a space, e.g.
     * "answerCall 2 0".
     */
    public final List<String> commands = new ArrayList<>();
    public final CallService service;
    private final IInCallService binder;
    /**
     * The fake's own record of each call's state by id; the app sees a state only once add or
     * update sends it.
     */
    private final Map<String, Integer> states = new LinkedHashMap<>();
    private final Map<String, String> numbers = new LinkedHashMap<>();
    /**
     * When each call first became active; parcels report 0 for a call never active.
     */
    private final Map<String, Long> connected = new LinkedHashMap<>();
    /**
     * Replies to commands are posted here, not run inside the adapter call, so the app's command
     * returns before any state changes and the change arrives when the main looper next runs.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean muted;
    private int route = CallAudioState.ROUTE_EARPIECE;

    public FakeTelecom() {
        // a fresh phone: the app's static call slots start empty
        CallService.call1 = null;
        CallService.call2 = null;
        CallService.callService = null;
        Intent bind = new Intent(InCallService.SERVICE_INTERFACE);
        service = Robolectric.buildService(CallService.class, bind).create().get();
        binder = IInCallService.Stub.asInterface(service.onBind(bind));
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(
                IInCallAdapter.class.getClassLoader(), new Class<?>[]{IInCallAdapter.class},
                (proxy, method, args) -> {
                    // Object methods are answered by the proxy itself, so comparing, hashing or
                    // printing the adapter is never logged as a command.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "IInCallAdapter";
                    }
                    command(method.getName(), args);
                    return null;
                });
        try {
            // The adapter is set before any call is added, so the service can send commands for
            // its very first call.
            binder.setInCallAdapter(adapter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The service starts from a known audio state: not muted, on the earpiece.
        audioState();
        // The binder hands its work to the service through the main looper, so the looper must
        // idle before the service has seen it.
        idle();
    }

    /** A new call reaches the phone (RINGING) or is placed (DIALING...). */
    public void add(String id, String number, int state) {
        // parcel reads both maps, so state and number are stored before the call is sent.
        states.put(id, state);
        numbers.put(id, number);
        try {
            binder.addCall(parcel(id));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The network changes a call's state (the far end answers, hangs up...). */
    public void set(String id, int state) {
        update(id, state);
        idle();
    }

    private void update(String id, int state) {
        states.put(id, state);
        // Only the first move to ACTIVE stamps the connect time, so a call that is held and unheld
        // keeps its first one.
        if (state == Call.STATE_ACTIVE && !connected.containsKey(id)) {
            connected.put(id, System.currentTimeMillis());
        }
        try {
            binder.updateCall(parcel(id));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public int state(String id) {
        return states.get(id);
    }

    public Call call(String id) {
        for (Call c : service.getCalls()) {
            // Calls are matched by number: the scheme-specific part of the tel: handle is the
            // number given to add.
            if (c.getDetails().getHandle().getSchemeSpecificPart().equals(numbers.get(id))) {
                return c;
            }
        }
        return null;
    }

    private void command(String name, Object[] args) {
        StringBuilder line = new StringBuilder(name);
        for (Object a : args == null ? new Object[0] : args) {
            line.append(' ').append(a);
        }
        commands.add(line.toString());
        // The call id is the first argument when that is a String; for mute and setAudioRoute it
        // is null and unused.
        String id = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
        switch (name) {
            case "answerCall":
            case "unholdCall":
                // For example, answerCall 2 while call 1 is active first sends call 1 as HOLDING,
                // then call 2 as ACTIVE.
                main.post(() -> {
                    for (String other : new ArrayList<>(states.keySet())) {
                        if (!other.equals(id) && states.get(other) == Call.STATE_ACTIVE) {
                            update(other, Call.STATE_HOLDING);
                        }
                    }
                    update(id, Call.STATE_ACTIVE);
                });
                break;
            case "holdCall":
                main.post(() -> update(id, Call.STATE_HOLDING));
                break;
            case "rejectCall":
            case "disconnectCall":
                main.post(() -> update(id, Call.STATE_DISCONNECTED));
                break;
            case "mute":
                muted = (Boolean) args[0];
                main.post(this::audioState);
                break;
            case "setAudioRoute":
                int r = (Integer) args[0];
                // The fake reports only earpiece and speaker as supported, so the
                // wired-or-earpiece route comes back as earpiece.
                route = r == CallAudioState.ROUTE_WIRED_OR_EARPIECE ? CallAudioState.ROUTE_EARPIECE : r;
                main.post(this::audioState);
                break;
            default:
        }
    }

    private void audioState() {
        try {
            binder.onCallAudioStateChanged(new CallAudioState(muted, route,
                    CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A disconnected call carries a LOCAL cause, any other call UNKNOWN; the connect time stays 0
     * until the call has been active.
     */
    private ParcelableCall parcel(String id) {
        int state = states.get(id);
        return new ParcelableCall.ParcelableCallBuilder()
                .setId(id)
                .setState(state)
                .setHandle(Uri.fromParts("tel", numbers.get(id), null))
                .setDisconnectCause(new DisconnectCause(state == Call.STATE_DISCONNECTED
                        ? DisconnectCause.LOCAL : DisconnectCause.UNKNOWN))
                .setConnectTimeMillis(connected.getOrDefault(id, 0L))
                .setCannedSmsResponses(Collections.emptyList())
                .setChildCallIds(Collections.emptyList())
                .setConferenceableCallIds(Collections.emptyList())
                .createParcelableCall();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted replies and the service's
        // own messages, until none is left.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
