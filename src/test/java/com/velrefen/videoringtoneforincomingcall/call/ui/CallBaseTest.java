package com.velrefen.videoringtoneforincomingcall.call.ui;

import static org.junit.Assert.assertEquals;

import android.telecom.Call;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.call.service.Telecom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Checks CallBase.executeAction on a live ringing screen: each action code is sent once for the
 * call and once with no call, and Telecom's requests are compared in order.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBaseTest {

    /** Each action code reaches Telecom as its request on that call; other codes and no call do nothing. */
    @Test
    public void executeActionSendsEachCodeToTelecom() {
        AppHost host = new AppHost();
        Telecom telecom = new Telecom();
        Call call = telecom.add("5550100", Call.STATE_RINGING);
        host.run(500);
        CallBase screen = (CallBase) host.top();
        // Codes 0 to 5 each run twice. The expected list has five entries, so one code records
        // nothing, and neither does any null-call run.
        for (int action = 0; action <= 5; action++) {
            screen.executeAction(call, action);
            screen.executeAction(null, action);
        }
        assertEquals(List.of("answerCall TC@1 0", "rejectCall TC@1 false null", "disconnectCall TC@1",
                "holdCall TC@1", "unholdCall TC@1"), telecom.requests);
    }
}
