package com.velrefen.videoringtoneforincomingcall.call.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.Phone;

import com.android.internal.telecom.IInCallAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays Telecom's part for call.service.CallService under Robolectric: binds the service, adds
 * calls to it, moves them from state to state and removes them, as the system does. Every request
 * the app makes of a call (answer, reject, hold, DTMF, conference...) reaches Telecom through the
 * in-call adapter and is recorded in {@link #requests} as "method callId args...".
 */
public class Telecom {

    public final CallService service;
    public final List<String> requests = new ArrayList<>();
    private final InCallAdapter adapter;
    private final Phone phone;
    private int nextId;

    public Telecom() {
        service = Robolectric.buildService(CallService.class).create().get();
        service.onBind(new Intent(InCallService.SERVICE_INTERFACE));
        shadowOf(service).setCanAddCall(true);
        IInCallAdapter remote = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "IInCallAdapter";
                    }
                    if (!method.getName().equals("asBinder")) {
                        StringBuilder request = new StringBuilder(method.getName());
                        for (Object arg : args == null ? new Object[0] : args) request.append(' ').append(arg);
                        requests.add(request.toString());
                    }
                    return null;
                });
        adapter = new InCallAdapter(remote);
        // The service's Phone carries the same adapter, so mute and the audio route are requests too.
        phone = ReflectionHelpers.callConstructor(Phone.class,
                ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, service.getPackageName()),
                ClassParameter.from(int.class, 34));
        ReflectionHelpers.setField(service, "mPhone", phone);
    }

    /** Adds a call in the given state with this number (null: no number, as a conference). */
    public Call add(String number, int state) {
        String id = "TC@" + (++nextId);
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, phone),
                ClassParameter.from(String.class, id),
                ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(int.class, state),
                ClassParameter.from(String.class, service.getPackageName()),
                ClassParameter.from(int.class, 34));
        Call.Details details = Shadow.newInstanceOf(Call.Details.class);
        ReflectionHelpers.setField(details, "mTelecomCallId", id);
        ReflectionHelpers.setField(details, "mHandle", number == null ? null : Uri.fromParts("tel", number, null));
        ReflectionHelpers.setField(details, "mConnectTimeMillis", state == Call.STATE_ACTIVE ? System.currentTimeMillis() : 0L);
        shadowOf(call).setDetails(details);
        Map<String, Call> byId = ReflectionHelpers.getField(phone, "mCallByTelecomCallId");
        byId.put(id, call);
        shadowOf(service).addCall(call);
        service.onCallAdded(call);
        return call;
    }

    /** Moves the call to a new state and tells its callbacks; an active call starts its clock. */
    public void setState(Call call, int state) {
        if (state == Call.STATE_ACTIVE && call.getDetails().getConnectTimeMillis() == 0) {
            ReflectionHelpers.setField(call.getDetails(), "mConnectTimeMillis", System.currentTimeMillis());
        }
        shadowOf(call).setState(state);
        shadowOf(call).triggerStateChanged(state);
    }

    /** Joins calls as Telecom does after a merge: the children get the conference as parent. */
    public void conference(Call conference, Call... children) {
        List<String> ids = ReflectionHelpers.getField(conference, "mChildrenIds");
        for (Call child : children) {
            ids.add(child.getDetails().getTelecomCallId());
            ReflectionHelpers.setField(child, "mParentId", conference.getDetails().getTelecomCallId());
        }
    }

    /** Disconnects the call and removes it from the service. */
    public void remove(Call call) {
        setState(call, Call.STATE_DISCONNECTED);
        shadowOf(service).removeCall(call);
        service.onCallRemoved(call);
    }
}
