/*
 * Shows a full-screen transparent popup whose list sits under an anchor view and lets the user
 * pick one TopPopWindowItemBean. showBelow records which row is drawn as selected, loads the items
 * into a lazily created adapter and places the popup below the anchor. Tapping a row reports its
 * content and getResumeVerifyType value to the DropDownListener and closes the popup; each
 * dismissal also reaches onDropDismiss through the dismiss listener.
 */
package com.zalvilix.app.views.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.TopPopWindowItemBean;

import java.util.List;

public class DropDownPopup extends PopupWindow{

    private Activity activity;
    private View contentView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private DropDownListener listener;
    /**
     * Index of the row drawn as selected; the adapter reads it on every bind.
     */
    private int selectedIndex;
    private DropDownAdapter adapter;

    public DropDownPopup(Activity activity, DropDownListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;

        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_drop_down, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recy_drop_down);
        titleView = (TextView) contentView.findViewById(R.id.tv_recy_drop_down);
        setContentView(contentView);
//        设置弹出框的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Without focus the popup does not take key events such as the back key away from the
        // activity.
        setFocusable(false);
//        设置透明
        setBackgroundDrawable(new ColorDrawable(0x00000000));
//        点击外面消失
        setOutsideTouchable(true);
        setTouchable(true);
        // PopupWindow calls this on each dismiss, so outside taps, row taps and dismissPopup all
        // end up in onDropDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(DropDownPopup.this.listener != null)
                    DropDownPopup.this.listener.onDropDismiss();
            }
        });
        // The title row works as a close control: it notifies the listener and then dismisses the
        // popup.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DropDownPopup.this.listener != null)
                    DropDownPopup.this.listener.onDropDismiss();
                dismissPopup();
            }
        });
    }

    public void setListener(DropDownListener listener) {
        this.listener = listener;
    }

    public void showBelow(View anchor,int selectedIndex,List<TopPopWindowItemBean> items) {
        // Stored before setItems so that the rebound rows draw the new selection.
        this.selectedIndex = selectedIndex;
        setItems(items);
        //android 7.0及以上，用showAtLocation显示在控件下方
        if (Build.VERSION.SDK_INT < 24) {
            // Below API 24 showAsDropDown places the popup under the anchor; from 24 on it is
            // placed by screen coordinates instead.
            showAsDropDown(anchor);
        } else {
            //获取控件在屏幕上的坐标
            int[] location = new int[2];
            // y becomes the anchor's top edge plus its height: an anchor at y 200 with height 48
            // puts the popup's top at 248, while x stays 0.
            anchor.getLocationOnScreen(location);
            //获得控件的高度，自定义向下移动的坐标
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            update();
        }
    }

    public void dismissPopup() {
        dismiss();
    }

    public void setItems(List<TopPopWindowItemBean> items){
        // When the activity is missing or finishing nothing is loaded, and the list keeps its
        // previous items.
        if (activity==null||activity.isFinishing()){
            //如果窗口已经死亡
        }else{//如果窗口存在
            // The first call creates the adapter and a vertical layout manager; later calls swap
            // the list and redraw every row.
            if(adapter == null && activity != null) {
                adapter = new DropDownAdapter(items);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class DropDownAdapter extends RecyclerView.Adapter {

        private List<TopPopWindowItemBean> items;

        public DropDownAdapter(List<TopPopWindowItemBean> items) {
            this.items = items;
        }

        public void setItems(List<TopPopWindowItemBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new DropDownAdapter.DropDownViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pop_drop_down_recy, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (items != null && items.size() > 0) {
                // Color and icon are set in both branches because holders are recycled; the
                // selected row shows its icon, and the others use INVISIBLE so the icon's space is
                // kept.
                if (position == selectedIndex) {
                    ((DropDownAdapter.DropDownViewHolder) holder).getTextView().setTextColor(activity.getResources().getColor(R.color.color_333333));
                    ((DropDownAdapter.DropDownViewHolder) holder).getSelectIcon().setVisibility(View.VISIBLE);
                } else {
                    ((DropDownAdapter.DropDownViewHolder) holder).getTextView().setTextColor(activity.getResources().getColor(R.color.color_999999));
                    ((DropDownAdapter.DropDownViewHolder) holder).getSelectIcon().setVisibility(View.INVISIBLE);
                }
                ((DropDownAdapter.DropDownViewHolder) holder).getTextView().setText(items.get(position).getPopContent());
                ((DropDownAdapter.DropDownViewHolder) holder).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback's second argument is the item's getResumeVerifyType value,
                        // not the row position; the popup closes only when a listener is set.
                        if (listener != null) {
                            listener.onItemSelected(items.get(position).getPopContent(),items.get(position).getResumeVerifyType());
                            dismissPopup();
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class DropDownViewHolder extends RecyclerView.ViewHolder {

            TextView textView;
            ImageView selectIcon;

            public DropDownViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_recy_pop_content);
                selectIcon = (ImageView) itemView.findViewById(R.id.itv_recy_pop_select);
            }

            public TextView getTextView() {
                return textView;
            }

            public ImageView getSelectIcon() {
                return selectIcon;
            }
        }
    }


    public interface DropDownListener {
        void onItemSelected(String content,int positon);
        void onDropDismiss();
    }


}
