/*
 * Exercises contact groups end to end. Four fake contacts are installed, ContactList picks from
 * them (optionally filtered by the search box), and its save button opens a naming dialog. Stored
 * groups are then read back through Helper.getAllGroups or shown in GroupList and GroupEdit. Lists
 * load off the main thread, so each screen goes through loaded, which waits for the progress cover
 * to close before rows are read. Rows are read with texts and picked with tap, which sends a real
 * down-up touch through the RecyclerView. Constant.cfrom is static, so it is reset to 0 before
 * each test.
 */
package com.velrefen.videoringtoneforincomingcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.contact.Contact;
import com.velrefen.videoringtoneforincomingcall.contact.Group;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 15: contact groups (ContactList, GroupList, GroupEdit). */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {

    private final AppHost host = new AppHost();

    @Before
    public void contacts() {
        // The names exercise sorting: one starts with a digit, "alice" and "Anna" differ in case,
        // and only "Anna" contains "nn".
        FakeContacts.install(new String[]{"1", "Bob", "555-0101"}, new String[]{"2", "alice", "555-0102"},
                new String[]{"3", "Anna", "555-0103"}, new String[]{"4", "9Lives", "555-0104"});
        Constant.cfrom = 0;
    }

    @Test
    public void contactsPickedFromASearchMakeAGroupThatCanBeRenamed() {
        Activity list = loaded(host.start(new Intent(host.app, ContactList.class)));
        // Searching "nn" leaves only Anna, so the tap at position 0 picks Anna.
        search(list, "nn");
        tap(list.findViewById(R.id.rcvclist), 0);
        list.findViewById(R.id.save).performClick();
        name("Friends");
        // Naming the group closes ContactList, and the wait allows up to 10000 ms for that.
        assertTrue(host.runUntil(list::isDestroyed, 10000));

        Activity groups = loaded(host.start(new Intent(host.app, GroupList.class)));
        assertEquals(Arrays.asList("Friends"), texts(groups.findViewById(R.id.rcvglist), R.id.tvgroup));
        tap(groups.findViewById(R.id.rcvglist), 0);
        // Tapping a group row opens GroupEdit, which is awaited as the new top screen.
        Activity edit = loaded(host.runUntil(GroupEdit.class, 1000));
        assertEquals(Arrays.asList("Anna"), texts(edit.findViewById(R.id.rcvgedit), R.id.tvname));

        edit.findViewById(R.id.save).performClick();
        // Renaming keeps the same stored group: index 0 now carries the new name and still holds
        // Anna's number.
        name("Best friends");
        assertEquals("Best friends", Helper.getAllGroups(host.app).get(0).getGname());
        assertEquals("555-0103", Helper.getAllGroups(host.app).get(0).getContactList().get(0).getNumber());
    }

    @Test
    public void rowsHeadTheirLetterInTheFullListAndInASearch() {
        Activity list = loaded(host.start(new Intent(host.app, ContactList.class)));
        RecyclerView rv = list.findViewById(R.id.rcvclist);
        // Sorting ignores case and puts a digit-led name first, so "alice" comes before "Anna"
        // because 'l' sorts before 'n'.
        assertEquals(Arrays.asList("9Lives", "alice", "Anna", "Bob"), texts(rv, R.id.tvname));
        // A letter header shows only on the first row of each letter: "Anna" follows "alice" and
        // gets "", while the digit name goes under "#".
        assertEquals(Arrays.asList("#", "A", "", "B"), texts(rv, R.id.tvcharacter));

        search(list, "nn");
        assertEquals(Arrays.asList("Anna"), texts(rv, R.id.tvname));
        // In a search result the first row shows its letter even though it is not the first A of
        // the full list.
        assertEquals(Arrays.asList("A"), texts(rv, R.id.tvcharacter));
    }

    @Test
    public void anExistingGroupNameIsRefused() {
        ArrayList<Contact> bob = new ArrayList<>();
        bob.add(new Contact("1", "Bob", "555-0101", 1));
        // Two groups that both hold Bob are stored directly, so a new name can clash on create and
        // on rename.
        Helper.insertGroup(host.app, "Friends", bob);
        Helper.insertGroup(host.app, "Family", bob);

        Activity list = loaded(host.start(new Intent(host.app, ContactList.class)));
        // After sorting, position 0 is "9Lives".
        tap(list.findViewById(R.id.rcvclist), 0);
        list.findViewById(R.id.save).performClick();
        name("Friends");
        // The clashing name is refused with a toast, the dialog stays open, and ContactList does
        // not finish.
        assertEquals("Group already exits", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());

        // Index 1 is "Family", following insertion order as the final assertion confirms.
        Group family = Helper.getAllGroups(host.app).get(1);
        Activity edit = loaded(host.start(new Intent(host.app, GroupEdit.class).putExtra("group", family)));
        edit.findViewById(R.id.save).performClick();
        name("Friends");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<String> names = new ArrayList<>();
        for (Group g : Helper.getAllGroups(host.app)) {
            names.add(g.getGname() + ":" + g.getContactList().size());
        }
        // Neither the refused create nor the refused rename changed any group's name or size.
        assertEquals(Arrays.asList("Friends:1", "Family:1"), names);
    }

    private void search(Activity list, String text) {
        ((EditText) list.findViewById(R.id.et_search)).setText(text);
        // Changing the search text reloads the list, so the same wait for the cover applies.
        loaded(list);
    }

    /** Waits for the screen's list: it is loaded off the main thread behind the progress cover. */
    private Activity loaded(Activity screen) {
        // relpbar turning GONE marks the end of loading; the wait gives up after 10000 ms and the
        // assertion then fails.
        assertTrue(host.runUntil(() -> screen.findViewById(R.id.relpbar).getVisibility() == View.GONE, 10000));
        host.run(100);    // a frame to lay the rows out
        return screen;
    }

    private void name(String name) {
        // The naming dialog is the latest one shown, and its done button submits the typed name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etname)).setText(name);
        dialog.findViewById(R.id.ivdone).performClick();
    }

    /** The texts of one view in each row shown; a hidden view gives "". */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            // isShown is false when the view or any parent is hidden, so a row with a hidden
            // letter header contributes "".
            texts.add(t.isShown() ? t.getText().toString() : "");
        }
        return texts;
    }

    /** A finger tap on the row at this position. */
    static void tap(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY include any translation, so the point is the row's visible centre in the
        // RecyclerView's coordinates.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down at the same point 50 ms later, which reads as a tap rather than a long
        // press or a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
