/*
 * Shows each MyList entry as a row with its name and a radio image, marking the row whose path
 * matches the ring saved in AppPreferences. Taps are forwarded as adapter positions to the
 * ItemListener given to setListener. The adapter itself saves nothing, so the caller must store
 * the choice and notify the adapter for the mark to move.
 */
package com.velrefen.videoringtoneforincomingcall.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;

import java.util.ArrayList;

/**
 * Ringtone list of the ringtone dialog. The row whose path equals the saved ring is marked; the
 * caller saves a tapped row and redraws the list.
 */
public class Ring_Adapter extends RecyclerView.Adapter<Ring_Adapter.MyViewHolder> {

    private final ArrayList<MyList> rings;
    private final AppPreferences preferences;
    private ItemListener listener;

    public Ring_Adapter(Context context, ArrayList<MyList> rings) {
        this.rings = rings;
        this.preferences = new AppPreferences(context);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ring_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyList ring = rings.get(position);
        holder.name.setText(ring.getName());
        // The saved value is read on each bind, so after the caller stores a new ring and
        // notifies, only the matching row shows as selected. On a fresh install this is the row
        // whose path is "System Ringtone", if the list has one.
        holder.select.setImageResource(ring.getPath().equals(preferences.getCurretRing())
                ? R.drawable.radio_select : R.drawable.radio_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setListener has been called is ignored.
                if (listener != null) {
                    // The holder's current position, which can differ from the bound position if
                    // the list changed since binding.
                    listener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rings.size();
    }

    public interface ItemListener {
        void onClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView select;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.ringName);
            select = view.findViewById(R.id.ringSelect);
        }
    }
}
