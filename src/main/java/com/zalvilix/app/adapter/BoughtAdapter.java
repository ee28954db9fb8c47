/*
 * Shows each element of the caller's list as one padded TextView row built in code, not inflated
 * from a layout. The list reference is kept as passed, so the caller's later changes to it show
 * after a notify call.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the bought packages, one line of text per item.
 */
public class BoughtAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<Object> items;

    public BoughtAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Converts 12 dp to pixels, and the cast truncates: at density 2.625 this gives 31.5,
        // stored as 31.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // An ARGB value with alpha 0xff, so the text is fully opaque.
        textView.setTextColor(0xff333333);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor must get a non-null list.
        return items.size();
    }
}
