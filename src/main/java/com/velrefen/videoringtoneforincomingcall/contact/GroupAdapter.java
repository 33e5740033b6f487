/*
 * Shows group names in a RecyclerView, one row per Group. Each row's padding scales with the
 * screen width, which is read once in the constructor. getItemCount reads the list passed to the
 * constructor directly, so the adapter sees later changes to that same list object.
 */
package com.velrefen.videoringtoneforincomingcall.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.R;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

    Context con;
    ArrayList<Group> ad;
    int width, height;

    public GroupAdapter(Context con, ArrayList<Group> ad) {
        this.con = con;
        this.ad = ad;


        // These are the metrics at construction time; the adapter does not read them again if the
        // screen size changes later.
        width = con.getResources().getDisplayMetrics().widthPixels;
        height = con.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The padding scales from 30 px on a 1080 px wide screen. For example, a 720 px width
        // gives 30 * 720 / 1080 = 20 px, and 1440 gives 40. The multiplication comes before the
        // integer division, so small widths don't round to zero.
        holder.litem.setPadding(30 * width / 1080, 30 * width / 1080, 30 * width / 1080, 30 * width / 1080);

        String gname = ad.get(position).getGname();


        holder.name.setText(gname);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.group_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return ad.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout litem;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvgroup);
            litem = itemView.findViewById(R.id.lineargitem);
        }
    }
}
