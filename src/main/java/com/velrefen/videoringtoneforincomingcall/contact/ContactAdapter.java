/*
 * Binds Contact items to a RecyclerView and filters them by name. Each row shows a letter header
 * bar, the name, the number and a photo. The adapter keeps two lists: ad holds every contact
 * passed to the constructor, and the static adfiltered holds what is shown. adfiltered starts out
 * as ad and is replaced each time a filter result is published. Because adfiltered is static,
 * building a new adapter or filtering one changes what every instance shows. Each bind starts a
 * LoadImage task whose callback puts the photo into that row's holder.
 */
package com.velrefen.videoringtoneforincomingcall.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.util.Helper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHolder> implements Filterable {
    /**
     * onBindViewHolder and getItemCount read this list, so positions always refer to the filtered
     * list, not to ad.
     */
    public static ArrayList<Contact> adfiltered;
    String FIRST_PATTERN = "^[a-zA-Z].*";
    Context con;
    ArrayList<Contact> ad;
    Pattern pattern;

    public ContactAdapter(Context con, ArrayList<Contact> ad) {
        this.con = con;
        this.ad = ad;
        // This assigns the same list object, not a copy. Until the first filter result is
        // published, adfiltered and ad are one list.
        adfiltered = ad;
        pattern = Pattern.compile(FIRST_PATTERN);


    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {


            // A row missing from adfiltered, or a null name, throws here, and the empty catch at
            // the end leaves the row's views as they were.
            final String name = adfiltered.get(position).getName();
            final String number = adfiltered.get(position).getNumber();
            int type = adfiltered.get(position).getType();
            // An empty name makes substring throw, so the row is not bound and no photo task
            // starts.
            String firstchar = name.substring(0, 1);


            // A new task runs on every bind. Its callback arrives on the main thread with either
            // the contact's photo or the thumb placeholder.
            new LoadImage(con, adfiltered.get(position).getId(), new LoadImage.onFinished() {
                @Override
                public void finished(Bitmap bitmap) {
                    holder.ivpic.setImageBitmap(bitmap);
                }
            }).execute();

            // Only rows of type 0 show the header bar; every other type hides it. For example,
            // "anna" gets header "A" and "7up" gets "#".
            if (type == 0) {

                // a leading digit is shown under the "#" header
                try {
                    int ch = Integer.parseInt(firstchar);
                    if (ch != -1) {
                        holder.linearbar.setVisibility(View.VISIBLE);
                        holder.character.setText("#");
                    } else {
                        holder.linearbar.setVisibility(View.VISIBLE);
                        holder.character.setText(firstchar.toUpperCase());
                    }
                } catch (Exception e) {
                    holder.linearbar.setVisibility(View.VISIBLE);
                    holder.character.setText(firstchar.toUpperCase());
                }


            } else {
                holder.linearbar.setVisibility(View.GONE);
            }
            holder.name.setText(name);
            holder.number.setText(number);
        } catch (Exception ex) {
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.contact_item, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Each position becomes its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return adfiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Every query filters the full list ad, not the previous result. Empty text
                // restores all contacts.
                // Kept in a local list: adfiltered, which the list reads, changes in publishResults.
                String charString = charSequence.toString();
                ArrayList<Contact> filtered;
                if (charString.isEmpty()) {
                    filtered = ad;
                } else {
                    ArrayList<Contact> filteredList = new ArrayList<>();
                    for (Contact row : ad) {

                        // case-insensitive name match
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This holds the list built in performFiltering: either ad itself or a new list of
                // matches.
                adfiltered = (ArrayList<Contact>) results.values;
                // Only published filter results pass through Helper.getHeaderList. The constructor
                // shows ad as it was given.
                adfiltered = Helper.getHeaderList(adfiltered);
                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearbar, linearItem;
        TextView character, name, number;
        CircleImageView ivpic;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvname);
            number = itemView.findViewById(R.id.tvnumber);
            character = itemView.findViewById(R.id.tvcharacter);
            linearItem = itemView.findViewById(R.id.linearitem);
            linearbar = itemView.findViewById(R.id.linearbar);
            ivpic = itemView.findViewById(R.id.ivcontact);
        }
    }

    /**
     * A static nested class, so it holds the context, the contact id and the callback, but no
     * reference to the adapter.
     */
    private static class LoadImage extends AsyncTask<Void, Void, Void> {

        Bitmap photo;
        Context con;
        String contactId;
        onFinished finishedListener;

        public LoadImage(Context con, String contactId, onFinished finishedListener) {
            this.contactId = contactId;
            this.con = con;
            this.finishedListener = finishedListener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContentResolver contentResolver = con.getContentResolver();

            // The placeholder is decoded first, so it stays the result when the contact has no
            // photo stream or an IOException occurs.
            photo = BitmapFactory.decodeResource(con.getResources(),
                    R.drawable.thumb);
            InputStream inputStream = null;
            try {
                // contactId must parse as a long, because only IOException is caught here.
                inputStream = Contacts.openContactPhotoInputStream(contentResolver, ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)));
                // openContactPhotoInputStream returns null when the contact has no photo.
                if (inputStream != null) {
                    photo = BitmapFactory.decodeStream(inputStream);
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the callback may set the image on the
            // view.
            finishedListener.finished(photo);
        }

        public interface onFinished {
            public void finished(Bitmap bitmap);
        }
    }
}
