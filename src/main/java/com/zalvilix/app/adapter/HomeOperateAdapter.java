/*
 * Fills the home page's operation entries from HomeIndexConfigBean items. Each row loads its
 * trimmed logo through ImageLoader or falls back to a default icon, shows the item info or "-",
 * and toggles a divider by position parity. Clicks are forwarded through OnOperateClickListener
 * with the bean looked up from the current list and the position.
 */
package com.zalvilix.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.util.image.ImageLoader;

import java.util.List;

public class HomeOperateAdapter extends RecyclerView.Adapter {

    /**
     * Null is allowed: getItemCount returns 0 and binding is skipped.
     */
    private List<HomeIndexConfigBean> items;

    public HomeOperateAdapter(List<HomeIndexConfigBean> items, OnOperateClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<HomeIndexConfigBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Optional; with a null listener clicks have no effect.
     */
    private OnOperateClickListener listener;

    public interface OnOperateClickListener {
        void onItemClick(HomeIndexConfigBean bean, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeOperateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                .layout.item_home_operate_recy_new, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (null != items && items.size() > 0) {
            final HomeIndexConfigBean bean = items.get(position);
            // Logo URLs are trimmed before loading. An empty logo sets the default drawable
            // directly, so a recycled icon view never shows another row's image.
            if (!TextUtils.isEmpty(bean.getItemLogo())) {
                ImageLoader.getInstance().displayUrlCached(bean.getItemLogo()
                        .trim(),
                        ((HomeOperateViewHolder) holder).getIcon(), R.drawable
                                .icon_home_operate_authorization_default, "banner");
            } else {
                ((HomeOperateViewHolder) holder).getIcon().setImageResource(R.drawable
                        .icon_home_operate_authorization_default);
            }
            // A dash stands in for missing info, so every cell shows some title.
            if (TextUtils.isEmpty(bean.getItemInfo()))
                ((HomeOperateViewHolder) holder).getTitleText().setText("-");
            else
                ((HomeOperateViewHolder) holder).getTitleText().setText(bean.getItemInfo());


            // Even positions show the divider and odd ones hide it: positions 0, 2 and 4 give
            // VISIBLE, while positions 1 and 3 give GONE.
            if (position % 2 != 1) {
                ((HomeOperateViewHolder) holder).getLineView().setVisibility(View.VISIBLE);
            } else {
                ((HomeOperateViewHolder) holder).getLineView().setVisibility(View.GONE);
            }

            ((HomeOperateViewHolder) holder).getContainer().setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Reads items at click time, so after setItems the callback receives
                        // whatever bean now sits at the bound position.
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Caches the container, icon, title and divider views of one row; the divider is looked up as
     * a TextView.
     */
    class HomeOperateViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView icon;
        private TextView titleText;
        private TextView lineView;

        public HomeOperateViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rel_home_operate);
            lineView = (TextView) view.findViewById(R.id.tv_home_operate_line);
            icon = (ImageView) view.findViewById(R.id.iv_home_operate);
            titleText = (TextView) view.findViewById(R.id.tv_home_operate);
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getLineView() {
            return lineView;
        }
    }

}
