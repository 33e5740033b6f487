/*
 * Binds the list of DIY paths to tiles sized like a call screen and loads each image with Glide.
 * The adapter keeps the caller's list by reference, so the owning activity changes its contents
 * and notifies the adapter itself. The button images come from the same MyPrefs keys the call
 * screen reads, so a newly saved button style shows on the next bind. Clicks report the holder's
 * current adapter position rather than the position it was bound at.
 */
package com.velrefen.videoringtoneforincomingcall.newpack;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.databinding.DiyAdapterBinding;
import com.velrefen.videoringtoneforincomingcall.util.Constant;

import java.io.File;
import java.util.ArrayList;

/**
 * Two-column grid of the DIY screen. Position 0 holds the "0" placeholder and shows the add tile;
 * every other position is a file path shown with the chosen answer/decline buttons over it. Taps
 * go back to the owning DIYThemeActivity (either version) as ItemClick / LongItemClick.
 */
public class DIY_Adapter extends RecyclerView.Adapter<DIY_Adapter.MyViewHolder> {

    private final Activity activity;
    /**
     * Shared with the caller, not copied; the entry at index 0 is never loaded as a file.
     */
    private final ArrayList<String> paths;
    private final SharedPreferences sharedPreferences;

    public DIY_Adapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
        // Read on every bind, so a button style saved after the adapter was created still shows
        // once a tile is rebound.
        sharedPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiyAdapterBinding binding = DiyAdapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Tiles take half the screen width and the 9:16 shape of a call screen.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // Only the height is set. For example, on a 1080-pixel-wide screen width is 540 and the
        // tile 960 pixels tall. The multiplication comes before the division so the integer result
        // loses little precision.
        binding.cvMain.getLayoutParams().height = width * 16 / 9;
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Views are recycled, so both branches set the button visibility; without the VISIBLE
        // calls below, a file tile could reuse the holder of position 0 with its buttons hidden.
        if (position == 0) {
            holder.binding.accept.setVisibility(View.GONE);
            holder.binding.decline.setVisibility(View.GONE);
            Glide.with(activity).load(R.drawable.diy_add).into(holder.binding.img);
        } else {
            holder.binding.accept.setVisibility(View.VISIBLE);
            holder.binding.decline.setVisibility(View.VISIBLE);
            Glide.with(activity).load(new File(paths.get(position))).into(holder.binding.img);
            // The same defaults as the call screen when no button style was chosen.
            String green = sharedPreferences.getString(Constant.cgreen, "file:///android_asset/" + Constant.callFolder + "/c0/0.png");
            String red = sharedPreferences.getString(Constant.cred, "file:///android_asset/" + Constant.callFolder + "/c0/1.png");
            Glide.with(activity).load(green).into(holder.binding.accept);
            Glide.with(activity).load(red).into(holder.binding.decline);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the position now rather than capturing the bound one, so a click after
                // an insert or removal reports where the tile currently is.
                int pos = holder.getAdapterPosition();
                // Two DIYThemeActivity classes in different packages can host this grid; an
                // activity of neither type ignores the click.
                if (activity instanceof com.velrefen.videoringtoneforincomingcall.Activity.DIYThemeActivity) {
                    ((com.velrefen.videoringtoneforincomingcall.Activity.DIYThemeActivity) activity).ItemClick(pos);
                } else if (activity instanceof com.velrefen.videoringtoneforincomingcall.DIYThemeActivity) {
                    ((com.velrefen.videoringtoneforincomingcall.DIYThemeActivity) activity).ItemClick(pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (activity instanceof com.velrefen.videoringtoneforincomingcall.Activity.DIYThemeActivity) {
                    ((com.velrefen.videoringtoneforincomingcall.Activity.DIYThemeActivity) activity).LongItemClick(pos);
                } else if (activity instanceof com.velrefen.videoringtoneforincomingcall.DIYThemeActivity) {
                    ((com.velrefen.videoringtoneforincomingcall.DIYThemeActivity) activity).LongItemClick(pos);
                }
                // Returning true consumes the long press, so no plain click is fired after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder entry at index 0 as well as the files.
        return paths.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final DiyAdapterBinding binding;

        public MyViewHolder(DiyAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
