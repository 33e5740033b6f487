/*
 * Binds a list of asset paths and a matching list of drawable thumbnail ids to grid rows. Each row
 * shows its thumbnail and shows a selection marker when the stored abstract theme equals that
 * row's asset URL. The two lists are paired by index, so thumbs needs at least as many entries as
 * asset_path, whose size sets the row count. The constructor opens the "MyPrefs" store, resolves a
 * background path with setTheme and reads the screen size, but binding decides selection through
 * Preferences.getAbstractTheme rather than those fields.
 */
package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.fom.rapid.assistant.HeyMoon;

import java.util.ArrayList;

public class BGAdapter extends RecyclerView.Adapter<BGAdapter.MyViewHolder> {

    private final Context mContext;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private final ArrayList<String> asset_path;
    ArrayList<Integer> thumbs;
    String path;
    int width, height;

    public BGAdapter(Context mContext, ArrayList<String> asset_path, ArrayList<Integer> thumbs) {
        this.mContext = mContext;
        this.asset_path = asset_path;
        this.thumbs = thumbs;
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        path = setTheme();
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        height = mContext.getResources().getDisplayMetrics().heightPixels;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Boolean check=Preferences.getAbstractTheme(mContext).equals("file:///android_asset/"+asset_path.get(position));

        holder.imageView.setImageResource(thumbs.get(position));

        // GONE must be set explicitly because a recycled holder keeps the visibility from the row
        // it showed before.
        int visible=check?View.VISIBLE:View.GONE;
        holder.selectImage.setVisibility(visible);
    }

    @Override
    public int getItemCount() {
        return asset_path.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.bg_row, parent, false);
        return new MyViewHolder(convertView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gridImage);
            selectImage = itemView.findViewById(R.id.selectImage);
            // Sizing runs once per holder when it is created, not on each bind.
            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(imageView).now(mContext);
            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(selectImage).now(mContext);
        }
    }


    public String setTheme() {
        String path = "file:///android_asset/theme/bg14.png";
        boolean bgcam = sharedpreferences.getBoolean("boolTheme", false);
        String imagePath = sharedpreferences.getString("bgThemePath", null);
        if (imagePath != null) {
            if (bgcam) {
                path = imagePath;
            } else {
                path = "file:///android_asset/" + imagePath;
            }
        }
        return path;
    }
}
