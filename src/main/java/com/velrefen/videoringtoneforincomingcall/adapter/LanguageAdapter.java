/*
 * Shows a list of LanguageModel rows, each with an image loaded through Glide, a name and a radio
 * mark. A row draws as selected only when its model is flagged as selected and its id equals the
 * language code from SpManager. A tap, limited to one per second, passes the position to the
 * setonclick listener. It then clears every model's flag, sets the tapped model's flag and redraws
 * the whole list.
 */
package com.velrefen.videoringtoneforincomingcall.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.databinding.LanguageLayoutBinding;
import com.velrefen.videoringtoneforincomingcall.model.LanguageModel;
import com.velrefen.videoringtoneforincomingcall.util.Resizer;
import com.velrefen.videoringtoneforincomingcall.util.SpManager;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {

    public Context context;
    public setonclick mlistner;
    public ArrayList<LanguageModel> language_list;
    /**
     * This field is static, so the one-second tap window is shared by every LanguageAdapter
     * instance, not kept per list.
     */
    private static long mLastClickTime = 0;

    public LanguageAdapter(Context context, ArrayList<LanguageModel> language_list, setonclick setonclick) {
        this.context = context;
        this.language_list = language_list;
        this.mlistner = setonclick;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LanguageLayoutBinding languageLayoutBinding = LanguageLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(languageLayoutBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Glide.with(context) ties the image request to the adapter's context rather than to the
        // row view.
        Glide.with(context).load(language_list.get(holder.getAdapterPosition()).getImage()).into(holder.binding.languageImage);

        holder.binding.language.setText(language_list.get(position).getLanguage_name());

        if (!language_list.get(position).isSelect()) {

            holder.binding.lanLayout.setBackground(context.getResources().getDrawable(language_list.get(position).getId().equals(SpManager.getLanguageCodeSnip()) ? R.drawable.language_bg_unselected : R.drawable.language_bg_unselected));
            holder.binding.select.setImageDrawable(context.getResources().getDrawable(language_list.get(position).getId().equals(SpManager.getLanguageCodeSnip()) ? R.drawable.radio_unselect : R.drawable.radio_unselect));
        } else {
            // The selected look needs both the flag and a match with
            // SpManager.getLanguageCodeSnip(). A flagged row whose id differs from that code falls
            // back to the unselected background and radio drawables.
            holder.binding.lanLayout.setBackground(context.getResources().getDrawable(language_list.get(position).getId().equals(SpManager.getLanguageCodeSnip()) ? R.drawable.language_bg_select : R.drawable.language_bg_unselected));
            holder.binding.select.setImageDrawable(context.getResources().getDrawable(language_list.get(position).getId().equals(SpManager.getLanguageCodeSnip()) ? R.drawable.radio_select : R.drawable.radio_unselect));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The listener is called before the flags change, so during the callback the list
                // still shows the previous selection.
                mlistner.onItemclick(position);

                // All flags are cleared before one is set, which keeps at most one model selected.
                // For example, tapping row 2 while row 0 is flagged leaves only row 2 flagged.
                for (int i = 0; i < language_list.size(); i++) {
                    language_list.get(i).setSelect(false);
                }

                language_list.get(position).setSelect(true);
                // A whole-list refresh rebinds every row, so the row that was selected before
                // repaints with the unselected drawables.
                LanguageAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return language_list.size();
    }

    public interface setonclick {
        public void onItemclick(int position);
    }

    /**
     * This is an inner, non-static class so its constructor can reach the adapter's context for
     * Resizer.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final LanguageLayoutBinding binding;

        public MyViewHolder(LanguageLayoutBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Resizer.getheightandwidth runs with the adapter's context in each holder's
            // constructor, before any of the setSize or setMargins calls below.
            Resizer.getheightandwidth(context);

            Resizer.setSize(binding.lanLayout, 1000, 160, true);

            Resizer.setSize(binding.languageImage, 90, 90, true);
            Resizer.setSize(binding.select, 40, 40, true);

            Resizer.setMargins(binding.languageImage,50,0,50,0);
            Resizer.setMargins(binding.select,50,0,50,0);
        }
    }
}
