/*
 * Feeds a RecyclerView with video thumbnails and inserts an empty ad slot so that every third row
 * is an ad. getItemCount, getItemViewType and onBindViewHolder all use the same period constant
 * and must agree with each other. The count adds the ad slots, the type check picks them out, and
 * binding subtracts them to reach the list index. Each thumbnail is loaded either from a remote
 * URL or from bundled assets, depending on the video's path.
 */
package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.DEV_ST_MainActivity;
import com.velrefen.videoringtoneforincomingcall.R;

import java.io.File;
import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    /**
     * Videos in display order; adapter positions map onto this list once the ad slots are removed.
     */
    private ArrayList<Videos> asset_path;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    int width, height;

    /**
     * Period of the row pattern: two video rows, then one ad row. Changing it changes the count,
     * the type check and the index mapping together.
     */
    public static final int AD_DISPLAY_FREQUENCY = 3;
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;

    SharedPreferences.Editor editor;


    public ColorAdapter(Context mContext, ArrayList<Videos> asset_path) {
        this.mContext = mContext;
        this.asset_path = asset_path;
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Screen size in pixels, used when binding to scale layout values designed for a 1080 by
        // 1920 screen.
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        height = mContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 2, 5, 8 and so on are ads; for example, 5 % 3 == 2.
        return position % (AD_DISPLAY_FREQUENCY) == AD_DISPLAY_FREQUENCY - 1 ? AD_TYPE : POST_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        minflater.inflate(R.layout.svideo_row, parent, false);
        RecyclerView.ViewHolder holder = null;
        if (viewType == AD_TYPE) {
            // Ad slots get an empty view
            return new RecyclerView.ViewHolder(new View(mContext)) {};
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.svideo_row, parent, false);
            holder = new ColorAdapter.MyViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();
        if (viewType != AD_TYPE) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Skip the ad slots to get the index into the video list
            int n = position / AD_DISPLAY_FREQUENCY;
            // Example: position 4 gives n = 1 and index 3, while positions 0 and 1 keep their
            // index. Ad positions are filtered out above, so only video rows reach this mapping.
            position = position - n;

            int lessw = 13;
            // With a width of 1080 this is 1080 * 1028 / 1080 = 1028, leaving 52 pixels (four
            // times lessw) of side space; a height of 1920 gives 570.
            int widthValue = width * (1080 - 4 * lessw) / 1080;
            int heightValue = height * 570 / 1920;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthValue, heightValue);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(0, height * 10 / 1920, 0, 0);
            myViewHolder.relvid.setLayoutParams(layoutParams);
            myViewHolder.relvid.setPadding(width * 13 / 1080,
                    height * 10 / 1920, width * 13 / 1080, height * 15 / 1920);


            int round = width * 30 / 1080;

            String path = asset_path.get(position).getPath();
            // A remote path maps to its thumbnail URL by inserting "/thumbs" after the id and
            // swapping ".mp4" for ".webp". For example, ".../ID/a.mp4" becomes
            // ".../ID/thumbs/a.webp". Only the id's own folder segment is rewritten.
            if (path.contains("phpstack")) {
                path = path.replace("/" + DEV_ST_MainActivity.id + "/", "/" + DEV_ST_MainActivity.id + "/thumbs/").replace(".mp4", ".webp");
                Glide.with(mContext).load(path).into(myViewHolder.imageView);
            } else {
                Helper.showLog("PPP", path);
                File file = new File(path);
                String filename = file.getName();
                // The thumbnail asset shares the video's base name with a .png extension, so
                // clip.mp4 loads thumb/clip.png. A name with no dot makes pos -1, and substring
                // then throws.
                int pos = filename.lastIndexOf(".");
                String imagename = filename.substring(0, pos) + ".png";
                Glide.with(mContext).load("file:///android_asset/thumb/" + imagename).into(myViewHolder.imageView);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RelativeLayout relvid;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.vidImage);
            relvid = view.findViewById(R.id.relvid);
        }
    }

    @Override
    public int getItemCount() {

        // one ad slot after every two videos
        return asset_path.size() + (asset_path.size() - 1) / (AD_DISPLAY_FREQUENCY - 1);
    }

    /**
     * Returns the stored video URI when the alvideo flag is set, otherwise the colour URI; either
     * is an empty string if it was never saved.
     */
    public String setTheme(){
        boolean isVideo = sharedpreferences.getBoolean("alvideo",false);
        if (isVideo) {
            return sharedpreferences.getString("videouri","");
        }else{
            return sharedpreferences.getString("coloruri","");
        }
    }
}
