/*
 * Checks the after-call card under Robolectric. Each test installs one fake contact, starts
 * CallDetail with a "number" extra through AppHost, and calls the card's handlers directly. It
 * then asserts on the shown name, on the intents read from host.external and on toasts. A fresh
 * card is started for each action, because the assertNull checks expect no screen left on top once
 * the host settles.
 */
package com.velrefen.videoringtoneforincomingcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The after-call card (job 16): its hand-offs to the phone's apps and its block list. */
@RunWith(RobolectricTestRunner.class)
public class CallDetailTest {

    private final AppHost host = new AppHost();

    @Before
    public void contacts() {
        // Contact id 7 becomes the lookup key "key7" in FakeContacts, and the edit assertion below
        // relies on that key.
        FakeContacts.install(new String[]{"7", "Bob", "555-0101"});
    }

    @Test
    public void theCardCallsBackMessagesAndEditsTheCaller() {
        // The call hand-off uses ACTION_CALL, so CALL_PHONE is granted before the card starts.
        shadowOf(host.app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent bob = new Intent(host.app, CallDetail.class).putExtra("number", "555-0101");
        CallDetail card = (CallDetail) host.start(bob);
        assertEquals("Bob", ((TextView) card.findViewById(R.id.tvname)).getText().toString());
        // The handlers are passed null as their view because the test calls them directly instead
        // of clicking.
        card.call(null);
        ((CallDetail) host.start(bob)).msg(null);
        ((CallDetail) host.start(bob)).edit(null);
        host.settle();
        assertNull(host.top());

        // host.external keeps the order of the calls above: index 0 is the call, 1 the message and
        // 2 the contact edit.
        assertEquals(3, host.external.size());
        assertEquals(Intent.ACTION_CALL, host.external.get(0).getAction());
        assertEquals("tel:555-0101", host.external.get(0).getDataString());
        assertEquals("sms:555-0101", host.external.get(1).getDataString());
        assertEquals(Intent.ACTION_EDIT, host.external.get(2).getAction());
        // The expected URI combines FakeContacts' id 7 with its derived key "key7", so both values
        // must come from the number lookup.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "key7"), host.external.get(2).getData());
    }

    @Test
    public void aBlockedNumberIsKeptOnce() {
        // 555-9999 matches no installed contact, so this blocks a caller who is not in the
        // contacts.
        Intent card = new Intent(host.app, CallDetail.class).putExtra("number", "555-9999");
        ((CallDetail) host.start(card)).block(null);
        ((CallDetail) host.start(card)).block(null);
        // The latest toast comes from the second block, so the same number is refused instead of
        // being stored twice.
        assertEquals("Contact already blocked", ShadowToast.getTextOfLatestToast());
        host.settle();
        assertNull(host.top());
    }
}
