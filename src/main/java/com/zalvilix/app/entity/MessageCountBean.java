/*
 * Wraps one MessageCountItem holding a result and four message counts, each as a string.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class MessageCountBean implements Serializable {
    private MessageCountItem item;

    public MessageCountItem getItem() {
        return item;
    }

    public void setItem(MessageCountItem item) {
        this.item = item;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing MessageCountBean, and each
     * instance keeps a reference to it.
     */
    public class MessageCountItem implements Serializable {
        private String result;
        private String accountMessageCount;
        private String verifyMessageCount;
        private String systemMessageCount;
        /**
         * Stored independently of the three category counts, so nothing here makes it equal their
         * sum; like them it is text and must be parsed, with null or non-numeric values handled,
         * before arithmetic.
         */
        private String messageCount;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getAccountMessageCount() {
            return accountMessageCount;
        }

        public void setAccountMessageCount(String accountMessageCount) {
            this.accountMessageCount = accountMessageCount;
        }

        public String getVerifyMessageCount() {
            return verifyMessageCount;
        }

        public void setVerifyMessageCount(String verifyMessageCount) {
            this.verifyMessageCount = verifyMessageCount;
        }

        public String getSystemMessageCount() {
            return systemMessageCount;
        }

        public void setSystemMessageCount(String systemMessageCount) {
            this.systemMessageCount = systemMessageCount;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(String messageCount) {
            this.messageCount = messageCount;
        }
    }
}
