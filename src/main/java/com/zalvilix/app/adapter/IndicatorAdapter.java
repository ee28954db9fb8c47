/*
 * Shows a row of count indicator dots, one ImageView per position, where the dot at selectedIndex
 * gets the selected drawable and every other dot gets the unselected one; callers move the
 * highlight through setSelectedIndex, which redraws all dots.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvilix.app.R;

public class IndicatorAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final int count;


    public IndicatorAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    int selectedIndex = 0;

    /**
     * Wraps the index by count, so with 4 dots an index of 6 selects dot 2; count must not be
     * zero, and a negative index stays negative and highlights no dot.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex % count;
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the dot spacing does not scale with screen density.
        layoutParams.setMargins(5, 5, 5, 5);
        imageView.setLayoutParams(layoutParams);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(selectedIndex == position ? R.drawable.icon_indicator_selected : R.drawable.icon_indicator_unselected);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
