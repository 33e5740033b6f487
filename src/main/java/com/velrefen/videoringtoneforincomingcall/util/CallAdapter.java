/*
 * Shows call-button images from assets and marks the one whose asset URL equals the saved
 * selection. The constructor reads the selection once through setTheme and keeps it in path, so a
 * selection saved later shows only in a newly built adapter. Each row loads its image with Glide
 * from the asset URL. Because setTheme reads the first list entry, the constructor requires a
 * non-empty asset_path.
 */
package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.fom.rapid.assistant.HeyMoon;

import java.util.ArrayList;

public class CallAdapter extends RecyclerView.Adapter<CallAdapter.MyViewHolder> {

    private Context mContext;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private ArrayList<String> asset_path;
    String path;
    int width, height;

    public CallAdapter(Context mContext, ArrayList<String> asset_path) {
        this.mContext = mContext;
        this.asset_path = asset_path;
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        path = setTheme();
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        height = mContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Reset first, since a recycled holder may still show the marker of another row.
        holder.ivselected.setVisibility(View.GONE);
        String imagePath = "file:///android_asset/" + asset_path.get(position);
        if (path.equals(imagePath))
            holder.ivselected.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(Uri.parse(imagePath))
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return asset_path.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.callbtn_row, parent, false);
        return new MyViewHolder(convertView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,ivselected;
        RelativeLayout relmain;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivcallitem);
            ivselected = itemView.findViewById(R.id.ivselected);
            relmain = itemView.findViewById(R.id.relcallitem);

            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(imageView).now(mContext);
            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(ivselected).now(mContext);
            HeyMoon.resize().measureWith(ViewGroup.LayoutParams.MATCH_PARENT).view(relmain).now(mContext);
        }
    }

    public String setTheme() {
        String defaultPath = "file:///android_asset/" + asset_path.get(0);
        String imagePath = sharedpreferences.getString(Constant.scall,defaultPath);
        return imagePath;
    }


}
