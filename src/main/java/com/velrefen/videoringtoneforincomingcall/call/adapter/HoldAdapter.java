package com.velrefen.videoringtoneforincomingcall.call.adapter;

import android.content.Context;
import android.net.Uri;
import android.telecom.Call;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.ui.UI;
import com.velrefen.videoringtoneforincomingcall.databinding.HoldCallAdapterBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * One row per call in CallActivity's hold list: the contact name (or number) and, below it, the
 * call's running time or "On hold". CallActivity refreshes it on every counter tick.
 */
public class HoldAdapter extends RecyclerView.Adapter<HoldAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Call> calls;
    // Names are looked up once per number, since the rows are rebound every second.
    private HashMap<String, String> names = new HashMap<>();

    public HoldAdapter(Context mContext, ArrayList<Call> calls) {
        this.mContext = mContext;
        this.calls = calls;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HoldCallAdapterBinding binding = HoldCallAdapterBinding.inflate(LayoutInflater.from(mContext), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Call call = calls.get(position);
        String number = getNumber(call);
        // A call without a number is the conference call.
        if (number == null) {
            holder.binding.tvPrimary.setText(R.string.conference_call);
        } else {
            String name = names.get(number);
            if (name == null) {
                name = UI.getContactName(mContext, number);
                names.put(number, name);
            }
            holder.binding.tvPrimary.setText(name.equals("Unknown") ? number : name);
        }

        if (call.getState() == Call.STATE_HOLDING) {
            holder.binding.tvSecondary.setText(R.string.call_on_hold);
        } else {
            long elapsedRunningTime = call.getDetails() != null ? System.currentTimeMillis() - call.getDetails().getConnectTimeMillis() : 0;
            holder.binding.tvSecondary.setText(getTimeInMinSecFormat(elapsedRunningTime));
        }
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    /**
     * Milliseconds to "mm:ss", or "hh:mm:ss" from one hour on. 83000 gives "01:23"; a negative
     * time counts as 0.
     */
    public String getTimeInMinSecFormat(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, second);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, second);
    }

    private String getNumber(Call call) {
        if (call != null && call.getDetails() != null) {
            Uri handle = call.getDetails().getHandle();
            if (handle != null) return handle.getSchemeSpecificPart();
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        HoldCallAdapterBinding binding;

        public MyViewHolder(HoldCallAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
