/*
 * A grid adapter for the promoted apps stored in the shared Java_Grid_Utils.packArr2. Each cell
 * splits its entry into a package name and a title and binds one click listener to both the row
 * and its install button. That listener opens the store page, falling back from the store app to
 * the web page.
 */
package com.velrefen.videoringtoneforincomingcall.appicon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrefen.videoringtoneforincomingcall.databinding.JavaRowOnlineApplistHomeBinding;

/**
 * One cell per entry of Java_Grid_Utils.packArr2. An entry is "package_rest"; the rest is shown
 * as its title, or the package name when there is none. A tap on the cell or its button opens
 * the app's store page, with this app's package as the referrer.
 */
public class SimpleAdapter2 extends BaseAdapter {

    Activity activity;
    /**
     * Sent as utm_source in the referrer of every store link.
     */
    String pkg;

    public SimpleAdapter2(Activity activity, String pkg) {
        this.activity = activity;
        this.pkg = pkg;
    }

    @Override
    public int getCount() {
        // Reads the shared list on every call, so a change to packArr2 shows up only after
        // notifyDataSetChanged.
        return Java_Grid_Utils.packArr2.size();
    }

    @Override
    public Object getItem(int position) {
        return Java_Grid_Utils.packArr2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JavaRowOnlineApplistHomeBinding binding;
        // Recycled cells carry their binding in the tag, so the views are not looked up again.
        if (convertView == null) {
            binding = JavaRowOnlineApplistHomeBinding.inflate(activity.getLayoutInflater(), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (JavaRowOnlineApplistHomeBinding) convertView.getTag();
        }

        String entry = Java_Grid_Utils.packArr2.get(position);
        final String appPackage = entry.split("_")[0];
        int split = entry.indexOf("_");
        // For "a.b.c_Cam Tool" the package is "a.b.c" and the title is "Cam Tool". For "a.b.c_",
        // the underscore is the last character, so the title falls back to "a.b.c". With no
        // underscore, split is -1 and the whole entry is shown.
        binding.title.setText(split >= 0 && split < entry.length() - 1 ? entry.substring(split + 1) : appPackage);

        // Rebuilt on each bind, so a recycled cell opens its current entry and not the one it
        // showed before.
        View.OnClickListener openStore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(appPackage);
            }
        };
        binding.llRow.setOnClickListener(openStore);
        binding.btnInstall.setOnClickListener(openStore);

        return binding.getRoot();
    }

    private void openPlayStore(String appPackage) {
        String query = "id=" + appPackage + "&referrer=utm_source%3D" + pkg;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?" + query)));
        }
    }
}
