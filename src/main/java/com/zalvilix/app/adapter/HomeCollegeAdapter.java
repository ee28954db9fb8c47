/*
 * Renders home-page entries from HomeIndexConfigBean in a RecyclerView, each row showing either a
 * logo or a count beside a title. onBindViewHolder decides per bean: a type "1" bean with a logo
 * gets the cached image and an empty count, and any other bean hides the icon and shows its
 * number. Titles of detail beans get an arrow drawable drawn over their last two characters.
 * Clicks go back through OnItemClickListener with the row position and its bean.
 */
package com.zalvilix.app.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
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

public class HomeCollegeAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports 0 and onBindViewHolder skips binding.
     */
    private List<HomeIndexConfigBean> items;
    private OnItemClickListener listener;

    public HomeCollegeAdapter(List<HomeIndexConfigBean> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<HomeIndexConfigBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host screen; with a null listener the adapter simply ignores clicks.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, HomeIndexConfigBean bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeCollegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_home_colleage_recy, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (null != items && items.size() > 0) {

            final HomeIndexConfigBean bean = items.get(position);

            if (bean != null) {
                // Both conditions are needed for the image path; a type "1" bean without a logo
                // falls through to the count branch.
                if (TextUtils.equals(bean.getItemType(), "1") && !TextUtils.isEmpty(bean
                        .getItemLogo())) {
                    ((HomeCollegeViewHolder) holder).getIcon().setVisibility(View.VISIBLE);
                    ((HomeCollegeViewHolder) holder).getMsgText().setText("");

                    // Loaded under the key "colleage" with the default avatar as placeholder. The
                    // count text is cleared first because recycled holders may still show a
                    // previous row's number.
                    ImageLoader.getInstance().displayUrlCached(bean.getItemLogo(),
                            ((HomeCollegeViewHolder) holder).getIcon(), R.drawable
                                    .icon_default_avatar,"colleage");

                } else {
                    ((HomeCollegeViewHolder) holder).getIcon().setVisibility(View.GONE);
                    // Cleared rather than left untouched, so a recycled row never keeps a stale
                    // count.
                    if (!TextUtils.isEmpty(bean.getItemNum())) {
                        ((HomeCollegeViewHolder) holder).getMsgText().setText(bean.getItemNum());
                    } else {
                        ((HomeCollegeViewHolder) holder).getMsgText().setText("");
                    }
                }
                if (!TextUtils.isEmpty(bean.getItemTile())) {
                    if (bean.isDetail()) {
                        // The span covers indexes length-2 to length, so for a title "Apply now>>"
                        // the final ">>" is drawn as the arrow icon while the text keeps its full
                        // length.
                        SpannableString str = new SpannableString(bean.getItemTile());
                        Drawable d = holder.itemView.getContext().getResources().getDrawable(R.drawable
                                .icon_home_arrow);
                        // ImageSpan sizes the image from the drawable's bounds, so they are set to
                        // its intrinsic width and height before the span is built.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                        str.setSpan(span, (str.length() - 2), str.length(), Spanned
                                .SPAN_INCLUSIVE_EXCLUSIVE);
                        ((HomeCollegeViewHolder) holder).getContentText().setText(str);
                    } else {
                        ((HomeCollegeViewHolder) holder).getContentText().setText(bean.getItemTile
                                ());
                    }
                } else {
                    ((HomeCollegeViewHolder) holder).getContentText().setText("");
                }

                ((HomeCollegeViewHolder) holder).getContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean and position are captured at bind time, so the callback reports
                        // the row as it was last bound.
                        if (null != listener) listener.onItemClick(position, bean);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Holds the four child views, looked up once per inflated row.
     */
    class HomeCollegeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView contentText;
        private ImageView icon;
        private TextView msgText;

        public HomeCollegeViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rel_item_home_coll);
            contentText = (TextView) view.findViewById(R.id.tv_home_coll_content);
            icon = (ImageView) view.findViewById(R.id.iv_home_coll);
            msgText = (TextView) view.findViewById(R.id.tv_home_coll_msg);
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public TextView getContentText() {
            return contentText;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getMsgText() {
            return msgText;
        }
    }

}
