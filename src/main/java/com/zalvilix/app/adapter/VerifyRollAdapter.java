/*
 * Shows verification offers as cards, each with a title, subtitle, price and an inner vertical
 * list of description lines. Data arrives through setData, which also stores the Context later
 * used for the inner layout managers. A click on the card, or on any non-empty inner line, reports
 * the card's title and config bean to the roll listener. The nested ContentAdapter drives the
 * inner list and forwards its clicks through a one-method listener.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.entity.VerifyIndexConfigBean;
import com.zalvilix.app.entity.VerifyNewDescriptBean;

import java.util.List;

/**
 * <p>description
 * 认证项滚动列表的adapter
 * </p>
 */

public class VerifyRollAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnRollItemClickListener listener;
    private List<VerifyIndexConfigBean> verifyList;

    /**
     * Also stores the Context later passed to each inner LinearLayoutManager, so this must be
     * called before rows bind.
     */
    public void setData(Context context, List<VerifyIndexConfigBean> list) {
        this.context = context;
        this.verifyList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_custom_roll_view_new, null);
        return new RollHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (verifyList != null && verifyList != null && !verifyList.isEmpty() && viewHolder instanceof RollHolder) {
            RollHolder holder = (RollHolder) viewHolder;
            // The modulo keeps the index inside the list. Since getItemCount equals the list size,
            // it equals the position itself, for example 4 % 5 = 4.
            VerifyIndexConfigBean verifyBean = verifyList.get(position % verifyList.size());
            // A null bean or a null description returns before any view in the card is touched.
            if (verifyBean == null) {
                return;
            }
            VerifyNewDescriptBean itemData = verifyBean.getDescriptBean();
            if (itemData == null) {
                return;
            }
            final String title = itemData.getItemTitle();
            final String job = itemData.getItemJob();
            if (TextUtils.isEmpty(title)) {
                holder.titleView.setText("");
            } else {
                holder.titleView.setText(title);
            }
            if (TextUtils.isEmpty(job)) {
                holder.jobView.setText("");
            } else {
                holder.jobView.setText(job);
            }
            holder.payView.setText(itemData.getItemPay());
            // Captured by both the card listener and the inner-line listener, so either click
            // reports the same bean and title.
            final VerifyIndexConfigBean bean = verifyBean;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRollItemClick(title, bean);
                    }
                }
            });

            // The inner list gets a new layout manager and adapter on every bind. With no
            // attributes its adapter is removed.
            List<HomeIndexConfigBean> attrs = itemData.getItemDescriptList();
            if (attrs != null && !attrs.isEmpty()) {
                RecyclerView rv = holder.contentRecycler;
                rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                ContentAdapter adapter = new ContentAdapter(attrs);
                // Clicks on inner lines are forwarded to the outer listener with this card's title
                // and bean.
                adapter.setItemClickListener(new ContentAdapter.ItemClickListener() {
                    @Override
                    public void onContentClick() {
                        if (listener != null) {
                            listener.onRollItemClick(title, bean);
                        }
                    }
                });
                rv.setAdapter(adapter);
            } else {
                holder.contentRecycler.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setData supplies a non-null list.
        return verifyList != null ? verifyList.size() : 0;
    }

    public void setOnItemClickListener(OnRollItemClickListener mOnItemClickListener) {
        listener = mOnItemClickListener;
    }

    public interface OnRollItemClickListener {
        void onRollItemClick(String name, VerifyIndexConfigBean bean);
    }

    class RollHolder extends RecyclerView.ViewHolder {
        RecyclerView contentRecycler;
        TextView titleView;
        TextView jobView;
        TextView payView;
        Button goButton;
        ImageView bgImage;

        public RollHolder(View itemView) {
            super(itemView);
            contentRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_verify_custom_content);
            titleView = (TextView) itemView.findViewById(R.id.tv_verify_item_title_new);
            jobView = (TextView) itemView.findViewById(R.id.tv_verify_item_subtitle_new);
            payView = (TextView) itemView.findViewById(R.id.tv_verify_item_price_new);
            goButton = (Button) itemView.findViewById(R.id.btn_verify_go_choose);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
        }
    }

    /**
     * A static nested class, so it keeps no reference to the outer adapter. Clicks reach the outer
     * adapter only through ItemClickListener.
     */
    static class ContentAdapter extends RecyclerView.Adapter {
        private List<HomeIndexConfigBean> items;
        ItemClickListener listener;

        public ContentAdapter(List<HomeIndexConfigBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_content, parent, false);
            return new ContentHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ContentHolder) {
                ContentHolder holder = (ContentHolder) viewHolder;
                // items must be non-null, because getItemCount calls size on it. Empty text
                // clears the text and click listener and returns.
                String text = items.get(position).getItemInfo();
                if (TextUtils.isEmpty(text)) {
                    holder.contentView.setText("");
                    holder.itemView.setOnClickListener(null);
                    return;
                }
                holder.contentView.setText(text);
                // The listener field is read at click time, so a listener set after binding still
                // takes effect.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onContentClick();
                        }
                    }
                });
            }
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.listener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        interface ItemClickListener {
            void onContentClick();
        }


        class ContentHolder extends RecyclerView.ViewHolder {
            TextView contentView;

            public ContentHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.tv_item_verify_content);
            }
        }
    }
}
