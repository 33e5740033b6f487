/*
 * A contact picker that asks for READ_CONTACTS and closes itself if the user refuses. Once
 * permission is held, it has Contacts load the phone's contacts. The result is copied into the
 * activity's own list, sorted and shown through the inner adapter. A tap on a row hands that
 * contact back to the caller and finishes the activity.
 */
package com.velrefen.videoringtoneforincomingcall.call.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.model.ContactsModel;
import com.velrefen.videoringtoneforincomingcall.call.utils.Contacts;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Contact picker for "add call". Lists the phone contacts that Contacts loads, and a tap returns
 * RESULT_OK with the extras "name" and "number". Back returns RESULT_CANCELED.
 */
public class ContactActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private static final int REQUEST_CONTACTS = 102;

    private RecyclerView rvContacts;
    private ProgressBar progressContacts;
    private TextView tvEmpty;
    /**
     * Owned by the activity and read directly by ContactPickAdapter; it stays empty until
     * loadContacts' callback fills it.
     */
    private final ArrayList<ContactsModel> contactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        rvContacts = findViewById(R.id.rvContacts);
        progressContacts = findViewById(R.id.progressContacts);
        tvEmpty = findViewById(R.id.tvEmpty);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data exists, so the list is empty and the progress
        // bar shows until the load finishes.
        rvContacts.setAdapter(new ContactPickAdapter());

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal and
            // closes the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                finish();
            }
        }
    }

    private void loadContacts() {
        progressContacts.setVisibility(View.VISIBLE);
        Contacts.getInstance().with(this).execute(() -> {
            // Skips touching views and data if the user has already left, for example by tapping
            // back during the load.
            if (isFinishing()) return;
            contactList.clear();
            // Copies the shared Contacts.phoneContactList, so the sort below changes only this
            // activity's order.
            contactList.addAll(Contacts.phoneContactList);
            // Shown by name, ignoring case; a missing name sorts first.
            Collections.sort(contactList, (a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
            progressContacts.setVisibility(View.GONE);
            tvEmpty.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
            // tvEmpty shows only when the load returned no contacts; the progress bar is hidden in
            // both cases.
            rvContacts.getAdapter().notifyDataSetChanged();
        });
    }

    private void returnContact(ContactsModel model) {
        Intent intent = new Intent();
        intent.putExtra("name", model.getName());
        intent.putExtra("number", model.getNumber());
        // The caller reads the "name" and "number" extras from this RESULT_OK intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    class ContactPickAdapter extends RecyclerView.Adapter<ContactPickAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ContactActivity.this).inflate(R.layout.contact_pick_row, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ContactsModel model = contactList.get(position);
            holder.tvContactName.setText(model.getName());
            holder.tvContactNumber.setText(model.getNumber());
            // The lambda captures the model bound at this position; binding again replaces the
            // listener, so a recycled row returns its current contact.
            holder.itemView.setOnClickListener(v -> returnContact(model));
        }

        @Override
        public int getItemCount() {
            return contactList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvContactName, tvContactNumber;

            MyViewHolder(View itemView) {
                super(itemView);
                tvContactName = itemView.findViewById(R.id.tvContactName);
                tvContactNumber = itemView.findViewById(R.id.tvContactNumber);
            }
        }
    }
}
