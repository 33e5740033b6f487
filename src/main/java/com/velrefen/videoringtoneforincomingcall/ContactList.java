/*
 * Lists the device contacts alphabetically with letter headers, filters them by a search box, and
 * either builds a named group from a multi-selection or returns one number to the caller.
 * Constant.cfrom, read once in init, picks the mode: ORIGINAL toggles highlighted selections for
 * saving, while TOPICK returns the tapped contact's number as extra "data" with RESULT_OK. Every
 * search edit runs LoadTask again, which reloads and sorts all contacts in the background and then
 * filters them by updateText into a new adapter. option() asks for a group name and, if
 * Helper.checkGroup rejects none, runs SaveTask to store the group and leave the screen. View
 * sizes are scaled from a 1080x1920 reference.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactList extends AppCompatActivity
{
    RelativeLayout toolbar, relpbar;
    ImageView back, save;
    RecyclerView rcv;
    Context context;
    EditText et_search;
    int width, height;
    ContactAdapter adapter;
    /**
     * alcontact holds the full header list from the latest load; alselected holds the contacts
     * toggled on in ORIGINAL mode, matched with contains and remove.
     */
    ArrayList<Contact> alcontact = new ArrayList<>(), alselected = new ArrayList<>();
    /**
     * updateText is the latest search text, read when a LoadTask finishes; group_name is set from
     * the dialog before SaveTask reads it.
     */
    String group_name, updateText = "";
    /**
     * ORIGINAL and TOPICK are compared against from, which takes the value of Constant.cfrom.
     */
    int ORIGINAL = 0, TOPICK = 1, from;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        toolbar = findViewById(R.id.toolbar);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        relpbar = findViewById(R.id.relpbar);
        rcv = findViewById(R.id.rcvclist);
        et_search = findViewById(R.id.et_search);

        // Must run before option() can be used, since the dialog sizes come from the width and
        // height stored here.
        forUI();
        init();

        // Every edit starts a new LoadTask, so several loads can be queued while typing.
        et_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                filter(s.toString());
            }
        });
    }

    /**
     * Only records the text; the filtering itself happens in LoadTask.onPostExecute with whatever
     * updateText is at that moment.
     */
    void filter(String text){
        updateText = text;
        new LoadTask().execute();
    }

    /**
     * Scales from a 1080x1920 reference with integer division: at height 2340 the toolbar is
     * 2340*188/1920 = 229 px. The 25 and 32 margins are raw pixels and are not scaled.
     */
    private void forUI()
    {
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams toollp = new RelativeLayout.LayoutParams(width, height * 188 / 1920);
        toolbar.setLayoutParams(toollp);
        toolbar.setPadding(0, 0, 0, height * 20 / 1920);

        RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(width * 90 / 1080, height * 90 / 1920);
        btnlp.addRule(RelativeLayout.CENTER_VERTICAL);
        btnlp.leftMargin = 25;
        back.setLayoutParams(btnlp);

        RelativeLayout.LayoutParams btnnextlp = new RelativeLayout.LayoutParams(width * 90 / 1080, height * 90 / 1920);
        btnnextlp.addRule(RelativeLayout.CENTER_VERTICAL);
        btnnextlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnnextlp.rightMargin = 32;
        save.setLayoutParams(btnnextlp);
    }

    private void init()
    {
        from = Constant.cfrom;
        if (from == TOPICK)
            save.setVisibility(View.GONE);
        rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Stays hidden until the first LoadTask finishes and shows it.
        rcv.setVisibility(View.GONE);
        new LoadTask().execute();
        rcv.addOnItemTouchListener(new RecyclerTouchListener(context, rcv, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // position indexes the rows shown, which the adapter holds in adfiltered.
                Contact contact = ContactAdapter.adfiltered.get(position);
                // In ORIGINAL mode a tap flips the contact between selected (redtrans background)
                // and unselected (white).
                if (from == ORIGINAL)
                {
                    // Only the tapped row view is recoloured; alselected is what SaveTask stores.
                    LinearLayout linearitem = view.findViewById(R.id.linearitem);
                    if (alselected.contains(contact))
                    {
                        linearitem.setBackgroundColor(getResources().getColor(R.color.white));
                        alselected.remove(contact);
                    }
                    else
                    {
                        linearitem.setBackgroundColor(getResources().getColor(R.color.redtrans));
                        alselected.add(contact);
                    }
                }
                else
                {
                    // In TOPICK mode the number goes back to the caller and the screen closes at
                    // once.
                    Intent intent = new Intent();
                    intent.putExtra("data", contact.getNumber());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onLongClick(View view, int position)
            {
            }
        }));
    }

    /**
     * Opens the group-name dialog only when at least one contact is selected; otherwise it shows a
     * message. The dialog is scaled like the toolbar: on a 1080-wide screen the panel is
     * 1080*800/1080 = 800 px wide.
     */
    public void option(View view)
    {
        if (alselected.size() > 0)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.gname_dialog, null);
            final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(layout);

            LinearLayout lineardialog = layout.findViewById(R.id.lineardialog);
            RelativeLayout reltopbar = layout.findViewById(R.id.reltopbar);
            ImageView ivclose = layout.findViewById(R.id.ivclose);
            TextView tvtitle = layout.findViewById(R.id.tvtitle);
            Button ivdone = layout.findViewById(R.id.ivdone);
            final EditText et = layout.findViewById(R.id.etname);

            lineardialog.getLayoutParams().width = width * 800 / 1080;
            lineardialog.getLayoutParams().height = height * 600 / 1920;
            reltopbar.getLayoutParams().height = height * 150 / 1920;
            RelativeLayout.LayoutParams closelp = new RelativeLayout.LayoutParams(height * 65 / 1920, height * 65 / 1920);
            closelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closelp.addRule(RelativeLayout.CENTER_VERTICAL);
            closelp.setMargins(0, 0, width * 30 / 1080, 0);
            ivclose.setLayoutParams(closelp);
            ivdone.getLayoutParams().height = height * 150 / 1920;

            ivdone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The name is trimmed, so an input made only of spaces counts as empty.
                    if (!et.getText().toString().trim().equals(""))
                    {
                        group_name = et.getText().toString().trim();
                        // A name Helper.checkGroup reports as existing keeps the dialog open with
                        // a message.
                        if (!Helper.checkGroup(context, group_name))
                        {
                            dialog.dismiss();
                            // The dialog closes before saving; the progress overlay then covers
                            // the screen.
                            new SaveTask().execute();
                        }
                        else
                            Helper.show(context, "Group already exits");
                    }
                    else
                        Helper.show(context, "Name should not be empty");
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
        else
            Helper.show(context, "Oops, No Contact Selected");
    }

    public void back(View view)
    {
        onBackPressed();
    }

    /**
     * A no-op click handler.
     */
    public void nothing(View view)
    {

    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes the activity, and finish is then called as well.
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the progress overlay, inserts group_name with alselected on a background thread, then
     * leaves the screen through onBackPressed.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            relpbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            Helper.insertGroup(context, group_name, alselected);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            relpbar.setVisibility(View.GONE);
            onBackPressed();
        }
    }

    /**
     * Shows the overlay and hides the list, loads and sorts all contacts off the UI thread, then
     * shows only the rows matching the search.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            rcv.setVisibility(View.GONE);
            relpbar.setVisibility(View.VISIBLE);
            // Cleared on the UI thread first. doInBackground then replaces the list object
            // entirely rather than filling or sorting this one.
            alcontact.clear();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Loaded into its own list: a later search's onPreExecute clears the shared one.
            ArrayList<Contact> loaded = Helper.populateContacts(context);
            Collections.sort(loaded, new Comparator<Contact>()
            {
                @Override
                public int compare(Contact o1, Contact o2)
                {
                    // Names are compared without regard to case, so "alice" and "Bob" sort as a,
                    // b.
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
            // The header list is built from the sorted list, so headers follow alphabetical
            // groups.
            alcontact = Helper.getHeaderList(loaded);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // A contact is kept when its lower-cased name contains the lower-cased search text; an
            // empty search keeps every contact.
            ArrayList<Contact> filterContactList = new ArrayList<>();

            //looping through existing elements
            for (Contact s : alcontact) {
                //if the existing elements contains the search input
                if (s.getName().toLowerCase().contains(updateText.toLowerCase())) {
                    //adding the element to filtered list
                    filterContactList.add(s);
                }
            }

            // A new adapter holding only the matching contacts replaces the previous one on each
            // load; their letter headers are marked again from the rows shown.
            adapter = new ContactAdapter(context, Helper.getHeaderList(filterContactList));
            rcv.setAdapter(adapter);

            rcv.setVisibility(View.VISIBLE);
            relpbar.setVisibility(View.GONE);
        }
    }

}
