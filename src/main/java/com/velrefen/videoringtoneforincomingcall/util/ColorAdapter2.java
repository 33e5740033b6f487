/*
 * Lists Videos items and, for each one, picks a thumbnail source from its path, loads it with
 * Glide and marks the row whose file name matches the caller theme. The theme is read from
 * Preferences on every bind, so notifying the adapter after a change moves the marker. Paths fall
 * into three kinds: remote ones containing "phpstack", local ones under "/storage", and all
 * others, which use a PNG named after the item title in the asset thumb folder.
 */
package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.Activity.DEV_ST_MainActivity;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.fom.rapid.assistant.HeyMoon;

import java.util.ArrayList;

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.MyViewHolder> {

    private final Context mContext;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private final ArrayList<Videos> asset_path;

    public ColorAdapter2(Context mContext, ArrayList<Videos> asset_path) {
        this.mContext = mContext;
        this.asset_path = asset_path;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        Videos item= asset_path.get(position);
        String path = item.getPath();

        String theme=Preferences.getCallerTheme(mContext);
        // This is a substring test on file names: a theme named "clip.mp4" also marks
        // "myclip.mp4", because that name contains it.
        boolean selected = HeyMoon.file().utils().getFileName(path).contains(HeyMoon.file().utils().getFileName(theme));
        holder.ivSelected.setVisibility(selected?View.VISIBLE:View.GONE);

        String thumbnail;
        // For remote paths the thumbnail URL is derived from the video URL. With id 12,
        // ".../12/clip.mp4" becomes ".../12/thumbs/clip.webp". Only the id's own folder segment
        // is rewritten.
        if(path.contains("phpstack")){
            thumbnail=path.replace("/" + DEV_ST_MainActivity.id + "/","/" + DEV_ST_MainActivity.id+"/thumbs/").replace(".mp4",".webp");
        }else {
            thumbnail = path.startsWith("/storage") ? path : "file:///android_asset/thumb/" + item.getTitle() + ".png";
        }

        Glide.with(mContext)
                .load(thumbnail)
                .into(holder.ivThumb);


    }

    @Override
    public int getItemCount() {
        return asset_path.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.adapter_change_background_2, parent, false);
        return new MyViewHolder(convertView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelected,ivCaller,ivThumb;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivSelected = itemView.findViewById(R.id.ivSelected);
            ivCaller = itemView.findViewById(R.id.ivCaller);
            ivThumb = itemView.findViewById(R.id.ivThumb);

            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(ivThumb).now(mContext);
            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(ivCaller).now(mContext);
            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(ivSelected).now(mContext);


        }
    }
}
