/*
 * Lists the contacts of a group passed through the Intent as the Parcelable "group" extra, and
 * lets the user rename that group through a dialog. `onCreate` sizes the toolbar and icons with
 * `forUI`, then calls `init`, which reads the extra and starts `LoadTask`. `LoadTask` shows a
 * progress view, sorts the contacts by name on a worker thread, inserts headers through
 * `Helper.getHeaderList`, and then binds a `ContactAdapter`. The screen size that `forUI` stores
 * in `width` and `height` is reused when `option` sizes its dialog, so `forUI` must run before
 * `option`.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.contact.Contact;
import com.velrefen.videoringtoneforincomingcall.contact.ContactAdapter;
import com.velrefen.videoringtoneforincomingcall.contact.Group;
import com.velrefen.videoringtoneforincomingcall.util.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows the members of the group passed in the "group" extra, with a dialog that renames it.
 */
public class GroupEdit extends AppCompatActivity {
    RelativeLayout toolbar, relpbar;
    Context context;
    ImageView back, delete;
    RecyclerView rcv;
    /**
     * Starts as the group's own contact list and is replaced on the worker thread by the list from
     * `Helper.getHeaderList`; a rename builds the new Group from whatever this field holds at that
     * moment.
     */
    ArrayList<Contact> alcontact = new ArrayList<>();
    ContactAdapter adapter;
    String group_name;
    Group group;
    /**
     * Screen pixels captured in `forUI`; all sizes scale from a 1080×1920 reference, e.g. on a
     * 720×1280 screen a 90×90 icon becomes 60×60.
     */
    int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);
        delete = findViewById(R.id.save);
        relpbar = findViewById(R.id.relpbar);
        rcv = findViewById(R.id.rcvgedit);
        forUI();
        init();
    }

    private void forUI() {
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        // The toolbar is 188/1920 of the screen height, e.g. about 125 px on a 1280 px tall
        // screen, with bottom padding scaled the same way.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height * 188 / 1920);
        toolbar.setLayoutParams(params);
        toolbar.setPadding(0, 0, 0, height * 20 / 1920);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width * 90 / 1080, height * 90 / 1920);
        para.addRule(RelativeLayout.CENTER_VERTICAL);
        // The back and right-hand margins (25 and 32) are raw pixels and are not scaled with the
        // screen.
        para.leftMargin = 25;
        back.setLayoutParams(para);
        RelativeLayout.LayoutParams edit = new RelativeLayout.LayoutParams(width * 90 / 1080, height * 90 / 1920);
        edit.addRule(RelativeLayout.CENTER_VERTICAL);
        edit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        edit.rightMargin = 32;
        delete.setLayoutParams(edit);
    }

    /**
     * Needs the "group" extra; without it getGname throws. LoadTask sorts the group's members
     * taken from it.
     */
    private void init() {
        Intent intent = getIntent();
        group = intent.getParcelableExtra("group");
        group_name = group.getGname();
        alcontact = group.getContactList();
        // Shows the group name through `Helper.show`, the same call the dialog uses for its error
        // messages.
        Helper.show(context, group_name);
        rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Kept hidden until `LoadTask.onPostExecute` attaches the adapter.
        rcv.setVisibility(View.GONE);
        new LoadTask().execute();
    }

    /**
     * Public, void and taking one View, which is the form that Android's XML onClick attribute
     * calls. Each call inflates a new dialog sized from `width` and `height`, e.g. an 800×600 box
     * on a 1080×1920 screen.
     */
    public void option(View view) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.gname_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(layout);
        LinearLayout lineardialog = layout.findViewById(R.id.lineardialog);
        final RelativeLayout reltopbar = layout.findViewById(R.id.reltopbar);
        ImageView ivclose = layout.findViewById(R.id.ivclose);
        TextView tvtitle = layout.findViewById(R.id.tvtitle);
        Button ivdone = layout.findViewById(R.id.ivdone);
        final EditText name = layout.findViewById(R.id.etname);

        lineardialog.getLayoutParams().width = width * 800 / 1080;
        lineardialog.getLayoutParams().height = height * 600 / 1920;

        reltopbar.getLayoutParams().height = height * 150 / 1920;
        RelativeLayout.LayoutParams close = new RelativeLayout.LayoutParams(height * 65 / 1920, height * 65 / 1920);
        close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.addRule(RelativeLayout.CENTER_VERTICAL);
        close.setMargins(0, 0, width * 30 / 1080, 0);

        ivclose.setLayoutParams(close);

        ivdone.getLayoutParams().height = height * 150 / 1920;
        ivdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a trimmed, non-empty name that Helper.checkGroup does not report as
                // existing, and renames the group to it. group_name is updated before that check
                // runs.
                if (!name.getText().toString().trim().equals("")) {
                    group_name = name.getText().toString().trim();
                    if (!Helper.checkGroup(context, group_name)) {
                        // Passes the old name from `group` before `group` is replaced on the next
                        // line; reversing the two lines would pass the new name as both arguments.
                        Helper.renameGroup(context, group.getGname(), group_name);
                        // Replaces the local Group so that a second rename uses the new name as
                        // the old one.
                        group = new Group(group_name, alcontact);
                        dialog.dismiss();
                    } else {
                        Helper.show(context, "Group already exits");
                    }

                } else {
                    Helper.show(context, "Name should not be empty");
                }
            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets a layout click forward to the same path as the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sorts the group's members off the main thread. The list stays hidden behind the progress view
     * until the adapter is set.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rcv.setVisibility(View.GONE);
            relpbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Compares names ignoring case, so "bob" sorts before "Carl"; the list is sorted in
            // place on the worker thread.
            Collections.sort(alcontact, new Comparator<Contact>() {
                @Override
                public int compare(Contact lhs, Contact rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            // Runs after the sort, so `getHeaderList` receives the names in alphabetical order.
            alcontact = Helper.getHeaderList(alcontact);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so the adapter is attached and the progress view is swapped
            // for the list there.
            adapter = new ContactAdapter(context, alcontact);
            rcv.setAdapter(adapter);
            rcv.setVisibility(View.VISIBLE);
            relpbar.setVisibility(View.GONE);
        }
    }

    /**
     * Has an empty body, so any click routed here does nothing.
     */
    public void nothing(View view) {
    }
}
