/*
 * Lists messages in a RecyclerView with one extra footer row after the last message. getItemCount
 * adds one to the list size and isFooter marks that final position. getItemViewType maps the
 * footer to view type 0, for which onCreateViewHolder inflates the footer layout, while every
 * other position uses type 1 and the message layout. Message rows show a date and time sliced from
 * updateTime, a title and content with placeholders, and report clicks through
 * OnMessageClickListener.
 */
package com.zalvilix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MessageListBean;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Must not be null, since getItemCount, isFooter and binding all call size on it.
     */
    private List<MessageListBean.MessageListItem> messages;
    private OnMessageClickListener listener;

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying; the caller must call a notify method for the view to
     * refresh.
     */
    public void setMessages(List<MessageListBean.MessageListItem> messages) {
        this.messages = messages;
    }

    /**
     * True only for the index right after the last message: with 3 messages, position 3 is the
     * footer.
     */
    public boolean isFooter(int position) {
        return position == messages.size();
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnMessageClickListener {
        void onMessageClick(int position, MessageListBean.MessageListItem bean);
    }

    public MessageListAdapter(Context context, List<MessageListBean.MessageListItem> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 comes only from getItemViewType, and only for the footer position.
        if (viewType == 0) {
            RecyclerView.ViewHolder footerHolder = new FooterViewHolder(LayoutInflater.from
                    (parent.getContext()).inflate(R.layout.item_recy_footview, parent, false));
            return footerHolder;
        } else {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_message_list_recy, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        if (!isFooter(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (isFooter(position)) {
            // The no-more text shows only when there is at least one message. With an empty list
            // it is INVISIBLE, which keeps its space but hides its text.
            if (messages.size() > 0) {
                ((FooterViewHolder) holder).getNoMoreView().setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).getNoMoreView().setVisibility(View.INVISIBLE);
            }
        } else {
            // Placeholders used when updateTime is empty or too short; they render as "mm-dd" and
            // "hh:mm".
            String dayTime = "mmdd";
            String hourTime = "hhmm";
            if (!TextUtils.isEmpty(messages.get(position).getUpdateTime())) {
                // Characters 4 to 7 give the day and characters 8 to 11 the time: for
                // "abcdefghijkl" the row shows "ef-gh" and "ij:kl". A string of 8 to 11 characters
                // sets only the day and keeps the time placeholder.
                if (messages.get(position).getUpdateTime().length() >= 8) {
                    dayTime = messages.get(position).getUpdateTime().substring(4, 8);
                }
                if (messages.get(position).getUpdateTime().length() >= 12) {
                    hourTime = messages.get(position).getUpdateTime().substring(8, 12);
                }
            }
            ((MessageViewHolder) holder).getDayView().setText(dayTime.substring(0, 2) + "-" +
                    dayTime.substring(2, 4));
            ((MessageViewHolder) holder).getTimeView().setText(hourTime.substring(0, 2) + ":" +
                    hourTime.substring(2, 4));

            // An empty title or content is replaced by a fixed placeholder text.
            if (!TextUtils.isEmpty(messages.get(position).getMessageTitle())) {
                ((MessageViewHolder) holder).getTitleView().setText(messages.get(position)
                        .getMessageTitle());
            } else {
                ((MessageViewHolder) holder).getTitleView().setText("消息标题");
            }
            if (!TextUtils.isEmpty(messages.get(position).getMessageContent())) {
                ((MessageViewHolder) holder).getContentView().setText(messages.get(position)
                        .getMessageContent());
            } else {
                ((MessageViewHolder) holder).getContentView().setText("消息内容");
            }


            ((MessageViewHolder) holder).getItemLayout().setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, and without one clicks do nothing. The message is
                    // read from the list at click time, using the position captured when the row
                    // was bound.
                    if (null != listener) {
                        listener.onMessageClick(position, messages.get(position));
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows one row.
        return messages.size() + 1;
    }

    //普通项的ViewHolder
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView dayView;
        TextView titleView;
        TextView timeView;
        TextView contentView;
        LinearLayout itemLayout;

        public MessageViewHolder(View view) {
            super(view);
            dayView = (TextView) view.findViewById(R.id.tv_message_day_time);
            titleView = (TextView) view.findViewById(R.id.tv_message_item_title);
            timeView = (TextView) view.findViewById(R.id.tv_message_item_time);
            contentView = (TextView) view.findViewById(R.id.tv_message_item_content);
            itemLayout = (LinearLayout) view.findViewById(R.id.lin_message_item);
        }

        public TextView getDayView() {
            return dayView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public LinearLayout getItemLayout() {
            return itemLayout;
        }
    }


    /**
     * Holds the single no-more-data text view of the footer row.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;

        public FooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_judge_nomore_data);
        }

        public TextView getNoMoreView() {
            return noMoreView;
        }
    }
}
