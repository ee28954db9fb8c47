/*
 * A page of messages: result and resultInfo strings, an itemCount string and a list of message
 * items. Each item carries a title, content, type, params, order and verify codes, and an update
 * time, all as strings.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable {

    private List<MessageListItem> item;
    /**
     * Kept as text and not derived from item, so it must be parsed to be used as a number and need
     * not equal item.size().
     */
    private String itemCount;
    private String result;
    private String resultInfo;

    public List<MessageListItem> getItem() {
        return item;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * Non-static inner class, so each message holds a reference to its enclosing MessageListBean.
     * Its seven fields have getters only.
     */
    public class MessageListItem implements Serializable {
        private String messageTitle;
        private String messageContent;
        private String messageType;
        /**
         * A single string; this class does no parsing of it.
         */
        private String messageParams;
        private String orderCode;
        private String verifyCode;
        private String updateTime;

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getMessageParams() {
            return messageParams;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
