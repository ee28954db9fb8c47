/*
 * Renders a news list in two card styles followed by a footer row. getItemViewType reads each
 * item's type string to choose the small layout (1) or the big layout (2), and gives position
 * items.size() type 3. onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder fills the title, image, time and view count, plus a subtitle on big cards,
 * hides the divider under the last item and forwards taps to the listener by position. The footer
 * holder is never bound.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.NewsItemBean;
import com.zalvilix.app.util.image.ImageLoader;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by setItems, which also refreshes the list; getItemViewType and onBindViewHolder
     * index into it directly.
     */
    private List<NewsItemBean> items;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public NewsAdapter(Context context, List<NewsItemBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    // view types: 1 small image news, 2 big image news, 3 footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 1, 2 or 3, but getItemViewType only produces those
        // values.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_style_1, parent, false);
            viewHolder = new SmallNewsViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_style_2, parent, false);
            viewHolder = new BigNewsViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recy_footview, parent, false);
            viewHolder = new NewsFooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer has no data to bind, so only news rows take an item.
        if (!(holder instanceof NewsFooterViewHolder)) {
            final NewsItemBean item = items.get(position);

            if (holder instanceof SmallNewsViewHolder) {
                SmallNewsViewHolder smallHolder = (SmallNewsViewHolder) holder;

                // Empty fields are set to "" explicitly so a recycled holder does not keep the
                // previous item's text.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    smallHolder.titleView.setText(item.getTitle());
                } else {
                    smallHolder.titleView.setText("");
                }

                // The loading drawable is shown until the image behind the item's URL arrives.
                ImageLoader.getInstance().displayUrl(item.getImgUrl(), smallHolder.imageView, R.drawable.icon_news_loading);

                if (!TextUtils.isEmpty(item.getTime())) {
                    smallHolder.timeView.setText(item.getTime());
                } else {
                    smallHolder.timeView.setText("");
                }

                if (!TextUtils.isEmpty(item.getPv())) {
                    smallHolder.numberView.setText(item.getPv());
                } else {
                    smallHolder.numberView.setText("");
                }

                // The last news row drops its divider; with 5 items only position 4 hides it.
                if (position == items.size() - 1) {
                    smallHolder.dividerView.setVisibility(View.GONE);
                } else {
                    smallHolder.dividerView.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof BigNewsViewHolder) {
                BigNewsViewHolder bigHolder = (BigNewsViewHolder) holder;
                if (!TextUtils.isEmpty(item.getTitle())) {
                    bigHolder.titleView.setText(item.getTitle());
                } else {
                    bigHolder.titleView.setText("");
                }
                // Only big cards carry the item's description as a subtitle.
                if (!TextUtils.isEmpty(item.getDescription())) {
                    bigHolder.subTitleView.setText(item.getDescription());
                } else {
                    bigHolder.subTitleView.setText("");
                }
                ImageLoader.getInstance().displayUrl(item.getImgUrl(), bigHolder.imageView, R.drawable.icon_news_loading);
                if (!TextUtils.isEmpty(item.getTime())) {
                    bigHolder.timeView.setText(item.getTime());
                } else {
                    bigHolder.timeView.setText("");
                }

                if (!TextUtils.isEmpty(item.getPv())) {
                    bigHolder.numberView.setText(item.getPv());
                } else {
                    bigHolder.numberView.setText("");
                }

                if (position == items.size() - 1) {
                    bigHolder.dividerView.setVisibility(View.GONE);
                } else {
                    bigHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }

            // The click reports the position captured at bind time, not the item itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows nothing at all, not even the footer; otherwise one extra row is added,
        // so 5 items give 6 rows.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // The index just past the last item is the footer.
        if (position == items.size()) {
            type = 3;
        } else {
            // Item type "1" maps to the small style and "2" to the big style; any other string
            // also falls back to the small style.
            switch (items.get(position).getItemType()) {
                case "1":
                    type = 1;
                    break;
                case "2":
                    type = 2;
                    break;
                default:
                    type = 1;
                    break;
            }
        }

        return type;
    }

    /**
     * Caches the small card's image, title, time, view count and divider views.
     */
    class SmallNewsViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView, timeView, numberView;
        View dividerView;

        public SmallNewsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_news_small_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_news_small_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_news_small_time);
            numberView = (TextView) itemView.findViewById(R.id.tv_news_small_number);
            dividerView = (View) itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Holds the same views as the small holder plus a subtitle view, bound from the big-card
     * layout.
     */
    class BigNewsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView, subTitleView, timeView, numberView;
        View dividerView;

        public BigNewsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_news_big_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_news_big_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_news_big_sub_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_news_big_time);
            numberView = (TextView) itemView.findViewById(R.id.tv_news_big_number);
            dividerView = (View) itemView.findViewById(R.id.divider);
        }

    }

    /**
     * Wraps the footer layout without looking up any child views.
     */
    class NewsFooterViewHolder extends RecyclerView.ViewHolder {
        public NewsFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
