/*
 * Lists verification items as single-choice rows: each row shows the item's title, an icon the
 * presenter picks from the item's type, and a check mark only on the row at selectedPosition.
 * Tapping a row moves the selection there and redraws the whole list, then reports the item to the
 * listener if it has a type. setItems replaces the data and redraws but keeps selectedPosition as
 * it was.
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
import com.zalvilix.app.entity.VerifyAllAmountBean;
import com.zalvilix.app.ui.activity.verifyaccurate.VerifyAccuratePresenter;

import java.util.List;

public class VerifyAccurateAdapter extends RecyclerView.Adapter {
    private List<VerifyAllAmountBean.VerifyAllAmountItem> items;
    private OnItemClickListener listener;
    /**
     * Used only to set each row's icon from the item's type.
     */
    private VerifyAccuratePresenter imageLoader;
    /**
     * -1 means no row is selected, so no check mark shows until a tap or a call to
     * setSelectedPosition.
     */
    private int selectedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(VerifyAllAmountBean.VerifyAllAmountItem item, int position);
    }

    public VerifyAccurateAdapter(List<VerifyAllAmountBean.VerifyAllAmountItem> items, OnItemClickListener listener, VerifyAccuratePresenter imageLoader) {
        this.items = items;
        this.listener = listener;
        this.imageLoader = imageLoader;
    }

    public void setItems(List<VerifyAllAmountBean.VerifyAllAmountItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied.
        return new AccurateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_verify_accurate_recy, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (items != null && items.size() > 0) {
            // INVISIBLE rather than GONE keeps the check mark's space in the row whether or not it
            // is selected.
            if (position == selectedPosition) {
                ((AccurateViewHolder) viewHolder).getCheckView().setVisibility(View.VISIBLE);
            } else {
                ((AccurateViewHolder) viewHolder).getCheckView().setVisibility(View.INVISIBLE);
            }
            // A null item or empty title leaves whatever text the recycled view last showed.
            if(items.get(position)!=null&&!TextUtils.isEmpty(items.get(position).getVerifyItem())){
                ((AccurateViewHolder) viewHolder).getTitleView().setText(items.get(position).getVerifyItem());
            }
            if(items.get(position)!=null&&!TextUtils.isEmpty(items.get(position).getVerifyType())){
                imageLoader.setCategoryIcon(((AccurateViewHolder) viewHolder).getIconView(), items.get(position).getVerifyType());
            }
            ((AccurateViewHolder) viewHolder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection moves even when the listener is not called, for example for an
                    // item whose type is empty.
                    setSelectedPosition(position);
                    if(listener!=null&&items.get(position)!=null&&!TextUtils.isEmpty(items.get(position).getVerifyType())){
                        listener.onItemClick(items.get(position),position);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    class AccurateViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView titleView;
        private ImageView checkView;

        public AccurateViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.lin_accurate_recy);
            iconView = (ImageView) itemView.findViewById(R.id.iv_accurate_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_accurate_title);
            checkView = (ImageView) itemView.findViewById(R.id.iv_accurate_select);
        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getCheckView() {
            return checkView;
        }

    }
}
